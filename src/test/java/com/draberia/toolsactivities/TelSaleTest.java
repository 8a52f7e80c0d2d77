/*
 * Tests the telesales query flow against the shared StubServer. query sets the ID-type spinner,
 * fills two fields and taps the query button. The test then either waits for the order list screen
 * or reads the refusal alert. The server appends each request it receives to
 * StubServer.shared().requests, so the last entry shows what the screen sent. An unchanged count
 * shows that refused input sent nothing. The detail screen is built from the intent tapRow
 * returns, and stage rows are read through the list adapter.
 */
package com.draberia.toolsactivities;

import static com.draberia.Screens.alert;
import static com.draberia.toolsactivities.AssistFixTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The telesales delivery query, its input checks and refusals, the order list and an order's stages. */
@RunWith(AppTestRunner.class)
public class TelSaleTest {

	/** Fills the query form as a user does and taps 查询. */
	private static void query(TelSaleQueryActivity screen, String license, int idType, String idNo) {
		((Spinner) screen.findViewById(R.id.tel_sale_query_identi_spinner)).setSelection(idType);
		// Each field gets focus before its text is set, as a user tapping into it would.
		EditText field = (EditText) screen.findViewById(R.id.tel_sale_query_license);
		field.requestFocus();
		field.setText(license);
		field = (EditText) screen.findViewById(R.id.tel_sale_query_identifyNO);
		field.requestFocus();
		field.setText(idNo);
		shadowOf(screen).setCurrentFocus(field); // Robolectric reports the focus only when told
		screen.findViewById(R.id.tel_sale_querybtn).performClick();
	}

	private static TelSaleQueryActivity open() {
		// Clears the dialogs recorded before, so that alert reads only this screen's dialogs.
		ShadowDialog.reset();
		return Robolectric.buildActivity(TelSaleQueryActivity.class).setup().get();
	}

	@Test
	public void queryListsOrdersAndTheirStages() {
		List<JsonObject> requests = StubServer.shared().requests;
		TelSaleQueryActivity screen = open();
		// The licence number, given with spaces and lower case, is sent trimmed and upper-cased,
		// as the assertions below show.
		query(screen, " 京ts1001 ", 0, "110101198503072318");
		TelSaleOrderListActivity list = Screens.awaitNext(screen, TelSaleOrderListActivity.class);
		JsonObject sent = requests.get(requests.size() - 1);
		assertEquals("京TS1001", StubServer.string(sent, "licenseno"));
		// Spinner position 0 is sent as idtype "01"; position 2 is sent as "03" in the other test.
		assertEquals("01", StubServer.string(sent, "idtype"));
		ListView orders = (ListView) list.findViewById(R.id.tel_sale_order_list_lv);
		assertEquals(2, orders.getAdapter().getCount());
		// Each order row shows the order number and its date.
		assertEquals("TDAA201305210001\n2013-05-21\n", Screens.texts(orders.getAdapter().getView(0, null, orders)));

		TelSaleDetailActivity detail = Robolectric.buildActivity(TelSaleDetailActivity.class,
				tapRow(list, R.id.tel_sale_order_list_lv, 0)).setup().get();
		assertEquals("TDAA201305210001\n", Screens.texts(detail.findViewById(R.id.tel_sale_order_list_tvinfo)));
		ListView stages = (ListView) detail.findViewById(R.id.tel_sale_order_list_lv);
		assertEquals(3, stages.getAdapter().getCount());
		// the first stage starts folded and opens on a tap; the last (delivered) shows no address or phone
		View first = stages.getAdapter().getView(0, null, stages);
		assertEquals("订单已受理\n2013-05-21 10:12\n", Screens.texts(first));
		// The tap expands the row in place, so the same view is read again afterwards.
		stages.performItemClick(first, 0, 0);
		String opened = Screens.texts(first);
		assertTrue(opened, opened.contains("地址：北京市东城区东长安街1号\n") && opened.contains("电话：01066001001\n"));
		View courier = stages.getAdapter().getView(1, null, stages);
		assertEquals("保单已出单，配送员已取件\n2013-05-22 09:30\n", Screens.texts(courier));
		stages.performItemClick(courier, 1, 1);
		assertTrue(Screens.texts(courier).contains("配送员：王师傅\n"));
		assertEquals("配送完成，客户已签收\n2013-05-22 15:45\n", Screens.texts(stages.getAdapter().getView(2, null, stages)));
	}

	@Test
	public void wrongInputIsRefused() {
		List<JsonObject> requests = StubServer.shared().requests;
		TelSaleQueryActivity screen = open();
		// Requests counted before the refused inputs, compared after them.
		int sent = requests.size();
		query(screen, "", 0, "110101198503072318");
		assertEquals("请输入车牌号！", alert());
		query(screen, "京TS1001", 0, "");
		assertEquals("请输入证件号！", alert());
		query(screen, "京TS1001", 0, "110101198503072319"); // wrong check digit
		assertEquals("请输入正确的身份证号", alert());
		query(screen, "京TS1001", 0, "110101850230231"); // 15 digits, no 30 February
		assertEquals("请输入正确的身份证号", alert());
		// Under the passport type, "G1234567890" is refused before any request, while
		// "g12345678901" below is accepted.
		query(screen, "沪TS2002", 2, "G1234567890");
		assertEquals("请输入正确的护照", alert());
		// Spinner position 3 applies the 军官证 check.
		query(screen, "沪TS2002", 3, "123456789");
		assertEquals("请输入正确的军官证", alert());
		assertEquals("no request for refused input", sent, requests.size());

		// the server refuses an ID that is not the customer's, and an unknown licence number
		query(screen, "京TS1001", 0, "310104197906141826");
		// These inputs pass the screen's own checks and reach the server, which answers with the
		// refusal text.
		assertEquals("证件类型或证件号码与投保信息不符", alert());
		// A digit string under the passport type passes the local check but not the server's.
		query(screen, "京TS1001", 2, "110101198503");
		assertEquals("证件类型或证件号码与投保信息不符", alert());
		query(screen, "京TS9999", 0, "110101198503072318");
		assertEquals("未查询到该车牌号的电销订单", alert());
		// None of the refusals opened another screen.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// a passport holder's order: the stages before delivery name the address and the courier
		query(screen, "沪TS2002", 2, "g12345678901");
		TelSaleOrderListActivity list = Screens.awaitNext(screen, TelSaleOrderListActivity.class);
		assertEquals("03", StubServer.string(requests.get(requests.size() - 1), "idtype"));
		TelSaleDetailActivity detail = Robolectric.buildActivity(TelSaleDetailActivity.class,
				tapRow(list, R.id.tel_sale_order_list_lv, 0)).setup().get();
		ListView stages = (ListView) detail.findViewById(R.id.tel_sale_order_list_lv);
		assertEquals("保单已出单，等待配送\n2013-04-15 11:20\n", Screens.texts(stages.getAdapter().getView(0, null, stages)));
		// This stage shows its courier and phone without a tap.
		assertEquals("配送员已出发\n2013-04-16 08:50\n配送员：李师傅\n电话：13900139002\n",
				Screens.texts(stages.getAdapter().getView(1, null, stages)));
	}
}
