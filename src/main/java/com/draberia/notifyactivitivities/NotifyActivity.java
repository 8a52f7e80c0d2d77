/*
 * Builds a reminder screen for car maintenance, annual inspection, insurance expiry and traffic
 * violations, and keeps a count badge on PiccHomeActivity in step with it. On each resume it
 * starts a violation search when the BREAK_RULE flag is on, fills the three date rows from
 * FunctionDatas.checkEndDate, and recounts due items. The search result comes back through
 * handleMessage, which caches it in FunctionDatas and wei_zhang_search and then recounts. Row
 * clicks compare against the texts written by check(), so those strings must stay identical in
 * both places.
 */
package com.draberia.notifyactivitivities;

import com.draberia.data.ServerSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.activities.PiccHomeActivity;
import com.draberia.analysis.AnalysisAgent;
import com.draberia.base.BaseActivity;
import com.draberia.base.StaticAanysys;
import com.draberia.webservice.ExtendsFunctionService;
import com.draberia.webservice.ExtendsFunctionServiceImpl;
import com.draberia.webservice.FunctionDatas;
import com.draberia.webservice.GlobalData;
import com.draberia.webservice.RequestWeiZhangParam;
import com.draberia.webservice.ReturningBean;
import com.draberia.webservice.ReturningWeiZhangSearch;
import com.draberia.webservice.WeizhangResultListActivity;
import com.draberia.widgets.DTDialog;

public class NotifyActivity extends BaseActivity {

