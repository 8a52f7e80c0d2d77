/*
 * Shows a renewal registration screen with two tabbed forms, one confirming identity by phone and
 * one entering a new policy number, and submits the visible form as a registration request. On
 * creation it reads cached registration info from GlobalParameter under a key built from the
 * stored user name. If that entry is absent, it queues a query, and handleMessage caches the
 * parsed reply before initData fills the fields. The register button does nothing useful until
 * info is set. doClick validates the visible form, copies fixed fields from info plus the typed
 * input, and queues the request. A successful register reply removes the cached entry.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestRenewalReg;
import com.draberia.services.request.RequestRewnalRegInfo;
import com.draberia.services.response.ResponseRenewalRegInfo;
import com.google.gson.Gson;

/**
 * 
 *  注册
 */
public class RenewalRegActivity extends BaseAcivityWithTitle {

    
	// 续保注册信息响应实体
	private ResponseRenewalRegInfo info = null;
	// 续保注册请求实体
	private RequestRenewalReg reqReg = null;
	
	/**
	 * Identity form widgets: license and identity name are display-only text, and only the phone
	 * is editable.
	 */
	private TextView vg_identify_tvLicense,vg_identify_tvIdentify;
	private EditText vg_identify_etPhoneNo;
	
	private TextView  vg_policy_tvLicense, vg_policy_tvEndTime;
	private EditText vg_policy_etPhoneNo,vg_policy_etNewPolicy ;
	
