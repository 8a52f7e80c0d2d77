/*
 * Exercises the courier role against the stub server. cases() walks from the intro (type "sdy")
 * through the courier menu to one case list. photograph() opens a document row, shoots it through
 * Agent.takePhoto and returns, and the two tests use these to submit documents or enter a payment
 * account. Each test calls Agent.phone first so a login is stored before any screen is built.
 * Checks look at visible rows and dialogs, and at the requests and records the shared server
 * keeps, counted from a snapshot of the request list size.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Spinner;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/** Jobs 3 and 4: the courier uploads a case's claim documents, and enters the payment account. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourierTest {
	/** From the courier's intro to the case list of the chosen menu entry. */
	static CourierTaskListActivity cases(int entry) {
		ServeyOrClaimsActivity intro = Robolectric.buildActivity(ServeyOrClaimsActivity.class,
				new Intent().putExtra("type_click", "sdy")).setup().get();
		Agent.answer("出险注意事项", "确定");
		assertTrue(Screens.texts(intro).contains("我是人保电子速递员"));
		intro.findViewById(R.id.goto_tasklist).performClick();
		CourierActivity menu = Screens.next(intro, CourierActivity.class);
		// entry is the id of a menu button, so the same helper reaches either list:
		// R.id.courier_evidence or R.id.courier_account.
		menu.findViewById(entry).performClick();
		return Screens.next(menu, CourierTaskListActivity.class);
	}

	/** Opens the document at position, takes a photo of it and comes back. */
	static void photograph(android.app.Activity documents, int position, int color) {
		Agent.tapRow(documents, R.id.simple_list, position);
		TakeSimplePicActivity document = Screens.next(documents, TakeSimplePicActivity.class);
		// The document screen must be told which row it shows and a server time; only a timestamp
		// beginning with "20" is checked.
		assertEquals(position, document.getIntent().getIntExtra("show_content_position", -1));
		assertTrue(document.getIntent().getStringExtra("get_time_from_server").startsWith("20"));
		document.findViewById(R.id.btn_take_pic).performClick();
		Agent.takePhoto(document, color);
		// One photo taken, so the count shows one before the title-bar button closes the screen
		// and its result goes back to the document list.
		assertTrue(Screens.texts(document).contains("已拍摄1张"));
		document.findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.back(document, documents);
	}

	@Test
	public void courierUploadsTheClaimDocumentsOfACase() {
		Agent.phone("京A10002", "13800000002");
		CourierTaskListActivity list = cases(R.id.courier_evidence);
		assertArrayEquals(new String[] { "报案号： RDAA201432010000002003 报案时间： 2014-02-26 10:05:11 未上传" },
				Agent.rows(list, 1));
		Agent.tapRow(list, R.id.matiral_list, 0);
		UpLoadSimpleActivity3 documents = Screens.awaitNext(list, UpLoadSimpleActivity3.class);
		// Waits until the screen has set mTimeStr before its list text is read and rows are
		// photographed.
		Screens.until(() -> documents.mTimeStr != null);
		// Row 1 shows a status without a photo count, and only rows 0 and 2 are photographed
		// below.
		assertEquals("驾驶证\n(0)\n未上传\n行驶证\n审核通过\n被保险人身份证\n(0)\n未上传\n",
				Screens.texts(documents.findViewById(R.id.simple_list)));

		photograph(documents, 0, Color.YELLOW);
		photograph(documents, 2, Color.CYAN);
		// Snapshot of the request count, so Agent.sent sees only what this submission sends: two
		// REQ_00035, one per photographed document, and one REQ_00036.
		int since = StubServer.shared().requests.size();
		documents.findViewById(R.id.submit_btn_simple).performClick();
		Agent.answer("确认上传单证？", "确定");
		Agent.answer("索赔单证已上传，正在审核", "确定");
		Agent.back(documents, list);

		assertEquals("报案号： RDAA201432010000002003 报案时间： 2014-02-26 10:05:11 正在审核", Agent.rows(list, 1)[0]);
		assertEquals(2, Agent.sent("REQ_00035", since));
		assertEquals(1, Agent.sent("REQ_00036", since));
		// The second kept photo is the one taken for row 2, the third document, and carries code
		// D03.
		assertEquals("D03", Agent.server().photos("RDAA201432010000002003").get(1).photoCode);
		list.findViewById(R.id.bt_rightIntitleBar).performClick();
		// Waits for the ZSRB_00008 request the list's title-bar button causes, so the task state
		// is not read before the server has handled it.
		Screens.until(() -> Agent.sent("ZSRB_00008", since) == 1);
		assertEquals(1, Agent.server().taskState("RDAA201432010000002003"));
	}

	@Test
	public void courierEntersThePaymentAccount() {
		Agent.phone("京A10002", "13800000002");
		CourierTaskListActivity list = cases(R.id.courier_account);
		assertEquals("报案号： RDAA201432010000002004 报案时间： 2014-02-20 15:47:52 未上传", Agent.rows(list, 1)[0]);
		Agent.tapRow(list, R.id.matiral_list, 0);
		SetAccountActivity account = Screens.awaitNext(list, SetAccountActivity.class);
		// Lets the account screen's posted work run so its fields and spinners hold the prefilled
		// account checked next.
		Agent.settle();
		assertEquals("李强", Screens.texts(account.findViewById(R.id.edit_name)).trim());
		assertEquals("中国建设银行", ((Spinner) account.findViewById(R.id.spinner_bankname)).getSelectedItem());
		assertEquals("江苏省", ((Spinner) account.findViewById(R.id.spinner_province)).getSelectedItem());
		assertEquals("苏州市", ((Spinner) account.findViewById(R.id.spinner_city)).getSelectedItem());
		assertEquals("苏州观前支行", Screens.texts(account.findViewById(R.id.edit_branch)).trim());

		((Spinner) account.findViewById(R.id.spinner_city)).setSelection(0);
		// Settles after moving the city spinner to its first entry; the request later carries city
		// 3201, matching the areaCode the server keeps.
		Agent.settle();
		Screens.type(account, R.id.edit_id_no, "320502198506151237");
		Screens.type(account, R.id.edit_account, "6217001234567890123");
		Screens.type(account, R.id.edit_branch, "南京新街口支行");
		account.findViewById(R.id.bt_rightIntitleBar).performClick();
		// The first id number gets an error dialog, then a cleared name gets its own, so both
		// checks fire before any confirmation is asked.
		Agent.answer("身份证号码不存在", "确定");
		Screens.type(account, R.id.edit_name, "");
		account.findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("账号名称不能为空！", "确定");

		Screens.type(account, R.id.edit_name, "李强");
		Screens.type(account, R.id.edit_id_no, "320502198506151238");
		account.findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("确认理赔上传账户？", "确定");
		Agent.answer("赔款账户已提交（中国建设银行）", "确定");
		Agent.back(account, list);

		assertEquals("报案号： RDAA201432010000002004 报案时间： 2014-02-20 15:47:52 正在审核", Agent.rows(list, 1)[0]);
		List<JsonObject> requests = StubServer.shared().requests;
		// The last recorded request is checked as the account submission, since nothing is sent
		// after it in this test.
		JsonObject sent = requests.get(requests.size() - 1);
		assertEquals("REQ_00014", StubServer.string(sent, "reqCode"));
		assertEquals("01", StubServer.string(sent, "identifyType"));
		assertEquals("32", StubServer.string(sent, "province"));
		assertEquals("3201", StubServer.string(sent, "city"));
		assertEquals("1", StubServer.string(sent, "inputType"));
		JsonObject kept = Agent.server().account("RDAA201432010000002004");
		assertEquals("6217001234567890123", StubServer.string(kept, "banksCard"));
		assertEquals("3201", StubServer.string(kept, "areaCode"));
	}
}
