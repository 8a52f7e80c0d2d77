/*
 * Help menu screen that shows three entry views and opens HelpListActivity with a "type" extra of
 * 0, 1 or 2, depending on which view was tapped. HelpListActivity and HelpDetailActivity hand that
 * value to HelpUtil to pick the help section. A back press is consumed, and
 * DTDialog.showDTQuitDialog is called instead of the default back handling.
 */
package com.draberia.helpactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.draberia.R;
import com.draberia.base.BaseActivity;
import com.draberia.base.StaticAanysys;
import com.draberia.widgets.DTDialog;

public class HelpActivity extends BaseActivity {
	private View help_home;
	private View help_tool;
	private View help_notify;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.help_main);
		findViews();

	}

	@Override
	protected void onStart() {
		// Runs on every start, so the StaticAanysys event is reported again each time the screen
		// comes back into view, not only on creation.
		StaticAanysys.onEvent(this, "android-帮助", "");
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/** this is the function to construct the ui . */
	private void findViews() {
		help_home = findViewById(R.id.help_home);
		// All three views share the helpType listener, which is already assigned because field
		// initializers run before onCreate. The listener tells the views apart by comparing
		// identity.
		help_home.setOnClickListener(helpType);
		help_tool = findViewById(R.id.help_tool);
		help_tool.setOnClickListener(helpType);
		help_notify = findViewById(R.id.help_notify);
		help_notify.setOnClickListener(helpType);
	}

	/**
	 * 通知需要进入的给界面的类
	 */
	private View.OnClickListener helpType = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// If the clicked view matches none of the three, no extra is set, and HelpListActivity
			// falls back to its default type of 0.
			Intent intent = new Intent(getContext(), HelpListActivity.class);
			if (v.equals(help_home)) {
				// 首页功能介绍
				intent.putExtra("type", 0);
			} else if (v.equals(help_tool)) {
				// 实用工具
				intent.putExtra("type", 1);
			} else if (v.equals(help_notify)) {
				// 通知公告
				intent.putExtra("type", 2);
			}
			startActivity(intent);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean option = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 返回事件档
			DTDialog.showDTQuitDialog(HelpActivity.this);
			// Returning true consumes the back press, so the default handler does not finish the
			// activity.
			option = true;
		} else {
			option = super.onKeyDown(keyCode, event);
		}
		return option;
	}
}
