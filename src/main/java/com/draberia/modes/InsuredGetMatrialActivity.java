/*
 * Shows the document-collection stage of a claim: start time, claim date and end time from the
 * ClaimNodeTimes inside the ResponseClaimProgress stored under "key_setp_policy_own". It then adds
 * one row per traffic-accident item, marking whether that item is collected. At the end a bundled
 * HTML page is loaded into the WebView, whether or not a claim was found.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.pojo.TrafficAccident;
import com.draberia.services.response.ResponseClaimProgress;

public class InsuredGetMatrialActivity extends BaseAcivityWithTitle{
	
	ClaimNodeTimes aClaim = null;
	Intent mIntent = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.initId(R.layout.report_matiral);
		super.onCreate(bundle);
		super.setTileName("资料收集");
		super.setRightBtnGone();
		init();
	}
	
	private void init(){
		TextView mBeginTime = (TextView)findViewById(R.id.matial_begin_time);
		TextView mConfirmTime = (TextView)findViewById(R.id.matial_confirm);
		TextView mEndTime = (TextView)findViewById(R.id.matial_end_time);
		LinearLayout mTrafficAccident = (LinearLayout)findViewById(R.id.traffic_linear);
		// This response must already be in GlobalParameter when the screen opens. If the claim
		// inside it is null, the time fields and the item list are left as laid out.
		ResponseClaimProgress  mClaimProgress = (ResponseClaimProgress)GlobalParameter.get("key_setp_policy_own");
		aClaim = mClaimProgress.getClaimNodeTimes();
		if(aClaim != null){
			mBeginTime.setText(aClaim.doccollStarttime);
			mConfirmTime.setText(aClaim.claimdate);
			mEndTime.setText(aClaim.doccollEndtime);
		     TrafficAccident[] trafficAccident = aClaim.getTrafficAccidentList().getTrafficAccident();
			 
		     LayoutInflater inflate = LayoutInflater.from(this);
			if(trafficAccident != null && trafficAccident.length > 0){
				for(int i = 0 ;i < trafficAccident.length;i++){
					TrafficAccident aAccident = trafficAccident[i];
					// Rows are inflated without a parent, so layout parameters on the row's root
					// element are not applied. addView gives them the container's defaults
					// instead.
					View view1 = inflate.inflate(R.layout.insured_comm_content, null);
				       TextView mLeft1 = (TextView)view1.findViewById(R.id.comm_content_left);
					   mLeft1.setText(aAccident.name);
					   // Only the exact status "1" shows a check mark; any other value shows a
					   // cross.
					   if(aAccident.status.equals("1")){
						   TextView mRight = (TextView)view1.findViewById(R.id.comm_content_right);
						   mRight.setText("√");
					   }else{
						  TextView mRight =  (TextView)view1.findViewById(R.id.comm_content_right);
						  mRight.setText("×");
					   }
					 mTrafficAccident.addView(view1);
				}
			}
		}
		WebView mWebView = (WebView)findViewById(R.id.web_show_content);
		mWebView.loadUrl("file:///android_asset/stolen.html");
	}

}
