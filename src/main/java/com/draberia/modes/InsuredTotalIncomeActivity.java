/*
 * Shows the claim adjustment summary. It reads a ResponseClaimProgress stored under
 * "key_setp_policy_own", puts the claim start and end times into two text views, and builds one
 * message around the loss amount.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.response.ResponseClaimProgress;

public class InsuredTotalIncomeActivity extends BaseAcivityWithTitle{
/**
 * Default amount placed in the message whenever the claim has no node times.
 */
private String mAccount = "2092.00";
Intent mIntent = null;
ClaimNodeTimes aClaim = null;
	@Override
	public void onCreate(Bundle arg0) {
		super.initId(R.layout.report_paid_total_income);
		super.onCreate(arg0);
		super.setTileName("理算核赔");
		super.setRightBtnGone();
		init();
	}
	private void init(){
		TextView mBeginTime = (TextView)findViewById(R.id.getpaid_begin_time_imcome);
		TextView mConfirmTime = (TextView)findViewById(R.id.getpaid_end_time_income);
		TextView mGetPaidAccount = (TextView)findViewById(R.id.getpaid_total_acount);
		// The stored response must be present, because getClaimNodeTimes is called on it without a
		// null check.
		ResponseClaimProgress  mClaimProgress = (ResponseClaimProgress)GlobalParameter.get("key_setp_policy_own");
		aClaim = mClaimProgress.getClaimNodeTimes();
		if(aClaim!=null){
			mBeginTime.setText(aClaim.compenStarttime);
			mConfirmTime.setText(aClaim.undwrtEndtime);
			
			// Replaces the default amount, so the message shows sumLossFee whenever node times
			// exist.
			mAccount = aClaim.sumLossFee;
			
		}
		String mTotalPaidConent = "经核定，您将获得"+mAccount+"元的赔款。" +
				"- 因赔款计算可能涉及多张计算书，此金额可能不是最终赔付金额。" +
				"- 被保险人提供齐全、有效的索赔单证后，保险公司将对所发生的各项费用进行审核，根据保险条 " +
				"款规定进行赔款理算。" +
				"- 保险公司对各项费用进行审核的标准";
		mGetPaidAccount.setText(mTotalPaidConent);
	}
}
