/*
 * Checks the accident-type list of the fault-finding tool. Each of its 37 rows must start
 * AssistFixDutyActivity, which loads the matching numbered HTML asset in a WebView. tapRow, also
 * used by GuidesTest, clicks a row built from the adapter and returns the intent the screen
 * started. Each page's heading is compared with the row's text, and its body is collected in a
 * set, so two types that show the same text fail the test.
 */
package com.draberia.toolsactivities;

import static com.draberia.Screens.asset;
import static com.draberia.Screens.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Fault-finding, each of the 37 accident types opening its own page with its own text. */
@RunWith(AppTestRunner.class)
public class AssistFixTest {

	/** Taps row position of a list and gives the screen it starts. */
	static Intent tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		// The adapter's own item id is passed. getNextStartedActivity takes the recorded start off
		// Robolectric's queue, so it returns the screen this tap started, or null if the tap
		// started none.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void eachAccidentTypeOpensItsPage() throws IOException {
		AssitFixListActivity types = Robolectric.buildActivity(AssitFixListActivity.class).setup().get();
		ListView list = (ListView) types.findViewById(R.id.assit_fix_duty_listview);
		assertEquals(37, list.getAdapter().getCount());
		Set<String> bodies = new HashSet<>();
		for (int i = 0; i < 37; i++) {
			String type = Screens.texts(list.getAdapter().getView(i, null, list)).trim();
			Intent page = tapRow(types, R.id.assit_fix_duty_listview, i);
			assertEquals(AssistFixDutyActivity.class.getName(), page.getComponent().getClassName());
			AssistFixDutyActivity duty = Robolectric.buildActivity(AssistFixDutyActivity.class, page).setup().get();
			String url = shadowOf((WebView) duty.findViewById(R.id.webview)).getLastLoadedUrl();
			// Asset names are 1-based: row i loads dz(i+1).html, so row 0 loads dz1.html and row
			// 36 loads dz37.html.
			assertEquals("file:///android_asset/dz" + (i + 1) + ".html", url);
			assertTrue(type, asset(duty, "dz" + (i + 1) + ".html").contains("<h1>" + type + "</h1>"));
			String body = body(duty, "dz" + (i + 1) + ".html");
			// HashSet.add returns false for a body it has already seen, so a page text repeated
			// from an earlier type fails here.
			assertTrue(type, body.length() > 0 && bodies.add(body));
			assertEquals("辅助定责", GuidesTest.title(duty));
		}
	}
}
