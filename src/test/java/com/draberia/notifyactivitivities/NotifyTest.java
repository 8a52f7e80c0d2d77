/*
 * Covers the reminders screen and the badge on the home screen. The reminders screen reads its
 * switches from the notify_check preferences and its dates and car data from set_notify, and the
 * badge is the static view PiccHomeActivity.numv. Tests write those preferences directly, in the
 * form the settings screen saves them, then build or resume the screens so that they read them
 * again. The violation tests also send a SOAP query through the stub server and follow its results
 * into the list and detail screens. The FunctionDatas entry that holds the returned violations is
 * removed after each test, so none leaks into the next.
 */
package com.draberia.notifyactivitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.PiccHomeActivity;
import com.draberia.webservice.FunctionDatas;
import com.draberia.webservice.WeizhangDetailActivity;
import com.draberia.webservice.WeizhangResultListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The reminders tab (提醒): the saved reminder dates with the home badge, and the traffic-violation query. */
@RunWith(AppTestRunner.class)
public class NotifyTest {

	@After
	public void forgetViolations() {
		FunctionDatas.remove("ReturningWeiZhangSearch");
	}

	/** A date days from today, as SetNotifyActivity saves it (y-M-d). */
	private static String day(int days) {
		// Calendar months are zero-based, hence the +1, and no field is zero-padded. Day 29 of
		// month index 2 plus 3 days gives month 4, day 1, written as year-4-1.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void remindersAndBadge() {
		// the home's 提醒 tab holds NotifyActivity (Robolectric's TabHost starts no tab content)
		ActivityController<PiccHomeActivity> homeScreen = Robolectric.buildActivity(PiccHomeActivity.class).setup();
		PiccHomeActivity home = homeScreen.get();
		// With nothing set, the badge starts hidden.
		assertEquals(View.GONE, PiccHomeActivity.numv.getVisibility());
		ActivityController<NotifyActivity> tab = Robolectric
				.buildActivity(NotifyActivity.class, new Intent(home, NotifyActivity.class)).setup();
		NotifyActivity notify = tab.get();
		// An empty configuration shows a dialog saying nothing has been set, plus a maintenance
		// hint on the screen. The dialog is dismissed so that a later awaitDialog finds the next
		// dialog.
		assertTrue(Screens.texts(Screens.awaitDialog()).contains("您还未设置过信息!"));
		assertTrue(Screens.texts(notify).contains("未进行保养提醒设置，请到工具设置里设置"));
		ShadowDialog.getLatestDialog().dismiss();

		// set in the tools tab (设置), as SetNotifyActivity saves them
		tab.pause();
		homeScreen.pause();
		prefs("notify_check").edit().putBoolean("ATTENDANCE", true).putBoolean("VALIDATE", true)
				.putBoolean("EXPIRE", true).commit();
		// Maintenance is due in 3 days and the insurance ended 1 day ago, while the annual survey
		// is 100 days away. The expected badge of 2 therefore counts the first two and not the
		// survey.
		prefs("set_notify").edit().putString("NEXT_MAINTENANCE_DATE", day(3))
				.putString("NEXT_ANNUAL_SURVEY_DATE", day(100)).putString("INSURANCE_END_DATE", day(-1)).commit();
		homeScreen.resume();
		assertEquals(View.VISIBLE, PiccHomeActivity.numv.getVisibility());
		assertEquals("2", PiccHomeActivity.numv.getText().toString());
		tab.resume();

		// The three lines must agree with the badge: maintenance is due soon, there is no
		// annual-survey reminder, and the insurance has expired. The badge keeps its count after
		// the tab resumes.
		assertEquals("近期需要进行车辆保养", text(notify, R.id.tv_maintenance_notify));
		assertEquals("近期无提醒", text(notify, R.id.tv_validate_notify));
		assertEquals("保险已经过期", text(notify, R.id.tv_expire_notify));
		assertEquals(View.VISIBLE, PiccHomeActivity.numv.getVisibility());
		assertEquals("2", PiccHomeActivity.numv.getText().toString());
		notify.findViewById(R.id.r_expire_notify).performClick();
		// The expired row's dialog must show the end date in the same y-M-d form that day writes.
		assertTrue(Screens.texts(Screens.awaitDialog()).contains("您的保险结束日期为" + day(-1)));
	}

	private static void setViolationQuery(String carNo, String engineNo) {
		// Turns the violation reminder on and stores the car number, engine number, city code
		// list, province abbreviation and vehicle type that the query sends.
		prefs("notify_check").edit().putBoolean("BREAK_RULE", true).commit();
		prefs("set_notify").edit().putString("CAR_NO", carNo).putString("ENGINE_NO", engineNo)
				.putString("SELECTED_CITYS", "4419,").putString("SHORT_OF_SHENGFEN", "粤")
				.putString("VEHICLE_TYPE", "02").commit();
	}

	@Test
	public void violations() {
		setViolationQuery("粤S12345", "E0471");
		NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
		// The violation query answers asynchronously, so the test waits until the count text is
		// filled. The expected text reports 2 unhandled violations.
		Screens.until(() -> text(notify, R.id.tv_break_rule_notify).length() > 0);
		assertEquals("您有2条未处理违章信息", text(notify, R.id.tv_break_rule_notify));
		// The last SOAP request must be REQWeiZhangSearch, and each stored field must be passed
		// through unchanged, including the trailing comma of the city list.
		Map<String, String> sent = last(StubServer.shared().weather.soapRequests);
		assertEquals("REQWeiZhangSearch", sent.get("method"));
		assertEquals("粤S12345|E0471|4419,|粤|02", sent.get("carNo") + "|" + sent.get("fdjh") + "|"
				+ sent.get("citys") + "|" + sent.get("sfNo") + "|" + sent.get("hpTypeNo"));

		notify.findViewById(R.id.rl_break_rule_notify).performClick();
		WeizhangResultListActivity list = Screens.next(notify, WeizhangResultListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview_weizhanglist);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is built from the adapter and clicked with position and id 1. Its detail must show
		// the reason, number, place, time and status of that violation.
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("地点   莞城区运河东一路\n单号  4419001405100002\n", Screens.texts(second));
		rows.performItemClick(second, 1, 1);
		WeizhangDetailActivity detail = Screens.next(list, WeizhangDetailActivity.class);
		assertEquals("机动车不按规定停放|4419001405100002|莞城区运河东一路|2014-04-20 18:40|未处理",
				text(detail, R.id.weizhang_reason) + "|" + text(detail, R.id.weizhang_actionno) + "|"
						+ text(detail, R.id.weizhang_address) + "|" + text(detail, R.id.weizhang_time) + "|"
						+ text(detail, R.id.weizhang_dispose));
	}

	/** The service refuses an engine number that is not the car's: the reason shows and the row opens nothing. */
	@Test
	public void violationQueryRefused() {
		// The wrong engine number makes the service reply with a refusal, shown in a dialog. The
		// count text stays empty, a tap on the row starts nothing, and FunctionDatas holds no
		// violations.
		setViolationQuery("粤S12345", "E9999");
		NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
		Dialog alert = Screens.awaitDialog();
		assertTrue(Screens.texts(alert).contains("发动机号与车牌号不符"));
		assertEquals("", text(notify, R.id.tv_break_rule_notify));
		notify.findViewById(R.id.rl_break_rule_notify).performClick();
		assertNull(shadowOf(notify).getNextStartedActivity());
		assertNull(FunctionDatas.get("ReturningWeiZhangSearch"));
	}

	private static <T> T last(List<T> list) {
		// Throws on an empty list, so each test that calls it needs at least one request sent
		// first.
		return list.get(list.size() - 1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
