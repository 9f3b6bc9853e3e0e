/*
 * Drives code 5 end to end against a local UpdateServer that serves the test's apk; serve starts
 * it per test and it is stopped afterwards. Each test builds a Game and calls code 5 with the
 * check URL as the third parameter. It then follows the outcome through alert dialogs, toasts,
 * started intents, the activity finishing and the game's recorded events. Before each test, 200000
 * seeded random bytes are written as the apk, and external storage is set as mounted with 100000
 * blocks.
 */
package com.meltavex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;

import com.meltavex.download.service.FileService;
import com.meltavex.igames.ane.Game;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import servers.UpdateServer;

/** Code 5 checks the version against the update server and downloads and installs an update. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final byte[] apkBytes = new byte[200000];
	private File apk;
	private UpdateServer server;

	@Before
	public void device() throws Exception {
		// A fixed seed gives the same bytes on every run.
		new Random(7).nextBytes(apkBytes);
		apk = folder.newFile("game.apk");
		Files.write(apk.toPath(), apkBytes);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void stopServer() {
		// Null when the test never called serve.
		if (server != null) {
			server.stop();
		}
	}

	private String serve(String... options) throws Exception {
		// Caller options come first, then port=0 and the apk path. The returned check URL uses the
		// port the server reports.
		String[] args = Arrays.copyOf(options, options.length + 2);
		args[options.length] = "port=0";
		args[options.length + 1] = "apk=" + apk;
		server = UpdateServer.start(args);
		return "http://127.0.0.1:" + server.port() + "/api/checkVersion";
	}

	/** The check runs off the caller's thread: waits until the game has heard this many events. */
	private static void awaitEvents(Game game, int count) throws InterruptedException {
		Game.await(() -> game.events.size() == count);
	}

	/** Answers the new-version dialog with "update" and waits for the install to start. */
	private File updateAndInstall(Game game, String url) throws Exception {
		game.call(5, "gc", "pc", url);
		Game.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Pressing positive starts the update; the test waits for the activity to finish before
		// reading the started intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.await(game.activity::isFinishing);
		Intent install = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path names the saved apk.
		return new File(install.getData().getPath());
	}

	@Test
	public void updateDownloadsTheApkAndStartsItsInstall() throws Exception {
		String url = serve("versionCode=2");
		Game game = new Game("anzhi");
		File saved = updateAndInstall(game, url);
		assertArrayEquals(apkBytes, Files.readAllBytes(saved.toPath()));
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		// A completed update adds no version event.
		assertEquals("[]", game.events.toString());
	}

	@Test
	public void anInterruptedDownloadResumesFromTheSavedRecords() throws Exception {
		String url = serve("versionCode=2");
		// Records are keyed by the apk's own URL, not the check URL, so they must be saved under
		// exactly this address.
		String apkUrl = "http://127.0.0.1:" + server.port() + "/game.apk";
		// thread 1 finished its half before the break; the bytes on disk are kept, not fetched again
		File dir = new File(Environment.getExternalStorageDirectory(), "mjqcp");
		dir.mkdirs();
		// Half of 200000 is 100000 bytes of value 7, unlike the server's random bytes, so the
		// later comparison shows they were not fetched again. With two threads each block is
		// 100000, so record 1 marks its segment as done and record 2 marks none. FileDownloader
		// reuses records only when their count equals its thread count.
		byte[] kept = new byte[apkBytes.length / 2];
		Arrays.fill(kept, (byte) 7);
		try (RandomAccessFile file = new RandomAccessFile(new File(dir, "game.apk"), "rw")) {
			file.write(kept);
		}
		Map<Integer, Integer> records = new HashMap<Integer, Integer>();
		records.put(1, kept.length);
		records.put(2, 0);
		// Written through FileService, the same way the downloader's own records are.
		new FileService(org.robolectric.RuntimeEnvironment.getApplication()).save(apkUrl, records);

		byte[] saved = Files.readAllBytes(updateAndInstall(new Game("anzhi"), url).toPath());
		assertArrayEquals(kept, Arrays.copyOf(saved, kept.length));
		// The second half must equal the server's bytes from offset 100000 on.
		assertArrayEquals(Arrays.copyOfRange(apkBytes, kept.length, apkBytes.length),
				Arrays.copyOfRange(saved, kept.length, saved.length));
	}

	@Test
	public void noUpdateEndsInTheVersionEvent() throws Exception {
		Game game = new Game("anzhi");
		// refused: the server answers ret != 0
		String url = serve("versionCode=2");
		// An empty first parameter makes the server refuse, and its message shows in a toast.
		game.call(5, "", "pc", url);
		awaitEvents(game, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("gamecode missing"));
		// cancelled in the dialog
		game.call(5, "gc", "pc", url);
		Game.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Pressing negative cancels, which adds the second version event, counted together with
		// the unreachable case below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// unreachable
		server.stop();
		game.call(5, "gc", "pc", url);
		awaitEvents(game, 3);
		// up to date
		game.call(5, "gc", "pc", serve("versionCode=1"));
		awaitEvents(game, 4);
		// a new version without its info, answered only after the call has returned
		CountDownLatch returned = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", exchange -> {
			try {
				returned.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			answered.set(true);
			byte[] body = "{\"ret\":0,\"isLatestVersion\":false}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bare.start();
		try {
			game.call(5, "gc", "pc", "http://127.0.0.1:" + bare.getAddress().getPort() + "/api/checkVersion");
			// Still false here because the handler is blocked on the latch.
			assertFalse(answered.get());
			returned.countDown();
			awaitEvents(game, 5);
		} finally {
			bare.stop(0);
		}
		// Each of the five outcomes adds one version event, with nothing after the colon.
		assertEquals("[version:, version:, version:, version:, version:]", game.events.toString());
	}

	@Test
	public void updateNotAllowedHandsOverToThePlatform() throws Exception {
		Game game = new Game("nd91");
		game.call(1, "123", "key", "fv");
		game.call(5, "gc", "pc", serve("versionCode=2", "allowUpdate=false"));
		// allowUpdate=false ends in a single version event.
		awaitEvents(game, 1);
		assertEquals("[version:]", game.events.toString());
	}

	@Test
	public void noNetworkOpensTheNetworkSettings() throws Exception {
		Game game = new Game("anzhi");
		ConnectivityManager connectivity = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check opens the wireless settings instead. The assertions
		// run right after call with no wait, so this path completes before call returns and adds
		// no event.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		game.call(5, "gc", "pc", "http://127.0.0.1:1/api/checkVersion");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game.activity).getNextStartedActivity().getAction());
		assertEquals("[]", game.events.toString());
	}
}
