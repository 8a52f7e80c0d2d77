/*
 * Simulation entry screen: opening it stores the simulate flag as true in DataSharedPre, which
 * ShowLossAssessmentDetail reads to fake uploads. Each of three labels opens
 * ServeyOrClaimsActivity with a different SIMULATE_TYPE extra.
 */
package com.draberia.agentcliaim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;

public class SimulateActivity extends BaseAcivityWithTitle implements View.OnClickListener{

	/**
	 * Intent extra key; the three constants below are its only values.
	 */
	public static final String SIMULATE_TYPE = "simulate_type";
	public static final String SIMULATE_TYPE_SDY = "simulate_type_sdy";
	public static final String SIMULATE_TYPE_LPY = "simulate_type_lpy";
	public static final String SIMULATE_TYPE_CKY = "simulate_type_cky";
	
	private TextView mCliam;
	private TextView mSDY;
	private TextView mLPY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.simulate);
		super.onCreate(savedInstanceState);
		mRight.setVisibility(View.GONE);
		mTextTile.setText(R.string.main_bottom_claims);
		init();
	}

	private void init() {
		mCliam = (TextView) findViewById(R.id.cky_left);
		mSDY = (TextView) findViewById(R.id.sdy_left);
		mLPY = (TextView) findViewById(R.id.lpy_right);
		
		mCliam.setOnClickListener(this);
		mSDY.setOnClickListener(this);
		mLPY.setOnClickListener(this);
		
		// Set on every creation; nothing here ever sets it back to false.
		DataSharedPre.getInstance().setIsSimulate(true,this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		if(v.getId() == R.id.cky_left){
			mIntent = new Intent(this,ServeyOrClaimsActivity.class);
			mIntent.putExtra(SIMULATE_TYPE, SIMULATE_TYPE_CKY);
			startActivity(mIntent);
		} else if(v.getId() == R.id.sdy_left) {
			mIntent = new Intent(this,ServeyOrClaimsActivity.class);
			mIntent.putExtra(SIMULATE_TYPE, SIMULATE_TYPE_SDY);
			startActivity(mIntent);
		} else if(v.getId() == R.id.lpy_right) {
			mIntent = new Intent(this,ServeyOrClaimsActivity.class);
			mIntent.putExtra(SIMULATE_TYPE, SIMULATE_TYPE_LPY);
			startActivity(mIntent);
		}
	}

}
