/*
 * Tests the reminder settings screen by driving its date pickers, text fields, Back key and apply
 * button as a user would. After each save, the test reads back the notify_check flags and the
 * set_notify dates from shared preferences, and also calls FunctionDatas.checkEndDate. One test
 * saves three reminders and switches one off. It then reopens the screen to find the saved values
 * and leaves with a changed date, answering 是. The other test walks the validation messages in the
 * order apply checks them, then leaves answering 否.
 */
package com.draberia.toolsactivities;

import static com.draberia.Screens.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.webservice.FunctionDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The reminder settings, saved where the reminders tab (NotifyActivity) reads them; the settings' checks. */
@RunWith(AppTestRunner.class)
public class SetNotifyTest {

	/** Picks the date days from today with the date button's picker; gives the date as the screen writes it. */
	private static String pick(SetNotifyActivity screen, int button, int days) {
		// The date is counted from today, so the test holds on any run date; for example, days -1
		// gives yesterday.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		screen.findViewById(button).performClick();
		// The button opens a DatePickerDialog, taken here as the latest dialog shown.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the picker's callback has written the date before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
		// Calendar months are zero-based, hence the +1, and no part is zero-padded, so Calendar
		// month 2, day 5 ends in "-3-5".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static void type(SetNotifyActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(SetNotifyActivity screen, int id) {
		// Trimmed so that surrounding whitespace does not affect the comparison.
		return ((EditText) screen.findViewById(id)).getText().toString().trim();
	}

	private static SharedPreferences prefs(String name) {
		// Reads the named preference file of the test application in private mode.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String apply(SetNotifyActivity screen) {
		screen.findViewById(R.id.btn_set_notify_apply).performClick();
		// The same alert carries the success text and each validation message, so callers compare
		// the returned string.
		return alert();
	}

