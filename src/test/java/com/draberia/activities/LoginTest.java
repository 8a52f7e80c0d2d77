/*
 * Logs in and out through the login screen against the stub server's accounts. The tests check
 * what was sent (the last request of a code), what the app stores in GlobalParameter and
 * DataSharedPre, and which screen follows. logIn fills the three fields through Screens.type and
 * taps the button. Each test starts logged out because the @Before clears GlobalParameter.
 */
package com.draberia.activities;

import static com.draberia.Screens.type;
import static com.draberia.Screens.lastRequest;
import static com.draberia.Screens.alert;
import static com.draberia.Screens.awaitAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.agentcliaim.ServeyOrClaimsActivity;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/** Jobs 1 and 2: log in from an agent tile or the home title bar, the renewal reminder, log out; the login refusals. */
@RunWith(AppTestRunner.class)
public class LoginTest {
	@Before
	public void loggedOut() {
		GlobalParameter.clearAll();
	}

	/** Fills the login screen and taps 登录. */
	public static void logIn(Activity login, String licenseNo, String phone, String password) {
		type(login, R.id.username, licenseNo);
		type(login, R.id.phoneNo, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void loginFromAnAgentTileGoesToItsScreen() {
		PiccMainActivity main = Robolectric.buildActivity(PiccMainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.main_grid);
		// Position 1 is clicked with no view. While logged out, that tile opens the login screen.
		grid.performItemClick(null, 1, 1);
		LoginActivity login = Screens.next(main, LoginActivity.class);
		((CheckBox) login.findViewById(R.id.cb_save_password)).setChecked(true);
		// The plate is typed in lower case, and the request must carry it upper-cased. The
		// password is not sent as typed; the exact string asserted below is what must arrive.
		logIn(login, "京a10001", "13800000001", "123456");
		ServeyOrClaimsActivity agent = Screens.awaitNext(login, ServeyOrClaimsActivity.class);

		JsonObject sent = lastRequest("ZSRB_00001");
		assertEquals("京A10001", StubServer.string(sent, "licenseNo"));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", StubServer.string(sent, "passWord"));
		// Only the presence of imei and imsi is checked, not their values.
		assertTrue(sent.has("imei") && sent.has("imsi"));
		// After the login, the tile's own screen opens, marked with type_click cky from position
		// 1.
		assertEquals("cky", agent.getIntent().getStringExtra("type_click"));
		assertTrue(login.isFinishing());
		assertTrue(GlobalParameter.getBoolean("is_login"));
		assertEquals("京A10001", GlobalParameter.getString("USERNAEM"));
		assertEquals("13800000001", GlobalParameter.getString("PHONENO"));
		// The password is saved as typed because the save box was ticked before the login.
		assertEquals("123456", DataSharedPre.getInstance().getPass(login));
	}

	@Test
	public void reminderChoiceIsStoredAndHeld() {
		Intent intent = new Intent().putExtra("type_click", "login");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// This account's reply brings the expiry reminder. Choosing list item 2 and then the
		// neutral button makes the server hold method "3" and a start date five days from today.
		logIn(login, "京A10004", "13800000004", "456789");
		AlertDialog reminder = awaitAlert();
		assertEquals("保险到期提醒", shadowOf(reminder).getTitle().toString());
		reminder.getListView().performItemClick(null, 2, 2);
		reminder.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.until(login::isFinishing);

		JsonObject held = StubServer.shared().accounts.user("京A10004");
		assertEquals("3", StubServer.string(held, "warmMethod"));
		assertEquals(LocalDate.now().plusDays(5).toString(), StubServer.string(held, "remindFrom"));
		// Opened from the title bar with type_click "login", the login screen finishes without
		// starting a next screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// A second login, with the choice already held, shows no reminder: the latest dialog is
		// the earlier one, and it is not showing.
		logIn(again, "京A10004", "13800000004", "456789");
		Screens.until(again::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutFromTheHomeTitleBarForgetsTheUser() {
		// The controller is kept so that the home screen can be paused and resumed after the
		// login; the button's text is checked only after that round.
		ActivityController<PiccHomeActivity> controller = Robolectric.buildActivity(PiccHomeActivity.class).setup();
		PiccHomeActivity home = controller.get();
		Button button = (Button) home.findViewById(R.id.login_btn);
		button.performClick();
		LoginActivity login = Screens.next(home, LoginActivity.class);
		logIn(login, "京A10002", "13800000002", "234567");
		Screens.until(login::isFinishing);
		controller.pause().resume();
		assertEquals("注销", button.getText().toString());

		button.performClick();
		// Logging out asks first. The positive button clears the flag and the stored plate and
		// phone, and the button reads 登录 again.
		AlertDialog confirm = awaitAlert();
		assertEquals("是否需要退出登录？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(() -> !confirm.isShowing());
		assertEquals("登录", button.getText().toString());
		assertFalse(GlobalParameter.getBoolean("is_login"));
		assertNull(GlobalParameter.getString("USERNAEM"));
		assertNull(GlobalParameter.getString("PHONENO"));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		Intent intent = new Intent().putExtra("type_click", "login");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// The request count before the empty-field attempts. The count is unchanged afterwards,
		// which shows that both refusals came from the app without a request.
		int sent = StubServer.shared().requests.size();
		logIn(login, "京A10001", "13800000001", "");
		assertEquals("请输入密码！", alert());
		logIn(login, "", "13800000001", "123456");
		assertEquals("请输入车牌号!", alert());
		assertEquals(sent, StubServer.shared().requests.size());

		// A wrong password reaches the server. Its refusal shows as an alert, while the login
		// screen stays open and the user stays logged out.
		logIn(login, "京A10001", "13800000001", "654321");
		assertEquals("密码错误，请重新输入", alert());
		assertFalse(login.isFinishing());
		assertFalse(GlobalParameter.getBoolean("is_login"));
	}
}
