/*
 * Lets the user turn three reminder groups on or off and enter the dates each group needs, plus
 * maintenance mileage, then stores them in two SharedPreferences files. onCreate reads the saved
 * checkbox states into fields, binds views and listeners, then fills the views from the stored
 * values, while the shared TextWatcher counts every text change into edit_isFirst. check()
 * validates the enabled groups before saveNotifySetting() writes them. After a save, the counters
 * and saved checkbox fields are reset so checkIsChange() reports nothing pending. The back key
 * uses checkIsChange() to choose between finishing at once and asking whether to save.
 */
package com.draberia.toolsactivities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

import java.util.Calendar;

public class SetNotifyActivity extends BaseAcivityWithTitle {
	
	private CheckBox cb_maintenance_notify,cb_validate_notify,cb_expire_notify;
	private EditText edit_prev_maintenance_date,edit_prev_maintenance_km,
	edit_next_maintenance_date,edit_next_maintenance_km, edit_prev_annual_survey_date,
	edit_next_annual_survey_date,edit_insurance_begin_date,edit_insurance_end_date;
	private Button btn_prev_maintenance_date,btn_next_maintenance_date,
	btn_prev_annual_survey_date,btn_next_annual_survey_date,btn_insurance_begin_date,btn_insurance_end_date;
	private Button btn_back, btn_apply;
	private RelativeLayout r_maintenance_notify,r_validate_notify,r_expire_notify;
	/**
	 * Default for any string setting that was never stored, so an unsaved field is shown empty.
	 */
	private final String NULL="";
	/**
	 * Checkbox states as last saved; checkIsChange() compares the live checkboxes against these.
	 */
	private boolean maintenance_notify,validate_notify,expire_notify;
	
	/**
	 * Thresholds the counters must exceed to count as a change; edit_limit 8 matches the eight
	 * EditTexts that restoreNotifySetting() fills through the watcher.
	 */
	private int sp_limit=0,edit_limit=8;
	private int sp_isFirst=0,edit_isFirst=0;
	
