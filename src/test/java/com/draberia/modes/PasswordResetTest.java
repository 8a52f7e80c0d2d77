/*
 * Exercises the two account recoveries reached from the login screen, each of which passes the
 * same identity check first. verify opens the check from a login link and submits the licence, ID
 * number and phone. On success the test awaits the reset screen and fills it, and closeReset
 * confirms the closing alert and hands the reset's result back to the check. A fresh login then
 * proves that the new password or phone is the one that works and that the old one is refused. The
 * @Before hook clears the global parameters, so each test starts logged out.
 */
package com.draberia.modes;

import static com.draberia.Screens.alert;
import static com.draberia.Screens.awaitAlert;
import static com.draberia.activities.LoginTest.logIn;
import static com.draberia.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.LoginActivity;
import com.draberia.data.GlobalParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The forgotten password and the phone change, each after the identity check; the check's refusal. */
@RunWith(AppTestRunner.class)
public class PasswordResetTest {
	@Before
	public void loggedOut() {
		GlobalParameter.clearAll();
	}

	static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type_click", "login")).setup().get();
	}

	/** From the login screen's link through the identity check, with the licence, ID number and phone given. */
	static MsgAuthenticationActivity verify(int link, String licenseNo, String idNo, String phone) {
		// Each call builds a new login screen, so the later login in a test never reuses the
		// screen that started the check.
		LoginActivity login = loginScreen();
		login.findViewById(link).performClick();
		MsgAuthenticationActivity auth = Screens.next(login, MsgAuthenticationActivity.class);
		type(auth, R.id.forgetPw_licenseNO, licenseNo);
		type(auth, R.id.forgetPw_identifyNO, idNo);
		type(auth, R.id.forgetPw_phoneNO, phone);
		auth.findViewById(R.id.forgetPw_confirm).performClick();
		return auth;
	}

	/** Confirms the reset screen's closing alert, checks its message and hands its result back. */
	static void closeReset(MsgAuthenticationActivity auth, android.app.Activity reset, String message) {
		android.app.AlertDialog done = awaitAlert();
		// String.valueOf turns the shadow's CharSequence message into a String, so it can be
		// compared with the expected text.
		assertEquals(message, String.valueOf(shadowOf(done).getMessage()));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(reset::isFinishing);
		// The reset screen must finish with result code 20. Robolectric does not pass results
		// between activities by itself, so receiveResult hands the reset's intent and code 20 to
		// the check, which must then finish as well.
		assertEquals(20, shadowOf(reset).getResultCode());
		shadowOf(auth).receiveResult(reset.getIntent(), 20, null);
		assertTrue(auth.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		MsgAuthenticationActivity auth = verify(R.id.btn_forgetPWD, "京A10006", "320102199201010066", "13800000006");
		ResetPassWordActivity reset = Screens.awaitNext(auth, ResetPassWordActivity.class);
		type(reset, R.id.pwreset_newpw, "333444");
		type(reset, R.id.pwreset_confirmPw, "333444");
		reset.findViewById(R.id.pwreset_confirm).performClick();
		closeReset(auth, reset, "密码重置成功，请用新密码登录");

		LoginActivity login = loginScreen();
		// The old password 678901 must now draw the wrong-password alert. Only the new one,
		// 333444, logs in, finishes the screen and sets is_login.
		logIn(login, "京A10006", "13800000006", "678901");
		assertEquals("密码错误，请重新输入", alert());
		logIn(login, "京A10006", "13800000006", "333444");
		Screens.until(login::isFinishing);
		assertTrue(GlobalParameter.getBoolean("is_login"));
	}

	@Test
	public void changedPhoneIsTheOneToLogInWith() {
		// The licence is typed with a lowercase letter and the ID number ends in a lowercase x, so
		// the check must accept both forms. The later logins use the uppercase licence for the
		// same account.
		MsgAuthenticationActivity auth = verify(R.id.btn_phoneNoChange, "京a10007", "11010619870909010x", "13800000007");
		ResetPhoneActivity reset = Screens.awaitNext(auth, ResetPhoneActivity.class);
		type(reset, R.id.phonereset_newphone, "13811110007");
		type(reset, R.id.phonereset_confirmPhone, "13811110007");
		reset.findViewById(R.id.phonereset_confirm).performClick();
		closeReset(auth, reset, "手机号变更成功，请用新手机号登录");

		LoginActivity login = loginScreen();
		// The old phone number now draws the mismatch alert. Only the new one, 13811110007, logs
		// in.
		logIn(login, "京A10007", "13800000007", "789012");
		assertEquals("手机号与注册手机号不一致，请重新输入", alert());
		logIn(login, "京A10007", "13811110007", "789012");
		Screens.until(login::isFinishing);
	}

	@Test
	public void someoneElsesIdNumberIsRefused() {
		// The ID number does not match the insured of licence 京A10001, so the check shows its
		// refusal, starts no screen and stays open.
		MsgAuthenticationActivity auth = verify(R.id.btn_forgetPWD, "京A10001", "310104199003150034", "13800000001");
		assertEquals("证件号码与承保信息不符", alert());
		assertNull(shadowOf(auth).getNextStartedActivity());
		assertFalse(auth.isFinishing());
	}
}
