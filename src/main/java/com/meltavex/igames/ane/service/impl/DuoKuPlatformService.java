/*
 * Connects an AIR native extension to the DkPlatform SDK. initApp reads the app id, key, secret
 * and fValue, initializes the SDK in landscape online-game mode and registers two listeners. One
 * closes the activity when the login page is destroyed; the other restarts login when the session
 * becomes invalid. login can run from accountLogin or from that session listener. On code 1021 it
 * dispatches a "login" event with JSON from buildJson and installs a logout listener that
 * dispatches "leave"; any other code sends an empty payload. charge starts a coin payment for an
 * order id, showPlatform opens account management, and versionUpdate dispatches "version" unless a
 * forced update ends the process.
 */
package com.meltavex.igames.ane.service.impl;

import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.meltavex.download.net.APNUtil;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoKuPlatformService extends DummyPlatformService {

    private static final String TAG = "DuoKuPlatformService";
    /**
     * Instance field that initApp sets from argv index 3. Logins on an instance that has not run
     * initApp send "-1".
     */
    private String fValue = "-1"; 
    /**
     * Builds {"openid":uin,"sessionid":sessionId,"fValue":fValue}. On JSONException the object
     * built so far is still turned into a string and returned.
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
        // The argv order is fixed: 0 app id, 1 key, 2 secret, 3 fValue. Fewer than four elements
        // throws before the SDK is initialized.
        String appId = argv.getObjectAt(0).getAsString();
        String appKey = argv.getObjectAt(1).getAsString();
        String appSecret = argv.getObjectAt(2).getAsString();
        fValue = argv.getObjectAt(3).getAsString();
        Log.i(TAG, "appId=" + appId + ",appKey=" + appKey + ",fValue=" + fValue);
        // 实例化DkPlatformSettings对象,并设置应用信息(游戏开发商申请获得)
        DkPlatformSettings appInfo = new DkPlatformSettings();
        // 游戏分类(休闲或网游)
        appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        appInfo.setmAppid(appId);
        appInfo.setmAppkey(appKey);
        appInfo.setmApp_secret(appSecret);
        // 初始化平台
        DkPlatform.getInstance().init(freCtx.getActivity(), appInfo);
        // 设置开发游戏横屏模式
        DkPlatform.getInstance()
                        .dkSetScreenOrientation(
                                        DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
        // When the SDK's login page is destroyed, the host activity is closed through APNUtil.
        DkPlatform.getInstance().dkSetOnLoginPageDestroyedListener(
                        new DkProCallbackListener.OnLoginPageDestroyedListener() {
                            @Override
                            public void onLoginPageDestroyed() {
                                Log.i(TAG, "onLoginPageDestroyed()");
                                APNUtil.closeActivity(freCtx.getActivity());
                            }
                        });
        // A lost session shows a toast and calls login directly, so the game gets a fresh "login"
        // event without calling accountLogin itself.
        DkPlatform.getInstance().dkSetSessionInvalideListener(
                        new DkProCallbackListener.OnSessionInvalidListener() {
                            @Override
                            public void onSessionInvalid() {
                                Log.i(TAG, "onSessionInvalid()");
                                Toast.makeText(freCtx.getActivity(), "会话失效", Toast.LENGTH_LONG)
                                                .show();
                                login(freCtx);
                            }
                        });

    }

    @Override
    public void accountLogin(final FREContext freCtx, FREArray argv) throws Exception {
        Log.i(TAG, "duoku accountLogin");
        // argv is ignored here; this is the same flow that the session-invalid listener starts.
        login(freCtx);
    }

    public void login(final FREContext freCtx) {
        DkPlatform.getInstance().dkLogin(freCtx.getActivity(),
                        new DkProCallbackListener.OnLoginProcessListener() {

                            @Override
                            public void onLoginProcess(int code) {
                                Log.i(TAG, "duoku accountLogin code = " + code);
                                // Only code 1021 counts as success. Any other value falls to
                                // default and sends an empty "login" payload.
                                switch (code) {
                                    // 登录成功
                                    case 1021:
                                        Toast.makeText(freCtx.getActivity(), "登录成功",
                                                        Toast.LENGTH_LONG).show();
                                        // User info is read right after success, so the session id
                                        // and uid come from the login that just finished.
                                        DkBaseUserInfo dkInfo = DkPlatform.getInstance()
                                                        .dkGetMyBaseInfo(freCtx.getActivity());
                                        // Set again on each successful login; a logout reaches
                                        // ActionScript as a "leave" event with an empty payload.
                                        DkPlatform.getInstance().dkSetOnUserLogoutListener(
                                                        new DkProCallbackListener.OnUserLogoutLister() {
                                                            @Override
                                                            public void onUserLogout() {
                                                                Log.i(TAG,"duoku 注销 ");
                                                                freCtx.dispatchStatusEventAsync("leave", "");
                                                                
                                                            }
                                                        });
                                        // Dispatched only after the logout listener is in place,
                                        // so a logout that follows the login event is still
                                        // reported.
                                        freCtx.dispatchStatusEventAsync(
                                                        "login",
                                                        buildJson(dkInfo.getSessionId(),
                                                                        dkInfo.getUid()));
                                        break;
                                    default:
                                        freCtx.dispatchStatusEventAsync("login", "");
                                        break;
                                }
                            }
                        });
    }
    
    @Override
    public String charge(final FREContext freCtx,FREArray argv) throws Exception {
        // argv[0] is the only caller-supplied value passed to the payment call.
        final String orderid = argv.getObjectAt(0).getAsString();
        Log.i(TAG,"orderid=" + orderid);
        // This listener only logs when the charge center goes to the background; no order status
        // is queried here.
        DkPlatform.getInstance().dkSetExitPlatformListener(
                        new DkProCallbackListener.OnExitChargeCenterListener() {
                            @Override
                            public void onPlatformBackground() {
                                Log.i(TAG,"onPlatformBackground 退出充值中心通知，CP可在此处查询订单状态！");
                            }
                        });
        // Every argument except the order id is a fixed literal, so each charge uses the same
        // amount and item text.
        DkPlatform.getInstance().dkUniPayForCoin(freCtx.getActivity(), "10","元宝",orderid,"0","recharge");
        // Returns null at once; the payment outcome is not reported through this method.
        return null;
    }
    
    @Override
    public String showPlatform(FREContext freCxt, FREArray argv) throws Exception {
        Log.i(TAG,"duoku showPlatform......");
        DkPlatform.getInstance().dkAccountManager(freCxt.getActivity());
        return null;
    }
    
    @Override
    public void checkVersion(FREContext freCxt, FREArray argv) throws Exception {
        Log.i(TAG,"duoku checkVersion版本更新......");
        // Adds logging only; the version check itself is inherited.
        super.checkVersion(freCxt, argv);
        Log.i(TAG,"duoku checkVersion方法结束");
    }

    @Override
    public String versionUpdate(final FREContext freCxt, FREArray argv) throws Exception {
        // The result arrives later in the callback, and null is returned to the caller straight
        // away.
        DkPlatform.getInstance().dkAppVersionUpdate(
                        freCxt.getActivity(),
                        new DkProCallbackListener.OnAppVersionUpdateListener<Integer>() {
                            @Override
                            public void callback(int code, Integer t) {
                                Log.i(TAG, String.format(
                                                "versionUpdate callback, code:%d,tag:%d", code,
                                                t));
                                // If code is not 0, only a toast appears and no "version" event is
                                // sent, so ActionScript waiting for it hears nothing.
                                if (code == 0) {
                                    // 返回成功，更新 或 走游戏流程
                                    switch (t) {
                                        // Tag 4 ends the process before the "version" event below
                                        // can be dispatched. Every other tag with code 0 reaches
                                        // that dispatch.
                                        case 4:
                                            // 必须退出游戏 (发起了强制升级)
                                            android.os.Process
                                                            .killProcess(android.os.Process
                                                                            .myPid());
                                            System.exit(0);
                                            break;
                                        default:
                                            break;
                                    }
                                    freCxt.dispatchStatusEventAsync("version", "");
                                } else {
                                    Toast.makeText(freCxt.getActivity(), "网络异常或服务器出错！",
                                                    Toast.LENGTH_LONG).show();
                                }
                            }
                        });
        return null;
    }
}
