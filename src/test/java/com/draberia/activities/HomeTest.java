/*
 * Drives the home screen as a user does, with the real tab widget from the RealTabs shadows and
 * the shared stub server. Each test starts from the splash through start() and reaches the home
 * tab's screen through main(). What the app sent is read back from the server's recorded usage
 * logs. The tests that change the login flag or the server's report policy restore them in
 * finally, because one server serves every test in the JVM.
 */
package com.draberia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.RealTabs;
import com.draberia.Screens;
import com.draberia.agentcliaim.ServeyOrClaimsActivity;
import com.draberia.analysis.AnalysisAgent;
import com.draberia.agentcliaim.SimulateActivity;
import com.draberia.data.GlobalParameter;
import com.draberia.helpactivities.HelpActivity;
import com.draberia.modes.AdvancePhotoActivity;
import com.draberia.modes.ClaimProgressQueryActivity;
import com.draberia.modes.PiccNewsDetailActivity;
import com.draberia.modes.PiccNewsListActivity;
import com.draberia.notifyactivitivities.NotifyActivity;
import com.draberia.toolsactivities.ToolMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The home screen after the start: its tabs, title bar and grid, the news flash and the usage statistics. */
@RunWith(AppTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Manager.class})
public class HomeTest {
	// One server per JVM, started by AppTestRunner; the tests here change its start fixture and
	// must put it back.
	private final StubServer server = StubServer.shared();