	/**
	 * Captured once here, so every date picker opens at the date the activity was created, not the
	 * current date.
	 */
	private Calendar c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.set_notify);
		super.onCreate(savedInstanceState);
		mRight.setVisibility(View.GONE);
		mTextTile.setText("设置");
		
		c=Calendar.getInstance();
		
		// Order matters: the saved flags must be loaded before restoreNotifySetting() applies
		// them, and the views and listeners must exist before the fields are filled.
		restoreCheckBoxSetting();
		findViews();
		restoreNotifySetting();
	}
	
	/**
	 * Checkbox states go to "notify_check" and the field values go to "set_notify"; only the
	 * groups that are checked have their values written.
	 */
	private void saveNotifySetting(){
		
		SharedPreferences notify_check=getSharedPreferences("notify_check", Context.MODE_PRIVATE);
		SharedPreferences settings=getSharedPreferences("set_notify", Context.MODE_PRIVATE);
		SharedPreferences.Editor check_editor =notify_check.edit();
		
		// The maintenance checkbox is stored under "ATTENDANCE", the same key
		// restoreCheckBoxSetting() reads.
		check_editor.putBoolean("ATTENDANCE", cb_maintenance_notify.isChecked());
		check_editor.putBoolean("VALIDATE", cb_validate_notify.isChecked());
		check_editor.putBoolean("EXPIRE", cb_expire_notify.isChecked());
		
		check_editor.commit();
		
		SharedPreferences.Editor setting_editor=settings.edit();
		// Values of an unchecked group are left as previously stored, so re-enabling that group
		// later shows the old values again.
		if(cb_maintenance_notify.isChecked()){
			setting_editor.putString("PREV_MAINTENANCE_DATE", edit_prev_maintenance_date.getText().toString().trim());
			setting_editor.putString("PREV_MAINTENANCE_KM", edit_prev_maintenance_km.getText().toString().trim());
			setting_editor.putString("NEXT_MAINTENANCE_DATE", edit_next_maintenance_date.getText().toString().trim());
			setting_editor.putString("NEXT_MAINTENANCE_KM", edit_next_maintenance_km.getText().toString().trim());
		}
		
		if(cb_validate_notify.isChecked()){
			setting_editor.putString("PREV_ANNUAL_SURVEY_DATE", edit_prev_annual_survey_date.getText().toString().trim());
			setting_editor.putString("NEXT_ANNUAL_SURVEY_DATE", edit_next_annual_survey_date.getText().toString().trim());
		}
		
		if(cb_expire_notify.isChecked()){
			setting_editor.putString("INSURANCE_BEGIN_DATE", edit_insurance_begin_date.getText().toString().trim());
			setting_editor.putString("INSURANCE_END_DATE", edit_insurance_end_date.getText().toString().trim());
		}
		
		setting_editor.commit();
		
	}
	
	private void restoreCheckBoxSetting(){
		SharedPreferences notify_check=getSharedPreferences("notify_check", Context.MODE_PRIVATE);
		
		maintenance_notify=notify_check.getBoolean("ATTENDANCE", false);
		validate_notify=notify_check.getBoolean("VALIDATE", false);
		expire_notify=notify_check.getBoolean("EXPIRE", false);
	}
	
	private void restoreNotifySetting(){
		SharedPreferences settings=getSharedPreferences("set_notify", Context.MODE_PRIVATE);
		// setChecked fires the visibility listener only when the state actually changes.
		cb_maintenance_notify.setChecked(maintenance_notify);
		cb_validate_notify.setChecked(validate_notify);
		cb_expire_notify.setChecked(expire_notify);
		
		// Each setText fires tw, so after these eight calls edit_isFirst is 8, equal to
		// edit_limit, and the restored text alone does not count as a change.
		edit_prev_maintenance_date.setText(settings.getString("PREV_MAINTENANCE_DATE", NULL));
		edit_prev_maintenance_km.setText(settings.getString("PREV_MAINTENANCE_KM", NULL));
		edit_next_maintenance_date.setText(settings.getString("NEXT_MAINTENANCE_DATE", NULL));
		edit_next_maintenance_km.setText(settings.getString("NEXT_MAINTENANCE_KM", NULL));
		
		edit_prev_annual_survey_date.setText(settings.getString("PREV_ANNUAL_SURVEY_DATE", NULL));
		edit_next_annual_survey_date.setText(settings.getString("NEXT_ANNUAL_SURVEY_DATE", NULL));
		
		edit_insurance_begin_date.setText(settings.getString("INSURANCE_BEGIN_DATE", NULL));
		edit_insurance_end_date.setText(settings.getString("INSURANCE_END_DATE", NULL));
	}
	
	private void findViews(){
		
		r_maintenance_notify=(RelativeLayout)findViewById(R.id.r_maintenance_notify);
		// Tapping the whole row simulates a checkbox click, which toggles the box and fires its
		// listener.
		r_maintenance_notify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb_maintenance_notify.performClick();
				
			}
		});
		
		r_validate_notify=(RelativeLayout)findViewById(R.id.r_validate_notify);
		r_validate_notify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb_validate_notify.performClick();
				
			}
		});
		
		r_expire_notify=(RelativeLayout)findViewById(R.id.r_expire_notify);
		r_expire_notify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb_expire_notify.performClick();
				
			}
		});
		
		edit_prev_maintenance_date=(EditText)findViewById(R.id.edit_prev_maintenance_date);
		edit_prev_maintenance_km=(EditText)findViewById(R.id.edit_prev_maintenance_km);
		edit_next_maintenance_date=(EditText)findViewById(R.id.edit_next_maintenance_date);
		edit_next_maintenance_km=(EditText)findViewById(R.id.edit_next_maintenance_km);
		
		edit_prev_annual_survey_date=(EditText)findViewById(R.id.edit_prev_annual_survey_date);
		edit_next_annual_survey_date=(EditText)findViewById(R.id.edit_next_annual_survey_date);
		
		edit_insurance_begin_date=(EditText)findViewById(R.id.edit_insurance_begin_date);
		edit_insurance_end_date=(EditText)findViewById(R.id.edit_insurance_end_date);
		
		// One watcher serves all eight fields, so edits anywhere add to the same counter.
		edit_prev_maintenance_date.addTextChangedListener(tw);
		edit_prev_maintenance_km.addTextChangedListener(tw);
		edit_next_maintenance_date.addTextChangedListener(tw);
		edit_next_maintenance_km.addTextChangedListener(tw);
		edit_prev_annual_survey_date.addTextChangedListener(tw);
		edit_next_annual_survey_date.addTextChangedListener(tw);
		edit_insurance_begin_date.addTextChangedListener(tw);
		edit_insurance_end_date.addTextChangedListener(tw);
		
		btn_prev_maintenance_date=(Button)findViewById(R.id.btn_prev_maintenance_date);
		// The tag carries the EditText that the shared date listener fills for this button.
		btn_prev_maintenance_date.setTag(edit_prev_maintenance_date);
		btn_prev_maintenance_date.setOnClickListener(date);

		btn_next_maintenance_date=(Button)findViewById(R.id.btn_next_maintenance_date);
		btn_next_maintenance_date.setTag(edit_next_maintenance_date);
		btn_next_maintenance_date.setOnClickListener(date);
				
		btn_prev_annual_survey_date=(Button)findViewById(R.id.btn_prev_annual_survey_date);
		btn_prev_annual_survey_date.setTag(edit_prev_annual_survey_date);
		btn_prev_annual_survey_date.setOnClickListener(date);
				
		btn_next_annual_survey_date=(Button)findViewById(R.id.btn_next_annual_survey_date);
		btn_next_annual_survey_date.setTag(edit_next_annual_survey_date);
		btn_next_annual_survey_date.setOnClickListener(date);
		
		btn_insurance_begin_date=(Button)findViewById(R.id.btn_insurance_begin_date);
		btn_insurance_begin_date.setTag(edit_insurance_begin_date);
		btn_insurance_begin_date.setOnClickListener(date);
		
		btn_insurance_end_date=(Button)findViewById(R.id.btn_insurance_end_date);
		btn_insurance_end_date.setTag(edit_insurance_end_date);
		btn_insurance_end_date.setOnClickListener(date);
		
		btn_apply=(Button)findViewById(R.id.btn_set_notify_apply);
		btn_apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is saved and the change baseline is not reset if validation fails;
				// check() has already shown the reason.
				if(check()){
				isHardBackKey = false;
				saveNotifySetting();
				showAlert("保存设置成功！");
				// Setting the counters back to their limits makes checkIsChange() false until the
				// next edit or selection.
				edit_isFirst=edit_limit;
				sp_isFirst=sp_limit;
				
				// The saved checkbox states become the new baseline for detecting unsaved toggles.
				maintenance_notify=cb_maintenance_notify.isChecked();
				validate_notify=cb_validate_notify.isChecked();
				expire_notify=cb_expire_notify.isChecked();
				}
			}
		});
		
		cb_maintenance_notify=(CheckBox)findViewById(R.id.cb_maintenance_notify);
		cb_validate_notify=(CheckBox)findViewById(R.id.cb_validate_notify);
		cb_expire_notify=(CheckBox)findViewById(R.id.cb_expire_notify);
		
		// Shows the group's input block while its box is checked and hides it otherwise.
		cb_maintenance_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					((LinearLayout)findViewById(R.id.linearLayout_maintenance_notify)).setVisibility(View.VISIBLE);
				}else{
					((LinearLayout)findViewById(R.id.linearLayout_maintenance_notify)).setVisibility(View.GONE);
				}
			}
		});
		
		cb_validate_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					((LinearLayout)findViewById(R.id.linearLayout_validate_notify)).setVisibility(View.VISIBLE);
				}else{
					((LinearLayout)findViewById(R.id.linearLayout_validate_notify)).setVisibility(View.GONE);
				}
			}
		});
		
		cb_expire_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					((LinearLayout)findViewById(R.id.linearLayout_expire_notify)).setVisibility(View.VISIBLE);
				}else{
					((LinearLayout)findViewById(R.id.linearLayout_expire_notify)).setVisibility(View.GONE);
				}
			}
		});
	}
	boolean isHardBackKey=false;
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// The back key is always consumed: it either opens the save dialog or finishes directly.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			isHardBackKey = true;
			if(checkIsChange()){
				exit();			
			}else{
				finish();
			}
		}else{
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
		return true;
	}
		
	/**
	 * Unsaved changes are assumed when a checkbox differs from its last saved state or a counter
	 * exceeds its limit. With edit_limit 8 and a starting count of 8, the first text change after
	 * opening counts; once Apply sets the counter to 8, the next change counts.
	 */
	private boolean checkIsChange(){
		
		return	(edit_isFirst>edit_limit) || 
				(sp_isFirst>sp_limit) ||
				((cb_maintenance_notify.isChecked()!=maintenance_notify)||
				(cb_validate_notify.isChecked()!=validate_notify)||
				(cb_expire_notify.isChecked()!=expire_notify));
				
	}
	
	private void exit(){						
		
		// "是" saves and finishes only if check() passes; "否" finishes without
		// saving; "取消" just closes the dialog.
		new AlertDialog.Builder(this).setTitle("保存提示")					
		.setMessage("是否要保存设置").setPositiveButton("是", new DialogInterface.OnClickListener() {
											
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(check()){											
					saveNotifySetting();										
					finish();
				}								
			}							
		}).setNeutralButton("否", new DialogInterface.OnClickListener() {																
			@Override
			public void onClick(DialogInterface dialog, int which) {											
				finish();										
			}					
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {											
			@Override
			public void onClick(DialogInterface dialog, int which) {												
				return;											
			}					
			}).show();
				
		}
	
	/**
	 * Groups are checked in order, and the first failure shows its alert and returns false. An
	 * enabled group always needs its later date, while an empty earlier date skips the comparison.
	 */
	private boolean check(){
		if(cb_maintenance_notify.isChecked()){
			String beginDate=edit_prev_maintenance_date.getText().toString().trim();
			String endDate=edit_next_maintenance_date.getText().toString().trim();
			
			if(endDate.equals("")){
				showAlert("下次保养日期不能为空");
				return false;
			}
			
			// Equal dates pass, because checkDate() rejects only a begin date that lies after the
			// end date.
			if(!beginDate.equals("")&&!checkDate(beginDate,endDate)){
				showAlert("下次保养日期不能小于上次保养日期");
				return false;
			}
			
			String s_prev_km=edit_prev_maintenance_km.getText().toString().trim();
			String s_next_km=edit_next_maintenance_km.getText().toString().trim();
			
			int prev_km_length=s_prev_km.length();
			int next_km_length=s_next_km.length();
			
			// Worked cases: prev 5000 with next empty is rejected; prev empty with any next is
			// accepted; prev 5000 with next 4000 is rejected; 5000 and 5000 pass.
			if((prev_km_length>0)&&(next_km_length==0)){
				showAlert("下次保养公里数不能为空");
				return false;
			}
			if(((prev_km_length==0)&&(next_km_length>0))||((prev_km_length==0)&&(next_km_length==0))){
				// no previous mileage, nothing to compare
			}else{
				// Both strings are non-empty here and are parsed as int.
				int prev_km=Integer.parseInt(s_prev_km);
				int next_km=Integer.parseInt(s_next_km);
				
				if(prev_km>next_km){
					showAlert("下次保养公里数不能小于上次保养公里数");
					return false;
				}
			}
		}
		
		if(cb_validate_notify.isChecked()){
			String beginDate = edit_prev_annual_survey_date.getText().toString().trim();
			String endDate = edit_next_annual_survey_date.getText().toString().trim();
			
			if(endDate.equals("")){
				showAlert("下次年检日期不能为空");
				return false;
			}
			
			if(!beginDate.equals("")&&!checkDate(beginDate,endDate)){
				showAlert("下次年检日期不能小于上次年检日期");
				return false;
			}
		}
		
		if(cb_expire_notify.isChecked()){
			String beginDate=edit_insurance_begin_date.getText().toString().trim();
			String endDate=edit_insurance_end_date.getText().toString().trim();
			
			if(endDate.equals("")){
				showAlert("保险到期日期不能为空");
				return false;
			}
			
			if(!beginDate.equals("")&&!checkDate(beginDate,endDate)){
				showAlert("保险到期日期不能小于保险开始日期");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Expects year-month-day separated by hyphens, which is the picker's format once trimmed.
	 * clear() zeroes the time and other fields so only the dates are compared, and the month is
	 * reduced by one because Calendar months start at 0. For the same year and month, begin day 10
	 * and end day 9 return false, and equal days return true.
	 */
	private boolean checkDate(String beginDate,String endDate){
		String[] begin=beginDate.split("\\-");
		String[] end=endDate.split("\\-");
		
		Calendar c_begin=Calendar.getInstance();
		Calendar c_end=Calendar.getInstance();
		
		c_begin.clear();
		c_end.clear();
		c_begin.set(Integer.parseInt(begin[0]), Integer.parseInt(begin[1])-1, Integer.parseInt(begin[2]));
		
		c_end.set(Integer.parseInt(end[0]), Integer.parseInt(end[1])-1, Integer.parseInt(end[2]));
		
		if(c_begin.after(c_end)){
			return false;
		}else{
			return true;
		}
		
		
	}
	
	/**
	 * Only afterTextChanged counts; changes made in code, including those from the date picker,
	 * increment the counter just like typing.
	 */
	private TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			edit_isFirst++;
			
		}
	};
	
	/**
	 * Every selection increments sp_isFirst, and because sp_limit is 0, a single selection is
	 * enough for checkIsChange() to report a change.
	 */
	AdapterView.OnItemSelectedListener spinner_change = new AdapterView.OnItemSelectedListener(){
		
		

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i,
				long l) {
			sp_isFirst++;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	};
	 
	 
	/**
	 * On confirmation, writes the picked date as year-month-day without zero padding and with a
	 * trailing space. For example, month index 4 and day 7 end in "-5-7 ". The trim() in check()
	 * and saveNotifySetting() removes the space.
	 */
	private View.OnClickListener date=new View.OnClickListener() {
		 
		 public void onClick(View v){
				
			new DatePickerDialog(SetNotifyActivity.this,new DatePickerDialog.OnDateSetListener(){

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					String reportDate = "";

					reportDate += year + "-" + (monthOfYear+1) + "-" + dayOfMonth + " ";
					
					
					// v is the clicked button; its tag was set to the matching EditText in
					// findViews().
					EditText et = (EditText) v.getTag();
					et.setText(reportDate);	
				}
				
			},c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
				
				
			}
	 	};
}
