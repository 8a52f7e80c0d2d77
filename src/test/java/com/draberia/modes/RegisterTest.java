/*
 * Registers accounts through the login screen's register link, then logs in with one of them.
 * registerScreen opens the form from a fresh login screen. byIdCard fills the ID-card form, typing
 * the password twice, and submits it. The policy form is reached through its top tab and is
 * checked through the last ZSRB_00002 request the stub server received. The @Before hook clears
 * the global parameters, so each test starts logged out.
 */
package com.draberia.modes;

import static com.draberia.Screens.alert;
import static com.draberia.Screens.lastRequest;
import static com.draberia.activities.LoginTest.logIn;
import static com.draberia.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import stubserver.StubServer;

/** Registration by ID card and by policy from the login screen; the ID number check and a second registration. */
@RunWith(AppTestRunner.class)
public class RegisterTest {
	@Before
	public void loggedOut() {
		GlobalParameter.clearAll();
	}

	static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type_click", "login")).setup().get();
	}

	static RegisterActivity registerScreen() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_regist).performClick();
		return Screens.next(login, RegisterActivity.class);
	}

	static void byIdCard(RegisterActivity register, String licenseNo, String idNo, String phone, String password) {
		type(register, R.id.register_et_identify_carNO, licenseNo);
		type(register, R.id.register_et_identify_identifyNO, idNo);
		type(register, R.id.register_et_identify_password, password);
		type(register, R.id.register_et_identify_password2, password);
		type(register, R.id.register_et_identify_phoneNO, phone);
		register.findViewById(R.id.register_regbtn).performClick();
	}

	@Test
	public void registerByIdCardAndByPolicyThenLogIn() {
		RegisterActivity register = registerScreen();
		byIdCard(register, "京A20001", "110102199505050076", "13900000011", "112233");
		assertEquals("注册成功，请用车牌号、手机号和密码登录", alert());

		// A new registration screen is opened, so the policy route starts from a fresh form.
		register = registerScreen();
		register.findViewById(R.id.register_top_policyNO).performClick();
		type(register, R.id.register_et_policy_carNO, "京A20002");
		// The policy number is typed in lowercase. The request sent must carry registType 2, which
		// marks a registration by policy.
		type(register, R.id.register_et_policy_policyNO, "pdaa202609010000000009");
		type(register, R.id.register_et_policy_pw1, "445566");
		type(register, R.id.register_et_policy_pw2, "445566");
		type(register, R.id.register_et_policy_phoneNO, "13900000002");
		register.findViewById(R.id.register_regbtn).performClick();
		assertEquals("注册成功，请用车牌号、手机号和密码登录", alert());
		assertEquals("2", StubServer.string(lastRequest("ZSRB_00002"), "registType"));

		LoginActivity login = loginScreen();
		// The account registered by ID card must log in with its licence, phone and password, and
		// is_login must be set.
		logIn(login, "京A20001", "13900000011", "112233");
		Screens.until(login::isFinishing);
		assertTrue(GlobalParameter.getBoolean("is_login"));
	}

	@Test
	public void aBadIdNumberAndASecondRegistrationAreRefused() {
		RegisterActivity register = registerScreen();
		// The request count taken before submitting lets the test prove that the bad ID number is
		// refused on the device: the count must be the same after the alert.
		int sent = StubServer.shared().requests.size();
		// This ID number differs from the accepted one below only in its last character, which is
		// the check digit of the 18-character ID format.
		byIdCard(register, "京A10001", "110101198001010011", "13800000001", "999999");
		assertEquals("尊敬的客户，您输入的身份证号有误，请重新输入", alert());
		assertEquals(sent, StubServer.shared().requests.size());

		// With a valid ID number the request is sent, but the licence is already registered, so
		// the server refuses it. The account's stored password hash must still equal the fixed
		// value checked below and must not have been replaced by one derived from 999999.
		byIdCard(register, "京A10001", "110101198001010010", "13800000001", "999999");
		assertEquals("该车牌号已注册，请直接登录", alert());
		assertEquals("e10adc3949ba59abbe56e057f20f883e",
				StubServer.string(StubServer.shared().accounts.user("京A10001"), "passwordMd5"));
	}
}
