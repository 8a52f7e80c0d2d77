/*
 * Lets the user type a new phone number twice and, once both entries pass the checks, sends it
 * along with the license number handed over by the previous screen. The click listener trims both
 * fields into the string fields. inputCheck validates them and either focuses the field at fault
 * or lets the listener build a RequestPhoneReset. sendRequestRegister queues it through the base
 * class. handleMessage then handles the reply tagged ZSRB_00007 by showing its rspDesc text,
 * setting result code 20 only when arg1 is 0.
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
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestPhoneReset;
import com.google.gson.Gson;

public class ResetPhoneActivity extends BaseAcivityWithTitle
{
	private EditText newPhone; //新手机号
	private EditText confirmPhone; //确认新手机号
	private String  str_newPHone;
	private String  str_confirmPhone;
	private String intentLicenseNO;
	public void onCreate(Bundle icicle)
	{
		super.initId(R.layout.phone_reset);
		super.onCreate(icicle);
		super.setTileName("手机号重置");
		super.setRightBtnGone();
		
		/**
		 * 获取上一个Activity的传值
		 */
		intentLicenseNO = getIntent().getStringExtra("MsgAuthLicenseNO");
		// A null or empty license number finishes the activity and shows a toast, but finish only
		// schedules the close, so initView and initListener below still run in this call.
		if(null == intentLicenseNO || "".equals(intentLicenseNO))
		{
			
			finish();
			showToastShort("程序出错了");
		}
		
		initView();
		initListener();
	}
	
	private void initView()
	{
		newPhone = (EditText) findViewById(R.id.phonereset_newphone);
		confirmPhone = (EditText)findViewById(R.id.phonereset_confirmPhone);
	}

	private void initListener()
	{
		//确定更改按钮监听事件
		Button phoneResteBt = (Button)findViewById(R.id.phonereset_confirm);
		phoneResteBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				//获取新手机号和确认新手机号
				str_newPHone = newPhone.getText().toString().trim();
				str_confirmPhone = confirmPhone.getText().toString().trim();
				
				//判断输入
				View errorview = inputCheck();
				// inputCheck has already shown the alert; here the offending field is made
				// focusable and given focus so the user can correct it.
				if(errorview != null)
				{
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);
				}
				else
				{
					//错误为空就跟新手机号
					RequestPhoneReset reqPhoReset = new RequestPhoneReset();
					reqPhoReset.licenseNo =intentLicenseNO;
					// The confirm value is sent; it equals the new number here, because inputCheck
					// only returns null when the two strings match.
					reqPhoReset.phone = str_confirmPhone;
					//网络请求更新手机号
					sendRequestRegister(reqPhoReset);
					hideSoftInput();
				}
			}
		});
	}
	

	private void sendRequestRegister(RequestPhoneReset reqReg)
	{
		Gson gson = new Gson();
		// The JSON text is only printed to standard output; the request object itself, not this
		// string, is handed to MultiObjeReq.
		String ms = gson.toJson(reqReg);
		System.out.println(ms);
		//发送网络请求，让手机号生效
		MultiObjeReq mAdapter = new MultiObjeReq(reqReg,this);
		// The request is wrapped in a NetTask and queued with addTask; its reply comes back as a
		// Message to handleMessage below.
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);
		
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		Bundle aBundle = msg.getData();
		// The tag is compared with equals on the constant, so a message whose obj is null just
		// skips this branch.
		if("ZSRB_00007".equals(msg.obj))//更改手机号后返回是否生效的值
		{	
			// arg1 of 0 means success; any other value only shows rspDesc in a plain alert and
			// leaves the result code unset.
			if(msg.arg1 == 0)//如果为0则表示更改成功
			{
				/**
				 * 如果更新成功就弹出提示框
				 */
				this.showQuitAlert(aBundle.getString("rspDesc"));
				//将resultCode设置为20
				this.setResult(20);
			}
			else
				showAlert(aBundle.getString("rspDesc"));
		}
		// Every message, handled or not, is still passed on to the base class.
		return super.handleMessage(msg);
	}
	
	
	
	/**
	 * 验证用户输入信息
	 * @return 出错的输入框，无错时为null
	 */
	protected View inputCheck()
	{
		// The checks run in order and stop at the first failure, so only one alert appears. For
		// example, a new number "12345" fails the length check and focuses newPhone even if the
		// confirm field is empty. Only the length is checked, not whether the characters are
		// digits.
		View errorview = null;
		
		/**
		 * 首先验证手机号
		 */
		if(str_newPHone.length() == 0)
		{
			showAlert("请输入新手机号！");
			errorview = newPhone;
		}
		else if(str_newPHone.length() != 11)
		{
			showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
			errorview = newPhone;
		}
		else if(str_confirmPhone.length() == 0)
		{
			showAlert("请输入确认手机号！");
			errorview = confirmPhone;
		}
		else if(!str_confirmPhone.equals(str_newPHone)) //判断输入的确认手机号和手机号是否一致
		{
			showAlert("您输入的新手机号与确认手机号不一致，请重新输入。");
			errorview = confirmPhone;
		}		
		return errorview;
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the token of whichever view currently has focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