	/** Presses Back with unsaved changes, answers the save question with the given button; the screen is left. */
	private static void leave(SetNotifyActivity screen, int button) {
		// Back is delivered by calling onKeyDown directly with a key-down event.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) Screens.awaitDialog();
		// The message is checked so that the button pressed next belongs to the save question.
		assertEquals("是否要保存设置", String.valueOf(shadowOf(ask).getMessage()));
		ask.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both answers used in these tests finish the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsAreSavedForTheReminders() {
		SetNotifyActivity screen = Robolectric.buildActivity(SetNotifyActivity.class).setup().get();
		assertEquals("设置", GuidesTest.title(screen));
		View maintenance = screen.findViewById(R.id.linearLayout_maintenance_notify);
		// The maintenance fields stay hidden until that reminder's row is tapped.
		assertEquals(View.GONE, maintenance.getVisibility());
		screen.findViewById(R.id.r_maintenance_notify).performClick();
		assertEquals(View.VISIBLE, maintenance.getVisibility());
		// With the previous maintenance 180 days back and the next one 3 days ahead, checkEndDate
		// reports 0 below.
		pick(screen, R.id.btn_prev_maintenance_date, -180);
		String nextMaintenance = pick(screen, R.id.btn_next_maintenance_date, 3);
		type(screen, R.id.edit_prev_maintenance_km, "12000");
		type(screen, R.id.edit_next_maintenance_km, "17000");
		screen.findViewById(R.id.r_validate_notify).performClick();
		// An annual inspection 100 days ahead gives 1 from checkEndDate.
		String nextSurvey = pick(screen, R.id.btn_next_annual_survey_date, 100);
		screen.findViewById(R.id.r_expire_notify).performClick();
		// An insurance end of yesterday, after a start 366 days ago, is already past, which gives
		// 2.
		pick(screen, R.id.btn_insurance_begin_date, -366);
		String insuranceEnd = pick(screen, R.id.btn_insurance_end_date, -1);
		assertEquals("保存设置成功！", apply(screen));

		SharedPreferences on = prefs("notify_check");
		// notify_check holds one boolean per reminder, keyed ATTENDANCE (maintenance), VALIDATE
		// and EXPIRE.
		assertTrue(on.getBoolean("ATTENDANCE", false) && on.getBoolean("VALIDATE", false) && on.getBoolean("EXPIRE", false));
		SharedPreferences dates = prefs("set_notify");
		assertEquals(nextMaintenance, dates.getString("NEXT_MAINTENANCE_DATE", null));
		assertEquals("17000", dates.getString("NEXT_MAINTENANCE_KM", null));
		assertEquals(nextSurvey, dates.getString("NEXT_ANNUAL_SURVEY_DATE", null));
		assertEquals(insuranceEnd, dates.getString("INSURANCE_END_DATE", null));
		// what the reminders tab makes of them: maintenance due soon, inspection not yet, insurance expired
		Context app = RuntimeEnvironment.getApplication();
		// checkEndDate takes a flag key and a date key; this test shows 0 for a date days away, 1
		// for one months away, 2 for a passed date, and -1 below once the flag is off.
		assertEquals(0, FunctionDatas.checkEndDate(app, "ATTENDANCE", "NEXT_MAINTENANCE_DATE"));
		assertEquals(1, FunctionDatas.checkEndDate(app, "VALIDATE", "NEXT_ANNUAL_SURVEY_DATE"));
		assertEquals(2, FunctionDatas.checkEndDate(app, "EXPIRE", "INSURANCE_END_DATE"));

		// switching a reminder off is saved too; the screen opens again with what was saved
		screen.findViewById(R.id.r_validate_notify).performClick();
		assertEquals("保存设置成功！", apply(screen));
		// VALIDATE is now saved as false, so -1 comes back although the inspection date is still
		// stored.
		assertEquals(-1, FunctionDatas.checkEndDate(app, "VALIDATE", "NEXT_ANNUAL_SURVEY_DATE"));
		// A fresh instance fills its check boxes and fields from the saved preferences.
		SetNotifyActivity again = Robolectric.buildActivity(SetNotifyActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.cb_maintenance_notify)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_validate_notify)).isChecked());
		assertEquals(nextMaintenance, text(again, R.id.edit_next_maintenance_date));
		assertEquals("12000", text(again, R.id.edit_prev_maintenance_km));
		assertEquals(insuranceEnd, text(again, R.id.edit_insurance_end_date));

		// one date changed after opening is not lost on Back: the screen asks, and 是 saves and leaves
		String laterMaintenance = pick(again, R.id.btn_next_maintenance_date, 5);
		// 是 is the dialog's positive button, and it saves the date changed after opening.
		leave(again, DialogInterface.BUTTON_POSITIVE);
		assertEquals(laterMaintenance, dates.getString("NEXT_MAINTENANCE_DATE", null));
	}

	@Test
	public void wrongSettingsAreNotSaved() {
		SetNotifyActivity screen = Robolectric.buildActivity(SetNotifyActivity.class).setup().get();
		screen.findViewById(R.id.r_maintenance_notify).performClick();
		// Each message is the first check that fails, so each step fixes one field and reaches the
		// next check.
		assertEquals("下次保养日期不能为空", apply(screen));
		pick(screen, R.id.btn_prev_maintenance_date, 0);
		// A next date of yesterday against a previous date of today fails the ordering check.
		pick(screen, R.id.btn_next_maintenance_date, -1);
		assertEquals("下次保养日期不能小于上次保养日期", apply(screen));
		pick(screen, R.id.btn_next_maintenance_date, 30);
		type(screen, R.id.edit_prev_maintenance_km, "5000");
		assertEquals("下次保养公里数不能为空", apply(screen));
		// 4000 is below the previous 5000.
		type(screen, R.id.edit_next_maintenance_km, "4000");
		assertEquals("下次保养公里数不能小于上次保养公里数", apply(screen));
		type(screen, R.id.edit_next_maintenance_km, "10000");
		screen.findViewById(R.id.r_validate_notify).performClick();
		assertEquals("下次年检日期不能为空", apply(screen));
		// Tapping the row again switches that reminder off, so its empty date stops blocking the
		// save.
		screen.findViewById(R.id.r_validate_notify).performClick();
		screen.findViewById(R.id.r_expire_notify).performClick();
		pick(screen, R.id.btn_insurance_begin_date, 10);
		// The end date falls one day before the start date.
		pick(screen, R.id.btn_insurance_end_date, 9);
		assertEquals("保险到期日期不能小于保险开始日期", apply(screen));
		// None of the refused applies wrote the reminder flags.
		assertFalse(prefs("notify_check").contains("ATTENDANCE"));

		// leaving with unsaved changes asks first; 否 leaves without saving
		leave(screen, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prefs("notify_check").contains("ATTENDANCE"));
	}
}
