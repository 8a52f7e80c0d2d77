/*
 * Shows how far a claim has gone as five step buttons. The "ClaimProgresss" extra is read as a
 * number, divided by 20 and truncated. That count chooses how many steps are highlighted and given
 * click listeners. Each clickable step opens its own screen and passes on the policy number string
 * received under CALL_POLICY_NUM. Before opening its screen, step five reads the
 * ResponseClaimProgress stored under "key_setp_policy_own" and shows an alert instead when there
 * is no payment info.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.pojo.PayInfo;
import com.draberia.services.response.ResponseClaimProgress;

import java.util.ArrayList;

public class ClaimProgressShowActivity extends BaseAcivityWithTitle{
	private Button mBnt01 ;
	private Button mBnt04 ;
	private Intent mIntent = null;
	private Button mBtn02;
	private Button mBtn03;
	/**
	 * Holds the claim node data read when step five is clicked.
	 */
	private Intent aTemIntent = null;
	ClaimNodeTimes aClaim = null;
	private Button mBtn05;
	/**
	 * Policy number passed on to every step screen.
	 */
	String atmpStr = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//当val值为[20, 40)时，对应第一步，val值为[40, 60)时对应第二步，以此类推一直到第五步。

		super.initId(R.layout.claim_progress_show);
		super.onCreate(savedInstanceState);
		super.setTileName("理赔进度查询");
		super.setRightBtnGone();
		// This extra must be a numeric string: Float.valueOf throws NumberFormatException on other
		// text and NullPointerException when it is missing.
		String ClaimProgresss = getIntent().getStringExtra("ClaimProgresss");
		atmpStr = getIntent().getStringExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM);
		// The cast truncates toward zero. For example, "65.5" / 20 = 3.275 gives 3, so steps one
		// to three are enabled.
		int ClaimProgresssInt  =(int) (Float.valueOf(ClaimProgresss) / 20f);

		int viewId = R.id.step1;
		mBnt01 = (Button)findViewById(R.id.step1);
		mBtn02 = (Button)findViewById(R.id.step2);
		mBtn03 = (Button)findViewById(R.id.step3);
		mBnt04 = (Button)findViewById(R.id.step4);
		mBtn05 =(Button)findViewById(R.id.step5);
		// viewId is step1, so the first button is always highlighted, even when no case below
		// matches.
		Button tv = (Button)findViewById(viewId);
		tv.setBackgroundResource(R.drawable.btn_baodan_checked);
		// The cases add up: case n highlights and wires steps one to n. A value below 20 gives 0
		// and one of 120 or more gives 6 or higher, and no case matches either, so no step gets a
		// listener.
		switch(ClaimProgresssInt){
		case 1:
			//第一步
			mBnt01.setOnClickListener(new MyClassLis());
			mBnt01.setBackgroundResource(R.drawable.btn_baodan_checked);
			break;
		case 2:
			mBnt01.setOnClickListener(new MyClassLis());
			mBtn02.setOnClickListener(new MyClassLis());
			mBnt01.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn02.setBackgroundResource(R.drawable.btn_baodan_checked);
			break;
		case 3:
			mBnt01.setOnClickListener(new MyClassLis());
			mBtn02.setOnClickListener(new MyClassLis());
			mBnt01.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn02.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn03.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn03.setOnClickListener(new MyClassLis());
			break;
		case 4:
			mBnt01.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBnt01.setOnClickListener(new MyClassLis());
			mBtn02.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn02.setOnClickListener(new MyClassLis());
			mBnt04.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBnt04.setOnClickListener(new MyClassLis());
			mBtn03.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn03.setOnClickListener(new MyClassLis());
			break;
		case 5:
			mBnt01.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBnt01.setOnClickListener(new MyClassLis());
			mBtn02.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn02.setOnClickListener(new MyClassLis());
			mBnt04.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBnt04.setOnClickListener(new MyClassLis());
			mBtn03.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn03.setOnClickListener(new MyClassLis());
			mBtn05.setBackgroundResource(R.drawable.btn_baodan_checked);
			mBtn05.setOnClickListener(new MyClassLis());
			break;

		}  

	}
	/**
	 * A single listener class serves all the steps and picks the target screen from the clicked
	 * view's id.
	 */
	class MyClassLis implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch(viewId)
			{

			case R.id.step1:
				mBnt01 = (Button)findViewById(R.id.step1);
				mIntent = new Intent(ClaimProgressShowActivity.this, InsuredCallPolicyActivity.class); 
				mIntent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, atmpStr);   
				ClaimProgressShowActivity.this.startActivity(mIntent);
				break;
			case R.id.step2:
				mBtn02 = (Button)findViewById(R.id.step2);
				mIntent = new Intent(ClaimProgressShowActivity.this, InsuredSearchLostActivity.class); 
				mIntent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, atmpStr);  
				ClaimProgressShowActivity.this.startActivity(mIntent);
				break;
			case R.id.step3:
				mBtn03 = (Button)findViewById(R.id.step3);
				mIntent = new Intent(ClaimProgressShowActivity.this, InsuredGetMatrialActivity.class); 
				mIntent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, atmpStr);  
				ClaimProgressShowActivity.this.startActivity(mIntent);
				break;
			case R.id.step4:
				mBnt04 = (Button)findViewById(R.id.step4);
				mIntent = new Intent(ClaimProgressShowActivity.this, InsuredTotalIncomeActivity.class); 
				mIntent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, atmpStr); 
				ClaimProgressShowActivity.this.startActivity(mIntent);
				break;
			case R.id.step5:
				mBtn05 = (Button)findViewById(R.id.step5);
				 // This relies on a ResponseClaimProgress already stored under this key with
				 // non-null ClaimNodeTimes and a non-null pay info list; otherwise the next lines
				 // throw.
				 ResponseClaimProgress mClaimProgress  = (ResponseClaimProgress) GlobalParameter.get("key_setp_policy_own");
			        aClaim = mClaimProgress.getClaimNodeTimes();
			        PayInfo []payInfo = aClaim.getPayInfoList().getPayInfo();

			        // The array is copied into a list only so that its size can be checked; the
			        // list stays empty when the array is null or has no elements.
			        ArrayList<PayInfo> aArrayListPayInfo =  new ArrayList<PayInfo>();  
			        if( payInfo != null && payInfo.length>0)
			        { 

			            for(int i=0;i<payInfo.length ;i++) 
			            {
			            	PayInfo aPayInfo =  payInfo[i];
			            	aArrayListPayInfo.add(aPayInfo); 
			            	 
			            }
			            
			            
			        }     
			        // With no payment entries an alert is shown and the step-five screen is not
			        // opened.
			        if(aArrayListPayInfo.size()==0)
			        {
			        	ClaimProgressShowActivity.this. showAlert("领取赔款暂时没有信息");
			        	return; 
			        }
				mIntent = new Intent(ClaimProgressShowActivity.this, InsuredGetPaidMoenyActivity.class);
				mIntent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, atmpStr);  
				ClaimProgressShowActivity.this.startActivity(mIntent);
				break;
			}
		}

	}

}
