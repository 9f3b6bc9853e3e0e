/*
 * Downloads an update package from a remote path into a fixed folder on external storage, then
 * launches the system package installer for it. The constructor builds a horizontal ProgressDialog
 * and at once checks network and storage. It either reports failure through the
 * VersionCallbackListener or starts a DownloadTask thread. That thread drives a FileDownloader and
 * posts numbered Messages to UIHandler, which does all dialog updates, result callbacks and the
 * install step. The loader field is written by the worker thread and read by the cancel button and
 * the handler, and it is only assigned once DownloadTask.run begins.
 */
package com.meltavex.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.download.net.APNUtil;
import com.meltavex.download.net.DownloadProgressListener;
import com.meltavex.download.net.FileDownloader;
import com.meltavex.download.service.VersionCallbackListener;
import com.meltavex.igames.domain.VersionData;

import java.io.File;
import java.lang.reflect.Field;
import java.text.NumberFormat;

//这个类 供VersionService  类独立调用  下载并安装新版本文件
public class DownFileService{
    private static final String TAG = "DownFileService";
    private ProgressDialog dialog=null;
	private String remotePath;
	/**
	 * Save directory under the external storage root; DownloadTask creates it if missing, and
	 * installAPK resolves the downloaded file name against it.
	 */
	private File filePath = new File(Environment.getExternalStorageDirectory(), "mjqcp");
	/**
	 * Message.what codes posted by the worker thread and the cancel button;
	 * UIHandler.handleMessage switches on these values.
	 */
	private static final int DOWNFILE_CODE = 1;
	private static final int DOWNFILE_ERROR_CODE = 2;
	private static final int SD_ERROR_CODE = 3;
	private static final int DOWNFILE_CANCEL_CODE = 4;
	private static final int DOWNFILE_EXIST_CODE = 5;
	/**
	 * A Handler created with no arguments binds to the looper of the constructing thread, so the
	 * constructor must run on the UI thread for handleMessage to touch the dialog.
	 */
	private Handler handler = new UIHandler();
	/**
	 * Null until DownloadTask.run creates it on the worker thread.
	 */
	private FileDownloader loader;
	private Activity context=null;
	private VersionCallbackListener listenerCall=null;
	private VersionData versionData=null; 
	/**
	 * Creating the object is enough to begin the update, because updateVersion runs at the end of
	 * the constructor; the dialog is only configured here and is shown later, on the first
	 * progress message.
	 */
	public DownFileService(Activity context, String path,VersionCallbackListener listener,VersionData versionData) {

		Log.i(TAG, "文件下载地址为path=" + path + "context=" + context);
		this.versionData=versionData;
		listenerCall=listener;
		remotePath = path;
		this.context=context;
		this.dialog = new ProgressDialog(context);
		this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setTitle("更新");
		this.dialog.setButton("取消", new ProgressDialogListener());
		updateVersion();
	}

	/**
	 * Checks in a fixed order, network first and then mounted storage; only when both pass is a
	 * thread started, and each failure reports its own code.
	 */
	private void updateVersion() {
		Log.i(TAG,"updateVersion method");
		if (!APNUtil.isNetworkAvailable(context)) {
			listenerCall.callback(VersionCallbackListener.NET_ERROR, "网络检测失败", versionData);
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The download runs off the calling thread, and results come back only as handler
			// messages.
			new Thread(new DownloadTask(remotePath, filePath)).start();
		} else {
			Log.i(TAG,"updateVersion 找不到sdcard");
			listenerCall.callback(VersionCallbackListener.SDCARD_ERROR, "SDCard不存在或者写保护", versionData);
		}
	}

	/**
	 * @ClassName: DownloadTask
	 * @Description: 文件下载的任务
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;

		/**
		 * A null path is kept as null, and any other path is trimmed of surrounding whitespace.
		 */
		public DownloadTask(String path, File saveDir) {
			if (path != null) {
				this.path = path.trim();
			} else {
				this.path = path;
			}
			// Creates the whole directory chain so the downloader has somewhere to write.
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			this.saveDir = saveDir;
		}

