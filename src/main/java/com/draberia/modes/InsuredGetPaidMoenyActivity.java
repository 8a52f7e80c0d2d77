/*
 * Lists the payouts of a claim. It reads the ClaimNodeTimes from the ResponseClaimProgress stored
 * under "key_setp_policy_own", copies its PayInfo array into a list and hands that list to a
 * PayInfoAdapter for the ListView. The lookup happens once, from onCreate, so later changes to the
 * stored response are not shown.
 */
package com.draberia.modes;

import android.os.Bundle;
import android.widget.ListView;

import com.draberia.R;
import com.draberia.adapter.PayInfoAdapter;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.pojo.PayInfo;
import com.draberia.services.response.ResponseClaimProgress;

import java.util.ArrayList;

public class InsuredGetPaidMoenyActivity extends BaseAcivityWithTitle{
	
	public static String CALL_POLICY_NUM = "call_policy_num";
	private String mStr = "";
	ClaimNodeTimes aClaim = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.initId(R.layout.insured_getpaid_list);
		super.onCreate(bundle);
		super.setTileName("领取赔款");
		super.setRightBtnGone();
		mStr = getIntent().getStringExtra(CALL_POLICY_NUM);
		init();
	}
	
	private void init(){
		ListView ListView1 = (ListView)findViewById(R.id.mysearch_paid_list);
		ResponseClaimProgress  mClaimProgress = (ResponseClaimProgress)GlobalParameter.get("key_setp_policy_own");
		aClaim = mClaimProgress.getClaimNodeTimes();
		// The claim and the array may be null; the pay-info wrapper is used without a null
		// check.
		PayInfo[] payInfo = aClaim != null ? aClaim.getPayInfoList().getPayInfo() : null;
		// The adapter takes a list, so the array entries are copied in order; null entries are
		// copied too.
		ArrayList<PayInfo> aArrayListPayInfo = new ArrayList<PayInfo>();
		if(payInfo != null && payInfo.length > 0){
			for(int i = 0;i < payInfo.length;i++){
				PayInfo aPayInfo = payInfo[i];
				aArrayListPayInfo.add(aPayInfo);
			}
		}
		// When there are no payouts, no adapter is set and the list stays blank.
		if(aArrayListPayInfo.size() > 0){
			 PayInfoAdapter adapter = new PayInfoAdapter(this,aArrayListPayInfo);
			 ListView1.setAdapter(adapter);
		}
	}

}
