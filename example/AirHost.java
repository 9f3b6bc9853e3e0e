/*
 * Runs the extension from the command line inside Robolectric and prints what a game would
 * observe. main passes its arguments to the single test method run through a system property, then
 * runs that method with JUnitCore so the Robolectric runner sets up Android first. run reads the
 * leading name=value options, prepares storage and an activity, and creates the context. For each
 * call segment it invokes the function and calls settle, which pumps the main looper and calls
 * report. The seen counters, the seen-dialog set and the answers queue carry over between calls,
 * so each log, toast, dialog and progress value is handled once.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.meltavex.igames.ane.PlatformContext;
import com.meltavex.igames.ane.PlatformExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the AIR runtime's part for the extension, on Robolectric as the Android device: creates the
 * extension through FREExtension, a context for the platform type, and calls its function once per
 * call given, printing what the game would see. Not a test; started by the Maven profile "example".
 *
 * Arguments: [name=value ...] TYPE CODE [PARAM ...] [+ CODE [PARAM ...]] ...
 * Options: press=LABEL,LABEL,... the buttons the player presses, one per dialog as dialogs show;
 * log=1 prints the Android log (INFO and above); any other name=value is set as a system property
 * (player=NAME is the account the store SDK stand-ins sign in). A PARAM "(empty)" is the empty string.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	private static final long WAIT_MS = 120000;

	/**
	 * Button labels from press=, taken in order, one per newly shown alert dialog.
	 */
	private final LinkedList<String> answers = new LinkedList<String>();
	/**
	 * Dialogs already answered. ShadowDialog keeps listing shown dialogs, so without this set
	 * every pass would answer them again.
	 */
	private final Set<Dialog> seenDialogs = new HashSet<Dialog>();
	private boolean printLog;
	private int logsSeen;
	private int toastsSeen;
	/**
	 * Last printed progress value. It is reset to -1 whenever a new dialog appears, so the next
	 * dialog's first value prints even if it equals the old one.
	 */
	private int progressSeen = -1;
	private boolean finishedSeen;

	/**
	 * Arguments travel joined by newlines because the test method takes none, so an argument that
	 * itself contains a newline would be split in two. The exit status is 0 only if run succeeded.
	 */
	public static void main(String[] args) {
		System.setProperty("airhost.args", String.join("\n", args));
		Result result = new JUnitCore().run(Request.method(AirHost.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println("host failed: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(System.getProperty("airhost.args").split("\n")));
		// Options must come before TYPE, and the first argument without '=' ends them. For
		// press=OK,Cancel log=1 T 5 a, the answers become [OK, Cancel], log printing is on and T
		// is the type.
		while (!args.isEmpty() && args.get(0).contains("=")) {
			String option = args.remove(0);
			String name = option.substring(0, option.indexOf('='));
			String value = option.substring(name.length() + 1);
			if (name.equals("press")) {
				answers.addAll(Arrays.asList(value.split(",")));
			} else if (name.equals("log")) {
				printLog = true;
			} else {
				System.setProperty(name, value);
			}
		}
		if (args.isEmpty()) {
			throw new IllegalArgumentException("usage: [name=value ...] TYPE CODE [PARAM ...] [+ CODE [PARAM ...]] ...");
		}
		String type = args.remove(0);

		// The device: external storage mounted, with the real disk's free space.
		File storage = Environment.getExternalStorageDirectory();
		// File.getUsableSpace gives 0 for a path that does not exist, so the directory is created
		// before the space is measured.
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Usable bytes divided by the shadow block size, capped at Integer.MAX_VALUE because
		// registerStats takes int counts.
		int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		FREExtension extension = new PlatformExtension();
		extension.initialize();
		FREContext context = extension.createContext(type.equals("null") ? null : type);
		context.setActivity(activity);
		context.setStatusListener((code, level) -> System.out.println("event " + code + " \"" + level + "\""));
		FREFunction function = context.getFunctions().get(PlatformContext.FUNCTION_NAME);
		System.out.println("context " + type + ", function " + PlatformContext.FUNCTION_NAME);

		while (!args.isEmpty()) {
			int end = args.indexOf("+");
			// The segment is copied because subList is a view that the next line clears, together
			// with its '+'. For 5 a + 6, the call is [5, a] and 6 remains.
			List<String> call = new ArrayList<String>(args.subList(0, end < 0 ? args.size() : end));
			args.subList(0, end < 0 ? args.size() : end + 1).clear();
			String code = call.remove(0);
			call.replaceAll(param -> param.equals("(empty)") ? "" : param);
			System.out.println("call " + code + " " + call);
			// Threads alive before the call are left out of settle's wait, so only threads this
			// call starts are awaited.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			FREObject returned = function.call(context, new FREObject[] { FREObject.newObject(code),
					FREArray.newArray(call.toArray(new String[0])) });
			System.out.println("returned " + (returned == null || returned.getAsString() == null ? "null" : "\"" + returned.getAsString() + "\""));
			settle(activity, before);
		}
		context.dispose();
		extension.dispose();
	}

	/** Runs the main looper until the threads the call started have ended, answering dialogs. */
	private void settle(Activity activity, Set<Thread> before) throws InterruptedException {
		long deadline = System.currentTimeMillis() + WAIT_MS;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			report(activity);
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Daemon threads and threads that existed before the call are not waited for.
				busy |= thread.isAlive() && !thread.isDaemon() && !before.contains(thread);
			}
			// after the threads: what a thread posted before it ended is seen here
			busy |= !shadowOf(Looper.getMainLooper()).isIdle();
			// Sleeps 20 ms between passes. The loop ends on the first pass that finds no new live
			// thread and no pending main-looper task, or at the deadline.
			Thread.sleep(20);
		}
		if (busy) {
			System.out.println("still busy after " + WAIT_MS + " ms");
		}
	}

	private void report(Activity activity) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			if (printLog && item.type >= Log.INFO) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
		// When several toasts appear between two passes, only the latest text is printed, though
		// the count moves past all of them.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && seenDialogs.add(dialog)) {
				progressSeen = -1;
				answer(dialog);
			}
			// One progressSeen is shared by all dialogs. A ProgressDialog going from 0 to 50 of
			// 100 prints progress 0/100 and then progress 50/100.
			if (dialog instanceof ProgressDialog && dialog.isShowing()
					&& ((ProgressDialog) dialog).getProgress() != progressSeen) {
				progressSeen = ((ProgressDialog) dialog).getProgress();
				System.out.println("progress " + progressSeen + "/" + ((ProgressDialog) dialog).getMax());
			}
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("activity started " + intent.getAction() + " " + intent.getDataString() + " "
					+ intent.getType());
		}
		if (activity.isFinishing() && !finishedSeen) {
			finishedSeen = true;
			System.out.println("activity finished");
		}
	}

	private void answer(Dialog dialog) {
		// Only alert dialogs are labelled and pressed; other dialogs take no answer from the
		// queue.
		if (!(dialog instanceof AlertDialog)) {
			System.out.println("dialog shown");
			return;
		}
		AlertDialog alert = (AlertDialog) dialog;
		List<Button> buttons = new ArrayList<Button>();
		StringBuilder labels = new StringBuilder();
		// Buttons are listed positive, negative, neutral, skipping absent ones and those with
		// empty text. OK and Cancel give [OK] [Cancel].
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = alert.getButton(which);
			if (button != null && button.getText().length() > 0) {
				buttons.add(button);
				labels.append(" [").append(button.getText()).append(']');
			}
		}
		System.out.println("dialog \"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage() + "\""
				+ labels);
		if (answers.isEmpty()) {
			return;
		}
		// The label is used up even when no button matches, so later labels stay matched to later
		// dialogs.
		String label = answers.remove();
		for (Button button : buttons) {
			if (button.getText().toString().equals(label)) {
				System.out.println("press [" + label + "]");
				button.performClick();
				return;
			}
		}
		System.out.println("no button [" + label + "]");
	}
}
