/*
 * Builds a multi-line text report of the device's build properties and telephony state for an AIR
 * native extension context. getPhoneInformation first reads the static android.os.Build fields,
 * then gets a TelephonyManager through the context's activity and appends its values. Integer
 * codes pass through the private Identify helpers to become names. Each helper maps the constants
 * it lists to a label and returns an empty string for any other code, so an unmatched code prints
 * as a blank field. The report begins with a newline, and every line except the last ends with
 * one.
 */
package com.meltavex.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;

public class PhoneHandler{
	/**
	 * The report is built by string concatenation in a fixed order, and the first format call
	 * assigns rather than appends, replacing the empty starting value. ctx must return a non-null
	 * activity, because getSystemService is called on it.
	 */
	public static String getPhoneInformation(FREContext ctx){
		String phoneInfo="";
		phoneInfo=String.format("\nProduct: %s\n", android.os.Build.PRODUCT);
		phoneInfo+=String.format("CPU_ABI: %s\n", android.os.Build.CPU_ABI);
		phoneInfo+=String.format("TAGS: %s\n", android.os.Build.TAGS);
		phoneInfo+=String.format("VERSION_CODES.BASE: %s\n", android.os.Build.VERSION_CODES.BASE);
		phoneInfo+=String.format("MODEL: %s\n", android.os.Build.MODEL);
		phoneInfo+=String.format("SDK: %s\n", android.os.Build.VERSION.SDK);
		phoneInfo+=String.format("VERSION.RELEASE: %s\n", android.os.Build.VERSION.RELEASE);
		phoneInfo+=String.format("DEVICE: %s\n", android.os.Build.DEVICE);
		phoneInfo+=String.format("DISPLAY: %s\n", android.os.Build.DISPLAY);
		phoneInfo+=String.format("BRAND: %s\n", android.os.Build.BRAND);
		phoneInfo+=String.format("BOARD: %s\n", android.os.Build.BOARD);
		phoneInfo+=String.format("FINGERPRINT: %s\n", android.os.Build.FINGERPRINT);
		phoneInfo+=String.format("ID: %s\n", android.os.Build.ID);
		phoneInfo+=String.format("MANUFACTURER: %s\n", android.os.Build.MANUFACTURER);
		phoneInfo+=String.format("USER: %s\n", android.os.Build.USER);
		
		// The telephony values below are read at the moment of each call, so the report is a
		// snapshot of the current state.
		TelephonyManager mTelephonyMgr=(TelephonyManager)ctx.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		phoneInfo+=String.format("Device ID: %s\n", mTelephonyMgr.getDeviceId());
		phoneInfo+=String.format("Device Software Version: %s\n", mTelephonyMgr.getDeviceSoftwareVersion());
		phoneInfo+=String.format("Network Operator: %s\n", mTelephonyMgr.getNetworkOperator());
		phoneInfo+=String.format("Network Operator Name: %s\n", mTelephonyMgr.getNetworkOperatorName());
		// Network type, phone type, SIM state, data state and data activity are turned into names,
		// while the getCallState value at the "Cell State" line is printed as its raw integer.
		phoneInfo+=String.format("Network Type: %s\n", IdentifyNetworkType(mTelephonyMgr.getNetworkType()));
		phoneInfo+=String.format("Phone Type: %s\n", IdentifyPhoneType(mTelephonyMgr.getPhoneType()));
		phoneInfo+=String.format("SIM Serial Number: %s\n", mTelephonyMgr.getSimSerialNumber());
		phoneInfo+=String.format("SIM State: %s\n", IdentifySimeState(mTelephonyMgr.getSimState()));
		phoneInfo+=String.format("Phone Number: %s\n", mTelephonyMgr.getLine1Number());
		phoneInfo+=String.format("Data Connection State: %s\n", IdentifyDataState(mTelephonyMgr.getDataState()));
		phoneInfo+=String.format("Type of activity on a data connection: %s\n", IdentifyDataActivity(mTelephonyMgr.getDataActivity()));
		phoneInfo+=String.format("Cell State: %s\n", mTelephonyMgr.getCallState());
		// This is the only line without a trailing newline. The cell location is printed through
		// its toString, and a null location prints as the text null, because String.format renders
		// a null %s that way.
		phoneInfo+=String.format("Cell Location: %s", mTelephonyMgr.getCellLocation());
		return phoneInfo;
	}

