/*
 * Tests the speed alarm screen by setting GPS locations through the shadow LocationManager and
 * reading what the screen's custom view draws. drawn renders the view onto a bitmap canvas and
 * joins the texts that ShadowCanvas recorded. A create listener collects every MediaPlayer the
 * screen makes, so the sound is checked with isPlaying. Between checks the test swaps the last
 * known location's speed and advances the main looper clock.
 */
package com.draberia.toolsactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draberia.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The speed alarm shows the GPS speed against the limit and sounds over it. */
@RunWith(AppTestRunner.class)
public class SpeedLimitAlertTest {
	/** The texts the alarm view draws. */
	static String drawn(View view) {
		// The bitmap takes the view's laid-out size; createBitmap throws for a zero width or
		// height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder out = new StringBuilder();
		// Texts are read in draw order, one per line, so the assertions also check the order of
		// the labels.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			out.append(shadow.getDrawnTextEvent(i).text).append('\n');
		}
		return out.toString();
	}

	@Test
	public void showsTheSpeedAgainstTheLimitAndSoundsOverIt() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Gives every source a 3000 ms duration so the shadow player can prepare and play without
		// real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Every player the screen creates is collected so that the test can check whether the
		// alarm plays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		fix.setSpeed(15f); // m/s: 54 km/h, under the 60 km/h limit
		// The location is stored as the last known GPS location before the screen is built.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		SpeedLimitAlertActivity alarm = Robolectric.buildActivity(SpeedLimitAlertActivity.class, new Intent())
				.setup().get();
		View view = ((ViewGroup) alarm.findViewById(android.R.id.content)).getChildAt(0);
		// Advances the main looper clock one second so that work the screen posted runs before the
		// view is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("54\nkm/h\n限速 60 km/h\n－\n＋\n", drawn(view));
		// Under the limit, no player has been created.
		assertTrue(players.isEmpty());

		fix.setSpeed(25f); // 90 km/h
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Speed is in metres per second, so 25 × 3.6 = 90 km/h, above the 60 limit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("90\nkm/h\n您已超速！\n限速 60 km/h\n－\n＋\n", drawn(view));
		// The first player created plays the alarm.
		assertTrue(players.get(0).isPlaying());

		fix.setSpeed(10f); // 36 km/h
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// At 36 km/h, under the limit, that player is no longer playing.
		assertFalse(players.get(0).isPlaying());
	}
}
