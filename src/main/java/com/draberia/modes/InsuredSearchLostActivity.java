/*
 * Shows the survey and loss-assessment stage of a claim from the ClaimNodeTimes in the
 * ResponseClaimProgress stored under "key_setp_policy_own". init fills the header times and
 * responsibility fields, then builds the sections in order: replaced parts and repair items as
 * two-column rows, vehicle loss totals as fixed label/value pairs, one four-field block per
 * injured person, and property-loss rows. Rows come from two shared layouts, insured_comm_content
 * for a left/right pair and insured_comm for four titled values, so the same view ids repeat
 * across the screen.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.pojo.Injured;
import com.draberia.services.pojo.LossAmount;
import com.draberia.services.pojo.Part;
import com.draberia.services.pojo.PropLoss;
import com.draberia.services.pojo.Repair;
import com.draberia.services.response.ResponseClaimProgress;

public class InsuredSearchLostActivity extends BaseAcivityWithTitle {
	public static String CALL_POLICY_NUM = "call_policy_num";
	ClaimNodeTimes aClaim = null;
	Intent mIntent = null;

	@Override
	public void onCreate(Bundle bundle) {
		// The layout id is handed to the base class before super.onCreate runs, and init's view
		// lookups rely on that layout.
		super.initId(R.layout.report_lose_confirm);
		super.onCreate(bundle);
		super.setTileName("查勘定损");
		super.setRightBtnGone();
		init();
	}

	private void init() {
		TextView mTextBeginTime = (TextView) findViewById(R.id.report_begin_time);
		TextView mTextEndTime = (TextView) findViewById(R.id.report_end_time);
		TextView mTextPaiBySelf = (TextView) findViewById(R.id.report_self_paid);
		TextView mTextTrafficInsure = (TextView) findViewById(R.id.report_task);
		TextView mTextLostAmount = (TextView) findViewById(R.id.report_money_total_lost);
		LinearLayout mLiearLayCarLoss = (LinearLayout) findViewById(R.id.car_loss_linear);
		LinearLayout mLiearLayCarRepair = (LinearLayout) findViewById(R.id.car_repairitem_linear);
		LinearLayout mLiearLayPeopleLoss = (LinearLayout) findViewById(R.id.people_loss_linear);
		LinearLayout mLiearLayMoneyLoss = (LinearLayout) findViewById(R.id.money_loss_about);
		// The response must be in GlobalParameter before this screen opens. When it carries no
		// claim, every section is left as laid out in XML.
		ResponseClaimProgress mClaimProgress = (ResponseClaimProgress) GlobalParameter
				.get("key_setp_policy_own");
		aClaim = mClaimProgress.getClaimNodeTimes();
		if (aClaim != null) {
			mTextBeginTime.setText(aClaim.checkStarttime);
			mTextEndTime.setText(aClaim.deflossEndtime);
			mTextPaiBySelf.setText(aClaim.ifpayself);
			mTextTrafficInsure.setText(aClaim.responsibilities);
			mTextLostAmount.setText(aClaim.sumLossFee);

			/**
			 * 车辆损失详情
			 * */
			TextView mTitle01 = (TextView)findViewById(R.id.comm_name_title_one);
			TextView mTitle02 = (TextView)findViewById(R.id.comm_name_title_two);
			TextView mTitle03 = (TextView)findViewById(R.id.comm_name_title_three);
			TextView mTitle04 = (TextView)findViewById(R.id.comm_name_title_four);
			
			// These labels and the LossAmount values set further down are looked up on the
			// activity by the same comm_name_* numbering. The value placed in content one sits
			// beside title one, content two beside title two, and so on.
			mTitle01.setText("车辆维修金额合计：");
			mTitle02.setText("车辆换件金额合计：");
			mTitle03.setText("车辆其他金额合计：");
			mTitle04.setText("车辆损失金额合计：");
			
			Part[] apart = aClaim.getPartsList().getPart();
			LayoutInflater inflate = LayoutInflater.from(this);
			// Each part becomes one row, with the part name on the left and its value on the
			// right, appended in array order.
			if (apart != null && apart != null && apart.length > 0) {
				// 更换部件
				for (int i = 0; i < apart.length; i++) {
					Part aPart = apart[i];
					View view1 = inflate.inflate(R.layout.insured_comm_content,
							null);
					TextView mLeft1 = (TextView) view1
							.findViewById(R.id.comm_content_left);
					mLeft1.setText(aPart.vehiclesPart);
					TextView mRight = (TextView) view1
							.findViewById(R.id.comm_content_right);
					mRight.setText(aPart.vehiclesValue);
					mLiearLayCarLoss.addView(view1);
				}
			}
			Repair[] repair = aClaim.getRepairList().getRepair();
			// Uses the same row layout as the parts, holding the repair item name and amount,
			// placed in the repair container.
			if (repair != null && repair.length > 0) {
				// 车辆维修项目
				for (int i = 0; i < repair.length; i++) {
					Repair aRepair = repair[i];
					View view2 = inflate.inflate(R.layout.insured_comm_content,
							null);
					TextView mLeft1 = (TextView) view2
							.findViewById(R.id.comm_content_left);
					mLeft1.setText(aRepair.vehiclesRepair);
					TextView mRight = (TextView) view2
							.findViewById(R.id.comm_content_right);
					mRight.setText(aRepair.vehiclesAmount);
					mLiearLayCarRepair.addView(view2);
				}
			}
			LossAmount aLossAmount = aClaim.getLossAmount();
			if(aLossAmount != null){
			    // Activity-level findViewById returns the first view with a matching id. These
			    // lookups run before the injured blocks, which reuse the same comm_name_* ids, are
			    // added. Moving them later could pick up a view inside an injured block.
			    TextView mContent01 = (TextView)findViewById(R.id.comm_name_content_one);
			    mContent01.setText(aLossAmount.strVAAmount);
			    TextView mContent02 = (TextView)findViewById(R.id.comm_name_content_two);
			    mContent02.setText(aLossAmount.strVVAmount);
			    TextView mContent03 = (TextView)findViewById(R.id.comm_name_content_three);
			    mContent03.setText(aLossAmount.strOtherAmount);
			    TextView mContent04 = (TextView)findViewById(R.id.comm_name_content_four);
			    mContent04.setText(aLossAmount.sumLossFee);
			}
			/**
			 * 人员损失详情
			 * */
			Injured[] injured = aClaim.getInjuredList().getInjured();
			// Each injured person gets a whole insured_comm block. Its views are looked up on that
			// block, not on the activity, because every block repeats the same ids.
			if(injured != null && injured.length > 0){
				for(int i = 0 ;i < injured.length;i++){
					Injured aIniured = injured[i];
					View view1 = inflate.inflate(
							R.layout.insured_comm, null);
					TextView title1 = (TextView)view1
							.findViewById(R.id.comm_name_title_one);
					title1.setText("人伤姓名:");
					TextView title2 = (TextView)view1
							.findViewById(R.id.comm_name_title_two);
					title2.setText("伤残情况:");
					TextView title3 = (TextView)view1
							.findViewById(R.id.comm_name_title_three);
					title3.setText("赔偿项目:");
					TextView title4 = (TextView)view1
							.findViewById(R.id.comm_name_title_four);
					title4.setText("赔偿金额(元)");
					
					TextView content1 = (TextView)view1
							.findViewById(R.id.comm_name_content_one);
					content1.setText(aIniured.injuredPersonName);
					TextView content2 = (TextView)view1
							.findViewById(R.id.comm_name_content_two);
					content2.setText(aIniured.injuredDetail);
					TextView content3 = (TextView)view1
							.findViewById(R.id.comm_name_content_three);
					content3.setText(aIniured.injuredParts);
					TextView content4 = (TextView)view1
							.findViewById(R.id.comm_name_content_four);
					content4.setText(aIniured.injuredValues);
					mLiearLayPeopleLoss.addView(view1);
				}
			}else{
				// With no injured entries, a single block with only the four titles is added, so
				// the section still shows its column labels and leaves the value views untouched.
				View view1 = inflate.inflate(
						R.layout.insured_comm, null);
				TextView title1 = (TextView)view1
						.findViewById(R.id.comm_name_title_one);
				title1.setText("人伤姓名:");
				TextView title2 = (TextView)view1
						.findViewById(R.id.comm_name_title_two);
				title2.setText("伤残情况:");
				TextView title3 = (TextView)view1
						.findViewById(R.id.comm_name_title_three);
				title3.setText("赔偿项目:");
				TextView title4 = (TextView)view1
						.findViewById(R.id.comm_name_title_four);
				title4.setText("赔偿金额(元)");
				mLiearLayPeopleLoss.addView(view1);
			}
			/**
			 * 财产损失金额
			 * */
			PropLoss[] propLoss = aClaim.getPropLossList().getPropLoss();
			// Property losses reuse the two-column row, with the item name on the left and the
			// amount on the right. With no entries the container keeps only what the XML holds.
			LayoutInflater inflated = LayoutInflater.from(this);
			if(propLoss != null && propLoss.length > 0){
				for(int i = 0;i < propLoss.length;i++){
					PropLoss aLoss = propLoss[i];
					View view1 = inflated.inflate(R.layout.insured_comm_content, null);
					TextView mLeft1 = (TextView)view1.findViewById(R.id.comm_content_left);
					mLeft1.setText(aLoss.propLossItemName);
					TextView mRight1 = (TextView)view1.findViewById(R.id.comm_content_right);
					mRight1.setText(aLoss.propLossAmount);
					mLiearLayMoneyLoss.addView(view1);
				}
			}
		}
	}
}
