/*
 * Home screen that hosts four tabs, each running its own activity from the classes array. Its
 * title-bar button either opens LoginActivity or offers to log out, depending on the "is_login"
 * flag in GlobalParameter. The four arrays are parallel by index, holding the selected icon,
 * unselected icon, label and activity for each tab. Every resume refreshes the button label and a
 * badge on the fourth tab that counts pending reminders. Destroying this activity ends the whole
 * process.
 */
package com.draberia.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.analysis.AnalysisAgent;
import com.draberia.data.GlobalParameter;
import com.draberia.helpactivities.HelpActivity;
import com.draberia.notifyactivitivities.NotifyActivity;
import com.draberia.toolsactivities.ToolMainActivity;
import com.draberia.webservice.FunctionDatas;
import com.draberia.webservice.ReturningWeiZhangSearch;

@SuppressWarnings("deprecation")
public class PiccHomeActivity extends TabActivity
{
    TabHost tabHost;
    private Button mBtn;
    
    /**
     * Badge view from the fourth tab's indicator; it is assigned only in addNewBotTab when i is 3
     * and is null until then.
     */
    public static  TextView numv;
    // 点中时候的图片与文字
    private int[] tab_sel_png = { R.drawable.home_tab_1, R.drawable.tool_tab_1,
            R.drawable.insure_tab_1, R.drawable.setting_tab_1 };
    // 未点中时候的图片与文字
    private int[] tab_unsel_png = { R.drawable.home_tab_2,
            R.drawable.tool_tab_2, R.drawable.insure_tab_2,
            R.drawable.setting_tab_2 };
    // 标签显示的文字
    private String[] itemsName = { "主页", "工具", "帮助", "提醒" };
    // 一段用来显示内容的activity
    private Class[] classes = { PiccMainActivity.class, ToolMainActivity.class,
            HelpActivity.class, NotifyActivity.class };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and the custom title layout is
        // applied after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.tabactivity_home_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_home);
        mBtn = (Button) this.findViewById(R.id.login_btn);
        mBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // A logged-out user gets LoginActivity with "type_click" set to "login", which
                // LoginActivity treats as simply closing after success; a logged-in user gets a
                // logout confirmation.
                if (!GlobalParameter.getBoolean("is_login"))
                {
                    Intent mIntent = new Intent();
                    mIntent.setClass(PiccHomeActivity.this, LoginActivity.class);
                    mIntent.putExtra("type_click", "login");
                    startActivity(mIntent);
                }
                else
                {
                    doUnLogin();
                }
            }
        });
        
        // 得到TabHost
        tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        // 用本地ActivityManager初始化TabHost
        tabHost.setup(this.getLocalActivityManager());
        // 批量添加的tab
        for (int i = 0; i < tab_sel_png.length; i++)
        {
            // Only tab 0 starts with its selected icon and the highlight colour 0xff7fd6ff; the
            // others use the unselected icon and white. Each label also serves as the tab's tag.
            addNewBotTab(i, i == 0 ? tab_sel_png[i] : tab_unsel_png[i],
                    itemsName[i], i == 0 ? 0xff7fd6ff : 0xFFFFFFFF,
                    classes[i], itemsName[i]);
        }
        // 刷新菜单
        final TabWidget tabwidget = tabHost.getTabWidget();
        // On every tab change all indicators are restyled, with the current one highlighted and
        // the rest reset, so exactly one tab looks selected.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                for (int i = 0; i < tabwidget.getChildCount(); i++)
                {
                    // The cast holds because addNewBotTab inflates each indicator from
                    // tab_indicator as a RelativeLayout.
                    RelativeLayout tabIndicator = (RelativeLayout) tabwidget
                            .getChildAt(i);
                    
                    ImageView iv = (ImageView) tabIndicator
                            .findViewById(R.id.item_TabImg);
                    TextView tv = (TextView) tabIndicator
                            .findViewById(R.id.item_TabTitle);
                    
                    iv.setImageResource(tabHost.getCurrentTab() == i ? tab_sel_png[i]
                            : tab_unsel_png[i]);
                    tv.setTextColor(tabHost.getCurrentTab() == i ? 0xff7fd6ff
                            : 0xFFFFFFFF);
                }
            }
        });
        // 要显示哪个
        tabHost.setCurrentTab(0);
    }
    
    /** 添加新的Tab以及图片文件和字体，cls 是点击跳转的activity **/
    public void addNewBotTab(int i, int ids, String msg, int color,
            Class<?> cls, String tag)
    {
        // Inflated with the tab widget as parent but not attached to it; TabHost attaches the view
        // when the spec is added.
        RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater
                .from(PiccHomeActivity.this).inflate(R.layout.tab_indicator,
                        tabHost.getTabWidget(), false);
        ImageView iv = (ImageView) tabIndicator.findViewById(R.id.item_TabImg);
        TextView tv = (TextView) tabIndicator
                .findViewById(R.id.item_TabTitle);
        tv.setTextSize(12);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(msg);
        iv.setImageResource(ids);
        // Only the fourth tab gets the count badge, shown in its starting colour; updateCount
        // later hides it or fills in the number.
        if(i==3)
        {
            numv = (TextView) tabIndicator
                    .findViewById(R.id.menu_newMsgCount);
            if (numv != null)
            {
                numv.setVisibility(View.VISIBLE);
                numv.setTextColor(color);
            }
        }

        // 为TabWidget设置内容
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag)
                .setIndicator(tabIndicator)
                .setContent(new Intent(PiccHomeActivity.this, cls));
        // The content is an Intent, which works because tabHost.setup was given the local activity
        // manager.
        tabHost.addTab(tabSpec);
    }
    
    @Override
    protected void onResume()
    {
        // The label and badge are refreshed on every return, so a login or logout done on another
        // screen shows up here.
        isLoging();
        updateCount();
        super.onResume();
        AnalysisAgent.getInstance().onResume(this);
    }
    
    
    /**
     * 更新提醒的数量
     */
    private void updateCount()
    {
        int count=0;
        
        // A checkEndDate result of 0 or 2 counts as one reminder; the maintenance, annual survey
        // and insurance end dates are checked in turn.
        int attendance=FunctionDatas.checkEndDate(PiccHomeActivity.this, "ATTENDANCE", "NEXT_MAINTENANCE_DATE");
        
        if(attendance==0||attendance==2)
        {
            count++;
        }
        
        int validate=FunctionDatas.checkEndDate(PiccHomeActivity.this, "VALIDATE", "NEXT_ANNUAL_SURVEY_DATE");
        if(validate==0||validate==2)
        {
            count++;
        }
        int expire=FunctionDatas.checkEndDate(PiccHomeActivity.this, "EXPIRE", "INSURANCE_END_DATE");
        if(expire==0||expire==2)
        {
            count++;
        }
        
        // A stored ReturningWeiZhangSearch with a non-empty weiZhangInfoList adds one more, so the
        // count runs from 0 to 4. For example, results 0, 1 and 2 with an empty list give 2.
        ReturningWeiZhangSearch wzs=(ReturningWeiZhangSearch) FunctionDatas.get("ReturningWeiZhangSearch");
        if(wzs!=null)
        {
            if(wzs.weiZhangInfoList.size()>0)
            {
                count++;
            }
        }
        
        // A zero count hides the badge, and any other count shows it as text; both branches do
        // nothing while numv is null.
        if(count==0)
        {
            if(numv!=null)
            {
                numv.setVisibility(View.GONE);
            }
        }
        if(count!=0)
        {
            if(numv!=null)
            {
                numv.setVisibility(View.VISIBLE);
                numv.setText(count+"");
            }
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        AnalysisAgent.getInstance().onPause(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After destruction the process is terminated with exit code 0, dropping all in-memory
        // state of the app.
        System.exit(0);
    }
    
    private void isLoging()
    {
        // The button reads "登录" (log in) while logged out and "注销" (log out) while logged in.
        if (!GlobalParameter.getBoolean("is_login"))
        {
            mBtn.setText("登录");
        }
        else
        {
            mBtn.setText("注销");
        }
    }
    
    private void doUnLogin()
    {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("是否需要退出登录？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Confirming clears the login flag and the stored username,
                                // password and phone keys; LoginActivity sets USERNAEM and PHONENO
                                // again on its next successful login.
                                mBtn.setText("登录");
                                GlobalParameter.putboolean("is_login", false);
                                GlobalParameter.putString("USERNAEM", null);
                                GlobalParameter.putString("PASSWORD", null);
                                GlobalParameter.putString("PHONENO", null);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        }).create().show();
    }
}
