/*
 * Checks a remote endpoint for a newer app version and, when one is offered, asks the user and
 * hands the download to DownFileService. updateVersion is the entry point: it reads the local
 * versionCode and fetches and parses the server JSON on a background thread through
 * chackVersionUpdate and resolvingJson. It then branches on the result on the UI thread. Every
 * outcome except accepting the update is reported through the VersionCallbackListener. The
 * versionData field is shared between the fetch thread and the UI-thread code that reads it.
 */
package com.meltavex.download.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.meltavex.download.DownFileService;
import com.meltavex.download.net.APNUtil;
import com.meltavex.download.net.HttpUtils;
import com.meltavex.igames.domain.VersionData;
import com.meltavex.igames.domain.VersionInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 该类用于封装服务端更新逻辑
public class VersionService {
	private static final String TAG = "VersionService";
	/**
	 * Set to true once the fetch attempt ends, whether it succeeded or threw; it is only logged.
	 */
	private boolean updateDataSuccess = false;
	/**
	 * Written by the fetch thread and read on the UI thread; callbacks that fire before any fetch
	 * pass it as null.
	 */
	private  VersionData versionData=null;
	
	/**
	 * @Title: chackVersionUpdate 
	 * @Description: 检测版本升级信息
	 * @param path
	 * @param gamecode
	 * @param promotionCode
	 * @param versionCode
	 * @return VersionData    
	 * @throws Exception
	 */
	public VersionData chackVersionUpdate(String path,String gamecode,String promotionCode,String versionCode) throws Exception{
		// Sends the three codes as query parameters; a null stream yields null, and any other
		// failure propagates to the caller.
		HttpUtils http = HttpUtils.getInstall();
	    Map<String, String> params = new HashMap<String, String>();
		params.put("gamecode",gamecode);
		params.put("promotionCode",promotionCode);
		params.put("versionCode",versionCode);
		Log.i(TAG,"update_version_path="+path);
		InputStream stream = http.get(path, params, "utf-8");
		if(stream==null){
			return null;
		}
		// The whole body is read and decoded as UTF-8 before parsing.
		return resolvingJson(new String(http.readStream(stream),"utf-8"));
	}

