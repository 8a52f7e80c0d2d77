/*
 * Password reset screen that needs a license number passed in the launching Intent under
 * MsgAuthLicenseNO. It calls finish when that number is missing or empty. The user enters a new
 * password twice. Once inputCheck passes, the confirmation is run through
 * EncryptionUtil.getPasswordEncrypt, lowercased, and sent with the license number as a
 * RequestPasswordReset queued through addTask. handleMessage handles the reply: on success it
 * updates a saved password when saving is enabled, shows the server message and sets result code
 * 20.
 */
package com.draberia.modes;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestPasswordReset;
import com.draberia.utils.EncryptionUtil;

public class ResetPassWordActivity extends BaseAcivityWithTitle
{
	private EditText newPw;
	private EditText confirmPw;
	
	private String intentLicenseNO;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.initId(R.layout.password_reset);
		super.onCreate(icicle);
		super.setTileName("密码重置");
        super.setRightBtnGone();
        
        intentLicenseNO = getIntent().getStringExtra("MsgAuthLicenseNO");
        if(intentLicenseNO == null || "".equals(intentLicenseNO))
        {
        	finish();
        	showToastShort("程序出错了");
        }
		
		initView();
		initListener();
	}
	
	private void initView() 
	{
		newPw = (EditText) findViewById(R.id.pwreset_newpw);
		confirmPw = (EditText) findViewById(R.id.pwreset_confirmPw);
	}
	
	private void initListener()
	{
		Button commitButton = (Button) findViewById(R.id.pwreset_confirm);
		commitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both entries are trimmed before checking, so surrounding spaces never become
				// part of the password.
				str_newPw = newPw.getText().toString().trim();
				str_confirmPw = confirmPw.getText().toString().trim();
				// inputCheck shows an alert and returns the first failing field, which then gets
				// focus, so no request is sent.
				View errorview = inputCheck();
				if(errorview != null)
				{
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);
					return ;
				}
				
				RequestPasswordReset reqPwReset = new RequestPasswordReset();
				reqPwReset.licenseNo = intentLicenseNO;
				reqPwReset.passWord = EncryptionUtil.getPasswordEncrypt(str_confirmPw).toLowerCase();
				sendRequestRegister(reqPwReset);
				hideSoftInput();
			}
		});
	}
	
	private void sendRequestRegister(RequestPasswordReset reqReg)
    {
        MultiObjeReq mAdapter = new MultiObjeReq(reqReg, this);
        NetTask nt = new NetTask(mAdapter);
        addTask(nt);
    }
	
	@Override
	public boolean handleMessage(Message msg) 
    {
        Bundle aBundle = msg.getData();
        if(("ZSRB_00006").equals(msg.obj))
        {
            // arg1 equal to 0 is taken as success. Any other value shows rspDesc in an ordinary
            // alert and sets no result.
            if(msg.arg1 == 0)
            {
                // The stored value is the unencrypted confirmation text, written only when
                // DataSharedPre reports that saving is on. It relies on str_confirmPw still
                // holding the value that was sent.
                if(DataSharedPre.getInstance().getIsSave(this))
                {
                    DataSharedPre.getInstance().setPassWord(this, str_confirmPw);
                }
                
                showQuitAlert(aBundle.getString("rspDesc"));
                setResult(20);
            }
            else
                showAlert(aBundle.getString("rspDesc"));
        }
        
        return super.handleMessage(msg);
    }
	
	private String str_newPw;
	private String str_confirmPw;
	/**
	 * Both entries must be 6 to 12 characters long and equal. The confirmation's length is checked
	 * before the comparison. Example: a new password "abcdef" with confirmation "abc" gets the
	 * length alert, not the mismatch alert.
	 */
	protected View inputCheck()
	{
	    EditText text = null;
		if (str_newPw.length() == 0)
		{
			showAlert("请输入新密码！");
			text = newPw;
		}
		else if(str_newPw.length() < 6 || str_newPw.length() > 12)
        {
            showAlert("密码在6到12位之间，请重新输入");
            text = newPw;
        }
		else if(str_confirmPw.length() == 0)
        {
            showAlert("请输入确认密码！");
            text = confirmPw;
        }
        else if(str_confirmPw.length() < 6 || str_confirmPw.length() > 12)
        {
            showAlert("密码在6到12位之间，请重新输入");
            text = confirmPw;
        }
        else if(!str_confirmPw.equals(str_newPw))
        {
            showAlert("您输入的新密码与确认密码不一致，请重新输入");
            text = confirmPw;
        }
		return text;
	}
	
	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
