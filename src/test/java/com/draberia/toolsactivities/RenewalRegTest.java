/*
 * Runs renewal registration from the tools grid for a logged-out user. The grid entry leads to
 * login first, and after login a reminder alert appears whose negative button goes on to the
 * renewal screen. That screen fills in the account's data once it has loaded; the test then
 * switches to the policy tab, types a new policy number and submits. Finally the stub server's
 * account record is checked for the stored renewal number.
 */
package com.draberia.toolsactivities;

import static com.draberia.Screens.alert;
import static com.draberia.Screens.awaitAlert;
import static com.draberia.activities.LoginTest.logIn;
import static com.draberia.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.LoginActivity;
import com.draberia.data.GlobalParameter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Renewal registration from the tools grid, through the login and its reminder, by a new policy number. */
@RunWith(AppTestRunner.class)
public class RenewalRegTest {
	@Before
	public void loggedOut() {
		GlobalParameter.clearAll();
	}

	@Test
	public void renewalRegistrationByNewPolicy() {
		ToolMainActivity tools = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
		GridView grid = (GridView) tools.findViewById(R.id.tool_main_gridview);
		// Grid position and id 13 open the renewal entry. Because the @Before hook cleared the
		// login state, the entry must ask for login first.
		grid.performItemClick(null, 13, 13);
		LoginActivity login = Screens.next(tools, LoginActivity.class);
		logIn(login, "京A10005", "13800000005", "567890");
		// The negative button of the alert shown after login is the one that continues to the
		// renewal screen.
		awaitAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		RenewalRegActivity renewal = Screens.awaitNext(login, RenewalRegActivity.class);

		JsonObject held = StubServer.shared().accounts.user("京A10005");
		// The account's data arrives asynchronously, so the test waits for the holder's name
		// before reading the licence and phone.
		Screens.until(() -> Screens.texts(renewal).contains("陈静"));
		String shown = Screens.texts(renewal);
		assertTrue(shown, shown.contains("京A10005") && shown.contains("13800000005"));
		renewal.findViewById(R.id.renewal_reg_top_policyNO).performClick();
		shown = Screens.texts(renewal);
		// The policy tab must show the held policy's end date, read from the stub account rather
		// than written into the test.
		assertTrue(shown, shown.contains(StubServer.string(held, "endDate")));

		type(renewal, R.id.renewal_reg_viewgroup_policy_newPolicy, "pdaa202612010000000105");
		renewal.findViewById(R.id.renewnal_reg_regbtn).performClick();
		assertEquals("续保注册成功", alert());
		// The number was typed in lowercase and must be stored in uppercase as renewalPolicyNo.
		assertEquals("PDAA202612010000000105",
				StubServer.string(StubServer.shared().accounts.user("京A10005"), "renewalPolicyNo"));
	}
}
