/*
 * Goes through the surveyor's whole path, starting from the login form. Typed credentials open the
 * intro, and the intro opens the survey list. Row 1 opens the photo screen, where two photos are
 * taken and uploaded. The test then checks the upload requests and the row's new state. It also
 * checks what the stub server kept: the photo codes in order, a width matching Agent.jpeg's
 * 320-pixel picture, and the task state.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Gallery;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Agents;
import stubserver.StubServer;

/** The surveyor logs in, opens a case of the list, takes the required photos and uploads them. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyorTest {
	@Test
	public void surveyorUploadsTheScenePhotosOfACase() {
		// Starts logged out so the login form itself stores the login used by later screens.
		Agent.phone(null, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("type_click", "cky")).setup().get();
		Screens.type(login, R.id.username, "京A10001");
		Screens.type(login, R.id.phoneNo, "13800000001");
		Screens.type(login, R.id.password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// Waits for the intro that the login button leads to.
		ServeyOrClaimsActivity intro = Screens.awaitNext(login, ServeyOrClaimsActivity.class);
		Agent.answer("出险注意事项", "确定");
		assertTrue(Screens.texts(intro).contains("我是人保电子查勘员"));
		intro.findViewById(R.id.goto_tasklist).performClick();

		SurveyTaskListActivity list = Screens.next(intro, SurveyTaskListActivity.class);
		assertArrayEquals(new String[] { "报案号： RDAA201432010000002001 报案时间： 2014-03-01 08:12:40 审核通过",
				"报案号： RDAA201432010000002002 报案时间： 2014-03-02 18:30:05 未上传" }, Agent.rows(list, 2));
		Agent.tapRow(list, R.id.matiral_list, 1);
		TakeSurveyPhotoActivity3 photos = Screens.awaitNext(list, TakeSurveyPhotoActivity3.class);
		// Picks the single-accident choice in the dialog the photo screen shows, after which the
		// gallery holds two slots.
		ShadowDialog.getLatestDialog().findViewById(R.id.singl_accident).performClick();
		Agent.answer("两张照片必须拍摄", "确定");

		Gallery gallery = (Gallery) photos.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Each slot is selected before the shutter so its photo lands in slot i; the two
			// colours make the pictures differ.
			Agent.select(gallery, i);
			photos.findViewById(R.id.btn_take_pic).performClick();
			Agent.takePhoto(photos, i == 0 ? Color.BLUE : Color.GRAY);
		}
		// Snapshot of the request count, so the counts below cover only this upload.
		int since = StubServer.shared().requests.size();
		photos.findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("是否确认上传", "确定");
		Agent.answer("事故照片已上传", "确定");
		Agent.back(photos, list);

		assertEquals(2, Agent.sent("REQ_00035", since));
		assertEquals(1, Agent.sent("REQ_00036", since));
		assertEquals("报案号： RDAA201432010000002002 报案时间： 2014-03-02 18:30:05 审核通过", Agent.rows(list, 2)[1]);
		List<Agents.Photo> kept = Agent.server().photos("RDAA201432010000002002");
		assertEquals("P1", kept.get(0).photoCode);
		assertEquals("P2", kept.get(1).photoCode);
		// 320 is the width Agent.jpeg draws, so the stored picture keeps its size.
		assertEquals(320, kept.get(1).width);
		assertEquals(6, Agent.server().taskState("RDAA201432010000002002"));
	}
}
