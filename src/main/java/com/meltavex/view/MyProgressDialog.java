/*
 * Shows a horizontal progress bar in an AlertDialog with a size label such as "1.50KB/3.00MB" and
 * a bold whole-number percentage. initView must run before show and before any progress call,
 * because it inflates the layout and sets every view field used later. Each change to progress or
 * max posts a message, and the handler for that message reads the bar and rewrites both labels.
 */
package com.meltavex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.ane.sn.R;

import java.text.NumberFormat;

/**
 * Dialog showing a horizontal progress bar with the transferred size
 * and the percentage.
 */
public class MyProgressDialog extends AlertDialog {
    private static final String TAG = "MyProgressDialog";
    
    /**
     * Creates a progress dialog.
     * @param context the parent context
     */
	public MyProgressDialog(Context context) {
		super(context);
	}

	/**
     * Horizontal style of this dialog
     */
    public static final int STYLE_HORIZONTAL = 1;
    
    private View view = null;
    private TextView mProgressPercent;
    private TextView mProgressNumber;
    private ProgressBar mProgress;
    private NumberFormat mProgressPercentFormat;
    public void initView(){
    	view = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_progress, null);
    	Log.i(TAG, "initView view="+view+",layout="+R.layout.alert_dialog_progress);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        Log.i(TAG, "initView mProgress="+mProgress+",id="+R.id.progress);
        mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
        Log.i(TAG, "initView mProgressNumber="+mProgressNumber+",id="+R.id.progress_number);
        mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
        Log.i(TAG, "initView mProgressPercent="+mProgressPercent+",id="+R.id.progress_percent);
        
        // No fraction digits, so 0.456 shows as 46%.
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is set before super.onCreate, which builds the alert's layout from it.
        setView(view);
        onProgressChanged();
        super.onCreate(savedInstanceState);
    }
	/**
	 * Sets the progress value and refreshes the displayed texts.
	 */
	public void setProgress(int value){
		mProgress.setProgress(value);
		onProgressChanged();
	}
	/**
	 * Formats a byte count as KB, MB or GB with two decimals.
	 */
	public String formatedSize(double size){
		String temp = "KB";
		double unit = 1024;
		double result = size/unit;
		if(result>=unit){
			result/=unit;
			temp="MB";
		}
		if(result>=unit){
			result/=unit;
			temp="GB";
		}
		return String.format("%.2f"+temp, result);
	}
	public int getProgress() {
		return mProgress.getProgress();
	}
	public int getMax() {
		return mProgress.getMax();
	}
	public void setMax(int max) {
		mProgress.setMax(max);
		onProgressChanged();
	}
	/**
	 * The labels are refreshed through the handler rather than directly, so setProgress updates
	 * only the bar and queues the text update.
	 */
	private void onProgressChanged() {
		mViewUpdateHandler.sendEmptyMessage(0);
	}
    /**
     * This Handler is created with no Looper argument, so it binds to the Looper of the thread
     * that constructs the dialog, and handleMessage runs on that thread.
     */
    private Handler mViewUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int currentProgress = mProgress.getProgress();
            int maxProgress = mProgress.getMax();
                double percent = (double)currentProgress / (double)maxProgress;
                // Both values go through formatedSize, so progress and max are expected in bytes;
                // e.g. 512 of 2048 shows 0.50KB/2.00KB and 25%.
                mProgressNumber.setText( formatedSize(currentProgress) + "/" + formatedSize(maxProgress));
                SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mProgressPercent.setText(tmp);
        }
    };
}