	private RelativeLayout r_maintenance_notify, r_validate_notify,
			r_expire_notify, rl_break_rule_notify;
	private TextView tv_break_rule_set, tv_maintenance_set, tv_validate_set,
			tv_expire_set, tv_break_rule_notify, tv_maintenance_notify,
			tv_validate_notify, tv_expire_notify;
	/**
	 * Empty string used both to clear text views and as the default for missing preference values.
	 */
	private String NULL = "";
	/**
	 * settings reads "set_notify", which holds the dates and vehicle data; notify_check reads
	 * "notify_check", which holds one on/off flag per reminder type.
	 */
	private SharedPreferences settings, notify_check;
	private boolean is_set_weizhang;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.notify);
		findViews();
		
		AnalysisAgent.getInstance().onEvent(this,
				"android-提醒",
				"android-提醒");
		
	}

	
	@Override
	protected void onStart() {
		StaticAanysys.onEvent(this,
				"android-提醒", "");
		super.onStart();
	}
	
	
	/**
	 * Order matters here. weizhangInfo starts the search, check() rewrites the rows, and
	 * updateCount first counts with whatever search result is already cached; handleMessage
	 * recounts once a fresh result arrives.
	 */
	public void onResume() {
		super.onResume();
		weizhangInfo();
		check();
		updateCount();
	}
   
	/**
	 * Adds one for each date check returning 0 or 2 and one for a non-empty cached violation list,
	 * so the result runs from 0 to 4. For example, maintenance at 0, insurance at 2 and two cached
	 * violations give 3.
	 */
	private void updateCount(){
		
		int count = 0;
		int attendance = FunctionDatas.checkEndDate(this, "ATTENDANCE",
				"NEXT_MAINTENANCE_DATE");
		
		if(attendance==0 || attendance==2){
			
			count++;
		}
		
		int validate = FunctionDatas.checkEndDate(this, "VALIDATE",
				"NEXT_ANNUAL_SURVEY_DATE");
		
		if(validate==0 || validate==2){
			
			count++;
		}
		
		
		int expire = FunctionDatas.checkEndDate(this, "EXPIRE",
				"INSURANCE_END_DATE");
		
		if(expire==0 || expire==2){
			
			count++;
		}
		
		
		
		// Null until handleMessage has stored a successful result, so a first visit counts only
		// the date items.
		ReturningWeiZhangSearch wzs = ( ReturningWeiZhangSearch)FunctionDatas.get("ReturningWeiZhangSearch");
		if(wzs!=null && wzs.weiZhangInfoList.size()>0){
			count++;
		}
		
		// The badge is a static field on another activity and may be null, so both branches check
		// it; a count of zero hides it instead of showing "0".
		if(count==0&&PiccHomeActivity.numv!=null){
			PiccHomeActivity.numv.setVisibility(View.GONE);
		}

		if(count!=0&&PiccHomeActivity.numv!=null){
			PiccHomeActivity.numv.setVisibility(View.VISIBLE);
			PiccHomeActivity.numv.setText(count + "");
		}
		
	}
	
	
	/**
	 * Set only by a successful handleMessage reply; the violation row opens the result list only
	 * when this holds at least one entry.
	 */
	ReturningWeiZhangSearch wei_zhang_search = null;

	/**
	 * Rereads the flag on every call, so the row click below sees the latest setting.
	 */
	private void weizhangInfo() {
		is_set_weizhang = notify_check.getBoolean("BREAK_RULE", false);
		if (is_set_weizhang) {

			// This local shadows the settings field but opens the same "set_notify" file.
			SharedPreferences settings = getSharedPreferences("set_notify", 0);
			String city_ids = settings.getString("SELECTED_CITYS", "");
			String short_shengfen = settings.getString("SHORT_OF_SHENGFEN", "");
			String car_no = settings.getString("CAR_NO", "");
			String engine_no = settings.getString("ENGINE_NO", "");
			String car_type = settings.getString("VEHICLE_TYPE", "");
			RequestWeiZhangParam param = new RequestWeiZhangParam();
			param.citys = city_ids;
			param.sfNo = short_shengfen;
			param.carNo = car_no;
			param.fdjh = engine_no;
			param.hpTypeNo = car_type;

			// Both texts are blanked so the old result does not show while the new request is
			// pending.
			tv_break_rule_notify.setText(NULL);
			tv_break_rule_set.setText(NULL);

			// The server URL is set globally before the service is created, which is needed for
			// the request below to go to this endpoint.
			GlobalData
					.setServerUrl(ServerSetting.url("http://203.0.113.10:8080/cpNewWeiZhang/services/WEIZHANGWSServerInterface"));
			ExtendsFunctionService service = new ExtendsFunctionServiceImpl(
					this);
			service.requestWeizhangSearch(param);

		} else
			tv_break_rule_notify.setText(NULL);
		

	}

	/**
	 * Besides binding views, this opens both preference files; it must run before onResume, since
	 * weizhangInfo and check read notify_check.
	 */
	private void findViews() {
		settings = getSharedPreferences("set_notify", 0);
		notify_check = getSharedPreferences("notify_check", 0);
		is_set_weizhang = notify_check.getBoolean("BREAK_RULE", false);
		tv_break_rule_notify = (TextView) findViewById(R.id.tv_break_rule_notify);
		tv_break_rule_set = (TextView) findViewById(R.id.tv_break_rule_set);
		tv_maintenance_notify = (TextView) findViewById(R.id.tv_maintenance_notify);
		tv_maintenance_set = (TextView) findViewById(R.id.tv_maintenance_set);
		tv_validate_notify = (TextView) findViewById(R.id.tv_validate_notify);
		tv_validate_set = (TextView) findViewById(R.id.tv_validate_set);
		tv_expire_notify = (TextView) findViewById(R.id.tv_expire_notify);
		tv_expire_set = (TextView) findViewById(R.id.tv_expire_set);
		rl_break_rule_notify = (RelativeLayout) findViewById(R.id.rl_break_rule_notify);
		rl_break_rule_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (is_set_weizhang ) {
					if(wei_zhang_search!=null && wei_zhang_search.weiZhangInfoList.size()>0){
						Intent i = new Intent();
						i.setClass(NotifyActivity.this,
								WeizhangResultListActivity.class);
						startActivity(i);
						
					}

				}
			}
		});

		r_maintenance_notify = (RelativeLayout) findViewById(R.id.r_maintenance_notify);
		r_maintenance_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the exact text check() writes when checkEndDate returns 0 or 2, so the
				// dialog appears only while maintenance is due.
				if (tv_maintenance_notify.getText().toString()
						.equals("近期需要进行车辆保养"))
					showAlert("您的下次车辆保养日期为"
							+ settings.getString("NEXT_MAINTENANCE_DATE", NULL));
			}
		});
		r_validate_notify = (RelativeLayout) findViewById(R.id.r_validate_notify);
		r_validate_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_validate_notify.getText().toString()
						.equals("近期需要进行车辆年检"))
					showAlert("您的下次车辆年检日期为"
							+ settings.getString("NEXT_ANNUAL_SURVEY_DATE",
									NULL));
			}
		});
		r_expire_notify = (RelativeLayout) findViewById(R.id.r_expire_notify);
		r_expire_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both insurance states written by check() open the dialog, whether due soon (0)
				// or already expired (2).
				String s = tv_expire_notify.getText().toString();
				if (s.equals("保险即将到期") || s.equals("保险已经过期"))
					showAlert("您的保险结束日期为"
							+ settings.getString("INSURANCE_END_DATE", NULL));
			}
		});
	}

	/*************** set the text view ************************/
	private void check() {
		// For each of the three dates, -1 shows a prompt to configure the reminder in settings, 0
		// or 2 shows a due text, and any other value shows "no reminder".
		int result = FunctionDatas.checkEndDate(this, "ATTENDANCE",
				"NEXT_MAINTENANCE_DATE");
		if (result == -1) {
			tv_maintenance_notify.setText(NULL);
			tv_maintenance_set.setText("未进行保养提醒设置，请到工具设置里设置");
		} else if (result == 0 || result == 2) {
			tv_maintenance_notify.setText("近期需要进行车辆保养");
			tv_maintenance_set.setText(NULL);
		} else {
			tv_maintenance_notify.setText("近期无提醒");
			tv_maintenance_set.setText(NULL);
		}

		result = FunctionDatas.checkEndDate(this, "VALIDATE",
				"NEXT_ANNUAL_SURVEY_DATE");
		if (result == -1) {
			tv_validate_notify.setText(NULL);
			tv_validate_set.setText("未进行验车提醒设置，请到工具设置里设置");
		} else if (result == 0 || result == 2) {
			tv_validate_notify.setText("近期需要进行车辆年检");
			tv_validate_set.setText(NULL);
		} else {
			tv_validate_notify.setText("近期无提醒");
			tv_validate_set.setText(NULL);
		}
		result = FunctionDatas.checkEndDate(this, "EXPIRE",
				"INSURANCE_END_DATE");
		if (result == -1) {
			tv_expire_notify.setText(NULL);
			tv_expire_set.setText("未进行保险到期提醒设置，请到工具设置里设置");
		} else if (result != 0 && result != 2) {
			tv_expire_notify.setText("近期无提醒");
			tv_expire_set.setText(NULL);
		} else {
			if (result == 0) {
				tv_expire_notify.setText("保险即将到期");
				tv_expire_set.setText(NULL);
			} else {
				tv_expire_notify.setText("保险已经过期");
				tv_expire_set.setText(NULL);
			}
		}

		boolean attendance = notify_check.getBoolean("ATTENDANCE", false);
		boolean validate = notify_check.getBoolean("VALIDATE", false);
		boolean expire = notify_check.getBoolean("EXPIRE", false);
		boolean weizhang = notify_check.getBoolean("BREAK_RULE", false);
		// Shown on every resume while all four flags are off; the button only closes the dialog.
		if (!weizhang && !attendance && !expire && !validate) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您还未设置过信息!")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	/**
	 * Only code 40005 is handled; every other message still returns true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 查询交通违章信息
		if (msg.what == 40005) {
			ReturningBean ret = (ReturningBean) msg.getData().getParcelable(
					ReturningBean.RET_RETURNING);
			// A missing payload returns false, leaving the texts and the cache untouched.
			if (ret == null) {
				return false;
			}
			// A non-zero code shows the server's text and keeps the previous cached result.
			if (ret.getCode() != 0)// 失败返回
			{
				showAlert(ret.getText());
			} else if (ret instanceof ReturningWeiZhangSearch) {
				wei_zhang_search = (ReturningWeiZhangSearch) ret;
				FunctionDatas.put("ReturningWeiZhangSearch", wei_zhang_search);
				tv_break_rule_notify.setText("您有"
						+ wei_zhang_search.weiZhangInfoList.size() + "条未处理违章信息");
				updateCount();
				Log.d("handler", "handler");
			} else {
				showToastLang("违章信息未取得！");
				tv_break_rule_notify.setText("违章信息未取得！");
			}
		}
		return true;
	}
    
    
	/**
	 * Back is consumed by returning true and shows the quit dialog instead of closing the screen;
	 * other keys fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			DTDialog.showDTQuitDialog(NotifyActivity.this);

		} else {
			back = super.onKeyDown(keyCode, event);
		}

		return back;
	}

}