	/**
	 * Trimmed inputs captured by doClick just before the matching check method reads them, so the
	 * check methods depend on doClick setting them first.
	 */
	private String str_iden_phoneNO;
	private String str_poli_phoneNO,str_poli_newPolicyNO;

	
	/**
	 * Tab buttons and their form groups; doClick chooses the registration type by which group
	 * alone is visible.
	 */
	private Button identifyNOBtn,policyNOBtn;
	private View identifyGroup,policyGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.renewal_reg);
		super.onCreate(savedInstanceState);
		super.setTileName("续保注册");
		super.setRightBtnGone();
		
		initView();
		
		initListener();

		// The cache key is a fixed prefix plus the stored user name, so each user has a separate
		// entry; handleMessage rebuilds the same key.
		info = (ResponseRenewalRegInfo) GlobalParameter.get("KEY_REWNAL_REG_INFO" + GlobalParameter.getString("USERNAEM")) ;

		// Nothing is cached yet, so the query is sent with the stored user name as license number
		// and the stored phone; the fields stay empty until the reply reaches handleMessage.
		if (info == null) {
			RequestRewnalRegInfo reqRewnal = new RequestRewnalRegInfo();
			reqRewnal.licenseNo = GlobalParameter.getString("USERNAEM");
			reqRewnal.phone = GlobalParameter.getString("PHONENO");
			sendRequestQueryData(reqRewnal);
		} else {
			initData();
		}

	}
	
	/**
	 * @Title: sendRequestQueryData 
	 * @Description: 请求向续保注册数据
	 * @param reqRewnal  参数
	 */
	
	private void sendRequestQueryData(RequestRewnalRegInfo reqRewnal) {
		// Wraps the request in a NetTask and hands it to the base class queue; the reply comes
		// back later through handleMessage.
		MultiObjeReq mAdapter = new MultiObjeReq(reqRewnal, this);
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);
	}
	
	/**
	 * @Title: initListener 
	 * @Description: 初始化监听器
	 */
	
	private void initListener() {
		identifyNOBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when switching tabs: it restyles both buttons and swaps group
				// visibility, so tapping the already selected tab changes nothing.
				if(identifyGroup.getVisibility() != View.VISIBLE){
					policyNOBtn.setBackgroundResource(R.drawable.register_top_rightbtn);
					policyNOBtn.setTextColor(getResources().getColor(R.color.Color_Comm_White));
					policyGroup.setVisibility(View.GONE);

					identifyNOBtn.setBackgroundResource(R.drawable.register_top_leftbtn_xuan);
					identifyNOBtn.setTextColor(getResources().getColor(R.color.Color_Comm_reg_top_btn));
					identifyGroup.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		policyNOBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(policyGroup.getVisibility() != View.VISIBLE){
					identifyNOBtn.setBackgroundResource(R.drawable.register_top_leftbtn);
					identifyNOBtn.setTextColor(getResources().getColor(R.color.Color_Comm_White));
					identifyGroup.setVisibility(View.GONE);

					policyNOBtn.setBackgroundResource(R.drawable.register_top_rightbtn_xuan);
					policyNOBtn.setTextColor(getResources().getColor(R.color.Color_Comm_reg_top_btn));
					policyGroup.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		Button regbtn = (Button) findViewById(R.id.renewnal_reg_regbtn);
		
		regbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// info stays null until a cached entry exists or the query reply arrives, so
				// registering is blocked here instead of reading info's fields in doClick.
				if (info == null) {
					showAlert("数据未初始化，请重新进入");
				} else {
					doClick();
				}
			}
		});
	}

	
	/**
	 * @Title: doClick 
	 * @Description: 发送注册信息请求数据
	 */
	private void doClick() {
		reqReg = new RequestRenewalReg();
		// Identity form: identity name, type, license and policy number all come from info, only
		// the phone is typed, and registType is "1".
		if(identifyGroup.getVisibility() == View.VISIBLE  && policyGroup.getVisibility() != View.VISIBLE){
			str_iden_phoneNO = vg_identify_etPhoneNo.getText().toString().trim();
			
			View errorview = inputIdentifyCheck();
			// On a failed check the bad field gets focus and no request is sent; the check method
			// has already shown the alert.
			if (errorview != null) {
				errorview.setFocusable(true);
				errorview.requestFocus();
				errorview.setFocusableInTouchMode(true);
				return;
			}
			reqReg.identifyName = info.identifyName;
			reqReg.identifyType = info.identifyType;
			reqReg.licenseNo = info.licenseNo;
			reqReg.phone = vg_identify_etPhoneNo.getText().toString().trim();
			reqReg.policyNo = info.policyNo;
			reqReg.registType = "1";
			
		}
		// Policy form: the typed policy number, trimmed and uppercased, replaces info.policyNo,
		// and registType is "2".
		if(policyGroup.getVisibility() == View.VISIBLE  && identifyGroup.getVisibility() != View.VISIBLE){
			str_poli_phoneNO = vg_policy_etPhoneNo.getText().toString().trim();
			str_poli_newPolicyNO = vg_policy_etNewPolicy.getText().toString().trim().toUpperCase();
			
			View errorview = inputPolicyCheck();
			if (errorview != null) {
				errorview.setFocusable(true);
				errorview.requestFocus();
				errorview.setFocusableInTouchMode(true);
				return;
			}
			reqReg.identifyName = info.identifyName;
			reqReg.identifyType = info.identifyType;
			reqReg.licenseNo = info.licenseNo;
			reqReg.phone = vg_policy_etPhoneNo.getText().toString().trim();
			reqReg.policyNo = vg_policy_etNewPolicy.getText().toString().trim().toUpperCase();
			reqReg.registType = "2";
		}
		
		sendRequestRegister(reqReg);
		// Hides the keyboard using the window token of whichever view currently has focus, after
		// the request has been queued.
		hideSoftInput();
		
	}

	/**
	 * @Title: sendRequestRegister 
	 * @Description: 请求注册
	 * @param reqReg  参数
	 */
	private void sendRequestRegister(RequestRenewalReg reqReg) {
		MultiObjeReq mAdapter = new MultiObjeReq(reqReg, this);
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);
	}
	
	

	/**
	 * @Title: initData 
	 * @Description: 初始化数据
	 */
	private void initData() {
		
		// Both forms show the same license number and are prefilled with the phone from info,
		// which the user can then edit separately in each form.
		vg_identify_tvLicense.setText(info.licenseNo);
		vg_identify_tvIdentify.setText(info.identifyName);
		vg_identify_etPhoneNo.setText(info.phone);
		
		vg_policy_tvLicense.setText(info.licenseNo);
		vg_policy_etPhoneNo.setText(info.phone);
		vg_policy_tvEndTime.setText(info.endDate);
		
	}

	/**
	 * @Title: initView 
	 * @Description: 初始化视图
	 */
	private void initView() {
		// id核身
		vg_identify_tvLicense = (TextView) findViewById(R.id.renewal_reg_viewgroup_identify_tvLicense);
		vg_identify_tvIdentify = (TextView) findViewById(R.id.renewal_reg_viewgroup_identify_tvIdentify);
		vg_identify_etPhoneNo = (EditText) findViewById(R.id.renewal_reg_viewgroup_identify_phoneNO);
		// 保单
		vg_policy_tvLicense = (TextView) findViewById(R.id.renewal_reg_viewgroup_policy_tvLicense);
		vg_policy_tvEndTime = (TextView) findViewById(R.id.renewal_reg_viewgroup_policy_endTime);
		vg_policy_etPhoneNo = (EditText) findViewById(R.id.renewal_reg_viewgroup_policy_phoneNO);
		vg_policy_etNewPolicy = (EditText) findViewById(R.id.renewal_reg_viewgroup_policy_newPolicy);
		
		identifyNOBtn = (Button) findViewById(R.id.renewal_reg_top_IdentityNO);
		policyNOBtn = (Button) findViewById(R.id.renewal_reg_top_policyNO);
		identifyGroup = findViewById(R.id.renewal_reg_viewgroup_identify);
		policyGroup = findViewById(R.id.renewal_reg_viewgroup_policy);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Bundle aBundle = msg.getData();
		// Query reply: the JSON under returnBean is parsed, cached under the per-user key and read
		// back into info before the fields are filled; a nonzero arg1 closes the screen.
		if ("ZSRB_00003".equals(msg.obj)) {
			if (msg.arg1 == 0) {
				String respJsonStr = aBundle.getString("returnBean");
				Gson g = new Gson();
				GlobalParameter.put("KEY_REWNAL_REG_INFO" + GlobalParameter.getString("USERNAEM"),
						g.fromJson(respJsonStr, ResponseRenewalRegInfo.class));
				info = (ResponseRenewalRegInfo) GlobalParameter.get("KEY_REWNAL_REG_INFO" + GlobalParameter.getString("USERNAEM"));

				initData();

			} else {
				// 响应失败
				finish();
			}
		}else if ("ZSRB_00004".equals(msg.obj)) {
			// Register reply: its description is shown either way; on success (arg1 == 0) the
			// cached info is removed, so the next visit queries fresh data.
			showAlert(aBundle.getString("rspDesc"));
			if(msg.arg1 == 0){
				GlobalParameter.remove("KEY_REWNAL_REG_INFO" + GlobalParameter.getString("USERNAEM"));
			}
		}

		return super.handleMessage(msg);
	}
	
	/**
	 * Returns the phone field when the trimmed phone is empty or not exactly 11 characters, else
	 * null; for example, a 10-digit entry is rejected with the length alert.
	 */
	private View inputIdentifyCheck() {
		View focusView = null;
		if (str_iden_phoneNO.length() == 0) {
			showAlert("请输入手机号！");
			focusView = vg_identify_etPhoneNo;
		} else if (str_iden_phoneNO.length() != 11) {
			showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
			focusView = vg_identify_etPhoneNo;
		}
		return focusView;
	}
	
	/**
	 * Checks in order: phone empty, phone not 11 characters, policy empty, policy not 22
	 * characters, then letter-digit mix. The first failure shows its alert and returns its field.
	 */
	private View inputPolicyCheck() {
		View focusView = null;
		if (str_poli_phoneNO.length() == 0) {
			showAlert("请输入手机号！");
			focusView = vg_policy_etPhoneNo;
		} else if (str_poli_phoneNO.length() != 11) {
			showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
			focusView = vg_policy_etPhoneNo;
		} else if (str_poli_newPolicyNO.length() == 0) {
			showAlert("请输入新保单号!");
			focusView = vg_policy_etNewPolicy;
		} else if (str_poli_newPolicyNO.length() != 22) {
			showAlert("尊敬的客户，您输入的保单号不等于22位，请重新输入");
			focusView = vg_policy_etNewPolicy;
		} else if (str_poli_newPolicyNO.matches("[a-zA-Z]*|[0-9]*")) {
			showAlert("尊敬的客户，您输入的保单号应该为字母数字组合，请重新输入 ");
			focusView = vg_policy_etNewPolicy;
		}
		return focusView;
	}
	
	/**
	 * @Title: hideSoftInput
	 * @Description: 隐藏软键盘
	 */
	private void hideSoftInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this
				.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


}
