/*
 * Checks that uploads stop on bad input. In the first test, submitting is refused until both scene
 * photos exist; then one photo file is deleted, and the upload stops after the photo requests. In
 * the second test, submitting is refused with no document photo, and then the case is closed on
 * the stub server just before a real submit. Both tests open their list screen directly from the
 * stored login. They check request counts from a snapshot, that the screen stays open, and what
 * the server kept.
 */
package com.draberia.agentcliaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Gallery;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.services.pojo.PhotoInfo;
import com.draberia.data.GlobalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** The uploads' rules: a required photo or document missing, a photo the server refuses, a case closed meanwhile. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadRefusalsTest {
	@Test
	public void scenePhotosMissingOrRefused() {
		Agent.phone("苏A20005", "13900000005");
		// Built directly from the stored login, without going through the intro.
		SurveyTaskListActivity list = Robolectric.buildActivity(SurveyTaskListActivity.class).setup().get();
		// Waits for the single row before tapping it.
		Agent.rows(list, 1);
		Agent.tapRow(list, R.id.matiral_list, 0);
		TakeSurveyPhotoActivity3 photos = Screens.awaitNext(list, TakeSurveyPhotoActivity3.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.singl_accident).performClick();
		Agent.answer("两张照片必须拍摄", "确定");
		Gallery gallery = (Gallery) photos.findViewById(R.id.gallery);
		for (int i = 0; i < 2; i++) {
			// Submits before each photo, so it is refused once with no photos and once with only
			// the first.
			photos.findViewById(R.id.bt_rightIntitleBar).performClick();
			Agent.answer("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交", "确定");
			Agent.select(gallery, i);
			photos.findViewById(R.id.btn_take_pic).performClick();
			Agent.takePhoto(photos, Color.DKGRAY);
		}
		// the phone's storage loses the second photo before the upload
		String path = ((PhotoInfo) GlobalParameter.get("claim_dd_need")).photoList.get(1).mPhotoPath;
		assertTrue(new File(Environment.getExternalStorageDirectory(), path).delete());
		int since = StubServer.shared().requests.size();
		photos.findViewById(R.id.bt_rightIntitleBar).performClick();
		Agent.answer("是否确认上传", "确定");
		// Both photo requests are still sent, but no REQ_00036 follows; the screen stays open and
		// the server keeps no photo.
		Agent.answer("照片事故现场全貌车尾45度数据无效，请重新拍摄", "确定");

		assertEquals(2, Agent.sent("REQ_00035", since));
		assertEquals(0, Agent.sent("REQ_00036", since));
		assertFalse(photos.isFinishing());
		assertEquals(0, Agent.server().taskState("RDAA201432010000002006"));
		assertTrue(Agent.server().photos("RDAA201432010000002006").isEmpty());
	}

	@Test
	public void documentMissingThenCaseClosedMeanwhile() {
		Agent.phone("苏A20007", "13900000007");
		CourierTaskListActivity list = Robolectric.buildActivity(CourierTaskListActivity.class,
				new Intent().putExtra(CourierActivity.COURIER_FLAG, CourierActivity.EVIDNECE)).setup().get();
		Agent.rows(list, 1);
		Agent.tapRow(list, R.id.matiral_list, 0);
		UpLoadSimpleActivity3 documents = Screens.awaitNext(list, UpLoadSimpleActivity3.class);
		Screens.until(() -> documents.mTimeStr != null);
		documents.findViewById(R.id.submit_btn_simple).performClick();
		Agent.answer("驾驶证索赔单证未拍摄，请至少拍摄一张照片再提交", "确定");

		CourierTest.photograph(documents, 0, Color.MAGENTA);
		// Closes the case on the stub server after the photo is taken, so only the submission
		// meets the closed case.
		Agent.server().close("RDAA201432010000002012");
		int since = StubServer.shared().requests.size();
		documents.findViewById(R.id.submit_btn_simple).performClick();
		Agent.answer("确认上传单证？", "确定");
		Agent.answer("该案件已结案", "确定");

		// One photographed document gives one REQ_00035, and REQ_00036 is still sent; after the
		// closed-case dialog, the screen stays open and the row keeps its earlier state.
		assertEquals(1, Agent.sent("REQ_00035", since));
		assertEquals(1, Agent.sent("REQ_00036", since));
		assertFalse(documents.isFinishing());
		assertEquals("报案号： RDAA201432010000002012 报案时间： 2014-03-03 14:18:30 未上传", Agent.rows(list, 1)[0]);
	}
}
