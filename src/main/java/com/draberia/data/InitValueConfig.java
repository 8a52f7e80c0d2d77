/*
 * Fills login preferences and screen fields with fixed test values, but only when isInitValue is
 * true; since it is a final false constant, every method returns without doing anything as
 * configured.
 */
package com.draberia.data;

import android.widget.EditText;

import com.draberia.R;
import com.draberia.activities.LoginActivity;
import com.draberia.base.BaseActivity;
import com.draberia.modes.ClaimProgressQueryActivity;

public class InitValueConfig {
	private static final String defaultVIPUsername = "TEST0001";
	private static final String defaultVIPPhoneNo = "11111111111";
	private static final String defaultVIPpassword = "123456";
	
	private static final String defaultUsername = "TEST0002";
	private static final String defaultPhoneNo = "11111111119";
	private static final String defaultpassword = "111111";
	
	
	public static final Boolean isInitValue = false;
	
	/**
	 * Saves the defaultUsername, defaultPhoneNo and defaultpassword trio through DataSharedPre
	 * with the save flag set, so the DataSharedPre getters return them afterwards.
	 */
	public static void setLoginDefaultValue(LoginActivity la){
		if(isInitValue){
			DataSharedPre aData = DataSharedPre.getInstance();
			aData.setCaculator(la, defaultUsername, defaultPhoneNo, defaultpassword, true);
		}
	}
	
	public static void ElectricCourierActivity_init(EditText courier_report_no,EditText courier_licence_no){
		if(isInitValue){
			courier_report_no.setText("RDAA201232090000019818");
			courier_licence_no.setText("TEST0003");
		}
	}
	
	/**
	 * 界面默认填充数据
	 */
	public static void setDefaultValue(BaseActivity ba){
		if(!isInitValue)
			return;
			// Only ClaimProgressQueryActivity has fields filled; both views are looked up by id
			// and cast to EditText, so its layout must hold EditTexts with those ids.
			if (ba instanceof ClaimProgressQueryActivity) {
				EditText edit_policy_number = (EditText)ba.findViewById(R.id.edit_policy_number);
				edit_policy_number.setText("PDAA200911000000000001");
				EditText life_insured_card_num = (EditText)ba.findViewById(R.id.life_insured_card_num);
				life_insured_card_num.setText("K0002008-2");
			}
	}
}
