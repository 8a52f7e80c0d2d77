/*
 * Collects a vehicle licence number, an identity card number and a phone number, validates them
 * locally and sends them as a RequestForgetPw through the base class's task queue. The reply comes
 * back through handleMessage. On success it opens either the password-reset or the phone-reset
 * screen, chosen by the MSG extra, and passes the licence number along. When that screen finishes
 * with result 20, this activity closes as well.
 */
package com.draberia.modes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestForgetPw;
import com.draberia.utils.IDCardCheck;
import com.google.gson.Gson;

public class MsgAuthenticationActivity extends BaseAcivityWithTitle{
	private EditText phoneNO;
	private EditText licenseNO;
	private EditText identifyNO;
	private String str_phoneNO,str_identifyNO,str_licenseNO;
	private String intentLicenseNO;
	/**
	 * Taken from the MSG extra: 0 leads to ResetPassWordActivity, 1 to ResetPhoneActivity.
	 */
	private int flag = -1;
	public static final String MsgAuthLicenseNO = "MsgAuthLicenseNO";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The layout id is handed to the base class before its onCreate runs.
		super.initId(R.layout.forget_pw);
		super.onCreate(savedInstanceState);	
		super.setTileName("用户信息验证");
        super.setRightBtnGone();
        flag = getIntent().getIntExtra("MSG", -1);
		
		initView();
		
		initListener();
	}

	private void initListener(){
		((Button)findViewById(R.id.forgetPw_confirm)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Upper-casing turns a trailing x on an 18-character ID into X, the same way as
				// for the licence number.
				str_identifyNO = identifyNO.getText().toString().trim().toUpperCase();
				str_licenseNO = licenseNO.getText().toString().trim().toUpperCase();
				str_phoneNO = phoneNO.getText().toString().trim();
				
				// inputCheck has already shown an alert; the field it returns gets focus so the
				// user lands on it.
				View errorview = inputCheck();
				if(errorview != null) {
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);
				}
				else{
					RequestForgetPw reqPw = new RequestForgetPw();
					reqPw.licenseNo = str_licenseNO;
					reqPw.phone = str_phoneNO;
					reqPw.identifyName = str_identifyNO;
					// The identity type is always sent as "01"; the spinner selection is not read.
					reqPw.identifyType = "01";
					// Saved so that handleMessage can pass the licence number on once the reply
					// arrives.
					intentLicenseNO = str_licenseNO;
					sendRequestRegister(reqPw);
					
					MsgAuthenticationActivity.this.hideSoftInput();	
				}
			}
		});
	}
	
	protected void sendRequestRegister(RequestForgetPw reqPw){		
		
		Gson mGson = new Gson();
        // MultiObjeReq wraps the request together with this activity, and addTask queues the
        // NetTask; the reply is handled in handleMessage.
        MultiObjeReq mAdapter = new MultiObjeReq(reqPw,this);
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);		
	}
	
	@Override
	public boolean handleMessage(Message msg){
        Bundle aBundle = msg.getData();
			
			// Only messages whose obj equals this code are handled here: arg1 0 means success,
			// otherwise the server's rspDesc is shown. Every message still goes on to the base
			// handler.
			if("ZSRB_00005".equals(msg.obj)){
				if(msg.arg1 == 0){
					Intent intent = null;
					switch(flag){
					case 0:
						intent = new Intent(this,ResetPassWordActivity.class);
						break;
					case 1:
						intent = new Intent(this,ResetPhoneActivity.class);
						break;
					}
					
					intent.putExtra(MsgAuthLicenseNO, intentLicenseNO);
					// Request code 10 is matched in onActivityResult, which finishes this screen
					// when the reset screen returns 20.
					startActivityForResult(intent, 10);
				}else
					showAlert(aBundle.getString("rspDesc"));
				
			}

		return super.handleMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 10 && resultCode == 20)
			finish();
	}
	
	private void initView(){
		Spinner sp = (Spinner)findViewById(R.id.forgetPw_Identify_type);
		// The spinner offers a single entry, ID card, which matches the fixed type sent with the
		// request.
		String[] arr = new String[]{"身份证"};
		ArrayAdapter <String> adapter = new ArrayAdapter <String>(this,android.R.layout.simple_spinner_item,arr);
		sp.setAdapter(adapter);
		
		phoneNO = (EditText)findViewById(R.id.forgetPw_phoneNO);
		licenseNO = (EditText)findViewById(R.id.forgetPw_licenseNO);
		identifyNO = (EditText)findViewById(R.id.forgetPw_identifyNO);
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing its alert and
	 * returning that field; null means every check passed. For example, an empty licence number is
	 * reported even if the phone number is also wrong.
	 */
	private View inputCheck(){
		if(str_licenseNO.length() == 0){
			showAlert("请输入车牌号");
			return licenseNO;
		}
		else if(str_identifyNO.length() == 0){
			showAlert("请输入证件号码！");
			return identifyNO;
		}
		else if(str_identifyNO.length() != 15 && str_identifyNO.length() != 18){
			showAlert("尊敬的客户，您输入的身份证号位数错误，请重新输入");
			return identifyNO;
		}
		else if(!checkID(str_identifyNO)){
			showAlert("尊敬的客户，您输入的身份证号有误，请重新输入");
			return identifyNO;
		}
		else if(str_phoneNO.length() == 0){
			showAlert("请输入手机号");
			return phoneNO;
		}
		else if(str_phoneNO.length() != 11){
			showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
			return phoneNO;
		}
		
		return null;
	}
	
	/**
	 * True only if the whole string parses as a long; checkID uses it to require digits in an ID.
	 */
	public boolean checkFigure(String certiCode){  
	    boolean flag = false;  
	    try {  
	        Long.parseLong(certiCode);  
	        flag = true;  
	    }   
	    catch (NumberFormatException e) {}  
	    return flag;  
	} 
	
	private boolean checkID(String atemStr){  
        
        boolean flag = false;  
        int a = atemStr.length();
        // A 15-character ID must be all digits, but an 18-character one only in its first 17, so
        // 17 digits followed by X passes this test.
        if(a == 15 && !checkFigure(atemStr) || a == 18 && !checkFigure(atemStr.substring(0,17)))  
            return flag;  
          
        String aStrEight;  
        if(a == 15){  
             // A 15-digit ID is converted to the 18-digit form before IDCardCheck.Verify checks
             // it.
             aStrEight = IDCardCheck.get15To18(atemStr);  
             if(IDCardCheck.Verify(aStrEight))  
                 flag = true;  
        }else if(a == 18){  
             if(IDCardCheck.Verify(atemStr))  
                 flag = true;  
        }  
          
        return flag;  
    }
	
	private void hideSoftInput(){
		// Hides the keyboard from the window of the currently focused view once the request has
		// been sent.
		InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
