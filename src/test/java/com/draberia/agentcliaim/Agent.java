package com.draberia.agentcliaim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.Screens;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.photoutils.Preview;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.Agents;
import stubserver.StubServer;

/** What the claim-agent tests do as a user: be logged in, take photos, answer dialogs, go back to a list. */
final class Agent {
	private Agent() {
	}

	static Agents server() {
		return StubServer.shared().agents;
	}

	/** The phone: storage mounted, memory to spare; logged in as LoginActivity keeps a login, or not at all. */
	static void phone(String licenceNo, String phone) {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L * 1024 * 1024;
		memory.totalMem = 1024L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		GlobalParameter.clearAll();
		if (licenceNo != null) {
			GlobalParameter.putboolean("is_login", true);
			GlobalParameter.putString("USERNAEM", licenceNo);
			GlobalParameter.putString("PHONENO", phone);
			DataSharedPre.getInstance().setCaculator(app, licenceNo, phone, "", false);
		}
	}

	/** A JPEG as the phone's camera gives it. */
	static byte[] jpeg(int color) {
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(color);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(40, 40, 200, 120, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	/**
	 * The screen has just started MyCameraActivity: its preview opens Robolectric's camera, the user
	 * presses the shutter, the camera hands over the JPEG, and the camera screen's result goes back.
	 */
	static void takePhoto(Activity screen, int color) {
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MyCameraActivity.class.getName(), started.intent.getComponent().getClassName());
		MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class, started.intent).setup().get();
		Preview preview = (Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		camera.findViewById(R.id.buttonClick).performClick();
		camera.jpegCallback.onPictureTaken(jpeg(color), preview.camera);
		Screens.until(camera::isFinishing);
		shadowOf(screen).receiveResult(started.intent, shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());
	}

	/** Time passes: what the screen posted runs and its windows are laid out, as on a phone between two taps. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The user brings the gallery's item to the middle (real selection, so the screen learns which view shows). */
	static void select(Gallery gallery, int position) {
		settle();
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			gallery.setSelection(position);
			settle();
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	/** A closed screen's result reaches the screen that started it for a result. */
	static void back(Activity from, Activity to) {
		Screens.until(from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Waits for a showing dialog that shows the text, newest first. */
	static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		Screens.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--) {
				if (shown.get(i).isShowing() && Screens.texts(shown.get(i)).contains(text)) {
					found[0] = shown.get(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Presses the dialog's button that shows the text. */
	static void press(Dialog dialog, String button) {
		View view = find(dialog.getWindow().getDecorView(), button);
		if (view == null) {
			throw new AssertionError("no button " + button + " in " + Screens.texts(dialog));
		}
		view.performClick();
		Screens.until(() -> true);
	}

	/** Waits for the dialog that shows the text and presses its button. */
	static void answer(String text, String button) {
		press(dialog(text), button);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())
				&& view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's rows as they show, once the list holds count rows. */
	static String[] rows(Activity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.matiral_list);
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		String[] rows = new String[count];
		for (int i = 0; i < count; i++) {
			rows[i] = Screens.texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim();
		}
		return rows;
	}

	static void tapRow(Activity screen, int id, int position) {
		ListView list = (ListView) screen.findViewById(id);
		list.performItemClick(null, position, position);
	}

	/** The requests of that code the server got since the given count of requests. */
	static int sent(String reqCode, int since) {
		List<com.google.gson.JsonObject> requests = StubServer.shared().requests;
		int n = 0;
		synchronized (requests) {
			for (int i = since; i < requests.size(); i++) {
				if (reqCode.equals(StubServer.string(requests.get(i), "reqCode"))) {
					n++;
				}
			}
		}
		return n;
	}
}
