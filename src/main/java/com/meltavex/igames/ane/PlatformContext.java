/*
 * Gives the runtime a single function: each getFunctions call builds a new map holding a new
 * LogicFunction, and dispose only logs.
 */
package com.meltavex.igames.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.meltavex.igames.ane.functions.LogicFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension's context: ActionScript calls every operation through the one function
 * FUNCTION_NAME.
 */
public class PlatformContext extends FREContext {

	public static final String FUNCTION_NAME = "logicFunction";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(FUNCTION_NAME, new LogicFunction());
		return functions;
	}

	@Override
	public void dispose() {
		Log.i("PlatformExtension", "context dispose");
	}
}
