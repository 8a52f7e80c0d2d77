/*
 * Shows the reporting stage of a claim. It takes the policy number from the CALL_POLICY_NUM extra,
 * then reads the situation and the registration start and end times from the ResponseClaimProgress
 * stored under "key_setp_policy_own".
 */
package com.draberia.modes;

import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.response.ResponseClaimProgress;

public class InsuredCallPolicyActivity extends BaseAcivityWithTitle{
	private String mStr = "";
	/**
	 * Extra key that ClaimProgressShowActivity uses to pass the policy number to each step screen.
	 */
	public static String CALL_POLICY_NUM="call_policy_num";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.report_security);
		super.onCreate(savedInstanceState);
		super.setTileName("报案");
		super.setRightBtnGone();
		mStr = getIntent().getStringExtra(CALL_POLICY_NUM);
		init();
	}
	private void init()
	{
		TextView txtNum = (TextView)findViewById(R.id.callpolicy_card_num);
		TextView txtSituation = (TextView)findViewById(R.id.callpolicy_situation);
		TextView txtBeginTime = (TextView)findViewById(R.id.callpolicy_begin_time);
		TextView txtEndTime = (TextView)findViewById(R.id.callpolicy_end_time);
		txtNum.setText(mStr);
		
            // A response must already be stored under this key, or the next line throws; only the
            // null case for ClaimNodeTimes is handled.
            ResponseClaimProgress mClaimProgress  = (ResponseClaimProgress) GlobalParameter.get("key_setp_policy_own");
            ClaimNodeTimes aClaim = mClaimProgress.getClaimNodeTimes();
            if(aClaim != null)
            {
            	txtSituation.setText(aClaim.insurancedSituation); 
            	txtBeginTime.setText(aClaim.registStarttime);
            	txtEndTime.setText(aClaim.registEndtime);
            }
            
	}

}