	@Test
	public void theFourTabsOpenTheirScreens() {
		PiccHomeActivity home = start();
		TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
		String[] names = { "主页", "工具", "帮助", "提醒" };
		Class<?>[] screens = { PiccMainActivity.class, ToolMainActivity.class, HelpActivity.class,
				NotifyActivity.class };
		// Walks from the last tab to the first. After each click, the manager's current activity
		// must be that tab's screen, started with the home screen as parent and with its decor
		// view placed in tabcontent. Only the clicked tab's title has 0xff7fd6ff, while every
		// other title is 0xffffffff.
		for (int i = names.length - 1; i >= 0; i--) {
			tabs.getChildTabViewAt(i).performClick();
			Activity tab = home.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], tab.getClass());
			assertSame(home, tab.getParent());
			assertSame(home.findViewById(android.R.id.tabcontent), tab.getWindow().getDecorView().getParent());
			// isShown needs the view and each of its ancestors to be visible, so this also proves
			// the tab content is not hidden.
			assertTrue(tab.getWindow().getDecorView().isShown());
			for (int j = 0; j < names.length; j++) {
				TextView title = (TextView) tabs.getChildTabViewAt(j).findViewById(R.id.item_TabTitle);
				assertEquals(names[j], title.getText().toString());
				assertEquals(i == j ? 0xff7fd6ff : 0xffffffff, title.getCurrentTextColor());
			}
		}
	}

	@Test
	public void theLoginButtonAndTheGrid() {
		PiccHomeActivity home = start();
		Button login = (Button) home.findViewById(R.id.login_btn);
		assertEquals("登录", login.getText().toString());
		login.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("login", intent.getStringExtra("type_click"));

		// The agents' three screens need a login first; the others open at once.
		GridView grid = (GridView) main(home).findViewById(R.id.main_grid);
		// Indexed by grid position: while logged out, positions 1 to 3 lead to the login screen
		// and the others go straight to their own screens.
		Class<?>[] loggedOut = { AdvancePhotoActivity.class, LoginActivity.class, LoginActivity.class,
				LoginActivity.class, ClaimProgressQueryActivity.class, SimulateActivity.class };
		for (int i = 0; i < loggedOut.length; i++) {
			// click pops the oldest unread start recorded on the home screen, so each position's
			// start is read once. The grid lives in the 主页 tab, but its starts are recorded on
			// that tab's parent.
			assertEquals(loggedOut[i].getName(), click(home, grid, i).getComponent().getClassName());
		}
		// Set back in finally so that a failing assertion does not leave the flag on for the tests
		// that follow.
		GlobalParameter.putboolean("is_login", true);
		try {
			String[] roles = { "cky", "sdy", "lpy" };
			// With the flag on, positions 1, 2 and 3 open ServeyOrClaimsActivity with type_click
			// cky, sdy and lpy, in that order.
			for (int i = 1; i <= 3; i++) {
				intent = click(home, grid, i);
				assertEquals(ServeyOrClaimsActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(roles[i - 1], intent.getStringExtra("type_click"));
			}

			// Logged in, the button offers to log out.
			home = Robolectric.buildActivity(PiccHomeActivity.class).setup().get();
			// A fresh home screen set up with the flag on offers 注销. Tapping it asks for
			// confirmation in a dialog and starts no screen.
			login = (Button) home.findViewById(R.id.login_btn);
			assertEquals("注销", login.getText().toString());
			login.performClick();
			assertTrue(Screens.texts(Screens.awaitDialog()).contains("是否需要退出登录？"));
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			GlobalParameter.putboolean("is_login", false);
		}
	}

	@Test
	public void theNewsFlashIsShownAndOpened() {
		PiccHomeActivity home = start();
		PiccMainActivity main = main(home);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.view_flipper);
		// The newest message is the first one in the start.json fixture's list. The flipper fills
		// only after the server's reply, so the test polls until the flipper's texts begin with
		// that message's title.
		JsonArray news = StubServer.json("start.json").getAsJsonObject("messageList").getAsJsonArray("message");
		JsonObject newest = news.get(0).getAsJsonObject();
		Screens.until(() -> Screens.texts(flipper).startsWith(newest.get("msgTitle").getAsString()));

		main.findViewById(R.id.message_all).performClick();
		// The list screen is started from within the tab, and its intent is read from the home
		// screen, where that start is recorded.
		PiccNewsListActivity list = Screens.next(home, PiccNewsListActivity.class);
		ListView items = (ListView) list.findViewById(R.id.listview_newslist);
		// The adapter holds two items. populateItems makes the rows, so that the first row's date
		// and the second row's title can be read as text.
		assertEquals(2, items.getAdapter().getCount());
		shadowOf(items).populateItems();
		String shown = Screens.texts(items);
		assertTrue(shown, shown.contains(newest.get("crtDate").getAsString()));
		assertTrue(shown, shown.contains(news.get(1).getAsJsonObject().get("msgTitle").getAsString()));

		// Tapping the first row opens the detail of the newest message, which must show its title,
		// content and date.
		items.performItemClick(items.getChildAt(0), 0, 0);
		PiccNewsDetailActivity detail = Screens.next(list, PiccNewsDetailActivity.class);
		String text = Screens.texts(detail);
		for (String field : new String[] { "msgTitle", "msgContent", "crtDate" }) {
			assertTrue(text, text.contains(newest.get(field).getAsString()));
		}
	}

	@Test
	public void anEventFromTheGridReachesTheAnalysisServer() {
		// Policy "2" comes back in the server's start reply. The test waits until AnalysisAgent,
		// read by reflection, holds that policy before it clicks.
		server.start.policy("2");
		try {
			PiccHomeActivity home = start();
			// the event goes out at once only after the app has read the server's policy
			Screens.until(() -> (Integer) ReflectionHelpers.getField(AnalysisAgent.getInstance(), "mReportPolicy") == 2);
			GridView grid = (GridView) main(home).findViewById(R.id.main_grid);
			// Position 4 is the claim progress query tile. The test waits until a received log
			// holds its event. That session must name the app's package and carry a launch with an
			// id and a time.
			grid.performItemClick(grid.getChildAt(4), 4, 4);
			Screens.until(() -> sessionWith("android-理赔进度查询") != null);
			JsonObject session = sessionWith("android-理赔进度查询");
			JsonObject app = session.getAsJsonArray("application").get(0).getAsJsonObject();
			assertEquals("com.draberia", app.get("AppPackageName").getAsString());
			JsonObject launch = session.getAsJsonArray("launch").get(0).getAsJsonObject();
			assertNotNull(launch.get("SessionId"));
			assertNotNull(launch.get("LaunchTime"));
		} finally {
			// Policy back to "1" for the other tests on the shared server.
			server.start.policy("1");
		}
	}

	/** Starts the app the user's way: the splash hands over to the home screen. */
	private static PiccHomeActivity start() {
		PiccSplashActivity splash = Robolectric.buildActivity(PiccSplashActivity.class).setup().get();
		// awaitNext polls the main looper until the splash has started a screen, checks that the
		// screen is the home screen and sets it up.
		return Screens.awaitNext(splash, PiccHomeActivity.class);
	}

	private static PiccMainActivity main(PiccHomeActivity home) {
		// The home tab's screen, looked up by its tab id; this is null if that tab was never
		// started.
		return (PiccMainActivity) home.getLocalActivityManager().getActivity("主页");
	}

	private static Intent click(Activity home, GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	/** The session of a received usage log that holds the event. */
	private JsonObject sessionWith(String eventId) {
		// Locked on the logs list, which the server thread fills while the test reads it. Each log
		// is an array of sessions, and a session without an event array is skipped.
		synchronized (server.start.logs) {
			for (JsonArray log : server.start.logs) {
				for (JsonElement session : log) {
					JsonArray events = session.getAsJsonObject().getAsJsonArray("event");
					for (int i = 0; events != null && i < events.size(); i++) {
						if (eventId.equals(events.get(i).getAsJsonObject().get("EventId").getAsString())) {
							return session.getAsJsonObject();
						}
					}
				}
			}
		}
		// No received session holds the event yet, so until() keeps polling.
		return null;
	}
}
