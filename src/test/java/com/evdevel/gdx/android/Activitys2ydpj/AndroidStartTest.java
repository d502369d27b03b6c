/*
 * Drives the Android start under Robolectric: LoadingActivity asks an HTTP update server for the
 * version, found at the port in the vscheckurl string resource. It then starts MainActivity,
 * offers and installs a download, or stops on failure. The start tests build the activity, call
 * idleUntil to advance the main looper while worker threads run, and read the started intents from
 * the activity's shadow. One test checks HttpRequset.post and Downloader cancellation against a
 * local HttpServer, and stopServer stops whichever server a test left in the field.
 */
package com.evdevel.gdx.android.Activitys2ydpj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.http.HttpRequset;
import com.evdevel.versionutil.Downloader;
import com.evdevel.versionutil.UpdateManager;
import com.evdevel.zekb.MGame;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import updateserver.UpdateServer;

/** The Android start: LoadingActivity's version check, then MainActivity with the game and its in-process server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoGL20Graphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidStartTest {
	/**
	 * Set by startUpdateServer or by the HTTP test; it stays null in the server-down test.
	 */
	private HttpServer server;
	/**
	 * The file the update server serves; the download test compares the installed file's bytes
	 * with it.
	 */
	private File apk;

	@Before
	public void noNatives() {
		// libGDX ships no natives for Arm, and none are needed before create(), which needs a GL surface.
		GdxNativesLoader.disableNativesLoading = true;
	}

	@After
	public void stopServer() {
		// Null when a test never started a server, as in versionCheckWithServerDownGoesNoFurther.
		if (server != null)
			server.stop(0);
	}

	private static String string(String name) {
		// Resources are looked up by name through UpdateManager, so the test reads the same
		// version, url and apk name the activity uses.
		return UpdateManager.getStringByResName(name, RuntimeEnvironment.getApplication());
	}

	/** the update server stand-in where vscheckurl points, answering the given version */
	private void startUpdateServer(int vscode) throws Exception {
		apk = File.createTempFile("zekb", ".apk");
		// A few bytes are enough, since the test only checks that they arrive unchanged.
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		// The port comes from vscheckurl so the activity's check reaches this server, which
		// reports vscode as the current version.
		server = UpdateServer.start(new URL(string("vscheckurl")).getPort(), string("apkname"), vscode, 0, apk, null);
	}

	/** runs the main looper, with time for the activity's worker threads, until the condition holds */
	private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds, each sleeping 50 ms of real time for worker threads and then running
		// 200 ms of looper time: about 5 s real and 20 s looper time before false.
		for (int i = 0; i < 100; i++) {
			// Checked before idling, so a condition that already holds costs no wait.
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return false;
	}

	@Test
	public void versionCheckStartsGameWithItsServer() throws Exception {
		// Reporting the app's own version means no update is offered and the game starts.
		startUpdateServer(Integer.parseInt(string("version")));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent[] started = new Intent[1];
		// The lambda keeps the intent in a one-element array because it cannot assign a local;
		// getNextStartedActivity consumes the intent, so the first non-null one must be kept.
		assertTrue(idleUntil(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null));
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(loading.isFinishing());

		// Built from the started intent, so MainActivity starts as LoadingActivity launched it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
		MGame game = (MGame) main.getGame();
		assertNotNull(game);
		// the in-process server answers from the database copied from the assets, through SQLDroid
		game.connectEx("");
		JSONObject r = null;
		// The reply can be null while the server is still starting, so it is retried up to 100
		// times, sleeping 50 ms after each try.
		for (int i = 0; i < 100 && r == null; i++, Thread.sleep(50))
			r = (JSONObject) game.postWithoutProgress("quickRegist", new JSONObject());
		assertEquals(0, r.getInt("code"));
		assertTrue(r.getJSONObject("data").getInt("user_id") > 0);
	}

	@Test
	public void newerVersionDownloadsAndInstallsTheApk() throws Exception {
		// One above the app's version makes LoadingActivity offer the update dialog.
		startUpdateServer(Integer.parseInt(string("version")) + 1);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] started = new Intent[1];
		assertTrue(idleUntil(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null));
		// The install is an ACTION_VIEW intent with the Android package MIME type whose data Uri
		// names the downloaded file.
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		Uri uri = started[0].getData();
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(uri.getPath()).toPath()));
	}

	@Test
	public void postSendsItsBodyAndACancelledDownloadFails() throws Exception {
		// Port 0 takes any free port, read back through getAddress below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// HttpServer sends a length of 0, the empty-body case, as chunked encoding of any
			// length.
			exchange.sendResponseHeaders(200, body.length);
			// an echo, or without a body a slow download of 100 KiB
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
				// Only with an empty body: 100 chunks of 1 KiB, each flushed and followed by a 10
				// ms park, so the download lasts at least a second and a cancel lands before its
				// end.
				for (int i = 0; body.length == 0 && i < 100; i++, out.flush(), LockSupport.parkNanos(10000000))
					out.write(new byte[1024]);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		HttpRequset.ResponseInfo echo = HttpRequset.post(url, new byte[] { 1, 2, 3 });
		assertEquals(3, echo.len);
		assertArrayEquals(new byte[] { 1, 2, 3 }, echo.inputStream.readAllBytes());

		CountDownLatch ended = new CountDownLatch(1);
		boolean[] completed = new boolean[1];
		// One-element arrays let the anonymous listener reach the Downloader and set the flag.
		Downloader[] download = new Downloader[1];
		download[0] = new Downloader(new ByteArrayOutputStream(), url, new Downloader.DownloadLisener() {
			public void onRead(int all, int read) {
				// Cancels on the first progress callback, long before the 100 KiB end.
				download[0].cancel();
			}
			public void onComplete() {
				completed[0] = true;
				ended.countDown();
			}
			public void onFaild() {
				ended.countDown();
			}
		});
		download[0].start();
		// Either callback releases the latch; the flag then shows that the cancelled download
		// ended in onFaild, not onComplete.
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		assertFalse(completed[0]);
	}

	@Test
	public void versionCheckWithServerDownGoesNoFurther() throws Exception {
		// No update server is started, so the check against vscheckurl's port fails.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TextView text = (TextView) loading.findViewById(R.id.text);
		assertTrue(idleUntil(() -> "更新失败".equals(text.getText().toString())));
		// Two more seconds of looper time let any delayed start show up before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertFalse(loading.isFinishing());
	}
}