		@Override
		public void run() {
			try {
				// After construction the loader reports the total file size and the size already
				// recorded as downloaded, which the next lines compare.
				loader = new FileDownloader(context, path, saveDir, 2);
				Log.i(TAG,"数据库记录已下载的文件长度="+loader.getDownloadSize()+"需下载的文件长度="+loader.getFileSize());
				// Equal sizes mean the file is already complete, so no download runs and the
				// handler installs directly; e.g. 5,242,880 of 5,242,880 bytes posts
				// DOWNFILE_EXIST_CODE.
				if (loader.getDownloadSize() == loader.getFileSize()) {
					Message msg = new Message();
					msg.what = DOWNFILE_EXIST_CODE;
					handler.sendMessage(msg);
				} else {
					// The bar's maximum is the file size in bytes, so each reported size maps
					// straight onto it, and the handler compares progress to this maximum to
					// detect completion.
					dialog.setMax(loader.getFileSize());
					// checkSD posts its own error message, so nothing more happens here when it
					// returns false.
					if (checkSD(loader)) {
						// Each size the loader reports is forwarded as a DOWNFILE_CODE message
						// carrying it under the "size" key.
						loader.download(new DownloadProgressListener() {
							@Override
							public void onDownloadSize(int size) {
								Message msg = new Message();
								msg.what = DOWNFILE_CODE;
								msg.getData().putInt("size", size);
								handler.sendMessage(msg);
							}
						});
					}
				}
			} catch (Exception e) {
				// Any exception from construction, sizing or download becomes one
				// DOWNFILE_ERROR_CODE message, which closes the dialog and reports a download
				// failure.
				Message msg = new Message();
				msg.what = DOWNFILE_ERROR_CODE;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}

		/**
		 * Free space is available blocks times block size, compared with the full file size rather
		 * than the bytes still missing; e.g. 1000 free blocks of 4096 bytes give 4,096,000 bytes,
		 * so a 5,000,000-byte file posts SD_ERROR_CODE.
		 */
		private boolean checkSD(FileDownloader loader) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			long sdSize = totalBlocks * blockSize;
			Log.i(TAG,"SD卡总容量: " + sdSize);
			long availableSpare = availableBlocks * blockSize;
			Log.i(TAG, "SD卡剩余容量: " + availableSpare);
			Log.i(TAG, availableSpare + ",fileSize = " + loader.getFileSize());
			if (availableSpare < loader.getFileSize()) {
				Message msg = new Message();
				msg.what = SD_ERROR_CODE;
				handler.sendMessage(msg);
				return false;
			}
			return true;
		}
	}

	/**
	 * The first click sets the loader's cancel flag and posts DOWNFILE_CANCEL_CODE. Later clicks
	 * see the flag already set and post nothing.
	 */
	private class ProgressDialogListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(TAG,"取消文件下载" + loader.isCancelDownFile());
			if (!loader.isCancelDownFile()) {
				loader.setCancelDownFile(true);
				Message msg = new Message();
				msg.what = DOWNFILE_CANCEL_CODE;
				handler.sendMessage(msg);
			}
		}
	}

	private class UIHandler extends Handler {

		/**
		 * Divides by 1024 for KB, and again while the value is at least 1024, for MB and then GB;
		 * e.g. 5,242,880 gives 5120 KB and then 5.00MB, while 512 bytes still shows as 0.50KB.
		 */
		public String formatedSize(double nSize) {

			double dReturnSize = nSize / 1024;
			String sReturnUnit = "KB";
			if (dReturnSize >= 1024) {
				dReturnSize = dReturnSize / 1024;
				sReturnUnit = "MB";
			}
			if (dReturnSize >= 1024) {
				dReturnSize = dReturnSize / 1024;
				sReturnUnit = "GB";
			}
			return String.format("%.2f%s", dReturnSize, sReturnUnit);
		}

		public void handleMessage(Message msg) {
			Log.i(TAG,"处理文件下载消息msg.what="+msg.what);
			switch (msg.what) {
			case DOWNFILE_CODE:
				// Once the cancel flag is set, late progress messages are dropped, so they cannot
				// reopen the dialog or start the install.
				if (!loader.isCancelDownFile()) {
					int size = msg.getData().getInt("size");
					dialog.setProgress(size);
					// The dialog is shown lazily, and its update handler is replaced only this
					// once, right after the first show.
					if (!dialog.isShowing()) {
						dialog.show();
						try {
							// 反射成员M_viewHandler,修改M_viewHandler的handlerMessage进而达到修改ProgressDialog进度百分比显示的内容
							Field _field = ProgressDialog.class
									.getDeclaredField("mViewUpdateHandler");
							_field.setAccessible(true);
							// The replacement reads the bar's current and maximum values, then
							// writes sizes into the number label and a bold percentage into the
							// percent label; e.g. 2,621,440 of 5,242,880 shows 2.50MB/5.00MB and
							// 50%.
							_field.set(dialog, new Handler() {
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									try {
										// 当前进度
										Field _field = ProgressDialog.class
												.getDeclaredField("mProgress");
										_field.setAccessible(true);
										ProgressBar mProgress = (ProgressBar) _field
												.get(dialog);
										int current = mProgress.getProgress();
										int file_size = mProgress.getMax();
										double progress = ((double) current / (double) file_size);

										// 已下载大小/总大小设置
										Field _field3 = ProgressDialog.class
												.getDeclaredField("mProgressNumber");
										_field3.setAccessible(true);
										TextView mProgressNumber = (TextView) _field3
												.get(dialog);
										String mNumber = formatedSize(current)
												+ "/"
												+ formatedSize(file_size);
										mProgressNumber.setText(mNumber);
										// 百分比设置
										NumberFormat nf = NumberFormat
												.getPercentInstance();
										String percentValue = nf
												.format(progress);
										SpannableString percentSpann = new SpannableString(
												percentValue);
										percentSpann.setSpan(
												new StyleSpan(
														Typeface.BOLD), 0,
												percentSpann.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										Field _field2 = ProgressDialog.class
												.getDeclaredField("mProgressPercent");
										_field2.setAccessible(true);
										TextView mProgressPercent = (TextView) _field2
												.get(dialog);
										mProgressPercent
												.setText(percentSpann);
									} catch (Exception e) {
										// A reflection failure is only logged, and the labels keep
										// whatever they already showed.
										Log.i(TAG,"反射进度条异常:"+e);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Completion needs the last reported size to equal the file size set as the
					// maximum exactly; only then does the dialog close and the install start.
					if (dialog.getProgress() == dialog.getMax()) {
						dialog.cancel();
						installAPK();
					}
				}
				break;
			// Closes the dialog only if it is showing, since the error can arrive before any
			// progress message.
			case DOWNFILE_ERROR_CODE:
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
				listenerCall.callback(VersionCallbackListener.UPDATE_VERSION_DOWNFILE_FAIL, "下载失败", versionData);
				break;
			case SD_ERROR_CODE:
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
                listenerCall.callback(VersionCallbackListener.SDCARD_ERROR, "SD卡剩余空间不足", versionData);
				break;
			// The cancel flag was already set by the button listener; this only closes the dialog
			// and reports the user stop.
			case DOWNFILE_CANCEL_CODE://停止文件下载
				dialog.cancel();
                listenerCall.callback(VersionCallbackListener.UPDATE_VERSION_DOWNFILE_STOP, "取消文件下载", versionData);
				break;
			// An already complete file installs without the progress dialog ever appearing.
			case DOWNFILE_EXIST_CODE://文件已下载完成的信号
				installAPK();
				break;
			}
		}
		
		private void installAPK(){
			Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
			Intent i= new Intent(Intent.ACTION_VIEW);
			File file=new File(filePath, loader.getFileName());
			Log.i(TAG,"安装apk="+file.getAbsolutePath());
			if(file.exists()){
				i.setDataAndType(Uri.parse("file://"+file.getAbsolutePath()), "application/vnd.android.package-archive");
				context.startActivity(i);
				APNUtil.closeActivity(context);
			}
			
		}

	};
}
