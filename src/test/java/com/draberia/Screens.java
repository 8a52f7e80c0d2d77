package com.draberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the job tests do as a user: wait for the server's reply, follow a started screen, read the screen. */
public final class Screens {
	private Screens() {
	}

	/** Lets the main looper run (NetTask is a real thread) until the condition holds, 20 s at most. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen that from started, checked for its class, and brought up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next screen that from starts, checked for its class, and brings it up. */
	public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** Waits for a dialog other than a request's progress dialog to show and gives it. */
	public static Dialog awaitDialog() {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for an alert (not a request's progress dialog) and gives it. */
	public static AlertDialog awaitAlert() {
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Waits for an alert (not a request's progress dialog), closes it as the user does and gives its message. */
	public static String alert() {
		AlertDialog alert = awaitAlert();
		alert.dismiss();
		return String.valueOf(shadowOf(alert).getMessage());
	}

	/** Types into a field as a user does: the field gets the focus (which Robolectric's activity records), then the text. */
	public static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	/** The last request of that code the server received. */
	public static JsonObject lastRequest(String reqCode) {
		List<JsonObject> requests = StubServer.shared().requests;
		synchronized (requests) {
			for (int i = requests.size() - 1;; i--) {
				if (reqCode.equals(StubServer.string(requests.get(i), "reqCode"))) {
					return requests.get(i);
				}
			}
		}
	}

	/** All the texts that a view tree shows, one line each. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/** The text of an asset page, as the WebView gets it. */
	public static String asset(Activity screen, String name) throws IOException {
		try (InputStream in = screen.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The text under an asset page's heading, without its tags; empty when the page holds only its heading. */
	public static String body(Activity screen, String name) throws IOException {
		String page = asset(screen, name);
		return page.substring(page.indexOf("</h1>") + 5, page.indexOf("</body>")).replaceAll("<[^>]*>", "").trim();
	}
}
