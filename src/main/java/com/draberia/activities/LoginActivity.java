/*
 * Login screen: it checks the plate number, phone number and password fields, sends a login
 * request through the base activity's task queue and handles the reply in handleMessage. A
 * successful reply marks the session as logged in in GlobalParameter and stores or clears the
 * saved credentials. It then either shows a policy-expiry reminder dialog or moves straight on.
 * The reminder dialog can send a second request that carries the chosen reminder option. Where the
 * screen goes next depends on the "type_click" extra read in onCreate, and the activity finishes
 * once it has moved on.
 */
package com.draberia.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.agentcliaim.ServeyOrClaimsActivity;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.data.InitValueConfig;
import com.draberia.modes.MsgAuthenticationActivity;
import com.draberia.modes.RegisterActivity;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.photoutils.PhoneTools;
import com.draberia.services.request.RequestLogin;
import com.draberia.services.request.RequestRember;
import com.draberia.services.response.ResponseLogin;
import com.draberia.services.response.ResponseUploadClimPic;
import com.draberia.toolsactivities.RenewalRegActivity;
import com.draberia.utils.ETShieldingUtil;
import com.draberia.utils.EncryptionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseAcivityWithTitle
{
    /**
     * Reminder dialog built in remmberPeo; each of its buttons dismisses it through this field, so
     * it is assigned before show() is called.
     */
    private AlertDialog ad_warm;
    
    boolean userClickIsVip = false;
    private boolean mIsMustUpdate;
    private String mUsername;
    private String mPassword;
    private String mPhoneNo;
    /**
     * Kept as a field because handleMessage compares every incoming msg.obj with its reqCode to
     * recognise the login reply.
     */
    private RequestLogin mRequestLoginObj;
    private ResponseLogin mResponseLoginObj;
    
    private ResponseUploadClimPic mResponse;
    
    private RequestRember mRemeber;
    String loginClickWhat;
    
    public static final String M_ADD_Claim = "m_add_claim";
    public static final String CLICK_TYPE = "click_type";
    public static final String M_ADD_Claim_Value = "m_add_claim_value";
    
    private boolean mIsSavePW;
    /**
     * Extra key under which FORGETPW (0) or RESTPHONE (1) is passed to MsgAuthenticationActivity,
     * from the forgot-password link and the phone-change link respectively.
     */
    public static final String MSG = "MSG";
    public static final int FORGETPW = 0;
    public static final int RESTPHONE = 1;
    /**
     * Reminder option sent by handleRemer, one more than the selected dialog index, so it runs
     * from 1 to 5; the start value 1 matches the dialog's preselected first item.
     */
    private int warmWhich = 1;
    private DataSharedPre mSharedData = null;
    
    /**
     * Receives warmFlag from the login reply; only the exact value "Y" opens the reminder dialog.
     */
    private String isWarning = "Z";
    
    /**
     * Filled by checkOutInputValue in the order plate, phone, password, in step with the labels in
     * titlesList.
     */
    List<View> etsList = new ArrayList<View>();
    List<String> titlesList = new ArrayList<String>();
    
    /**
     * Navigation tag read from the "type_click" extra and examined by toGoNext after login.
     */
    private String mRenwal = "";
    
    public static final int REQ_CODE_RenwalReg = 105;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout id is handed to the base class before super.onCreate, and the inherited title
        // views mRight and mTextTile are used only after that call.
        super.initId(R.layout.login_view);
        super.onCreate(savedInstanceState);
        
        mRight.setVisibility(View.GONE);
        mTextTile.setText("登录");
        
        EditText et_password = (EditText)this
                .findViewById(R.id.password);
        // ETShieldingUtil is attached as a text watcher, so it sees every edit made to the
        // password field.
        et_password.addTextChangedListener(new ETShieldingUtil(this,
                et_password, new byte[] { 0, 10 }));
        
        Intent mIntent = getIntent();
        if (mIntent != null)
        {
            // For example, PiccHomeActivity starts this screen with "login", which toGoNext treats
            // as simply closing after success.
            mRenwal = mIntent.getStringExtra("type_click");
        }
        
        mIsMustUpdate = false;
        
        Button btnOk = (Button) findViewById(R.id.btn_login);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Validation returns the first invalid field, which then gets focus; only a null
                // result, meaning every field passed, hides the keyboard and sends the request.
                View errorview = checkOutInputValue();
                if (errorview != null)
                {
                    errorview.setFocusable(true);
                    errorview.requestFocus();
                    errorview.setFocusableInTouchMode(true);
                }
                else
                {
                    hideSoftInput();
                    login();
                }
            }
        });
        
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
              
                finish();
            }
        });
        
        TextView btnUpdate = (TextView) findViewById(R.id.btn_regist);
        btnUpdate.setText(Html.fromHtml("<u>立即注册</u>"));
        btnUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(intent);
            }
        });
        
        TextView btnforgetPWD = (TextView) findViewById(R.id.btn_forgetPWD);
        btnforgetPWD.setText(Html.fromHtml("<u>忘记密码</u>"));
        btnforgetPWD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this,
                        MsgAuthenticationActivity.class);
                intent.putExtra(MSG, FORGETPW);
                startActivity(intent);
            }
        });
        
        TextView btnPhoneNoChange = (TextView) findViewById(R.id.btn_phoneNoChange);
        btnPhoneNoChange.setText(Html.fromHtml("<u>手机号变更</u>"));
        btnPhoneNoChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this,
                        MsgAuthenticationActivity.class);
                intent.putExtra(MSG, RESTPHONE);
                startActivity(intent);
            }
        });
        
        TextView reminder = (TextView) findViewById(R.id.reminder);
        reminder.setText("首次登录需要注册成功；\n注册成功后只需输入车牌号手机号和密码即可登录。");
        // Saved values are filled in once all listeners are attached.
        init();
    }
    
    private void login()
    {
        // Built from the values checkOutInputValue has just stored, so it must run after
        // validation succeeds.
        mRequestLoginObj = new RequestLogin();
        mRequestLoginObj.licenseNo = mUsername;
        // The request carries the encrypted form of the password, lowercased; the plain text stays
        // in mPassword so saveData can store it.
        mRequestLoginObj.passWord = EncryptionUtil.getPasswordEncrypt(mPassword).toLowerCase();
        mRequestLoginObj.phoneNo = mPhoneNo;
        // The device IMEI and IMSI from PhoneTools are sent along with the credentials.
        mRequestLoginObj.imei = PhoneTools.getIMEI(this);
        mRequestLoginObj.imsi = PhoneTools.getIMSI(this);
        
        // The request is queued through addTask; handleMessage recognises the reply by comparing
        // msg.obj with mRequestLoginObj.reqCode.
        MultiObjeReq mAdater = new MultiObjeReq(mRequestLoginObj, this);
        NetTask netTask = new NetTask(mAdater);
        addTask(netTask);
    }
    
    private void saveData()
    {
        // When the box is ticked, the plain password is stored with the plate and phone. Otherwise
        // an empty password is stored and the flag is written as false, so init later fills only
        // the plate and phone.
        CheckBox savePW = (CheckBox) findViewById(R.id.cb_save_password);
        if (savePW.isChecked())
        {
            savePW.setChecked(true);
            mSharedData = DataSharedPre.getInstance();
            mSharedData.setCaculator(LoginActivity.this, mUsername, mPhoneNo,
                    mPassword, savePW.isChecked());
        }
        else
        {
            mSharedData = DataSharedPre.getInstance();
            mSharedData.setCaculator(LoginActivity.this, mUsername, mPhoneNo,
                    "", savePW.isChecked());
            // This overload records just the unticked flag, which init reads back through
            // getIsSave.
            mSharedData.setCaculator(LoginActivity.this, savePW.isChecked());
        }
        
    }
    
    private void handleRemer()
    {
        // The reminder request carries the plate number, an empty policy number and the chosen
        // option as text, for example "4" when the fourth item, the ten-day reminder, was picked.
        mRemeber = new RequestRember();
        mRemeber.licenseNo = mUsername;
        mRemeber.policyNo = "";
        mRemeber.warmMethod = warmWhich + "";
        MultiObjeReq mAdater = new MultiObjeReq(mRemeber, this);
        NetTask netTask = new NetTask(mAdater);
        addTask(netTask);
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        Bundle data = msg.getData();
        // Replies are told apart by msg.obj; an arg1 of 0 marks success and any other value marks
        // failure.
        if (msg.obj.equals(mRequestLoginObj.reqCode))
        {
            if (msg.arg1 == 0)
            {
                // The reply body arrives as JSON under "returnBean" and is mapped onto
                // ResponseLogin with Gson.
                String objRet = data.getString("returnBean");
                Gson g = new Gson();
                mResponseLoginObj = g.fromJson(objRet, ResponseLogin.class);
                // The login flag is set before any navigation, so the next screens already see
                // is_login as true.
                GlobalParameter.putboolean("is_login", true);//设置是否登录
                // Credentials are saved according to the checkbox only after a successful login.
                saveData();
                isWarning = mResponseLoginObj.warmFlag;
                if ("Y".equals(isWarning))
                {
                    remmberPeo();
                }
                else
                {
                    toGoNext();
                }
                
                // 保存登录信息
                GlobalParameter.putString("USERNAEM", mUsername);
                // These keys, together with PASSWORD, are reset to null by PiccHomeActivity when
                // the user logs out.
                GlobalParameter.putString("PHONENO", mPhoneNo);
            }
            else
            {
                // On failure the server's rspDesc text is shown and the user stays on this screen.
                showAlert(data.getString("rspDesc"));
                
            }
        }
        else if (msg.obj.equals("ZSRB_00010"))
        {
            // A successful reply carrying this fixed code moves on to the next screen; a failed
            // one leaves the activity open.
            if (msg.arg1 == 0)
            {
                toGoNext();
            }
        }
        // Every message is also passed on to the base handler, whichever branch ran.
        return super.handleMessage(msg);
    }
    
    private void remmberPeo()
    {
        isWarning = "y";
        TextView tc = new TextView(this);
        tc.setText("您的保单即将到期，您可以拨打4001234567预约续保");
        tc.setTextColor(Color.RED);
        // The dialog shows the expiry notice in red with the service number and offers five
        // reminder options, with the first one preselected.
        AlertDialog.Builder bu = new AlertDialog.Builder(this)
                .setTitle("保险到期提醒")
                .setView(tc)
                .setSingleChoiceItems(
                        new String[] { "不需要提醒", "我已续保，无需提醒", "五天后提醒",
                                "十天后提醒", "每次登录提醒" }, 0,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Stores the picked option as index plus one; for example "每次登录提醒"
                                // at index 4 gives 5.
                                warmWhich = which + 1;
                            }
                        });
        bu.setNeutralButton("保存", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface d, int which)
            {
                // Save sends the reminder choice and does not navigate by itself; only
                // handleMessage can move on afterwards.
                ad_warm.dismiss();
                handleRemer();
            }
        });
        bu.setPositiveButton("续保拨号", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface d, int which)
            {
                ad_warm.dismiss();
                // ACTION_CALL dials the service number directly, and the screen then moves on as
                // well.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + "4001234567"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                toGoNext();
            }
        });
        bu.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface d, int which)
            {
                ad_warm.dismiss();
                // Cancel skips the reminder request and continues.
                toGoNext();
            }
        });
        ad_warm = bu.create();
        ad_warm.show();
    }
    
    private void toGoNext()
    {
        Intent mIntent = new Intent(this, ServeyOrClaimsActivity.class);
        // "cky", "sdy" and "lpy" open ServeyOrClaimsActivity with the same tag, "login" only
        // closes this screen, "REWNAL_CLICK" opens RenewalRegActivity, and any other value just
        // closes.
        if (mRenwal.equals("cky"))
        {
            mIntent.putExtra("type_click", "cky");
            startActivity(mIntent);
        }
        else if (mRenwal.equals("sdy"))
        {
            mIntent.putExtra("type_click", "sdy");
            startActivity(mIntent);
        }
        else if (mRenwal.equals("lpy"))
        {
            mIntent.putExtra("type_click", "lpy");
            startActivity(mIntent);
        }
        else if (mRenwal.equals("login"))
        {
        }
        else
        {
            if (mRenwal.equals("REWNAL_CLICK"))
            {
                Intent mIntent1 = new Intent(this, RenewalRegActivity.class);
                startActivity(mIntent1);
            }
        }
        // Every path reaches this call, so the login screen is closed whenever it moves on.
        finish();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /************
     * 初始化
     ***********/
    private void init()
    {
        
        // Defaults from InitValueConfig are applied before the saved values are read.
        InitValueConfig.setLoginDefaultValue(this);
        mSharedData = DataSharedPre.getInstance();
        
        String username = null; // 用户名
        String password = null; // 密码
        String phoneNo = null; // 手机号
        
        CheckBox savePW = (CheckBox) findViewById(R.id.cb_save_password);
        // With the save flag set, the plate, password and phone are filled and the box is ticked;
        // otherwise only the plate and phone are filled and the password stays empty.
        if (mSharedData.getIsSave(LoginActivity.this))
        {
            username = mSharedData.getLogingCard(this);
            ((TextView) findViewById(R.id.username)).setText(username);
            password = mSharedData.getPass(this);
            ((TextView) findViewById(R.id.password)).setText(password);
            phoneNo = mSharedData.getPhone(this);
            ((TextView) findViewById(R.id.phoneNo)).setText(phoneNo);
            savePW.setChecked(true);
        }
        else
        {
            username = mSharedData.getLogingCard(this);
            ((TextView) findViewById(R.id.username)).setText(username);
            phoneNo = mSharedData.getPhone(this);
            ((TextView) findViewById(R.id.phoneNo)).setText(phoneNo);
            savePW.setChecked(false);
        }
        
    }
    
    @SuppressWarnings("unused")
    private View checkOutInputValue()
    {
        
        EditText usernameET = (EditText) this.findViewById(R.id.username);
        EditText passwordET = (EditText) this.findViewById(R.id.password);
        EditText phoneNoET = (EditText) this.findViewById(R.id.phoneNo);
        
        etsList.add(usernameET);
        etsList.add(phoneNoET);
        etsList.add(passwordET);
        
        titlesList.add("车牌号");
        titlesList.add("手机号");
        titlesList.add("密码");
        
        // Input is trimmed and the plate is uppercased, so "abc123 " is stored as "ABC123".
        mUsername = usernameET.getText().toString().trim().toUpperCase();
        mPassword = passwordET.getText().toString().trim();
        mPhoneNo = phoneNoET.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: empty plate, empty phone,
        // phone not 11 characters, non-digit phone, empty password. For example "1380013800" (ten
        // digits) fails the length check before the digit check is reached, while "1380013800a"
        // passes the length check but fails \d*.
        if (mUsername.length() == 0)
        {
            showAlert("请输入车牌号!");
            return usernameET;
        }
        else if (mPhoneNo.length() == 0)
        {
            showAlert("请输入手机号！");
            return phoneNoET;
        }
        else if (mPhoneNo.length() != 11)
        {
            showAlert("尊敬的客户，您输入的手机号码不等于11位，请重新输入 ");
            return phoneNoET;
        }
        else if (!mPhoneNo.matches("\\d*"))
        {
            showAlert("尊敬的客户，您输入的手机号应该为数字，请重新输入");
            return phoneNoET;
        }
        else if (mPassword.length() == 0)
        {
            showAlert("请输入密码！");
            return passwordET;
        }
        
        // Null tells the caller that every field passed.
        return null;
    }
    
    /**
     * 隐藏输入法
     */
    private void hideSoftInput()
    {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
