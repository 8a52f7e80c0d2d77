package com.draberia.modes;

import static com.draberia.Screens.alert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.data.GlobalParameter;
import com.draberia.photoutils.Preview;
import com.draberia.photoutils.TakePicActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** The photo claim, two scene photos by camera or gallery, submit and dial 95518, a photo opened full size. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: decoded, scaled and written as a phone does
public class AdvancePhotoTest {

	@Before
	public void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 256L * 1024 * 1024;
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowDialog.reset();
	}

	/** A small photo file at path under the SD card; gives its bytes. */
	private static byte[] photoFile(String path, Bitmap.CompressFormat format) throws IOException {
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.DKGRAY);
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(format, 90, out);
		}
		return java.nio.file.Files.readAllBytes(file.toPath());
	}

	/** Opens the photo claim, lets its server-time request settle, and picks single or multi-vehicle. */
	private static AdvancePhotoActivity open(boolean single) {
		int before = StubServer.shared().requests.size();
		Set<Thread> running = netTasks();
		AdvancePhotoActivity photo = Robolectric.buildActivity(AdvancePhotoActivity.class).setup().get();
		Dialog choice = ShadowDialog.getLatestDialog();
		Screens.until(() -> new ArrayList<JsonObject>(StubServer.shared().requests).stream().skip(before)
				.anyMatch(r -> "REQ_00018".equals(StubServer.string(r, "reqCode"))));
		Screens.until(() -> running.containsAll(netTasks())); // its request has had its answer
		shadowOf(Looper.getMainLooper()).idle();
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != choice) { // a refused server time is only shown; the photos go on without it
			latest.dismiss();
		}
		choice.findViewById(single ? R.id.singl_accident : R.id.double_accident).performClick();
		assertFalse(choice.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the new rows are laid out
		return photo;
	}

	/** The requests (NetTask threads) under way. */
	private static Set<Thread> netTasks() {
		Set<Thread> tasks = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().equals("com.draberia.net.NetTask") && t.isAlive()) {
				tasks.add(t);
			}
		}
		return tasks;
	}

	/** Brings a slot of the gallery forward, as the user's swipe does (the real selection, laid out). */
	private static void select(AdvancePhotoActivity photo, int slot) {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			((Gallery) photo.findViewById(R.id.gallery)).setSelection(slot);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		assertEquals(slot, ((Gallery) photo.findViewById(R.id.gallery)).getSelectedItemPosition());
	}

	/** Selects a slot and taps 拍照; gives the camera screen's intent, checked for the mask it shows. */
	private static ShadowActivity.IntentForResult camera(AdvancePhotoActivity photo, int slot, int mask) {
		select(photo, slot);
		photo.findViewById(R.id.btn_take_pic).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(TakePicActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertTrue(camera.intent.getBooleanExtra("TENIMG", false) && camera.intent.getBooleanExtra("HASSD", false));
		assertEquals(mask, camera.intent.getIntExtra("MASKIMGID", 0));
		return camera;
	}

	/** Selects a slot and taps 相册; the gallery answers with picture. */
	private static void gallery(AdvancePhotoActivity photo, int slot, Uri picture) {
		select(photo, slot);
		photo.findViewById(R.id.btn_native_pic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void twoPhotosSubmitAndDial() throws IOException {
		AdvancePhotoActivity photo = open(true);
		// the front photo from the camera screen, which hands back the file it wrote
		ShadowActivity.IntentForResult camera = camera(photo, 0, R.drawable.five_1);
		byte[] front = photoFile("/DrabeRia/camera1001.jpg", Bitmap.CompressFormat.JPEG);
		shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("imgFile", "/DrabeRia/camera1001.jpg"));
		assertTrue(GlobalParameter.getBoolean("AP1"));
		// the rear photo from the gallery, copied into the claim's own folder
		photoFile("/DCIM/rear.jpg", Bitmap.CompressFormat.JPEG);
		gallery(photo, 1, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/DCIM/rear.jpg")));
		assertFalse(GlobalParameter.getBoolean("AP2"));

		// a photo opens full size through the app's file provider
		Gallery slots = (Gallery) photo.findViewById(R.id.gallery);
		slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
		Intent view = shadowOf(photo).getNextStartedActivity();
		String url = view.getStringExtra("Url");
		assertEquals("content://com.draberia.htmlfileprovider/sdcard/DrabeRia/camera1001.jpg", url);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, view).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		try (InputStream in = web.getContentResolver().openInputStream(Uri.parse(url))) {
			assertArrayEquals(front, in.readAllBytes());
		}

		// submit: both paths kept for the claim, then the offer to dial 95518
		photo.findViewById(R.id.bt_rightIntitleBar).performClick();
		assertEquals("/DrabeRia/camera1001.jpg", GlobalParameter.getString("KEY_ADVANCE_PHOTO_RAKE"));
		String rear = GlobalParameter.getString("KEY_ADVANCE_PHOTO_RELIEF");
		assertTrue(rear, rear.startsWith("/IMGCompress/") && rear.endsWith(".jpg")
				&& new File(Environment.getExternalStorageDirectory(), rear).length() > 0);
		AlertDialog dial = (AlertDialog) Screens.awaitDialog();
		assertTrue(Screens.texts(dial).contains("是否拨打95518 报案电话？"));
		dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:95518", call.getDataString());
		assertTrue(photo.isFinishing());
	}

	@Test
	public void missingAndFailedPhotos() throws IOException {
		AdvancePhotoActivity photo = open(false);
		camera(photo, 1, R.drawable.ten_2);
		ShadowActivity.IntentForResult camera = camera(photo, 0, R.drawable.ten_1);
		photo.findViewById(R.id.bt_rightIntitleBar).performClick();
		assertEquals("请拍摄所有照片后再进行提交", alert());

		// the camera screen cannot write its file (the SD card's folder is blocked): a failure, not a photo
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DrabeRia").createNewFile());
		TakePicActivity shoot = Robolectric.buildActivity(TakePicActivity.class, camera.intent).setup().get();
		Preview preview = (Preview) ((FrameLayout) shoot.findViewById(R.id.preview)).getChildAt(0);
		preview.surfaceCreated(preview.getHolder());
		shoot.findViewById(R.id.buttonClick).performClick();
		Camera device = preview.camera;
		shadowOf(device).invokeAutoFocusCallback(true, device);
		assertTrue(shoot.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shoot).getResultCode());
		Intent failed = shadowOf(shoot).getResultIntent();
		assertFalse(failed.getBooleanExtra("rntOnKey", true));
		shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_CANCELED, failed);
		assertEquals("拍照中出现问题，请检查！", alert());
		// leaving the camera with BACK is no failure
		TakePicActivity left = Robolectric.buildActivity(TakePicActivity.class, camera.intent).setup().get();
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
		ShadowDialog.reset();
		shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_CANCELED, shadowOf(left).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		// the gallery gives only JPEG files that exist, by a file address
		File sd = Environment.getExternalStorageDirectory();
		photoFile("/DCIM/shot.png", Bitmap.CompressFormat.PNG);
		gallery(photo, 0, Uri.fromFile(new File(sd, "/DCIM/shot.png")));
		assertEquals("系统仅支持JPG格式的图片，请选择正确格式的图片！", alert());
		gallery(photo, 0, Uri.fromFile(new File(sd, "/DCIM/gone.jpg")));
		assertEquals("您选择的图片不存在或格式有问题，请检查并选择正确格式的图片！", alert());
		gallery(photo, 0, Uri.parse("http://127.0.0.1/x.jpg"));
		assertEquals("所选图片有问题，请选择正确的图片！", alert());
		photo.findViewById(R.id.bt_rightIntitleBar).performClick();
		assertEquals("请拍摄所有照片后再进行提交", alert());
	}
}
