/*
 * Runs the splash against the shared stub server, covering its update check (a REQ_00002 request,
 * gathered by updateChecks) and its hand-over to the home screen. The tests also cover the path
 * with no network, the update offer, the forced update and the download. A test that changes the
 * version the server publishes sets it back to 1 in finally, because every test in the JVM shares
 * the server. The download tests mount external storage first so that the file can be saved.
 */
package com.draberia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.modes.PopupTipsActivity;
import com.draberia.modes.UpdateActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The start: the splash's update check, its hand-over to the home screen, and the update it offers. */
@RunWith(AppTestRunner.class)
public class StartTest {
	private final StubServer server = StubServer.shared();

	@Test
	public void startsToTheHomeScreen() {
		PiccSplashActivity splash = Robolectric.buildActivity(PiccSplashActivity.class).setup().get();
		PiccHomeActivity home = Screens.awaitNext(splash, PiccHomeActivity.class);

		// The newest update check carries the app's version code "1" and version name "1.0.1".
		JsonObject check = updateChecks().get(updateChecks().size() - 1);
		assertEquals("1", StubServer.string(check, "versionCode"));
		assertEquals("1.0.1", StubServer.string(check, "versionName"));
		assertTrue(splash.isFinishing());
		assertTrue(Screens.texts(home).contains("登录"));
	}

	@Test
	public void withoutNetworkWaitsTwoSecondsAndGoesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the splash must send no update check and still reach the home
		// screen, at least 2000 ms after it began.
		shadowOf(cm).setActiveNetworkInfo(null);
		int checks = updateChecks().size();
		long begin = System.currentTimeMillis();

		PiccSplashActivity splash = Robolectric.buildActivity(PiccSplashActivity.class).setup().get();
		Screens.awaitNext(splash, PiccHomeActivity.class);

		assertTrue(System.currentTimeMillis() - begin >= 2000);
		assertEquals(checks, updateChecks().size());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			// An odd version is offered, an even one is a forced update.
			server.start.publish(3);
			// With version 3 published, the splash opens PopupTipsActivity with the text for an
			// optional update.
			PiccSplashActivity offering = Robolectric.buildActivity(PiccSplashActivity.class).setup().get();
			PopupTipsActivity offer = Screens.awaitNext(offering, PopupTipsActivity.class);
			assertEquals("有新版本软件可以更新，请点击“确定“立即更新！", text(offer, R.id.tv_tips));
			// an offer that is turned down leaves the app running: the splash goes on to the home screen
			offer.findViewById(R.id.btn_cancle).performClick();
			// Robolectric does not hand a finished screen's result back on its own, so the popup's
			// result code is passed to the splash here. The splash then goes on to the home
			// screen.
			shadowOf(offering).receiveResult(offer.getIntent(), shadowOf(offer).getResultCode(), null);
			Screens.next(offering, PiccHomeActivity.class);
			server.start.publish(2);
			PiccSplashActivity splash = Robolectric.buildActivity(PiccSplashActivity.class).setup().get();
			PopupTipsActivity forced = Screens.awaitNext(splash, PopupTipsActivity.class);
			assertEquals("有新版本软件需要更新，请点击“确定”立即更新！", text(forced, R.id.tv_tips));
			// Version 2 is forced: the text differs, and the splash stays open while the popup
			// waits for the user.
			assertFalse(splash.isFinishing());

			forced.findViewById(R.id.btn_ok).performClick();
			UpdateActivity update = Screens.next(forced, UpdateActivity.class);
			// The download URL is the server's /download path. The test then waits until the
			// update screen starts another screen, the install.
			assertEquals(server.url() + "/download/draberia-update.apk",
					update.getIntent().getStringExtra(UpdateActivity.EXTRA_URL));
			Screens.until(() -> shadowOf(update).peekNextStartedActivity() != null);

			// The expected bytes are the fixture text in UTF-8. The bar's maximum and its progress
			// both equal their length, so the progress text reads 100%.
			byte[] file = StubServer.data("draberia-update.apk").getBytes("UTF-8");
			ProgressBar bar = (ProgressBar) update.findViewById(R.id.downloadbar);
			assertEquals(file.length, bar.getMax());
			assertEquals(file.length, bar.getProgress());
			assertEquals("下载进度100%", text(update, R.id.result));
			assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
			Intent install = shadowOf(update).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the saved file, which must sit in the app's external
			// files directory and hold the same bytes.
			File saved = new File(install.getData().getPath());
			assertEquals(update.getExternalFilesDir(null), saved.getParentFile());
			assertTrue(java.util.Arrays.equals(file, Files.readAllBytes(saved.toPath())));
			assertTrue(update.isFinishing());
		} finally {
			// Back to version 1, so that the other tests see no update.
			server.start.publish(1);
		}
	}

	@Test
	public void aDownloadThatFailsAfterCancelShowsNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// asked opens when the request reaches the server, and cancelled opens once the user has
		// tapped cancel. The handler answers 404 only after that, so the failure arrives after the
		// cancel. Each wait is bounded by 20 s.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch cancelled = new CountDownLatch(1);
		// the server holds its answer, a missing file, until the user has cancelled
		server.context("/held/", exchange -> {
			asked.countDown();
			try {
				cancelled.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Keeps the thread's interrupt flag set, and the handler still answers.
				Thread.currentThread().interrupt();
			}
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
		});
		Intent intent = new Intent().putExtra(UpdateActivity.EXTRA_URL, server.url() + "/held/draberia-update.apk");
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		assertTrue(asked.await(20, TimeUnit.SECONDS));
		update.findViewById(R.id.btn_cancle).performClick();
		cancelled.countDown();
		// Once the download has stopped, the screen must be finishing and no dialog may ever have
		// been shown: a failure after a cancel reports nothing.
		Screens.until(() -> !update.isDownloading());
		assertTrue(update.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private List<JsonObject> updateChecks() {
		List<JsonObject> checks = new ArrayList<JsonObject>();
		// Locked because the server thread appends requests. The copy keeps their received order,
		// so its last item is the newest check.
		synchronized (server.requests) {
			for (JsonObject request : server.requests) {
				if ("REQ_00002".equals(StubServer.string(request, "reqCode"))) {
					checks.add(request);
				}
			}
		}
		return checks;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
