/*
 * Exercises the claim-progress query, reached from the main screen's grid tile at position 4,
 * against a shared stub server whose recorded requests are read back as JSON. The helpers chain:
 * queryScreen opens the query screen, ask fills both fields and taps a button, claimList queries
 * the known policy and waits for the list, and progress taps a row's 进度 button to reach the step
 * screen. The tests check the request codes and fields sent, the rows and report details shown,
 * and each step's screen. They also cover which steps ignore taps, and the alerts raised for bad
 * input or for the server's refusals.
 */
package com.draberia.modes;

import static com.draberia.Screens.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.PiccMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;

import stubserver.StubServer;

/** Jobs 1 and 2 of the home grid's query: the claims of a policy, one report, the claim progress step by step. */
@RunWith(AppTestRunner.class)
public class ClaimQueryTest {
	/**
	 * The stub answers this pair with three reports. claimList types them padded and in lower
	 * case, and the tests expect them back exactly as written here.
	 */
	static final String POLICY = "PDAA201311010000000101", ID = "11010519820315451X";
	/** A policy the server holds without claims. */
	static final String POLICY_NO_CLAIMS = "PDAA201411010000000202", ID_NO_CLAIMS = "110108197506204321";

	/** The query screen, reached from the home grid's 理赔进度查询 tile (no login needed). */
	static ClaimProgressQueryActivity queryScreen() {
		// A fresh main screen is built on each call, so every test starts from its own query
		// screen.
		PiccMainActivity main = Robolectric.buildActivity(PiccMainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.main_grid)).performItemClick(null, 4, 4);
		return Screens.next(main, ClaimProgressQueryActivity.class);
	}

	/** Types the policy and ID numbers and taps a button: btn_ok for the claims, btn_progress for the policy. */
	static void ask(Activity query, String policyNo, String id, int button) {
		((EditText) query.findViewById(R.id.edit_policy_number)).setText(policyNo);
		((EditText) query.findViewById(R.id.life_insured_card_num)).setText(id);
		// The fields are filled before the tap so the screen's checks read the new values; button
		// chooses which lookup runs.
		query.findViewById(button).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the recorded requests as a list, so the newest one is last; with none recorded,
	 * get(-1) throws.
	 */
	static JsonObject lastRequest() {
		return StubServer.shared().requests.get(StubServer.shared().requests.size() - 1);
	}

	static ClaimProgressListActivity claimList() {
		ClaimProgressQueryActivity query = queryScreen();
		// The leading and trailing spaces, the lower-case policy and the lower-case x are all
		// sent. The request is then expected to hold POLICY and ID exactly, so the screen trims
		// and upper-cases both.
		ask(query, " pdaa201311010000000101 ", "11010519820315451x", R.id.btn_ok);
		return Screens.awaitNext(query, ClaimProgressListActivity.class);
	}

	/** Taps 进度 on a row of the claim list and gives the progress screen. */
	static ClaimProgressShowActivity progress(ClaimProgressListActivity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.listview_tasklist);
		// getChildAt counts only laid-out rows, so row must be on screen; index 2 is the third
		// report.
		rows.getChildAt(row).findViewById(R.id.progress_btn).performClick();
		return Screens.awaitNext(list, ClaimProgressShowActivity.class);
	}

	@Test
	public void claimsOfAPolicyAndOneReport() {
		ClaimProgressListActivity list = claimList();
		JsonObject sent = lastRequest();
		assertEquals("REQ_00015", StubServer.string(sent, "reqCode"));
		assertEquals(POLICY, StubServer.string(sent, "policyNo"));
		assertEquals(ID, StubServer.string(sent, "identifyNumber"));
		ListView rows = (ListView) list.findViewById(R.id.listview_tasklist);
		// Each text view's text is followed by a newline. A row gives the report number, its time
		// with two spaces, then the 详情 and 进度 labels.
		assertEquals("RDAA201411010000001234\n2014-01-08  08:40\n详情\n进度\n"
				+ "RDAA201411010000002345\n2014-05-20  17:05\n详情\n进度\n"
				+ "RDAA201411010000003456\n2014-08-03  09:20\n详情\n进度\n", Screens.texts(rows));

		// Row 1 is the second report, RDAA201411010000002345, whose list time 17:05 matches the
		// report time shown below.
		rows.getChildAt(1).findViewById(R.id.detail_btn).performClick();
		DetailInsuredActivity report = Screens.next(list, DetailInsuredActivity.class);
		assertEquals("机动车辆保险", text(report, R.id.insurd_products));
		assertEquals("王建国", text(report, R.id.insurd_person));
		assertEquals("京N3K218", text(report, R.id.insurd_card_num));
		assertEquals("六座以下客车", text(report, R.id.insurd_car_type));
		assertEquals(POLICY, text(report, R.id.insurd_num));
		// The report screen separates date and time with four spaces, unlike the list's two.
		assertEquals("2014-05-20    16:50", text(report, R.id.insurd_time_go));
		assertEquals("2014-05-20    17:05", text(report, R.id.insurd_inform_time));
		assertEquals("倒车刮擦", text(report, R.id.insurd_go_why));
		assertEquals("张丽", text(report, R.id.insurd_drive));
		assertEquals("北京市海淀区学院路地下停车场", text(report, R.id.insurd_location));
		assertEquals("王建国", text(report, R.id.insurd_people));
		assertEquals("张丽", text(report, R.id.insurd_contact));
	}

	@Test
	public void claimProgressStepByStep() throws IOException {
		// Row 0 is the first report, so the progress request must carry its number as registNo.
		ClaimProgressShowActivity show = progress(claimList(), 0);
		JsonObject sent = lastRequest();
		assertEquals("REQ_00016", StubServer.string(sent, "reqCode"));
		assertEquals("RDAA201411010000001234", StubServer.string(sent, "registNo"));

		// Every step is tapped on the same progress screen, and Screens.next takes the screen that
		// tap started, so the steps are checked one by one.
		show.findViewById(R.id.step1).performClick();
		InsuredCallPolicyActivity report = Screens.next(show, InsuredCallPolicyActivity.class);
		assertEquals("RDAA201411010000001234", text(report, R.id.callpolicy_card_num));
		assertEquals("追尾前车，车头受损，无人员伤亡", text(report, R.id.callpolicy_situation));
		assertEquals("2014-01-08 08:40", text(report, R.id.callpolicy_begin_time));
		assertEquals("2014-01-08 08:52", text(report, R.id.callpolicy_end_time));

		show.findViewById(R.id.step2).performClick();
		InsuredSearchLostActivity loss = Screens.next(show, InsuredSearchLostActivity.class);
		assertEquals("2014-01-08 09:30", text(loss, R.id.report_begin_time));
		assertEquals("全部责任", text(loss, R.id.report_task));
		// Worked sum: the parts 1680.00 + 1400.00 give 3080.00 in comm_name_content_two. Adding
		// the 1200.00 repair gives 4380.00 in comm_name_content_four, the same amount the
		// adjustment and payment steps show; the third party's 100.00 is not in it.
		assertEquals("前保险杠\n1680.00\n左前大灯\n1400.00\n",
				Screens.texts(loss.findViewById(R.id.car_loss_linear)));
		assertEquals("前部钣金喷漆\n1200.00\n", Screens.texts(loss.findViewById(R.id.car_repairitem_linear)));
		assertEquals("3080.00", text(loss, R.id.comm_name_content_two));
		assertEquals("4380.00", text(loss, R.id.comm_name_content_four));
		assertEquals("前车后保险杠\n100.00\n", Screens.texts(loss.findViewById(R.id.money_loss_about)));

		show.findViewById(R.id.step3).performClick();
		InsuredGetMatrialActivity documents = Screens.next(show, InsuredGetMatrialActivity.class);
		assertEquals("2014-01-16", text(documents, R.id.matial_confirm));
		// Each document name is followed by its √ or × mark.
		assertEquals("机动车辆保险索赔申请书\n√\n事故责任认定书\n√\n被保险人身份证明\n×\n",
				Screens.texts(documents.findViewById(R.id.traffic_linear)));
		// The step's web view loads a page bundled in the app's assets.
		assertEquals("file:///android_asset/stolen.html",
				shadowOf((WebView) documents.findViewById(R.id.web_show_content)).getLastLoadedUrl());
		assertTrue(Screens.body(documents, "stolen.html").contains("立案证明"));

		show.findViewById(R.id.step4).performClick();
		InsuredTotalIncomeActivity adjustment = Screens.next(show, InsuredTotalIncomeActivity.class);
		assertEquals("2014-01-20", text(adjustment, R.id.getpaid_end_time_income));
		assertTrue(text(adjustment, R.id.getpaid_total_acount).startsWith("经核定，您将获得4380.00元的赔款。"));

		show.findViewById(R.id.step5).performClick();
		InsuredGetPaidMoenyActivity paid = Screens.next(show, InsuredGetPaidMoenyActivity.class);
		ListView payments = (ListView) paid.findViewById(R.id.mysearch_paid_list);
		// The payment list fills after an answer arrives, so the test waits for its single row.
		Screens.until(() -> payments.getChildCount() == 1);
		String row = Screens.texts(payments.getChildAt(0));
		for (String shown : new String[] { "2014-01-20", "2014-01-16", "2014-01-22", "银行转账", "4380.00", "王建国",
				"CDAA201411010000000567", "ADAA201411010000000890" }) {
			// Requiring the trailing newline means each value must be a whole text, not just part
			// of one.
			assertTrue(row, row.contains(shown + "\n"));
		}
	}

	@Test
	public void onlyReachedStepsOpenAndPaymentsNotYetMadeAreSaid() {
		ClaimProgressListActivity list = claimList();
		ClaimProgressShowActivity surveying = progress(list, 2);
		for (int step : new int[] { R.id.step3, R.id.step4, R.id.step5 }) {
			// performClick returns false when no click listener ran. So for a claim still at
			// survey, steps 3 to 5 do nothing, and nothing is started.
			assertFalse(surveying.findViewById(step).performClick());
		}
		assertNull(shadowOf(surveying).getNextStartedActivity());
		surveying.findViewById(R.id.step2).performClick();
		InsuredSearchLostActivity loss = Screens.next(surveying, InsuredSearchLostActivity.class);
		assertEquals("2014-08-05 17:00", text(loss, R.id.report_end_time));
		// This report's loss step has an end time but no vehicle loss rows, so the joined text is
		// empty.
		assertEquals("", Screens.texts(loss.findViewById(R.id.car_loss_linear)));

		ClaimProgressShowActivity unpaid = progress(list, 1);
		// The second report has no payment, so step 5 raises an alert instead of opening a screen.
		unpaid.findViewById(R.id.step5).performClick();
		assertEquals("领取赔款暂时没有信息", alert());
		assertNull(shadowOf(unpaid).getNextStartedActivity());
	}

	@Test
	public void theQueryScreenChecksWhatIsTyped() {
		ClaimProgressQueryActivity query = queryScreen();
		int sent = StubServer.shared().requests.size();
		// Each case gives a policy, an ID and the expected alert. 21 characters gives the
		// unequal-length message and 23 the at-most-22 message; a 22-character policy containing a
		// hyphen gives the alphanumeric message, whose trailing space is part of it. An ID of
		// spaces counts as empty.
		String[][] cases = { { "", ID, "请输入保单号!" },
				{ "PDAA20131101000000010", ID, "尊敬的客户，您输入的保单号不等于22位，请重新输入" },
				{ "PDAA2013110100000001010", ID, "尊敬的客户，您输入的保单号最多只能输入22位" },
				{ "PDAA2013110100000001-1", ID, "尊敬的客户，您输入的保单号应该为字母数字组合，请重新输入 " },
				{ POLICY, "  ", "请输入证件号!" } };
		for (String[] c : cases) {
			// Both buttons must run the same checks and show the same alerts.
			for (int button : new int[] { R.id.btn_ok, R.id.btn_progress }) {
				ask(query, c[0], c[1], button);
				assertEquals(c[2], alert());
			}
		}
		Screens.until(() -> true);
		// Each request sent during the bad attempts must be a ZSRB_00015 one, so no query went
		// out. The loop also passes when nothing was sent.
		for (JsonObject request : StubServer.shared().requests.subList(sent, StubServer.shared().requests.size())) {
			assertEquals("ZSRB_00015", StubServer.string(request, "reqCode"));
		}
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void theServerRefusesAnUnknownPairWithItsReason() {
		ClaimProgressQueryActivity query = queryScreen();
		// Both pairs pass the local checks (22 alphanumeric characters), so the alert shows the
		// server's own reason. The second ID differs from ID only in its last character.
		String[][] cases = { { "PDAA201311010000009999", ID, "未查询到保单号为PDAA201311010000009999的保单" },
				{ POLICY, "110105198203154510", "证件号码与保单的被保险人不符" } };
		for (String[] c : cases) {
			for (int button : new int[] { R.id.btn_ok, R.id.btn_progress }) {
				ask(query, c[0], c[1], button);
				assertEquals(c[2], alert());
			}
		}
		// This pair passes every check, but only btn_ok is tried; the server reports no claims and
		// no list opens.
		ask(query, POLICY_NO_CLAIMS, ID_NO_CLAIMS, R.id.btn_ok);
		assertEquals("该保单暂无报案记录", alert());
		assertNull(shadowOf(query).getNextStartedActivity());
	}
}