	/**
	 * Maps the twelve network-type constants listed here to their short names, so a code of HSPA
	 * yields "HSPA" and any code outside these cases yields "".
	 */
	private static String IdentifyNetworkType(int pValue) {
		String tResult = "";
		switch (pValue) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:// 0;
			tResult = "UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:// 1;
			tResult = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:// 2;
			tResult = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS: // 3;
			tResult = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA: // 4;
			tResult = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5;
			tResult = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6;
			tResult = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:// 7;
			tResult = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:// 8;
			tResult = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:// 9;
			tResult = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:// 10;
			tResult = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:// 11;
			tResult = "IDEN";
			break;
		}
		return tResult;
	}

	/**
	 * Only three phone types are named, and every other code gives an empty string.
	 */
	private static String IdentifyPhoneType(int pValue) {
		String tResult = "";
		switch (pValue) {
		case TelephonyManager.PHONE_TYPE_NONE: // 0;
			tResult = "NONE";
			break;
		case TelephonyManager.PHONE_TYPE_GSM: // 1;
			tResult = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA: // 2;
			tResult = "CDMA";
			break;
		}
		return tResult;
	}

	/**
	 * Four data-connection states are recognised, and any other value falls through to the empty
	 * default.
	 */
	private static String IdentifyDataState(int pValue) {
		String tResult = "";
		switch (pValue) {
		case TelephonyManager.DATA_DISCONNECTED: // 0;
			tResult = "DATA_DISCONNECTED";
			break;
		case TelephonyManager.DATA_CONNECTING:// 1;
			tResult = "DATA_CONNECTING";
			break;
		case TelephonyManager.DATA_CONNECTED: // 2;
			tResult = "DATA_CONNECTED";
			break;
		case TelephonyManager.DATA_SUSPENDED: // 3;
			tResult = "DATA_SUSPENDED";
			break;
		}
		return tResult;
	}

	/**
	 * Five activity codes map to labels, and unknown codes produce "".
	 */
	private static String IdentifyDataActivity(int pValue) {
		String tResult = "";
		switch (pValue) {
		case TelephonyManager.DATA_ACTIVITY_NONE: // 0;
			tResult = "DATA_ACTIVITY_NONE";
			break;
		case TelephonyManager.DATA_ACTIVITY_IN:// 1;
			tResult = "DATA_ACTIVITY_IN";
			break;
		case TelephonyManager.DATA_ACTIVITY_OUT: // 2;
			tResult = "DATA_ACTIVITY_OUT";
			break;
		case TelephonyManager.DATA_ACTIVITY_INOUT: // 3;
			tResult = "DATA_ACTIVITY_INOUT";
			break;
		case TelephonyManager.DATA_ACTIVITY_DORMANT: // 4;
			tResult = "DATA_ACTIVITY_DORMANT";
			break;
		}
		return tResult;
	}

	/**
	 * Six SIM states are named, and every other code leaves the result empty.
	 */
	private static String IdentifySimeState(int pValue) {
		String tResult = "";
		switch (pValue) {
		case TelephonyManager.SIM_STATE_UNKNOWN: // 0;
			tResult = "SIM_STATE_UNKNOWN";
			break;
		case TelephonyManager.SIM_STATE_ABSENT:// 1;
			tResult = "SIM_STATE_ABSENT";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED: // 2;
			tResult = "SIM_STATE_PIN_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED: // 3;
			tResult = "SIM_STATE_PUK_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED: // 4;
			tResult = "SIM_STATE_NETWORK_LOCKED";
			break;
		case TelephonyManager.SIM_STATE_READY: // 5;
			tResult = "SIM_STATE_READY";
			break;
		}
		return tResult;
	}
}
