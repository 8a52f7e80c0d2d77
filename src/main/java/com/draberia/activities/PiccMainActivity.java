/*
 * Home screen of the app: a six-cell icon grid that opens the feature screens, and a strip that
 * scrolls up to six news titles. The news response is fetched through a network task, returned to
 * handleMessage, cached in GlobalParameter under "KEY_NEWS_FLASH", and then read by msgInfo to
 * fill the ViewFlipper. onPause empties the flipper and onResume refills it from that cache. The
 * isClick flag links a tap on the message area to a later response, so the news list opens once
 * the data arrives.
 */
package com.draberia.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.R;
import com.draberia.agentcliaim.ServeyOrClaimsActivity;
import com.draberia.agentcliaim.SimulateActivity;
import com.draberia.base.BaseActivity;
import com.draberia.base.StaticAanysys;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.AdvancePhotoActivity;
import com.draberia.modes.ClaimProgressQueryActivity;
import com.draberia.modes.PiccNewsListActivity;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.Message;
import com.draberia.services.request.RequestNewsFlash;
import com.draberia.services.response.ResponseNewsFlash;
import com.draberia.widgets.DTDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PiccMainActivity extends BaseActivity {
	/**
	 * Broadcast once in each onCreate so that receivers of this action learn the app has started.
	 */
	public final String START_APP_ACTION = "com.draberia.zsrb2.0.START_APP"; //启动应用事件
	ViewFlipper mViewFlipper;
	/**
	 * Extra key and values sent to ServeyOrClaimsActivity; they tell it which of grid cells 1 to 3
	 * opened it.
	 */
	public static final String TYPE_CLICK = "type_click";
	public static final String TYPE_CLICK_LOGIN = "login";
	public static final String TYPE_CLICK_CKY = "cky";
	public static final String TYPE_CLICK_SDY = "sdy";
	public static final String TYPE_CLICK_LPY = "lpy";
	/**
	 * Set when the user taps the message area with nothing cached; the next news response then
	 * opens the news list instead of only refreshing the strip.
	 */
	private boolean isClick=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picc_main);
		// The flipper must exist before the request is sent, because the response calls msgInfo,
		// which uses mViewFlipper.
		initNewsFlash();
		initMainView();
		initNewsListener();
		sendRequestNewsFlash();
		sendBroadcast(new Intent(START_APP_ACTION)); //启动应用事件
	}
	

	/**
	 * 对消息模块的监听
	 */
	private void initNewsListener() {
		findViewById(R.id.message_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cache is filled only by handleMessage, so it is null until a news response
				// has been parsed.
				ResponseNewsFlash respNews = (ResponseNewsFlash) GlobalParameter.get("KEY_NEWS_FLASH");
				isClick=true;
				if (respNews == null) {// 如果没有信息，则进行数据请求
					sendRequestNewsFlash();

				} else {// 有缓存信息，则直接gotoActivity到新闻界面
					gotoActivity(PiccNewsListActivity.class, null, -1);
				}
			}

		});
	}

	private void initNewsFlash() {
		// Starts the flipper with one empty TextView, so the strip has a child before any titles
		// are known; msgInfo later replaces it.
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		if (!mViewFlipper.isFlipping()) {
			mViewFlipper.startFlipping();
		}
		mViewFlipper.addView(creatTextView(""));
	}

	private void sendRequestNewsFlash() {
		RequestNewsFlash reqNews = new RequestNewsFlash();
		// The response comes back asynchronously to this activity's handleMessage, which checks
		// the "ZSRB_00015" tag.
		MultiObjeReq mAdapter = new MultiObjeReq(reqNews, this);
		NetTask nt = new NetTask(mAdapter);
		this.addTask(nt);
	}

	private void initMainView() {
		// The position of each icon here is the position that GridItemOnClickListener switches on;
		// the fourth cell, position 3, shows main_icon_6. Reordering this array changes which
		// screen each icon opens.
		final Integer[] cell_icons = { R.drawable.main_icon_1, R.drawable.main_icon_2,
				R.drawable.main_icon_3, R.drawable.main_icon_6, R.drawable.main_icon_4,
				R.drawable.main_icon_5,
		};
		GridView gridView = (GridView) findViewById(R.id.main_grid);
		ArrayList<Map<String, Integer>> lists = new ArrayList<Map<String, Integer>>();
		for (int i = 0; i < cell_icons.length; i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("PIC", cell_icons[i]);
			lists.add(map);
		}
		// Each map's "PIC" value is bound to the image view main_im in every cell.
		SimpleAdapter adapter = new SimpleAdapter(this, lists, R.layout.picc_main_cell, new String[] { "PIC" },
				new int[] { R.id.main_im });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemOnClickListener());
	}

	/**
	 * Builds one single-line, white, 14sp, left-aligned title row that fills the flipper's width.
	 */
	private TextView creatTextView(String title) {
		TextView textview = new TextView(this);
		textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textview.setText(title);
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(14);
		textview.setGravity(Gravity.LEFT);
		textview.setSingleLine();
		return textview;
	}

	/**
	 * Rebuilds the flipper from the cached news response, or falls back to the empty placeholder
	 * when nothing is cached.
	 */
	private void msgInfo() {
		ResponseNewsFlash respNews = (ResponseNewsFlash) GlobalParameter.get("KEY_NEWS_FLASH");
		if (respNews != null) {
			// Old children are cleared only while flipping; after onPause has stopped the flipper,
			// it is already empty.
			if (mViewFlipper.isFlipping()) {
				mViewFlipper.removeAllViews();// 去掉所有View
				mViewFlipper.clearAnimation();// 停止动画
				mViewFlipper.stopFlipping();// 停止滚动的状态
				mViewFlipper.destroyDrawingCache();
				mViewFlipper.clearDisappearingChildren();
			}
			// At most six titles are shown. With 9 messages, msginfo_number becomes 6 and the
			// first six titles are added in list order.
			int msginfo_number = respNews.messageList.message.size();
			if (msginfo_number > 6) {
				msginfo_number = 6;
			}
			for (int i = 0; i < msginfo_number; i++) {
				Message message = respNews.messageList.message.get(i);
				mViewFlipper.addView(creatTextView(message.msgTitle));
			}
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			if (!mViewFlipper.isFlipping()) {
				mViewFlipper.startFlipping();
			}
		} else {
			// Nothing is cached, so the empty placeholder and flipping are restored as on
			// creation.
			initNewsFlash();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		msgInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears all titles and stops the scrolling while the screen is hidden; onResume rebuilds
		// them through msgInfo.
		mViewFlipper.removeAllViews();// 去掉所有View
		mViewFlipper.clearAnimation();// 停止动画
		mViewFlipper.stopFlipping();// 停止滚动的状态
		mViewFlipper.destroyDrawingCache();
		mViewFlipper.clearDisappearingChildren();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles only a successful news reply, tagged "ZSRB_00015" with arg1 0. Every message is
	 * still passed on to the base class.
	 */
	@Override
	public boolean handleMessage(android.os.Message msg) {
		Bundle aBundle = msg.getData();
		// hanleMessage from net
		if ("ZSRB_00015".equals(msg.obj) && msg.arg1 == 0) {
			// returnBean
			String respJsonStr = aBundle.getString("returnBean");
			// The JSON string under "returnBean" is parsed and cached, so a later tap can open the
			// news list without a new request.
			ResponseNewsFlash respNews = new Gson().fromJson(respJsonStr, ResponseNewsFlash.class);
			GlobalParameter.put("KEY_NEWS_FLASH", respNews);
			// Opens the news list once and then resets the flag; otherwise it only refreshes the
			// scrolling titles.
			if(isClick) {
				isClick=false;
				gotoActivity(PiccNewsListActivity.class, null, -1);
			} else
				// 消息快报信息已缓存到本地，再从本地刷新列表
			msgInfo();

		}
		return super.handleMessage(msg);
	}

	private class GridItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Positions follow the order of cell_icons. Each case first logs an analytics event
			// and then starts its screen.
			switch (position) {
			case 0:/* 现场拍照报案 */
				StaticAanysys.onEvent(PiccMainActivity.this, "android-现场拍照报案", "");
				Intent mIntent = new Intent(PiccMainActivity.this, AdvancePhotoActivity.class);
				startActivity(mIntent);
				break;
			case 1:// 电子查勘
				StaticAanysys.onEvent(PiccMainActivity.this, "android-电子查勘员", "");
				// Routed through getObjt, so a user who is not logged in is sent to LoginActivity
				// instead.
				mIntent = new Intent(PiccMainActivity.this, getObjt(ServeyOrClaimsActivity.class));
				// Cells 1 to 3 clear the simulate flag; cell 5 opens SimulateActivity without
				// setting it here.
				DataSharedPre.getInstance().setIsSimulate(false, PiccMainActivity.this);
				mIntent.putExtra(TYPE_CLICK, TYPE_CLICK_CKY);
				startActivity(mIntent);
				break;
			case 2:// 电子速递
				StaticAanysys.onEvent(PiccMainActivity.this, "android-电子速递员", "");
				mIntent = new Intent(PiccMainActivity.this, getObjt(ServeyOrClaimsActivity.class));
				DataSharedPre.getInstance().setIsSimulate(false, PiccMainActivity.this);
				mIntent.putExtra(TYPE_CLICK, TYPE_CLICK_SDY);
				startActivity(mIntent);
				break;
			case 3:// 电子理赔员
				StaticAanysys.onEvent(PiccMainActivity.this, "android-电子理赔员", "");
				mIntent = new Intent(PiccMainActivity.this, getObjt(ServeyOrClaimsActivity.class));
				DataSharedPre.getInstance().setIsSimulate(false, PiccMainActivity.this);
				mIntent.putExtra(TYPE_CLICK, TYPE_CLICK_LPY);
				startActivity(mIntent);
				break;
			case 4:// 理赔进度查询
				StaticAanysys.onEvent(PiccMainActivity.this, "android-理赔进度查询", "");
				mIntent = new Intent(PiccMainActivity.this, ClaimProgressQueryActivity.class);
				startActivity(mIntent);
				break;
			case 5:// 电子理赔 展验
				StaticAanysys.onEvent(PiccMainActivity.this, "android-模拟电子理赔", "");
				Intent i = new Intent(PiccMainActivity.this, SimulateActivity.class);
				startActivity(i);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// Back is consumed to show the quit dialog rather than closing this screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DTDialog.showDTQuitDialog(this);
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
	// 未登录时跳转到登录界面
	private Class getObjt(Class obj){
		// Reads the "is_login" flag and returns LoginActivity when it is false; otherwise it
		// returns the requested class.
		return !GlobalParameter.getBoolean("is_login")?LoginActivity.class:obj;
	}
}
