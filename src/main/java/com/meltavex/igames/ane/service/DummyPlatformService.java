/*
 * Fallback IPlatformService whose account, payment, role and shop operations only write a log line
 * and return nothing or null; PlatformServiceFactory hands it out for any unrecognised channel
 * key. checkVersion is the one method with behaviour. It reads three strings from params and
 * passes them to VersionService.updateVersion together with a listener. The listener turns each
 * result code into a status event, a toast, an APNUtil.settingNet call or a closed activity. For
 * UPDATE_VERSION_OTHER it calls versionUpdate, which here only logs, so no VERSION_EVENT follows
 * in that case.
 */
package com.meltavex.igames.ane.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.meltavex.download.net.APNUtil;
import com.meltavex.download.service.VersionCallbackListener;
import com.meltavex.download.service.VersionService;
import com.meltavex.igames.domain.VersionData;

public class DummyPlatformService implements IPlatformService {

	/**
	 * Tag shared by every log line in this class.
	 */
	private static final String TAG = "AbstractPlatformService";

	@Override
	public void initApp(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "初始化 ");
	}

	@Override
	public void accountLogin(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "登录 ");
	}

	/**
	 * Returning null means LogicFunction's CHARGE branch passes null to FREObject.newObject.
	 */
	@Override
	public String charge(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "充值 ");
		return null;
	}

	@Override
	public String showPlatform(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "用户中心 ");
		return null;
	}


	@Override
	public String versionUpdate(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "版本更新");
		return null;
	}

	@Override
	public void createRole(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "创建角色");
	}

	@Override
	public void enterGame(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "进入游戏");
	}

	@Override
	public void logout(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "退出游戏");
	}

	@Override
	public void getUserInfo(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "获取用户信息");
	}
	
	@Override
	public void shop(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG, "进入商城");
	}
	
	@Override
	public void checkVersion(final FREContext freCtx, final FREArray params) throws Exception {
		Log.i(TAG, "AbstractPlatformService.checkVersion 版本更新");
		final String gamecode = params.getObjectAt(0).getAsString(); //渠道标志
		String promotionCode = params.getObjectAt(1).getAsString();  //推广标志
		String versionUrl = params.getObjectAt(2).getAsString(); //请求版本更新地址		
		VersionService service = new VersionService();
		// The activity and freCtx are captured as finals so the anonymous listener can show toasts
		// and dispatch events when it is called back.
		final Activity context = freCtx.getActivity();
		service.updateVersion(freCtx, gamecode, promotionCode, versionUrl, 
				new VersionCallbackListener(){
					@Override
					public void callback(int code, String msg, VersionData versionData) {
						Log.i(TAG, "版本更新回调code="+code+",msg="+msg);
						// Every branch that does not close the activity, call APNUtil.settingNet
						// or delegate to versionUpdate dispatches VERSION_EVENT with an empty
						// level, which is the only version signal this code sends to the AIR side.
						// NET_ERROR and unknown codes send none.
						switch (code) {
						case VersionCallbackListener.UPDATE_VERSION_ERROR:
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
							break;
						case VersionCallbackListener.NET_ERROR://网络失败
							APNUtil.settingNet(context);
							break;
						case VersionCallbackListener.UPDATE_VERSION_ISNEW:
							freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
							break;
						case VersionCallbackListener.UPDATE_VERSION_CANCEL:
							freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
							break;
						case VersionCallbackListener.SDCARD_ERROR://sd卡检查失败
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							Log.i(TAG, "sd错误versionData" + versionData);
							// Example: versionData is present and not latest, and its latest info
							// has forceUpdate true, which gives closeActivity and no event. The
							// same data with forceUpdate false, or with no latest info, gives
							// VERSION_EVENT.
							if (versionData != null) {
								if (versionData.isLatestVersion()) {
									freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
								} else {
									if(versionData.getLatestVersionInfo() != null && versionData.getLatestVersionInfo().isForceUpdate()){
										APNUtil.closeActivity(context);
									}
									else{
										freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
									}
								}
							} else {
								freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
							}
							break;
						case VersionCallbackListener.UPDATE_VERSION_DOWNFILE_FAIL:
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							// This applies the same forced-update rule as the SD-card case but
							// without the isLatestVersion check. A null versionData or a
							// non-forced update dispatches VERSION_EVENT.
							if(versionData != null){
								if(versionData.getLatestVersionInfo() != null && versionData.getLatestVersionInfo().isForceUpdate()){
									APNUtil.closeActivity(context);
								}
								else{
									freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
									
								}
							}else{
								freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
								
							}
							
							break;
						case VersionCallbackListener.UPDATE_VERSION_DOWNFILE_STOP:
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							if(versionData != null){
								if(versionData.getLatestVersionInfo() != null && versionData.getLatestVersionInfo().isForceUpdate()){
									APNUtil.closeActivity(context);
								}
								else{
									freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
									
								}
							}else{
								freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
								
							}
							break;
						case VersionCallbackListener.UPDATE_VERSION_CONN_ERROR:
							freCtx.dispatchStatusEventAsync(VERSION_EVENT, "");
							break;
						case VersionCallbackListener.UPDATE_VERSION_OTHER://开始调用第三方sdk版本更新
							// Exceptions from versionUpdate are logged and swallowed, and no
							// VERSION_EVENT is sent here, so any event in this case must come from
							// versionUpdate itself.
							try {
								versionUpdate(freCtx, params);
							} catch (Exception e) {
								Log.i(TAG, "调用第三方自行更新方法异常"+e);
							}
							break;	
						default:
							break;
						}
						
					}
				}
				);
		Log.i(TAG, "AbstractPlatformService.checkVersion方法结束");
	}
}
