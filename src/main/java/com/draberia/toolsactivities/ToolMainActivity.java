/*
 * Shows a grid of sixteen icon tiles and turns a tap into an action. The grid position from
 * onItemClick goes unchanged to dispatchActivie, whose switch cases 0 to 15 follow the icon array
 * order. Each case reports an event label and then opens a screen, except tile 0, which asks
 * before placing a phone call. Tile 13 also reads the global is_login flag to choose between the
 * login screen and renewal registration. The back key is taken over to show a quit dialog.
 */
package com.draberia.toolsactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.draberia.R;
import com.draberia.activities.LoginActivity;
import com.draberia.base.BaseActivity;
import com.draberia.base.StaticAanysys;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.AroundSearchActivity;
import com.draberia.utils.StatisticalAnalysisUtil;
import com.draberia.webservice.weather.WeatherActivity;
import com.draberia.widgets.DTDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ToolMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Sent as the type_click extra to LoginActivity when the renewal registration tile is tapped
	 * while not logged in.
	 */
	public static final String REWNAL_CLICK = "REWNAL_CLICK";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_main);
		initView();
	}

	/**
	 * 方法描述：视图初始化
	 * 
	 * @return void
	 */
	private void initView() {

		// Order matters: each drawable's index here is the grid position that dispatchActivie
		// switches on, so reordering, adding or removing icons changes which screen a tile opens.
		// For example, tool_icon_16 sits at index 3 and so opens the rescue screen. Any entry past
		// index 15 would be shown but do nothing on tap.
		Integer icons[] = { R.drawable.tool_icon_1, R.drawable.tool_icon_2,
				R.drawable.tool_icon_3, R.drawable.tool_icon_16,
				R.drawable.tool_icon_5, R.drawable.tool_icon_6,
				R.drawable.tool_icon_7, R.drawable.tool_icon_8,
				R.drawable.tool_icon_9, R.drawable.tool_icon_9_1,
				R.drawable.tool_icon_10, R.drawable.tool_icon_10_1,
				R.drawable.tool_icon_11, R.drawable.tool_icon_15,
				R.drawable.tool_icon_13, R.drawable.tool_icon_14 };
		GridView gridView = (GridView) this.findViewById(R.id.tool_main_gridview);
		ArrayList<Map<String, Integer>> lists = new ArrayList<Map<String, Integer>>();
		int len = icons.length;
		for (int i = 0; i < len; i++) {
			// Each row is a one-entry map; SimpleAdapter binds the Integer resource id stored
			// under "PIC" to the image view R.id.im in tool_cell and sets it as that view's image
			// resource.
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("PIC", icons[i]);
			lists.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, lists,
				R.layout.tool_cell, new String[] { "PIC" },
				new int[] { R.id.im });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 方法描述：分发ListActivity点击item到相应的Activity中
	 * 
	 * @param type
	 *            将要去的Activity类型
	 * @return void
	 */
	public void dispatchActivie(int type) {
		Intent intent;
		// Only values 0 to 15 are handled, and any other type passes through the switch with no
		// effect. Most cases follow one pattern: report an event label, build an explicit intent
		// for the target activity, then start it.
		switch (type) {
		case 0:// 电话投保
			StatisticalAnalysisUtil.onEvent(this, "android-电话投保", "");
			// Nothing is dialled until the positive button is pressed; the negative button only
			// dismisses the dialog.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否拨打400-1234567电话投保？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL places the call directly instead of opening the
									// dialer, which on Android requires the CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
								    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    startActivity(intent);
								}
							}).show();
			break;
		case 1:// 电销配送查询
			StatisticalAnalysisUtil.onEvent(this, "android-电销配送查询", "");
			intent = new Intent();
			intent.setClass(this, TelSaleQueryActivity.class);
			startActivity(intent);
			break;
		case 2:// 微博
			StatisticalAnalysisUtil.onEvent(this, "android-人保微博", "");
			intent = new Intent();
			// The switch body is one scope, so this bundle variable is assigned again by cases 10
			// and 11.
			Bundle b = new Bundle();
			b.putString("twitter_url", "http://weibo.example/demo");
			b.putString("title", "示例微博");
			intent.putExtras(b);
			intent.setClass(this, RuleAndKnowladgeActivity.class);
			startActivity(intent);
			break;
		case 3:// 一键救援
			StaticAanysys.onEvent(this, "android-一键救援", "");
			intent = new Intent();
			intent.setClass(this, AKeyRescueActivity2.class);
			startActivity(intent);
			break;
		case 4:// 限速提醒
			StaticAanysys.onEvent(this, "android-限速提醒", "");
			intent = new Intent();
			intent.setClass(this, SpeedLimitAlertActivity.class);
			startActivity(intent);
			break;
		case 5:// 周边搜索
			StaticAanysys.onEvent(this, "android-周边搜索", "");
			intent = new Intent();
			intent.setClass(this, AroundSearchActivity.class);
			startActivity(intent);
			break;
		case 6:// 实时路况
			StaticAanysys.onEvent(this, "android-实时路况", "");
			intent = new Intent();
			intent.setClass(this, TrafficMapActivity.class);
			startActivity(intent);
			break;
		case 7:// 天气预报
			StaticAanysys.onEvent(this, "android-天气预报", "");
			intent = new Intent();
			intent.setClass(this, WeatherActivity.class);
			startActivity(intent);
			break;
		case 8:// 交通法规
			StaticAanysys.onEvent(this, "android-交通法规", "");
			intent = new Intent();
			intent.setClass(this, TrafficRuleListActivity.class);
			startActivity(intent);
			break;
		case 9: // 索赔须知
			StaticAanysys.onEvent(this, "android-索赔须知", "");
			intent = new Intent();
			intent.setClass(this, ClaimNoticeActivity.class);
			startActivity(intent);
			break;
		case 10: // 小百科
			StatisticalAnalysisUtil.onEvent(this, "android-小百科", "");
			intent = new Intent();
			b = new Bundle();
			// Cases 10 and 11 open the same InsureKnowladgeActivity and differ only in this mType
			// extra: 0 here, 1 for the question-and-answer tile.
			b.putInt("mType", 0);
			intent.putExtras(b);
			intent.setClass(this, InsureKnowladgeActivity.class);
			startActivity(intent);
			break;
		case 11: // 问与答
			StaticAanysys.onEvent(this, "android-问与答", "");
			intent = new Intent();
			b = new Bundle();
			b.putInt("mType", 1);
			intent.putExtras(b);
			intent.setClass(this, InsureKnowladgeActivity.class);
			startActivity(intent);
			break;
		case 12:// 辅助定责
			StaticAanysys.onEvent(this, "android-辅助定责", "");
			intent = new Intent();
			intent.setClass(this, AssitFixListActivity.class);
			startActivity(intent);
			break;
		case 13:// 续保注册
			StaticAanysys.onEvent(this, "android-续保注册", "");
			// The login flag is read at tap time. A user who is not logged in goes to
			// LoginActivity tagged with REWNAL_CLICK instead of to RenewalRegActivity.
			if (!GlobalParameter.getBoolean("is_login")) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("type_click", ToolMainActivity.REWNAL_CLICK);
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(this, RenewalRegActivity.class);
				startActivity(intent);
			}
			break;
		case 14:// 设置
			StaticAanysys.onEvent(this, "android-设置", "");
			intent = new Intent();
			intent.setClass(this, SetNotifyActivity.class);
			startActivity(intent);
			break;
		case 15:// 关于
			StaticAanysys.onEvent(this, "android-关于", "");
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int type, long id) {
		// The grid position is used directly as the dispatch type, with no mapping table in
		// between.
		dispatchActivie(type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and returns true without calling super, so the default back
		// handling never runs and DTDialog shows a quit dialog instead. Other keys get the default
		// handling.
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DTDialog.showDTQuitDialog(ToolMainActivity.this);
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

}
