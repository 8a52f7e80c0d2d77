/*
 * Registration screen with two panels, one for registering by vehicle plate plus identity card
 * number and one by plate plus insurance policy number. Two top buttons act as tabs, and each
 * shows its own panel and hides the other. When the register button is tapped, the visible panel's
 * fields are read into string fields and checked in a fixed order by that panel's check method. On
 * the first failure the offending field gets focus and nothing is sent. Otherwise a
 * RequestRegister is filled, wrapped in a MultiObjeReq and a NetTask, and queued with addTask, and
 * the reply arrives in handleMessage.
 */
package com.draberia.modes;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.draberia.services.request.RequestRegister;
import com.draberia.utils.EncryptionUtil;
import com.draberia.utils.IDCardCheck;

public class RegisterActivity extends BaseAcivityWithTitle
{
	private Button identifyNOBtn;
	private Button policyNOBtn;
	private View identifyGroup;
	private View policyGroup;
	private Spinner identify_sp;
	private EditText identify_carNO;
	private EditText identify_identifyNO;
	private EditText identify_password;
	private EditText identify_password2;
	private EditText identify_phoneNO;
	private EditText identify_recommendNO;
	private EditText policy_carNO;
	private EditText policy_phoneNO;
	private EditText policy_policyNO;
	private EditText policy_pw1;
	private EditText policy_pw2;
	private EditText policy_recommendNO;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout id goes to the base class before super.onCreate, and initView's findViewById
		// calls depend on that layout, so initView and initListener must run after these calls.
		super.initId(R.layout.register);
		super.onCreate(savedInstanceState);
		super.setTileName("注册");
		super.setRightBtnGone();
		
