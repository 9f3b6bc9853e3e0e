package com.meltavex.igames.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The game's side for the tests: loads the extension as the AIR runtime does and records its events. */
public class Game {
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final FREContext context;
	public final List<String> events = new ArrayList<String>();
	private final FREFunction function;

	public Game(String type) {
		FREExtension extension = new PlatformExtension();
		extension.initialize();
		context = extension.createContext(type);
		context.setActivity(activity);
		context.setStatusListener((code, level) -> events.add(code + ":" + level));
		function = context.getFunctions().get(PlatformContext.FUNCTION_NAME);
	}

	/** Calls the function with a code and a params array, then runs the main looper. */
	public String call(int code, String... params) {
		return returned(function.call(context, new FREObject[] { FREObject.newObject(String.valueOf(code)),
				FREArray.newArray(params) }));
	}

	public String call(FREObject... args) {
		return returned(function.call(context, args));
	}

	private String returned(FREObject result) {
		idle();
		return result == null ? null : result.getAsString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background work posts to it). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (long deadline = System.currentTimeMillis() + 20000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			idle();
		}
	}

	/** The messages logged under a tag, joined by new lines. */
	public static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
