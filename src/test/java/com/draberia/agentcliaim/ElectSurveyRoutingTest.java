/*
 * Checks that the adjuster's list sends each row to a screen chosen by the row's step and state.
 * Rows 0 and 1 start the photo and document screens, and row 2 opens the prefilled account screen.
 * Row 4 starts nothing and sends no request, and row 3's assessment is refused. The login and rows
 * come from the stub server for the given licence number.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The adjuster's rows: each row's step and state decide what it opens; an assessment refused. */
@RunWith(AppTestRunner.class)
public class ElectSurveyRoutingTest {
	@Test
	public void aRowsStepAndStateDecideWhereItOpens() {
		Agent.phone("苏A20006", "13900000006");
		ElectSurveyActivity list = AdjusterTest.tasks();
		String[] rows = Agent.rows(list, 5);
		assertEquals("报案号： RDAA201432010000002009 报案时间： 2014-02-21 13:09:58 赔款账户 审核不通过", rows[2]);
		assertEquals("报案号： RDAA201432010000002011 报案时间： 2014-01-30 09:00:12 索赔单证 正在审核", rows[4]);
		Class<?>[] opens = { TakeSurveyPhotoActivity3.class, UpLoadSimpleActivity3.class };
		for (int i = 0; i < opens.length; i++) {
			Agent.tapRow(list, R.id.matiral_list, i);
			// Waits until the tap has started something, then consumes that intent so the next
			// tap's screen is not mistaken for it.
			Screens.until(() -> shadowOf(list).peekNextStartedActivity() != null);
			Intent started = shadowOf(list).getNextStartedActivity();
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
		}
		Agent.tapRow(list, R.id.matiral_list, 2);
		SetAccountActivity account = Screens.awaitNext(list, SetAccountActivity.class);
		assertEquals("赵敏", ((EditText) account.findViewById(R.id.edit_name)).getText().toString());

		int since = StubServer.shared().requests.size();
		Agent.tapRow(list, R.id.matiral_list, 4);
		// Lets the tap's work run; then no screen may have started and the request count must be
		// unchanged.
		Screens.until(() -> true);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(0, StubServer.shared().requests.size() - since);

		Agent.tapRow(list, R.id.matiral_list, 3);
		ShowLossAssessmentDetail detail = Screens.awaitNext(list, ShowLossAssessmentDetail.class);
		detail.findViewById(R.id.btn_disagree).performClick();
		Agent.answer("是否确定拒绝？", "确定");
		Agent.answer("您已拒绝定损金额", "确定");
		// The refusal is checked in the server's stored state for the row-3 case.
		assertEquals(5, Agent.server().taskState("RDAA201432010000002010"));
	}
}
