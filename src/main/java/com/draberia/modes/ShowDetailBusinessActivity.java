/*
 * Shows the premium details of one insurance item from the DmPlcItemPolicyList stored in
 * GlobalParameter under "key_dmplcitempolicy". onCreate turns the list row passed as TYPE_POSITION
 * into an index in the full item array. initBusinessInfo then fills the title and text views from
 * that item and its profit-detail record.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.DmPlcItemPolicy;
import com.draberia.services.pojo.DmPlcItemPolicyList;
import com.draberia.services.pojo.IappKhzzccProfitdetailList;

public class ShowDetailBusinessActivity extends BaseAcivityWithTitle {

	/**
	 * 险种所在位置的传值键
	 */
	public static final String TYPE_POSITION = "type_position";
	
	private Intent mIntent = null;
	
	private DmPlcItemPolicy[]  dmPlcItemPolicy;
	
	private DmPlcItemPolicy dmPlcs;
	
	private IappKhzzccProfitdetailList mIappKhzzcc; 
	
	private int mPosition;
	
	/**
	 * Read from GlobalParameter once, when the activity object is constructed, before onCreate
	 * runs.
	 */
	private DmPlcItemPolicyList dmPlcItemPolicyList = (DmPlcItemPolicyList)GlobalParameter.get("key_dmplcitempolicy");
	
	@Override
	public void onCreate(Bundle bundle) {
		super.initId(R.layout.insured_business_info);
		super.onCreate(bundle);
		super.setRightBtnGone();
		mIntent = getIntent();
		if(dmPlcItemPolicyList != null){
			
			dmPlcItemPolicy = dmPlcItemPolicyList.getDmPlcItemPolicy();
		}
		if(mIntent != null && dmPlcItemPolicy != null){
			mPosition = mIntent.getIntExtra(TYPE_POSITION, 0);
			// The position is a row of InsuredShowListActivity's list, which leaves out kind code 050100:
			// each such item up to that row moves it one further in the whole array.
			for (int i = 0; i <= mPosition; i++) {
				// Example: for kinds [050100, A, 050100, B] and row 1, i=0 moves the index to 2,
				// i=2 moves it to 3, and the loop stops at i=3 on B. B is indeed row 1 of the list
				// without 050100, which is [A, B].
				if ("050100".equals(dmPlcItemPolicy[i].kindCode)) {
					mPosition++;
				}
			}
			dmPlcs = dmPlcItemPolicy[mPosition];
			mIappKhzzcc = dmPlcs.iappKhzzccProfitdetailList;
		}
		initBusinessInfo();
	}
	
	private void initBusinessInfo()
	{
		TextView aBusinessPro = (TextView) this.findViewById(R.id.business_pro);
		TextView aBusinessMoney = (TextView) this.findViewById(R.id.business_insured_money);
		TextView aBusinessStandard = (TextView) this.findViewById(R.id.business_stard_fee);
		TextView aBusinessFloat = (TextView) this.findViewById(R.id.business_float_num);
		TextView aBusinessGive = (TextView) this.findViewById(R.id.business_real_give);
		TextView aBusinessFloatWhy = (TextView) this.findViewById(R.id.business_float_why);
		
		// Without the global list or the intent, dmPlcs stays null and the views keep their layout
		// text.
		if (dmPlcs != null) {
			super.setTileName(dmPlcs.kindName);
			aBusinessPro.setText(dmPlcs.kindName);
			aBusinessMoney.setText(dmPlcs.amount);
			aBusinessStandard.setText(dmPlcs.benchMarkPremium);
			aBusinessFloat.setText(dmPlcs.adjustRate);
			aBusinessGive.setText(dmPlcs.preMium);
			if(mIappKhzzcc != null)
			aBusinessFloatWhy.setText(mIappKhzzcc.condition + mIappKhzzcc.profitrate);	
		}		
	}
}
