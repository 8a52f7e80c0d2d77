/*
 * Drives the adjuster's path end to end under Robolectric against the shared stub server. tasks()
 * opens the intro with type "lpy", answers its opening dialog and follows the task-list button.
 * The test then checks the rows, opens the first row's assessment detail, agrees to it, and checks
 * that both the row and the server's task state changed. Agent.phone must run before tasks() so a
 * login is stored before the screens are built.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The adjuster's task list, and the loss assessment agreed to. */
@RunWith(AppTestRunner.class)
public class AdjusterTest {
	/** From the adjuster's intro to the task list. */
	static ElectSurveyActivity tasks() {
		ServeyOrClaimsActivity intro = Robolectric.buildActivity(ServeyOrClaimsActivity.class,
				new Intent().putExtra("type_click", "lpy")).setup().get();
		// The intro shows a dialog when it starts, and it is answered first so the intro's text
		// and button can be used.
		Agent.answer("出险注意事项", "确定");
		assertTrue(Screens.texts(intro).contains("我是人保电子理赔员"));
		intro.findViewById(R.id.goto_tasklist).performClick();
		return Screens.next(intro, ElectSurveyActivity.class);
	}

	@Test
	public void adjusterAgreesToTheLossAssessment() {
		Agent.phone("京A10003", "13800000003");
		ElectSurveyActivity list = tasks();
		assertArrayEquals(new String[] { "报案号： RDAA201432010000002005 报案时间： 2014-02-11 09:31:27 确认定损 未提交",
				"报案号： RDAA201432010000002013 报案时间： 2014-01-18 17:44:03 事故查勘 审核通过" }, Agent.rows(list, 2));
		Agent.tapRow(list, R.id.matiral_list, 0);
		ShowLossAssessmentDetail detail = Screens.awaitNext(list, ShowLossAssessmentDetail.class);
		assertEquals("车牌号\n京A10003\n手机号\n13951234567\n报案号\nRDAA201432010000002005\n总残值\n80.00\n总施救值\n200.00\n"
				+ "零件名称\n价格\n数量\n后保险杠\n820.00\n1\n右后尾灯\n265.00\n2\n"
				+ "维修项目\n工时\n工时费\n后保险杠拆装\n2\n160.00\n后保险杠喷漆\n5\n440.00\n"
				+ "辅助材料\n价格\n数量\n油漆辅料\n200.00\n2\n定损合计\n2470.00(人民币:元)\n",
				Screens.texts(detail.findViewById(R.id.l_linearlayout)));

		detail.findViewById(R.id.btn_agree).performClick();
		Agent.answer("是否确定定损金额？", "确定");
		Agent.answer("您已同意定损金额", "确定");
		// Hands the finished detail's result back to the list before its rows are read again.
		Agent.back(detail, list);
		assertEquals("报案号： RDAA201432010000002005 报案时间： 2014-02-11 09:31:27 确认定损 审核通过", Agent.rows(list, 2)[0]);
		// The server's stored state for the case is checked directly, not only the row text.
		assertEquals(6, Agent.server().taskState("RDAA201432010000002005"));
	}
}