		initView();
		initListener();
	}
	
	private void initView()
	{
		identifyNOBtn = (Button)findViewById(R.id.register_top_IdentityNO);
		policyNOBtn = (Button)findViewById(R.id.register_top_policyNO);
		identifyGroup = findViewById(R.id.register_viewgroup_identify);
		policyGroup = findViewById(R.id.register_viewgroup_policy);
		identify_sp = (Spinner)findViewById(R.id.register_identify_spinner);
		// The id-type spinner holds a single entry, and its selection is never read; the request's
		// identifyType is always set to the fixed "01".
		String[] arr = new String[]
		{ "身份证" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		identify_sp.setAdapter(adapter);
		
		identify_carNO = (EditText)findViewById(R.id.register_et_identify_carNO);
		identify_identifyNO = (EditText)findViewById(R.id.register_et_identify_identifyNO);
		identify_password = (EditText)findViewById(R.id.register_et_identify_password);
		identify_password2 = (EditText)findViewById(R.id.register_et_identify_password2);
		identify_phoneNO = (EditText)findViewById(R.id.register_et_identify_phoneNO);
		identify_recommendNO = (EditText)findViewById(R.id.register_et_identify_recommendNO);
		
		policy_carNO = (EditText)findViewById(R.id.register_et_policy_carNO);
		policy_phoneNO = (EditText)findViewById(R.id.register_et_policy_phoneNO);
		policy_policyNO = (EditText)findViewById(R.id.register_et_policy_policyNO);
		policy_pw1 = (EditText)findViewById(R.id.register_et_policy_pw1);
		policy_pw2 = (EditText)findViewById(R.id.register_et_policy_pw2);
		policy_recommendNO = (EditText)findViewById(R.id.register_et_policy_recommendNO);
		
	}
	
	private void initListener()
	{
		identifyNOBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tab swaps panels only when its own panel is hidden, so tapping the active tab
				// does nothing. The _xuan drawable with black text marks the active button, and
				// the plain drawable with white text marks the inactive one.
				if (identifyGroup.getVisibility() != View.VISIBLE)
				{
					policyNOBtn
							.setBackgroundResource(R.drawable.register_top_rightbtn);
					policyNOBtn.setTextColor(getResources().getColor(
							R.color.Color_Comm_White));
					policyGroup.setVisibility(View.GONE);

					identifyNOBtn
							.setBackgroundResource(R.drawable.register_top_leftbtn_xuan);
					identifyNOBtn.setTextColor(getResources().getColor(
							R.color.Color_Comm_Black));
					identifyGroup.setVisibility(View.VISIBLE);
				}
			}
		});

		policyNOBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (policyGroup.getVisibility() != View.VISIBLE)
				{
					identifyNOBtn
							.setBackgroundResource(R.drawable.register_top_leftbtn);
					identifyNOBtn.setTextColor(getResources().getColor(
							R.color.Color_Comm_White));
					identifyGroup.setVisibility(View.GONE);

					policyNOBtn
							.setBackgroundResource(R.drawable.register_top_rightbtn_xuan);
					policyNOBtn.setTextColor(getResources().getColor(
							R.color.Color_Comm_Black));
					policyGroup.setVisibility(View.VISIBLE);
				}
			}
		});

		Button register = (Button) findViewById(R.id.register_regbtn);
		register.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v) 
            {
                // One request object serves both branches. The two visibility tests exclude each
                // other, so at most one branch fills it.
                RequestRegister reqReg = new RequestRegister();
                
                if(identifyGroup.getVisibility() == View.VISIBLE && policyGroup.getVisibility() != View.VISIBLE)
                {
                    // Plate and ID numbers are trimmed and uppercased. Passwords, phone and
                    // referral code are only trimmed, so the case of a password is kept.
                    str_iden_carNO = identify_carNO.getText().toString().trim().toUpperCase();
                    str_iden_identityNO = identify_identifyNO.getText().toString().trim().toUpperCase();
                    str_iden_passwodNO = identify_password.getText().toString().trim();
                    str_iden_password2NO=identify_password2.getText().toString().trim();
                    str_iden_phoneNO = identify_phoneNO.getText().toString().trim();
                    str_iden_recommendNO = identify_recommendNO.getText().toString().trim();
                    
                    // inputIdentifyCheck shows an alert and returns the first invalid field, or
                    // null when all pass. Focus moves to that field and the tap ends with no
                    // request sent.
                    View errorview = inputIdentifyCheck();
                    if(errorview != null)
                    {
                        errorview.setFocusable(true);
                        errorview.requestFocus();
                        errorview.setFocusableInTouchMode(true);
                        return;
                    }
                    
                    reqReg.licenseNo = str_iden_carNO;
                    // The confirmation entry is the one encrypted; by this point the check has
                    // proved it equals the first password. The result of getPasswordEncrypt is
                    // lowercased before sending.
                    reqReg.passWord  = EncryptionUtil.getPasswordEncrypt(str_iden_password2NO).toLowerCase();
                    reqReg.phone = str_iden_phoneNO;
                    reqReg.recomKey = str_iden_recommendNO;
                    // identifyName carries the uppercased ID number.
                    reqReg.identifyName = str_iden_identityNO;
                    reqReg.identifyType = "01";
                    // registType is "1" in this branch and "2" in the policy branch, and policyNo
                    // is sent empty here.
                    reqReg.registType="1";
                    reqReg.policyNo="";
                }
                
                if(policyGroup.getVisibility() == View.VISIBLE && identifyGroup.getVisibility() != View.VISIBLE)
                {
                    str_poli_carNO = policy_carNO.getText().toString().trim().toUpperCase();
                    str_poli_phoneNO = policy_phoneNO.getText().toString().trim();
                    str_poli_policyNO = policy_policyNO.getText().toString().trim().toUpperCase();
                    str_poli_pw1NO = policy_pw1.getText().toString().trim();
                    str_poli_pw2NO = policy_pw2.getText().toString().trim();
                    str_poli_recomendNO = policy_recommendNO.getText().toString().trim();
                    
                    View errorview = inputPolicyCheck();
                    if(errorview != null)
                    {
                        errorview.setFocusable(true);
                        errorview.requestFocus();
                        errorview.setFocusableInTouchMode(true);
                        return;
                    }
                    
                    reqReg.licenseNo = str_poli_carNO;
                    reqReg.passWord  = EncryptionUtil.getPasswordEncrypt(str_poli_pw2NO).toLowerCase();
                    reqReg.phone = str_poli_phoneNO;
                    reqReg.recomKey = str_poli_recomendNO;
                    // On the policy path the identity fields are sent empty, and policyNo carries
                    // the checked 22-character number.
                    reqReg.identifyName = "";
                    reqReg.identifyType = "";
                    reqReg.registType="2";
                    reqReg.policyNo = str_poli_policyNO;
                }
                // The request is sent and the keyboard hidden only after a branch passes its
                // check, because each failed check returns early.
                sendRequestRegister(reqReg);
                hideSoftInput();
                
            }
        });

	}
	
    private void sendRequestRegister(RequestRegister reqReg)
    {
        // The request travels through a MultiObjeReq that also receives this activity, inside a
        // NetTask queued by the base class's addTask. The outcome returns through handleMessage.
        MultiObjeReq mAdapter = new MultiObjeReq(reqReg, this);
        NetTask nt = new NetTask(mAdapter);
        addTask(nt);
    }
    
    @Override
    public boolean handleMessage(Message msg) 
    {
        Bundle aBundle = msg.getData();
        // Only a message whose obj equals "ZSRB_00002" is acted on here: the server's rspDesc from
        // the message data is shown in a quit alert. Every message, handled or not, still goes to
        // the base class.
        if(("ZSRB_00002").equals(msg.obj))
        {
            showQuitAlert(aBundle.getString("rspDesc"));
        }
        
        return super.handleMessage(msg);
    }
	
	/**
	 * Trimmed copies of the field text, written by the register click handler just before the
	 * matching check method reads them. They stay null until the first tap.
	 */
	private String str_iden_carNO;
	private String str_iden_identityNO;
	private String str_iden_phoneNO;
	private String str_iden_passwodNO;
	private String str_iden_password2NO;
	private String str_iden_recommendNO;
	private String str_poli_carNO;
    private String str_poli_phoneNO;
    private String str_poli_policyNO;
    private String str_poli_pw1NO;
    private String str_poli_pw2NO;
    private String str_poli_recomendNO;

	
	/**
	 * Checks run top to bottom and stop at the first failure, so each tap shows at most one alert.
	 * Example: a 17-character ID fails the length rule and never reaches checkID. The referral
	 * code is optional: empty passes, otherwise it must be exactly 8 or 11 characters.
	 */
	private View inputIdentifyCheck()
	{
        EditText text = null;
		if (str_iden_carNO.length() == 0)
		{
			showAlert("请输入车牌号！");
			text = identify_carNO;
		}
		else if(str_iden_identityNO.length() == 0)
		{
			showAlert("请输入证件号码！");
			text = identify_identifyNO;
		}
		else if(str_iden_identityNO.length() != 15 && str_iden_identityNO.length() != 18)
		{
			showAlert("尊敬的客户，您输入的身份证号位数错误，请重新输入");
			text = identify_identifyNO;
		}
		//对IdentifyNO单独判断格式
		else if(!checkID(str_iden_identityNO))
		{
			showAlert("尊敬的客户，您输入的身份证号有误，请重新输入");
			text = identify_identifyNO;
		}
        else if(str_iden_phoneNO.length() == 0)
        {
            showAlert("请输入手机号！");
            text = identify_phoneNO;
        }
		else if(str_iden_phoneNO.length() != 11)
		{
			showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
			text = identify_phoneNO;
		}
		else if(str_iden_passwodNO.length() == 0)
        {
            showAlert("请输入注册密码！");
            text = identify_password;
        }
		else if(str_iden_passwodNO.length() < 6 || str_iden_passwodNO.length() > 12)
		{
			showAlert("密码在6到12位之间，请重新输入");
			text = identify_password;
		}
		else if(str_iden_password2NO.length() == 0)
		{
			showAlert("请输入确认密码！");
			text = identify_password2;
		}
		else if(!str_iden_password2NO.equals(str_iden_passwodNO))
		{
		    Log.d("test", "password confirmation mismatch");
			showAlert("尊敬的用户，您输入的注册密码与确认密码不一致，请重新输入");
			text = identify_password2;
		}
		else if(str_iden_recommendNO.length() != 0 && str_iden_recommendNO.length() != 8 && str_iden_recommendNO.length() != 11)
		{
			showAlert("尊敬的客户，推荐码只能输入8位或11位，请重新输入");
			text = identify_recommendNO;
		}
		
		return text;    
	}
	
	/**
	 * Returns true only when the whole string parses as a long. A 15-digit ID or the 17-character
	 * prefix of an 18-character one fits, since a long holds up to 19 digits.
	 */
	public boolean checkFigure(String certiCode)
	{
		boolean isNumber = false;
		try
		{
			Long.parseLong(certiCode);
			isNumber = true;
		}
		catch (NumberFormatException i)
		{

		}
		return isNumber;
	}
	
	private boolean checkID(String atemStr)
	{
		boolean valid = false;
		// 验证证件代码位数
		int length = atemStr.length();
		// A 15-character ID must parse as a number throughout, while an 18-character ID must parse
		// only in its first 17 places, so its last character is not checked here.
		if((length == 15 && !checkFigure(atemStr)) || (length == 18 && !checkFigure(atemStr.substring(0, 17))))
		return false;
		// A 15-character ID is first converted by IDCardCheck.get15To18, and the 18-character
		// result is verified. Any length other than 15 or 18 leaves valid false.
		if (length == 15)
		{
			// 转化成18位证件代码
			String aStrEight = IDCardCheck.get15To18(atemStr);
			// 判断生成的18位证件代码的正确性
 
			if (IDCardCheck.Verify(aStrEight))
			{
				valid = true;
			}
		}
		else if (length == 18)
		{
		
			// 验证证件有效性
			if (IDCardCheck.Verify(atemStr))
			{
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * Uses the same first-failure order as the identity check, with the policy number in place of
	 * the ID. Since its length is already 22, the pattern ^[A-Za-z0-9]* rejects any
	 * non-alphanumeric character. Example: a 21-character number gets the length alert and the
	 * pattern is never tested.
	 */
	private View inputPolicyCheck()
	{
        EditText text = null;
        if (str_poli_carNO.length() == 0)
        {
            showAlert("请输入车牌号！");
            text = policy_carNO;
        }
        else if(str_poli_policyNO.length() == 0)
        {
            showAlert("请输入保单号！");
            text = policy_policyNO;
        }
        else if(str_poli_policyNO.length() != 22)
        {
            showAlert("尊敬的客户，您输入的保单号不等于22位，请重新输入");
            text = policy_policyNO;
        }
        else if(!str_poli_policyNO.matches("^[A-Za-z0-9]*")) 
        {
        	showAlert("尊敬的客户，您输入的保单号应该为字母数字的组合，请重新输入 ");
        	text = policy_policyNO;
        }
        else if(str_poli_phoneNO.length() == 0)
        {
            showAlert("请输入手机号！");
            text = policy_phoneNO;
        }
        else if(str_poli_phoneNO.length() != 11)
        {
            showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入");
            text = policy_phoneNO;
        }
        else if(str_poli_pw1NO.length() == 0)
        {
            showAlert("请输入注册密码！");
            text = policy_pw1;
        }
        else if(str_poli_pw1NO.length() < 6 || str_poli_pw1NO.length() > 12)
        {
            showAlert("密码在6到12位之间，请重新输入");
            text = policy_pw1;
        }
        else if(str_poli_pw2NO.length() == 0)
        {
            showAlert("请输入确认密码！");
            text = policy_pw2;
        }
        else if(!str_poli_pw2NO.equals(str_poli_pw1NO))
        {
            showAlert("尊敬的客户，您输入的新密码与确认密码不一致，请重新输入");
            text = policy_pw2;
        }
        else if(str_poli_recomendNO.length() != 0 && str_poli_recomendNO.length() != 8 && str_poli_recomendNO.length() != 11)
        {
            showAlert("尊敬的客户，推荐码只能输入8位或11位，请重新输入");
            text = policy_recommendNO;
        }
        
        return text;   
	}
	
	private void hideSoftInput()
	{
		// Hides the keyboard for the window of the currently focused view. HIDE_NOT_ALWAYS keeps
		// it open if it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
