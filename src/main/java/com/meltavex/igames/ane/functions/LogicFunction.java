/*
 * Routes calls from the native-extension bridge to the shared PlatformExtension.pmService. The
 * first argument picks an operation code, and the second must be an FREArray, which is passed
 * unchanged to the chosen service method. Every failure is logged under the PlatformExtension tag
 * rather than thrown. Only the CHARGE branch can hand a value back, and every other path returns
 * null. If pmService has not been assigned when call runs, each branch logs the resulting
 * NullPointerException from its own catch.
 */
package com.meltavex.igames.ane.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.meltavex.igames.ane.PlatformExtension;

public class LogicFunction implements FREFunction {
	
	/**
	 * Operation codes read from params[0]; 0, any code above 10 or any other unlisted value
	 * reaches the default branch and returns null without touching the service.
	 */
	private static final int INIT = 1;
	private static final int LOGIN = 2;
	private static final int CHARGE = 3;
	private static final int PLATFORM = 4;
	private static final int VERSION = 5;
	private static final int CREATEROLE = 6;
	private static final int ENTERGAME = 7;
    private static final int LOGOUT = 8;
    private static final int GETUSERINFO = 9;
    private static final int SHOP= 10;

	@Override
	public FREObject call(FREContext ctx, FREObject[] params) {
		// The outer catch covers failures outside the branches, such as params holding fewer than
		// two elements (ArrayIndexOutOfBoundsException) or getAsInt throwing on params[0].
		try {
			// 功能类型
			int funcType = params[0].getAsInt();
			Log.i("PlatformExtension", "funcType=" + funcType);
			if (funcType < 0) {
				Log.e("PlatformExtension", "Fuction Error: funcType invalid");
				return null;
			}
            // A null or non-array second argument fails instanceof and is rejected before any
            // service call.
            if(!(params[1] instanceof FREArray)){
            	Log.e("PlatformExtension", "Fuction Error: funcParam invalid");
				return null;
            }
            
            FREArray array = (FREArray) params[1];

			switch (funcType) {
			case INIT:
				Log.d("PlatformExtension", "InitFunction.call");
				// Each branch has its own try, so a failing service method is logged and call
				// still falls through to return null instead of reaching the outer handler.
				try {
					PlatformExtension.pmService.initApp(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case LOGIN:
				Log.d("PlatformExtension", "LoginFunction.call");
				try {
					PlatformExtension.pmService.accountLogin(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			// This is the only branch that returns a value: the string from charge is wrapped with
			// FREObject.newObject, and if either charge or newObject throws, cb stays null and
			// null is returned.
			case CHARGE:
				FREObject cb = null;
				Log.d("PlatformExtension", "ChargeFunction.call");
				try {
					String tn = PlatformExtension.pmService.charge(ctx,array);
					cb = FREObject.newObject(tn);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				return cb;
			case PLATFORM:
				Log.d("PlatformExtension", "PlatformFunction.call");
				try {
					PlatformExtension.pmService.showPlatform(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case VERSION:
				Log.d("PlatformExtension", "CheckVersionFunction.call");
				try {
					PlatformExtension.pmService.checkVersion(ctx, array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: "+e.getMessage(), e);
				}
				break;
			case CREATEROLE:
				Log.d("PlatformExtension", "CreateRoleFunction.call");
				try {
					PlatformExtension.pmService.createRole(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case ENTERGAME:
				Log.d("PlatformExtension", "EnterGameFunction.call");
				try {
					PlatformExtension.pmService.enterGame(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case LOGOUT:
				Log.d("PlatformExtension", "LogoutFunction.call");
				try {
					PlatformExtension.pmService.logout(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case GETUSERINFO:
				Log.d("PlatformExtension", "GetUserInfoFunction.call");
				try {
					PlatformExtension.pmService.getUserInfo(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			case SHOP:
				Log.d("PlatformExtension", "EnterShop.call");
				try {
					PlatformExtension.pmService.shop(ctx,array);
				} catch (Exception e) {
					Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("PlatformExtension", "Error: " + e.getMessage(), e);
		}
		return null;
	}

}
