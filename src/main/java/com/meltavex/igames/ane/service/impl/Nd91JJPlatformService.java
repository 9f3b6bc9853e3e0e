/*
 * Connects an AIR native extension to the NdIncentiveWall SDK. initApp stores fValue and
 * initializes the wall with an integer app id and a key. accountLogin starts an SDK login when no
 * user is logged in. If a user is already logged in, it reads the change flag: when set, it
 * reports the current session once; otherwise it logs out and closes the activity. The flag is set
 * by the broadcast receiver that shop registers once per instance before it opens the wall.
 * showPlatform opens the mall, and versionUpdate either ends the process on a forced update or
 * dispatches "version".
 */
package com.meltavex.igames.ane.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.commplatform.NdMiscCallbackListener;
import com.meltavex.download.net.APNUtil;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class Nd91JJPlatformService extends DummyPlatformService {

    private static final String TAG = "Nd91JJPlatformService";
    /**
     * Created lazily by the first shop call and kept afterwards, so later shop calls skip
     * registration.
     */
    private BroadcastReceiver mReceiver;
    private String fValue = "-1";
    /**
     * Set only by the receiver on login_status 3 and cleared by accountLogin once it reports the
     * new session.
     */
    private boolean change = false;
    /**
     * JSON holding openid, sessionid and fValue. A JSONException leaves a partial object that is
     * still serialized.
     */
    private String buildJson(String sessionId, String uin) {
        JSONObject jso = new JSONObject();
        try {
            jso.accumulate("openid", uin);
            jso.accumulate("sessionid", sessionId);
            jso.accumulate("fValue", fValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jso.toString();
        Log.i(TAG, "result=" + result);
        return result;
    }

    @Override
    public void initApp(final FREContext freCtx, FREArray argv) throws Exception {
        // Unlike the other two arguments, the app id is read as an int. The order is 0 app id, 1
        // key, 2 fValue.
        int appId = argv.getObjectAt(0).getAsInt();
        String appKey = argv.getObjectAt(1).getAsString();
        fValue = argv.getObjectAt(2).getAsString();
        
        Log.i(TAG,"appId=" + appId + ",appKey=" + appKey + ",fValue=" + fValue);
        NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
        setting.setAppId(appId);
        setting.setAppKey(appKey);
        NdIncentiveWall.getInstance().initialize(freCtx.getActivity(), setting);
    }
    
    @Override
    public void accountLogin(final FREContext freCtx, FREArray argv) throws Exception {
        Log.i(TAG, "nd91jj accountLogin");
        if (NdIncentiveWall.getInstance().isLogined()) {
            Log.i(TAG, "nd91jj accountLogin islogin=" + NdIncentiveWall.getInstance().isLogined());
            // Example: status 3 arrives, so "exitapp" is dispatched and change becomes true. The
            // next accountLogin then sends the new uin and session in a "login" event and resets
            // the flag.
            if (change) {
                change = false;
                String sessionId = NdIncentiveWall.getInstance().getSessionId();
                String uin = NdIncentiveWall.getInstance().getLoginUin();
                freCtx.dispatchStatusEventAsync("login", buildJson(sessionId, uin));
            }
            else {
                // With no account switch pending, an existing login is ended with ndLogout and the
                // activity is closed. No "login" event is sent on this path.
                NdIncentiveWall.getInstance().ndLogout(1, freCtx.getActivity());
                APNUtil.closeActivity(freCtx.getActivity());
            }
        }
        else {
            NdIncentiveWall.getInstance().ndLogin(freCtx.getActivity(), new NdMiscCallbackListener.OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code) {
                        Log.i(TAG, "登录消息反馈code=" + code);
                        // Only code 0 is treated as success; any other code sends an empty "login"
                        // payload.
                        if (code == 0) {
                            String sessionId = NdIncentiveWall.getInstance().getSessionId();
                            String uin = NdIncentiveWall.getInstance().getLoginUin();
                            freCtx.dispatchStatusEventAsync("login",
                                    buildJson(sessionId, uin));
                        } else {
                            freCtx.dispatchStatusEventAsync("login", "");
                        } 
                    }
                });
        }
    }
    
    @Override
    public String charge(FREContext freCxt,FREArray argv) throws Exception {
        String  extraInfo = argv.getObjectAt(0).getAsString();
        Log.i(TAG,"extraInfo" +  extraInfo);
        return null;
    }
    
    @Override
    public String showPlatform(FREContext freCxt, FREArray argv) throws Exception {
        Log.i(TAG,"showPlatform");
        NdIncentiveWall.getInstance().enterIncentiveMall(freCxt.getActivity());
        return null;
    }
    
    @Override
    public void shop(final FREContext freCtx, FREArray argv) throws Exception {
        Log.i(TAG,"shop");
        // This guard keeps the receiver from being registered more than once per instance.
        if(mReceiver == null){
            
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Other actions are ignored. A missing login_status reads as 0, which falls to
                    // default and closes the activity.
                    if("com.nd.commplatform.incentivewall".equals(intent.getAction()))
                    {
                        int value = intent.getIntExtra("login_status",0);
                        switch(value){
                        case 1:
                            Log.i(TAG,"积金墙：你已登录");
                            Toast.makeText(context,"积金墙：你已登录",Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Log.i(TAG,"积金墙：你已登出");
                            Toast.makeText(context,"积金墙：你已登出",Toast.LENGTH_LONG).show();
                            APNUtil.closeActivity(freCtx.getActivity());
                            break;
                        case 3:
                            Log.i(TAG,"积金墙：你切换了帐号，需要重新进入游戏");
                            // Asks the game to exit and sets change, so the following accountLogin
                            // reports the switched account instead of logging out.
                            freCtx.dispatchStatusEventAsync("exitapp", "");
                            Nd91JJPlatformService.this.change = true;
                            Toast.makeText(context,"积金墙：你切换了帐号",Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Log.i(TAG,"积金墙：未知状态");
                            Toast.makeText(context,"积金墙：未知状态",Toast.LENGTH_LONG).show();
                            APNUtil.closeActivity(freCtx.getActivity());
                            break;
                        }
                        
                    }
                }
                
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nd.commplatform.incentivewall");
            // Registered on the application context, not on the activity itself.
            freCtx.getActivity().getApplicationContext().registerReceiver(mReceiver, filter);
        }
        // The wall opens on every call, whether or not the receiver was just created.
        NdIncentiveWall.getInstance().enterIncentiveWall(freCtx.getActivity());
    }
    
    
    @Override
    public void checkVersion(FREContext freCxt, FREArray argv) throws Exception {
        Log.i(TAG,"nd checkVersion版本更新......");
        super.checkVersion(freCxt, argv);
        Log.i(TAG,"nd checkVersion方法结束");
    }
    
    @Override
    public String versionUpdate(final FREContext freCxt, FREArray argv) throws Exception {
        NdCommplatform.getInstance().ndAppVersionUpdate(
                freCxt.getActivity(),
                new NdCallbackListener<Integer>() {
                    @Override
                    public void callback(int code, Integer tag) {
                        Log.i(TAG, String.format(
                                        "versionUpdate callback, code:%d,tag:%d", code,
                                        tag));
                        // On code 0, tags 5 and 2 end the process before any event is sent. Every
                        // other case, including a nonzero code, dispatches "version".
                        if (code == 0) {
                            // 返回成功，更新 或 走游戏流程
                            switch (tag) {
                            case 5: //必须退出游戏 (发起了强制升级)
                                android.os.Process
                                                .killProcess(android.os.Process
                                                                .myPid());
                                System.exit(0);
                                return;
                            case 2: //强制更新并且弹出浮标提示
                                android.os.Process
                                                .killProcess(android.os.Process
                                                                .myPid());
                                System.exit(0);
                                return;
                            default:
                                break;
                            }
                        }
                        freCxt.dispatchStatusEventAsync("version", "");
                    }
                 });
        // Returns null at once; the outcome is handled only in the callback.
        return null;
    }
}
