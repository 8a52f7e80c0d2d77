/*
 * Runs the demo mode for each role, starting with no login. The demo screen's role buttons lead
 * through the intro to a list, and each test taps a row, goes through the demo screens and checks
 * that the row changed. Lists and the screens they open are held as ActivityControllers so the
 * test drives the lifecycle: open() builds the next started screen, and returnTo() pauses it,
 * resumes the list and only then destroys it. openDemo runs before each test, so each one starts
 * on a fresh demo screen.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Gallery;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo from the home grid, for each role on the bundled cases: the demo's closing messages, then the
 * finished row shows done (the list resumes before the closed screen is destroyed, as on a phone).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoTest {
	private SimulateActivity demo;

	@Before
	public void openDemo() {
		// A null licence number leaves the globals cleared and stores no login.
		Agent.phone(null, null);
		demo = Robolectric.buildActivity(SimulateActivity.class).setup().get();
	}

	/** The role's intro, then the screen its button opens. */
	private Intent intro(int role, String text) {
		demo.findViewById(role).performClick();
		ServeyOrClaimsActivity intro = Screens.next(demo, ServeyOrClaimsActivity.class);
		Agent.answer("出险注意事项", "确定");
		assertTrue(Screens.texts(intro).contains(text));
		intro.findViewById(R.id.goto_tasklist).performClick();
		// Returns the started intent instead of building the screen, so each test chooses how to
		// build and hold it.
		return shadowOf(intro).getNextStartedActivity();
	}

	/** The screen that from started, kept running under it. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		// Fails at once if a different screen was started than the one expected.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup();
	}

	/** The closed screen goes: its list resumes first, then it is destroyed. */
	private static void returnTo(ActivityController<?> list, ActivityController<?> closed) {
		// Waits until the screen asks to finish, then steps the lifecycle by hand: pausing it,
		// resuming the list and only then stopping and destroying it, so the list's resume runs
		// while the closed screen still exists.
		Screens.until(closed.get()::isFinishing);
		closed.pause();
		list.resume();
		closed.stop().destroy();
	}

	@Test
	public void surveyorDemo() {
		ActivityController<SurveyTaskListActivity> list = Robolectric.buildActivity(SurveyTaskListActivity.class,
				intro(R.id.cky_left, "我是人保电子查勘员")).setup();
		assertArrayEquals(new String[] { "报案号： RDAA201332010000000988 报案时间： 2013-06-18 08:42:10 审核通过",
				"报案号： RDAA201332010000000989 报案时间： 2013-06-20 17:05:33 未上传",
				"报案号： RDAA201332010000000990 报案时间： 2013-06-21 09:16:27 未上传" }, Agent.rows(list.get(), 3));
		// Row 2, the last of three, is the one expected to show the new state after the demo.
		Agent.tapRow(list.get(), R.id.matiral_list, 2);
		ActivityController<TakeSurveyPhotoActivity> photos = open(list.get(), TakeSurveyPhotoActivity.class);
		// Pauses the list by hand, since open() only builds the next screen and does not pause the
		// one under it.
		list.pause();
		// Picks the single-accident choice in the dialog the photo screen shows. After that
		// dialog, exactly two photos are taken.
		ShadowDialog.getLatestDialog().findViewById(R.id.singl_accident).performClick();
		Agent.answer("两张照片必须拍摄", "确定");
		Gallery gallery = (Gallery) photos.get().findViewById(R.id.gallery);
		for (int i = 0; i < 2; i++) {
			// Real selection, so the photo screen knows which gallery slot the shutter fills.
			Agent.select(gallery, i);
			photos.get().findViewById(R.id.btn_take_pic).performClick();
			Agent.takePhoto(photos.get(), Color.GREEN);
		}
		photos.get().findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("是否确认上传", "确定");
		Agent.answer("照片已上传成功，模拟查勘完成", "确定");
		Agent.answer("您上传的事故照片审核通过，您可以离开现场", "确定");
		returnTo(list, photos);
		// After returning, row 1 is unchanged and only row 2 carries the new state.
		String[] rows = Agent.rows(list.get(), 3);
		assertEquals("报案号： RDAA201332010000000989 报案时间： 2013-06-20 17:05:33 未上传", rows[1]);
		assertEquals("报案号： RDAA201332010000000990 报案时间： 2013-06-21 09:16:27 审核通过", rows[2]);
	}

	@Test
	public void courierDemo() {
		CourierActivity menu = Robolectric.buildActivity(CourierActivity.class,
				intro(R.id.sdy_left, "我是人保电子速递员")).setup().get();
		menu.findViewById(R.id.courier_evidence).performClick();
		ActivityController<CourierTaskListActivity> list = open(menu, CourierTaskListActivity.class);
		Agent.tapRow(list.get(), R.id.matiral_list, 2);
		// The courier demo opens UpLoadSimpleActivity, not UpLoadSimpleActivity3, and
		// CourierTest.photograph drives it in the same way.
		ActivityController<UpLoadSimpleActivity> documents = open(list.get(), UpLoadSimpleActivity.class);
		list.pause();
		Screens.until(() -> documents.get().mTimeStr != null);
		CourierTest.photograph(documents.get(), 0, Color.RED);
		CourierTest.photograph(documents.get(), 2, Color.RED);
		documents.get().findViewById(R.id.submit_btn_simple).performClick();
		Agent.answer("确认上传单证？", "确定");
		Agent.answer("您已成功上传理赔单证", "确定");
		Agent.answer("您的报案尾号为000990索赔单证信息审核已通过", "确定");
		returnTo(list, documents);
		String[] rows = Agent.rows(list.get(), 3);
		assertEquals("报案号： RDAA201332010000000989 报案时间： 2013-06-20 17:05:33 未上传", rows[1]);
		assertEquals("报案号： RDAA201332010000000990 报案时间： 2013-06-21 09:16:27 正在审核", rows[2]);

		menu.findViewById(R.id.courier_account).performClick();
		// Reassigning list makes returnTo resume the account list, not the earlier document list.
		list = open(menu, CourierTaskListActivity.class);
		Agent.tapRow(list.get(), R.id.matiral_list, 1);
		ActivityController<SetAccountActivity> account = open(list.get(), SetAccountActivity.class);
		list.pause();
		// Settles so the account screen is filled before the id and account numbers are typed.
		Agent.settle();
		Screens.type(account.get(), R.id.edit_id_no, "11010519491231002X");
		Screens.type(account.get(), R.id.edit_account, "6222020200112233445");
		account.get().findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("确认理赔上传账户？", "确定");
		Agent.answer("账户信息已上传成功", "确定");
		Agent.answer("最终赔款将汇入您在中国工商银行的银行账户内", "确定");
		returnTo(list, account);
		assertEquals("报案号： RDAA201332010000000989 报案时间： 2013-06-20 17:05:33 正在审核", Agent.rows(list.get(), 3)[1]);
	}

	@Test
	public void adjusterDemo() {
		ElectSurveyActivity list = Robolectric.buildActivity(ElectSurveyActivity.class,
				intro(R.id.lpy_right, "我是人保电子理赔员")).setup().get();
		// Five rows are expected, and row 3 is the demo case checked before and after the refusal.
		assertEquals("报案号： RDAA201332010000000987 报案时间： 2013-06-15 14:20:05 确认定损 未提交", Agent.rows(list, 5)[3]);
		Agent.tapRow(list, R.id.matiral_list, 3);
		ShowLossAssessmentDetail detail = Screens.next(list, ShowLossAssessmentDetail.class);
		// Takes the refusal path, where AdjusterTest agrees; the row still ends with the same
		// state text as after agreeing.
		detail.findViewById(R.id.btn_disagree).performClick();
		Agent.answer("是否确定拒绝？", "确定");
		Agent.answer("您已经拒绝定损明细，上传已成功", "确定");
		Agent.answer("您对定损明细有异议", "确定");
		Agent.back(detail, list);
		assertEquals("报案号： RDAA201332010000000987 报案时间： 2013-06-15 14:20:05 确认定损 审核通过", Agent.rows(list, 5)[3]);
	}
}
