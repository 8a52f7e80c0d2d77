/*
 * Shows an intro screen for one of three roles picked by a launch extra. It first pops a
 * non-cancelable accident-safety dialog, then styles the screen and wires one button to open the
 * matching next screen. onCreate reads a simulate flag from DataSharedPre: when it is set, the
 * role comes from the "simulate_type" extra, otherwise from "type_click". The "sdy" role goes
 * through isSDYFindViews, while "cky" and "lpy" share findViews, whose click handler rereads
 * whichever field onCreate filled.
 */
package com.draberia.agentcliaim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;

public class ServeyOrClaimsActivity extends BaseAcivityWithTitle  {

	LinearLayout l_chakan_pic ,
	l_lipei_pic;
	TextView about_content;
	/**
	 * Holds the "type_click" extra and is set only when not simulating; the findViews click
	 * handler reads it in that case.
	 */
	String aStrq;
	private Intent mIntent;
	private boolean isSimulate=false;
	/**
	 * Holds the "simulate_type" extra and is set only in simulate mode; the findViews click
	 * handler reads it only when isSimulate is true.
	 */
	String atemStr;
	
	@Override
	public void onCreate(Bundle icicle) {
		// The layout id is handed to the base class before its onCreate runs; mRight, used below,
		// is inherited from that base class.
		super.initId(R.layout.servey_or_claims);
		super.onCreate(icicle);  
		mIntent=getIntent();
		isSimulate=DataSharedPre.getInstance().getIsSimulate(this);
		mRight.setVisibility(View.GONE);
		// A role value matching none of the branches runs no setup, so no dialog is shown and the
		// button gets no click listener.
		if (isSimulate) {
			atemStr=mIntent.getStringExtra("simulate_type");
			Log.d("test", "---------------"+atemStr);
			if (atemStr.equals("simulate_type_cky")) {
				findViews("cky");
			}else if (atemStr.equals("simulate_type_sdy")) {
				isSDYFindViews();
			}else if (atemStr.equals("simulate_type_lpy")) {
				findViews("lpy");
			}
			
		}else {
			aStrq=mIntent.getStringExtra("type_click");
			if (aStrq.equals("cky")) {
				findViews("cky");
			}else if (aStrq.equals("sdy")) {
				isSDYFindViews();
			}else if (aStrq.equals("lpy")) {
				findViews("lpy");
			}
			
		}
		
	}
	/**
	 * Sets up the "sdy" role: only the sdy label stays visible, and the background reuses the same
	 * picc_ck_back drawable as the cky role.
	 */
	private void isSDYFindViews(){
		popSecurityConfirm();
		TextView cky_img = (TextView) findViewById(R.id.cky_img);
		cky_img.setVisibility(View.GONE);
		
		TextView lpy_img = (TextView) findViewById(R.id.lpy_img);
		lpy_img.setVisibility(View.GONE);
		
		TextView sdy_img = (TextView) findViewById(R.id.sdy_img);
		sdy_img.setVisibility(View.VISIBLE);
		
		TextView picc_cky_lpy_des = (TextView) findViewById(R.id.picc_cky_lpy_des);
		String desc ="我是人保电子速递员，将竭诚为您服务！\n"+
				"为节省您的时间，我可以协助您完成自助提交理赔单证，无需您亲自奔赴保险公司。\n"+
				"请您根据提示进行操作，让我们为创造低碳生活，构建和谐交通而共同努力吧！";
		picc_cky_lpy_des.setText(desc);
		
		LinearLayout parent_layout = (LinearLayout) findViewById(R.id.picc_cky_lpy_parent);
		Drawable no_vip_background = getResources().getDrawable(R.drawable.picc_ck_back);
		parent_layout.setBackgroundDrawable(no_vip_background);
		
		Button goto_tasklist = (Button) findViewById(R.id.goto_tasklist);
		goto_tasklist.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				// Both branches open CourierActivity; simulate mode only adds "simulate_type_sdy"
				// so the next screen stays in simulation.
				if (isSimulate) {
					Intent mIntent=new Intent(ServeyOrClaimsActivity.this, CourierActivity.class);
					mIntent.putExtra("simulate_type", "simulate_type_sdy");
					startActivity(mIntent);
				} else {
					Intent mainIntent = new Intent(ServeyOrClaimsActivity.this, CourierActivity.class);
					startActivity(mainIntent);
				} 
			}
		});
	}
	/**
	 * Any type other than "lpy" falls into the cky branch. Each branch sets the background, the
	 * button selector and a right-side icon, and hides the other role's label.
	 */
	private void findViews(String type){
		popSecurityConfirm();
	
		Button goto_tasklist = (Button) findViewById(R.id.goto_tasklist);
		LinearLayout parent_layout = (LinearLayout) findViewById(R.id.picc_cky_lpy_parent);
		TextView picc_cky_lpy_des = (TextView) findViewById(R.id.picc_cky_lpy_des);
		TextView cky_img = (TextView) findViewById(R.id.cky_img);
		TextView lpy_img = (TextView) findViewById(R.id.lpy_img);
		
		Drawable vip_background,no_vip_background,btn_background,vip_cky_lpy_img;
		String description;
		if (type.equals("lpy")) {
			
			vip_background = getResources().getDrawable(R.drawable.picc_lp_back);
			btn_background = getResources().getDrawable(R.drawable.picc_lpy_selector);
			vip_cky_lpy_img = getResources().getDrawable(R.drawable.picc_zzlp_lpy);
			
			parent_layout.setBackgroundDrawable(vip_background);
			goto_tasklist.setBackgroundDrawable(btn_background);
			lpy_img.setCompoundDrawablesWithIntrinsicBounds(null, null, vip_cky_lpy_img, null);
			cky_img.setVisibility(View.GONE);
			description = "我是人保电子理赔员，将竭诚为您服务！\n"+
					"为节省您的时间，我可以协助您完成查勘、定损等理赔全流程服务，无需您来回保险公司\n"+
					"请您根据提示进行操作，让我们为创造低碳生活，构建和谐交通而共同努力吧！";
		} else {
			
			no_vip_background = getResources().getDrawable(R.drawable.picc_ck_back);
			btn_background = getResources().getDrawable(R.drawable.picc_cky_selector);
			vip_cky_lpy_img = getResources().getDrawable(R.drawable.picc_zzlp_cky);
			
			parent_layout.setBackgroundDrawable(no_vip_background);
			goto_tasklist.setBackgroundDrawable(btn_background);
			cky_img.setCompoundDrawablesWithIntrinsicBounds(null, null, vip_cky_lpy_img, null);
			lpy_img.setVisibility(View.GONE);
			description ="我是人保电子查勘员，将竭诚为您服务！\n"+
					"为节省您的时间，我可以协助您完成自助查勘，无需等待保险公司人员到达事故现场。\n"+
					"请您根据提示进行操作，让我们为创造低碳生活，构建和谐交通而共同努力吧！";
		}
		picc_cky_lpy_des.setText(description);
		
		goto_tasklist.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				// In simulate mode any atemStr other than "simulate_type_cky" reaches here only as
				// the lpy case, so it is forwarded as "simulate_type_lpy" to ElectSurveyActivity.
				// Outside simulate mode, aStrq "cky" opens SurveyTaskListActivity and anything
				// else opens ElectSurveyActivity.
				if (isSimulate) {
					if (atemStr.equals("simulate_type_cky")) {
						Log.d("test", "atemStr"+atemStr);
						Intent mIntent=new Intent(ServeyOrClaimsActivity.this, SurveyTaskListActivity.class);
						mIntent.putExtra("simulate_type", "simulate_type_cky");
						startActivity(mIntent);
					}else {
					Log.d("test", "atemStr"+atemStr+"---------------------------");
						Intent mIntent=new Intent(ServeyOrClaimsActivity.this, ElectSurveyActivity.class);
						mIntent.putExtra("simulate_type", "simulate_type_lpy");
						startActivity(mIntent);
					}
				} else {
					if (aStrq.equals("cky")) {
						Intent mIntent=new Intent(ServeyOrClaimsActivity.this, SurveyTaskListActivity.class);
						startActivity(mIntent);
					}else {
						Intent mIntent=new Intent(ServeyOrClaimsActivity.this, ElectSurveyActivity.class);
						startActivity(mIntent);
					}
				} 
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Called first by both setup methods. show() does not block, so the views are filled behind
	 * the dialog while it is open.
	 */
	private void popSecurityConfirm(){
			String popStr="1、如果有人员伤亡，请立即拨打急救电话120，请及时送伤者去最近医院抢救！\n"+
						"2、对于事故责任有分歧，请保持冷静，不要争论，拨打报警电话122，通过向警方报告和备案，将有助于保护您免受潜在责任索赔和诉讼。\n"+
						"3、如果单方事故，或者双方事故责任明确，请开启危险报警闪光灯，使用该自助理赔应用程序拍照记录事故细节，准确详细地收集信息。\n"+
						"4、在公共道路上发生双车事故，如果您能这样做，请相互记下车牌号和联系方式后，在确保安全的情况下，迅速将车辆移至不妨碍交通的地点协商解决。";
				// setCancelable(false) keeps back and outside taps from closing the dialog, so it
				// closes only through the "确定" button, whose listener is empty and relies on the
				// default dismissal.
				new AlertDialog.Builder(this)
			.setTitle("出险注意事项：")
			.setCancelable(false)
			.setMessage(popStr)
			.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
	}
}
