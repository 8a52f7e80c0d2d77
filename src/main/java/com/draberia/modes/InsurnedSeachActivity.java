/*
 * Policy-search menu. It wires seven buttons, and each one launches InsuredShowListActivity with a
 * different TYPE_ value under the TYPE_TRANSFER extra key. That value decides which screen the
 * target builds.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class InsurnedSeachActivity extends BaseAcivityWithTitle{
	private Button mInsuredBasicInfo;
	private Button mInsuredStardard;
	private Button mInsuredBussiness;
	private Button mInsuredTraffic;
	private Button mInsuredPaidHis;
	private Button mInsuredChanel;
	private Button mInsuredChange;
	/**
	 * One Intent is built in init and shared by all seven click handlers.
	 */
	private Intent mIntent = null;
	
@Override
public void onCreate(Bundle arg0) {
	super.initId(R.layout.insued_slip_search);
	super.onCreate(arg0);
	super.setTileName("保单查询");
	super.setRightBtnGone();
	init();
}
private void init(){
	mInsuredBasicInfo = (Button)findViewById(R.id.btn_basic_info_insured);
	mIntent = new Intent();
	// Explicit target, so every button opens the same activity and only the extra differs.
	mIntent.setClass(InsurnedSeachActivity.this, InsuredShowListActivity.class);
	mInsuredBasicInfo.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// putExtra overwrites the earlier value for the same key, so reusing the shared intent
			// still sends only the type of the button just tapped.
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_BASIC_INFO);
			startActivity(mIntent);
		}
	});
	mInsuredStardard = (Button)findViewById(R.id.btn_band_info);
	mInsuredStardard.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_STARDARD);
			startActivity(mIntent);
		}
	});
	mInsuredBussiness = (Button)findViewById(R.id.btn_business_info);
	mInsuredBussiness.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_BUSSINESS);
			startActivity(mIntent);
		}
	});
	mInsuredTraffic = (Button)findViewById(R.id.btn_traffic_info);
	mInsuredTraffic.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_TRAFFIC);
			startActivity(mIntent);
		}
	});
	mInsuredPaidHis = (Button)findViewById(R.id.btn_free_info);
	mInsuredPaidHis.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_PAIDHIS);
			startActivity(mIntent);
		}
	});
	mInsuredChanel = (Button)findViewById(R.id.insured_chanel);
	mInsuredChanel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_CHANEL);
			startActivity(mIntent);
		}
	});
	mInsuredChange = (Button)findViewById(R.id.insured_change_info);
	mInsuredChange.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent.putExtra(InsuredShowListActivity.TYPE_TRANSFER, InsuredShowListActivity.TYPE_CHANGE);
			startActivity(mIntent);
		}
	});
	
}
}