	/**
	 * @Title: resolvingJson 
	 * @Description: 解析获取的json请求
	 * @param json
	 * @return VersionData    
	 */
	public VersionData resolvingJson(String json) {
		// A nonzero ret returns a VersionData holding only ret and error_msg. A ret of zero reads
		// isLatestVersion and, when present, the nested version object. Malformed JSON or a
		// missing required key yields null.
		JSONObject jsonObject;
		VersionData version = null;
		try {
			Log.i(TAG,"json="+json);
			jsonObject = new JSONObject(json);
			version = new VersionData();
			version.setRet(jsonObject.getInt("ret"));
			// e.g. {"ret":1,"error_msg":"x"} returns at once without reading any other key.
			if (version.getRet() != 0) {
				version.setMsg(jsonObject.getString("error_msg"));
				Log.i(TAG,version.toString());
				return version;
			}
			version.setLatestVersion(jsonObject.getBoolean("isLatestVersion"));
			JSONObject newVersionObject=null;
			// A missing latestVersionInfo is only logged, leaving the info unset so the caller
			// reports it as missing.
			try {
				newVersionObject = jsonObject.getJSONObject("latestVersionInfo");
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
			if(newVersionObject!=null){
				VersionInfo info=new VersionInfo();
				// Once the nested object exists, every key read here is required; a missing one
				// throws JSONException, caught below, so the whole result becomes null rather than
				// partly filled.
				info.setCode(newVersionObject.getInt("versionCode"));
				info.setDownloadUrl(newVersionObject.getString("downloadUrl"));
				info.setForceUpdate(newVersionObject.getBoolean("forceUpdate"));
				info.setImprovments(newVersionObject.getString("improvments"));
				info.setMD5Str(newVersionObject.getString("MD5Str"));
				info.setName(newVersionObject.getString("versionName"));
				info.setAllowUpdate(newVersionObject.getBoolean("allowUpdate"));
				version.setLatestVersionInfo(info);
			}
			Log.i(TAG,version.toString());
		} catch (JSONException e) {
			Log.e(TAG,e.toString());
			version = null;
		}
		return version;
	}
	
	
	/**
	 * @Title: packInfo 
	 * @Description: 获取版本配置信息
	 * @param context
	 * @return PackageInfo    
	 */
	public  PackageInfo packInfo(Context context){
		// Returns null when the package manager cannot find this package, which updateVersion
		// reports as UPDATE_VERSION_ERROR.
		PackageInfo pinfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			Log.i(TAG,"版本信息"+"versionCode=" + pinfo.versionCode + ",versionName="
					 + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(TAG,"获取版本信息异常"+e.toString());
		}
		return pinfo;
	}
	
	
	/**
	 * @Title: updateVersion 
	 * @Description: 版本更新  第三方平台自行调用
	 * @param freCtx
	 * @param gamecode
	 * @param promotionCode
	 * @param versionUrl
	 * @param listener
	 */
	public void updateVersion(FREContext freCtx,final String gamecode,final String promotionCode,final String versionUrl,final VersionCallbackListener listener){
		final Activity context = freCtx.getActivity();
		PackageInfo info=packInfo(context);
		if(info==null){
			listener.callback(VersionCallbackListener.UPDATE_VERSION_ERROR, "版本更新错误，获取不到本地版本号", versionData);
			return;
		}
		// The integer versionCode is sent as text, e.g. 12 becomes "12".
		final String versionCode=info.versionCode+"";
		Log.i(TAG,"gamecode="+gamecode+",promotionCode="+promotionCode+",versionCode="+versionCode+",versionName="+info.versionName+",versionUrl="+versionUrl);
		if(APNUtil.isNetworkAvailable(context)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						versionData=VersionService.this.chackVersionUpdate(versionUrl,gamecode,promotionCode,versionCode);
					} catch (Exception e) {
						Log.e(TAG,"获取更新数据异常"+e.toString());
					}finally{
						// Runs even when the fetch throws, so the UI-thread step always follows.
						updateDataSuccess=true;
					}
					Log.i(TAG,"线程抓取更新数据完成"+updateDataSuccess+",versionData="+versionData);
					// The dialog, and the DownFileService whose Handler binds to the current
					// looper, are created here on the UI thread.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG,",versionData="+versionData);
							// The checks run in order: no data, a server error, already latest,
							// missing version info, then update not allowed. Only a result passing
							// all five reaches the dialog.
							if(versionData==null){
								listener.callback(VersionCallbackListener.UPDATE_VERSION_CONN_ERROR, "版本更新错误，获取远程更新信息失败", versionData);
								return;
							}
							if(versionData.getRet()!=0){
								listener.callback(VersionCallbackListener.UPDATE_VERSION_ERROR, "版本更新错误，错误消息:"+versionData.getMsg(), versionData);
								return;
							}
							if(versionData.isLatestVersion()){
								listener.callback(VersionCallbackListener.UPDATE_VERSION_ISNEW, "最新版本,无需更新", versionData);
								return;
							}
							final VersionInfo vinfo=versionData.getLatestVersionInfo();
							if(vinfo==null){
								listener.callback(VersionCallbackListener.UPDATE_VERSION_ERROR, "版本更新错误，缺少新版本信息", versionData);
								return;
							}
							// When allowUpdate is false, the caller is told to perform the update
							// itself.
							if(!vinfo.getAllowUpdate()){
								//允许第三方平台自行升级
								listener.callback(VersionCallbackListener.UPDATE_VERSION_OTHER, "第三方平台自行更新", versionData);
								return;
							}
							AlertDialog.Builder ab = new AlertDialog.Builder(context);
					        ab.setTitle("检测到新版本" + vinfo.getName());
					        // "#BR#" markers become line breaks, e.g. "Fix A#BR#Fix B" shows on
					        // two lines.
					        ab.setMessage(vinfo.getImprovments().replaceAll("#BR#","\r\n"));
					        ab.setCancelable(false);
					        ab.setPositiveButton("更新",
					       	    new DialogInterface.OnClickListener() {
					       		    @Override
					       		    public void onClick(DialogInterface dialog,int which) {
					       		    	 // The constructor starts the whole download itself, so
					       		    	 // the new object is not kept.
					       		    	 new DownFileService(context, vinfo.getDownloadUrl(),listener,versionData);
					       		    	}
					        		}
					        	);
					        // A forced update gets no cancel button, and with setCancelable(false)
					        // the only way out of the dialog is the update button.
					        if (!vinfo.isForceUpdate()) {
								//普通更新版本
					        	ab.setNegativeButton("取消", 
							 	    new DialogInterface.OnClickListener() {
								        @Override
								        public void onClick(DialogInterface dialog, int which) {
								        	listener.callback(VersionCallbackListener.UPDATE_VERSION_CANCEL, "取消更新", versionData);
								        }
								   });
							}
					        ab.show();
						}
					});
				}
			}).start();
		}else{
			Log.i(TAG,"网络检测失败.....");
			// Carries whatever versionData holds, which is null before any fetch.
			listener.callback(VersionCallbackListener.NET_ERROR, "网络检测失败", versionData);
		}
	}
	
	
	
}
