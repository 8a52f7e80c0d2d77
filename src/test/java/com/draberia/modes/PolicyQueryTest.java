/*
 * Walks the policy query from the claim-query screen into the policy menu and through its
 * sections, reusing ClaimQueryTest's query screen, request capture and text helper. sections
 * submits a policy number and ID with the progress button and waits for the menu. open taps a menu
 * button and returns the section screen it starts. list waits until a section's list has laid out
 * every row, then returns the rows' joined texts. One test checks the request sent and the content
 * of each section, including a coverage item and an endorsement. The other uses a second policy,
 * which has no endorsements.
 */
package com.draberia.modes;

import static com.draberia.modes.ClaimQueryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The home grid's policy query: the policy's seven sections, a coverage item, an endorsement. */
@RunWith(AppTestRunner.class)
public class PolicyQueryTest {
	static InsurnedSeachActivity sections(String policyNo, String id) {
		ClaimProgressQueryActivity query = ClaimQueryTest.queryScreen();
		ClaimQueryTest.ask(query, policyNo, id, R.id.btn_progress);
		return Screens.awaitNext(query, InsurnedSeachActivity.class);
	}

	/** Opens one section of the menu. */
	static InsuredShowListActivity open(InsurnedSeachActivity menu, int button) {
		menu.findViewById(button).performClick();
		return Screens.next(menu, InsuredShowListActivity.class);
	}

	static String list(InsuredShowListActivity section, int id) {
		ListView list = (ListView) section.findViewById(id);
		// When the child count equals the adapter count, every row is laid out. texts can then
		// read all of them, and getChildAt can later reach a row directly; this holds only while
		// all rows fit on the screen.
		Screens.until(() -> list.getChildCount() == list.getAdapter().getCount());
		return Screens.texts(list);
	}

	@Test
	public void policySectionsWithACoverageItemAndAnEndorsement() {
		InsurnedSeachActivity menu = sections(ClaimQueryTest.POLICY, ClaimQueryTest.ID);
		JsonObject sent = ClaimQueryTest.lastRequest();
		// The query goes out as request code REQ_00017, carrying the policy number and identify
		// number exactly as typed.
		assertEquals("REQ_00017", StubServer.string(sent, "reqCode"));
		assertEquals(ClaimQueryTest.POLICY, StubServer.string(sent, "policyNo"));
		assertEquals(ClaimQueryTest.ID, StubServer.string(sent, "identifyNumber"));

		InsuredShowListActivity basic = open(menu, R.id.btn_basic_info_insured);
		assertEquals("保单基本信息", text(basic, R.id.life_default_title));
		assertEquals(ClaimQueryTest.POLICY, text(basic, R.id.insured_num_basic));
		assertEquals("2013-11-02", text(basic, R.id.insured_begin_basic));
		assertEquals("2014-11-01", text(basic, R.id.insured_during_basic));
		assertEquals("11010519820315451X", text(basic, R.id.insured_id_basic));

		InsuredShowListActivity vehicle = open(menu, R.id.btn_band_info);
		assertEquals("京N3K218", text(vehicle, R.id.biao_card_num));
		assertEquals("LSVAG2180C2123456", text(vehicle, R.id.biao_round_num));
		assertEquals("家庭自用", text(vehicle, R.id.car_type_use));

		InsuredShowListActivity items = open(menu, R.id.btn_business_info);
		assertEquals("机动车损失保险\n第三者责任保险\n", list(items, R.id.mysearch_res_list));
		ListView rows = (ListView) items.findViewById(R.id.mysearch_res_list);
		// getChildAt(1) is the second laid-out row, the third-party liability item, and its
		// pro_item view opens that item's detail.
		rows.getChildAt(1).findViewById(R.id.pro_item).performClick();
		ShowDetailBusinessActivity item = Screens.next(items, ShowDetailBusinessActivity.class);
		assertEquals("第三者责任保险", text(item, R.id.business_pro));
		// The detail must show the sum insured, the premium actually charged and the reason for
		// the rate adjustment, here a no-claim factor of 0.85.
		assertEquals("500000.00", text(item, R.id.business_insured_money));
		assertEquals("1178.10", text(item, R.id.business_real_give));
		assertEquals("上年无赔款，无赔款优待系数0.85", text(item, R.id.business_float_why));

		InsuredShowListActivity compulsory = open(menu, R.id.btn_traffic_info);
		assertEquals("机动车交通事故责任强制保险", text(compulsory, R.id.traffic_insured_pro));
		assertEquals("855.00", text(compulsory, R.id.traffic_gived_free));

		// The fee, channel and endorsement sections all show their rows in mysearch_paid_list. For
		// fees and channels only a few values are checked with contains, and each expected value
		// ends in a newline, so it must end a line.
		String fees = list(open(menu, R.id.btn_free_info), R.id.mysearch_paid_list);
		assertTrue(fees, fees.contains("3764.30\n") && fees.contains("刷卡\n") && fees.contains("2013-11-01\n"));
		String channels = list(open(menu, R.id.insured_chanel), R.id.mysearch_paid_list);
		assertTrue(channels, channels.contains("专业代理\n") && channels.contains("北京安顺保险代理有限公司\n"));

		InsuredShowListActivity endorsements = open(menu, R.id.insured_change_info);
		assertEquals("EDAA201403120000000031\n", list(endorsements, R.id.mysearch_paid_list));
		ListView endorsed = (ListView) endorsements.findViewById(R.id.mysearch_paid_list);
		endorsed.getChildAt(0).findViewById(R.id.pro_item).performClick();
		InsuredChangeActivity endorsement = Screens.next(endorsements, InsuredChangeActivity.class);
		assertEquals("2014-03-13", text(endorsement, R.id.change_engine_card));
		assertEquals("变更联系电话", text(endorsement, R.id.change_card_state));
		endorsement.findViewById(R.id.detail_btn).performClick();
		// The endorsement's full text opens in a dialog. awaitDialog waits for the dialog, and its
		// message is compared whole.
		AlertDialog text = (AlertDialog) Screens.awaitDialog();
		assertEquals("经被保险人申请，自2014年3月13日零时起，被保险人联系电话变更为13901234567，其他内容不变。",
				String.valueOf(shadowOf(text).getMessage()));
	}

	@Test
	public void compulsoryItemsAnywhereInThePolicyLeaveTheOthersInPlace() {
		InsurnedSeachActivity menu = sections(ClaimQueryTest.POLICY_NO_CLAIMS, ClaimQueryTest.ID_NO_CLAIMS);
		InsuredShowListActivity items = open(menu, R.id.btn_business_info);
		assertEquals("机动车损失保险\n第三者责任保险\n", list(items, R.id.mysearch_res_list));
		ListView rows = (ListView) items.findViewById(R.id.mysearch_res_list);
		// Both coverage rows are opened in turn from the same list screen. Row 0 must open the
		// item with standard fee 2650.00 and row 1 the item with 1980.00, so a row never opens a
		// neighbour's detail.
		for (int row = 0; row < 2; row++) {
			rows.getChildAt(row).findViewById(R.id.pro_item).performClick();
			ShowDetailBusinessActivity item = Screens.next(items, ShowDetailBusinessActivity.class);
			assertEquals(row == 0 ? "2650.00" : "1980.00", text(item, R.id.business_stard_fee));
		}

		InsuredShowListActivity endorsements = open(menu, R.id.insured_change_info);
		// With no endorsements, the section shows a message in toast_messge instead of a list.
		assertEquals("当前保单没有批改信息记录", text(endorsements, R.id.toast_messge));
	}
}
