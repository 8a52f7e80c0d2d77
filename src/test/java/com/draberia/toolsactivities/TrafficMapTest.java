/*
 * Tests that the traffic map screen loads a bundled HTML page and gives it the current position
 * through a JavaScript bridge named android. The test sets a network location and waits for the
 * web view to reload. For each getter, it checks that the page text calls it and that the bridge
 * method carries the annotation. It also checks that the method, called by reflection, returns the
 * set coordinates.
 */
package com.draberia.toolsactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.modes.NearbySearchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

/** The traffic map page, which reads the position through the screen's bridge. */
@RunWith(AppTestRunner.class)
public class TrafficMapTest {
	@Test
	public void thePageReadsThePositionThroughTheBridge() throws Exception {
		NearbySearchTest.locate(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
		TrafficMapActivity traffic = Robolectric.buildActivity(TrafficMapActivity.class, new Intent()).setup().get();
		ShadowWebView web = shadowOf((WebView) traffic.findViewById(R.id.traffic_web_view));
		assertEquals("file:///android_asset/map-language.html", web.getLastLoadedUrl());
		// Waits until the screen has reloaded the page at least once.
		Screens.until(() -> web.getReloadInvocations() > 0);

		InputStream in = traffic.getAssets().open("map-language.html");
		// With the \A delimiter, next() returns the whole stream as one string.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Object bridge = web.getJavascriptInterface("android");
		for (String[] call : new String[][] { { "getLatitude", "31.23" }, { "getLongitude", "121.47" } }) {
			assertTrue(call[0], page.contains("android." + call[0] + "()"));
			Method method = bridge.getClass().getMethod(call[0]);
			// setAccessible lets invoke reach the method even when the bridge class is not public.
			method.setAccessible(true);
			assertTrue(call[0], method.isAnnotationPresent(JavascriptInterface.class));
			// Compared as strings, so 31.23 must come back as exactly "31.23".
			assertEquals(call[1], String.valueOf(method.invoke(bridge)));
		}
	}
}
