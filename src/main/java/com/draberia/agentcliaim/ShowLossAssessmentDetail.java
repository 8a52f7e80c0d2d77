/*
 * Shows a loss assessment detail object, which an earlier screen left in GlobalParameter, and lets
 * the user agree or disagree with it. onCreate reads that object and copies its registNo into a
 * single reusable RequestHandleLossAss. ClaimDetailTools then appends the detail rows to the
 * layout. Each button sets the static isAgreeOrDis flag and opens a confirmation dialog.
 * Confirming either runs simulate(), when the simulate flag in DataSharedPre is set, or sets agree
 * and queues the request as a NetTask. handleMessage shows a reply description for one response
 * code, then finishes the screen with RESULT_OK.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.CustRegistInfo;
import com.draberia.services.request.RequestHandleLossAss;
import com.draberia.services.response.ResponseLossAssessmentDetail;
import com.draberia.widgets.DTDialog;

public class ShowLossAssessmentDetail extends BaseAcivityWithTitle
{
    /**
     * Stays null when GlobalParameter has no entry under the key or holds another type;
     * initDetailList treats null as an error and closes the screen.
     */
    ResponseLossAssessmentDetail mReturningClaimsDetail;
	/**
	 * A single request object for the screen; registNo is filled once in onCreate and agree is
	 * overwritten by whichever confirmation is accepted.
	 */
	RequestHandleLossAss reqHandle = null;
	private boolean isSimulate = false;
	/**
	 * Static so the static showOwnAlert can read it; it is shared by every instance and keeps its
	 * last value across screens.
	 */
	private static boolean isAgreeOrDis = false;
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout id is set before super.onCreate, the same order SimulateActivity uses.
        initId(R.layout.show_cliams_detail_view);
        super.onCreate(savedInstanceState);
        super.setTileName("定损明细");
        super.setRightBtnGone();
        // The lookup runs twice; the instanceof check guards the cast, and an alert is shown for
        // both a missing and a wrongly typed entry.
        if (GlobalParameter.get("KEY_RespLossAssessmentDetail") != null)
        {
        	Object mobject = GlobalParameter.get("KEY_RespLossAssessmentDetail");
        	if(mobject instanceof ResponseLossAssessmentDetail)
        		mReturningClaimsDetail = (ResponseLossAssessmentDetail) GlobalParameter.get("KEY_RespLossAssessmentDetail");
        	else showAlert("初始化定损明细错误!");
        }
        else
        {
        	showAlert("初始化定损明细错误!");
        }
        // The request is created even without detail data, but registNo is only copied when both
        // the detail and its custRegistInfo exist.
        reqHandle = new RequestHandleLossAss();
        // without detail data the error dialogs are shown instead of crashing here
        if (mReturningClaimsDetail != null && mReturningClaimsDetail.custRegistInfo != null)
        {
            reqHandle.registNo = mReturningClaimsDetail.custRegistInfo.registNo;
        }
        // Read once here; both confirmation dialogs use this value to choose between the simulated
        // upload and a real request.
        isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
        Button btnAgree = (Button) findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// Set before the confirmation dialog opens, so it stays true even if the user then
            	// cancels.
            	isAgreeOrDis = true;
                onAgree();
            }
        });
        
        Button btnDisAgree = (Button) findViewById(R.id.btn_disagree);
        btnDisAgree.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// Cleared before the dialog, so simulate and showOwnAlert later pick the refusal
            	// texts.
            	isAgreeOrDis = false;
                onDisagree();
            }
        });
        
        // A null detail makes this show a dialog whose button finishes the activity.
        initDetailList(mReturningClaimsDetail);
    }
    
	/**
	 * Fakes an upload with no network call: a progress dialog stays up for 1000 ms, then the
	 * result alert matching isAgreeOrDis appears.
	 */
	private void simulate(){
		 final ProgressDialog mDialog = new ProgressDialog(this);
	     mDialog.setMessage( "正在上传.....");
	     mDialog.show();
		 Runnable runnable = new Runnable()
	        {
	            public void run()
	            {
	            	mDialog.dismiss();
	            	if(isAgreeOrDis){
	            		showOwnAlert(ShowLossAssessmentDetail.this, "您已经同意定损明细，上传已成功");
	            	} else {
	            		showOwnAlert(ShowLossAssessmentDetail.this, getResources().getString(R.string.mess_lpy_simulate_refuse));
	            	}
	            }
	        };
	        // mHandler comes from the base class; the runnable runs on it one second later and
	        // dismisses the dialog itself.
	        mHandler.postDelayed(runnable, 1000);
	}	
	
	/**
	 * Two-step alert: pressing OK opens a second DTDialog with SMS text, and isAgreeOrDis chooses
	 * the agree or refuse version.
	 */
	public static void showOwnAlert(final Activity context, String aStr) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("提示").setMessage(aStr).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	if(isAgreeOrDis){
                		DTDialog.showAlertDialog(context, context.getResources().getString(R.string.mess_lpy_simulate), "短信提示");
                	} else {
                		DTDialog.showAlertDialog(context, context.getResources().getString(R.string.mess_lpy_simulate_dis), "短信提示");
                	}
                }
            }).create().show();
	}
	
	/**
	 * The request is wrapped with this activity in a MultiObjeReq and handed to the base class's
	 * addTask; no reply handling happens in this method.
	 */
	private void sendRequestHandle(RequestHandleLossAss reqHandle){
		final MultiObjeReq mAdapter = new MultiObjeReq(reqHandle,this);
	    final NetTask nt = new NetTask(mAdapter);
		addTask(nt);
	}
	
    private void onAgree()
    {
        new AlertDialog.Builder(ShowLossAssessmentDetail.this).setTitle("温馨提示").setMessage("是否确定定损金额？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                		if(isSimulate){
                			simulate();
                		} else {
                        // agree is sent as a string, and the same request object is reused for
                        // every send.
                        reqHandle.agree = "TRUE";
                        sendRequestHandle(reqHandle);
                		}
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                }).show();
    }

    private void onDisagree()
    {

        new AlertDialog.Builder(ShowLossAssessmentDetail.this).setTitle("温馨提示").setMessage("是否确定拒绝？如不确认定损金额，您需要到定损中心现场定损！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                		if(isSimulate){
                			simulate();
                		} else {
                        // Refusal writes this literal into agree and sends the same request that
                        // an agree would send.
                        reqHandle.agree = "FLASE";
                        sendRequestHandle(reqHandle);
                   }
        }
})
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                }).show();
    }

    /**
     * A non-null detail has its rows appended to l_linearlayout; a null detail gets a blocking
     * dialog that finishes the activity when OK is pressed.
     */
    private void initDetailList(ResponseLossAssessmentDetail claimsDetail)
    {
    	if(claimsDetail!=null){
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
            ClaimDetailTools.inflaterClaimDetailLayout(this, inflater, claimsDetail, viewgroup);
        }else
        {
            new AlertDialog.Builder(ShowLossAssessmentDetail.this).setMessage("初始化理赔信息出错！点击确认返回！").setNeutralButton("确定",
                            new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    ShowLossAssessmentDetail.this.finish();
                                }
                            }).show();
        }
    }
    
    /**
     * Only the one code in msg.obj triggers the closing dialog with rspDesc from the data bundle;
     * every message still reaches super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
    	Bundle aBundle = msg.getData();
    	if("ZSRB_00012".equals(msg.obj)){
    		showAlertDialogMessSer(this, aBundle.getString("rspDesc"), "短信提示");
		}
		return super.handleMessage(msg);
    }
    
    /**
     * The OK button dismisses, sets RESULT_OK and finishes the given activity, so the caller sees
     * a success result.
     */
    public static void showAlertDialogMessSer(final Activity context, String aStr, String aTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(aTitle).setMessage(aStr).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	context.setResult(Activity.RESULT_OK);
            	context.finish();
            }
        }).create().show();
    }    

    /**
     * Static helper that appends rows to the given ViewGroup and holds no state.
     */
    public static class ClaimDetailTools
    {
        public static void inflaterClaimDetailLayout(Context context, LayoutInflater inflater,
                ResponseLossAssessmentDetail claimsDetail, ViewGroup viewgroup)
        {
            // When custRegistInfo is null nothing is added at all, not even the total row.
            CustRegistInfo registInfo = claimsDetail.custRegistInfo;
            if (registInfo != null)
            {
                // Labels and values are parallel arrays: index i of one pairs with index i of the
                // other, so both must keep the same length and order.
                String[] nameArray =
                { "车牌号", "手机号", "报案号", "总残值", "总施救值" };
                String[] valueArray =
                { registInfo.licenseNo, registInfo.phoneNo, registInfo.registNo, registInfo.sumremnant,
                        registInfo.sumrescuefee };

                for (int i = 0; i < nameArray.length; i++)
                {
                    View row = inflater.inflate(R.layout.detail_row, null);
                    TextView name = (TextView) row.findViewById(R.id.tv_name);
                    TextView value = (TextView) row.findViewById(R.id.tv_value);
                    name.setText(nameArray[i]);
                    value.setText(valueArray[i]);
                    viewgroup.addView(row);
                    // Rows alternate by index: 0, 2 and 4 get opaque grey 0xEFEFEF, while 1 and 3
                    // get white at alpha 200, giving grey, white, grey, white, grey for the five
                    // rows.
                    if (i % 2 == 0)
                    {
                        row.setBackgroundColor(Color.rgb(0xEF, 0xEF, 0xEF));
                    }
                    else
                    {
                        row.setBackgroundColor(Color.argb(200, 255, 255, 255));
                    }
                }
                // 零件信息列表为null,不显示
                if (registInfo.partsList != null && registInfo.partsList.partsInfo.length > 0)
                {
                    // Blue header row for the parts section; it is only built when the list exists
                    // and has at least one entry.
                    View row = inflater.inflate(R.layout.detail_row_3col, null);
                    row.setBackgroundColor(Color.argb(200, 66, 142, 214));
                    TextView name = (TextView) row.findViewById(R.id.tv_name);
                    TextView price = (TextView) row.findViewById(R.id.tv_price);
                    TextView quantiy = (TextView) row.findViewById(R.id.tv_quantity);
                    name.setText("零件名称");
                    price.setText("价格");
                    quantiy.setText("数量");
                    // -1 is the int colour 0xFFFFFFFF, opaque white, so the price and quantity
                    // headers stand out on the blue bar.
                    price.setTextColor(-1);
                    quantiy.setTextColor(-1);
                    viewgroup.addView(row);
                    // Item rows keep the layout's own background, and each row is added to the
                    // group before its text is set.
                    for (int i = 0; i < registInfo.partsList.partsInfo.length; i++)
                    {
                        final CustRegistInfo.PartsInfo losspartInfo = registInfo.partsList.partsInfo[i];
                        View tempRow = inflater.inflate(R.layout.detail_row_3col, null);
                        TextView tempName = (TextView) tempRow.findViewById(R.id.tv_name);
                        TextView tempPrice = (TextView) tempRow.findViewById(R.id.tv_price);
                        TextView tempQuantiy = (TextView) tempRow.findViewById(R.id.tv_quantity);
                        viewgroup.addView(tempRow);
                        tempName.setText(losspartInfo.name);
                        tempPrice.setText(losspartInfo.unitPrice);
                        tempQuantiy.setText(losspartInfo.amount);
                    }
                }
                // 工时信息列表为null,不显示
                if (registInfo.projectsList != null && registInfo.projectsList.projectsInfo.length > 0)
                {
                    // Labour section: the same header-plus-rows pattern, with jobTime and
                    // jobtimeFee shown in the price and quantity columns.
                    View row = inflater.inflate(R.layout.detail_row_3col, null);
                    row.setBackgroundColor(Color.argb(200, 66, 142, 214));
                    TextView name = (TextView) row.findViewById(R.id.tv_name);
                    TextView price = (TextView) row.findViewById(R.id.tv_price);
                    TextView quantiy = (TextView) row.findViewById(R.id.tv_quantity);
                    name.setText("维修项目");
                    price.setText("工时");
                    quantiy.setText("工时费");
                    price.setTextColor(-1);
                    quantiy.setTextColor(-1);
                    viewgroup.addView(row);
                    for (int i = 0; i < registInfo.projectsList.projectsInfo.length; i++)
                    {
                        final CustRegistInfo.ProjectsInfo repairProjectInfo = registInfo.projectsList.projectsInfo[i];
                        View tempRow = inflater.inflate(R.layout.detail_row_3col, null);
                        TextView tempName = (TextView) tempRow.findViewById(R.id.tv_name);
                        TextView tempPrice = (TextView) tempRow.findViewById(R.id.tv_price);
                        TextView tempQuantiy = (TextView) tempRow.findViewById(R.id.tv_quantity);
                        viewgroup.addView(tempRow);
                        tempName.setText(repairProjectInfo.name);
                        tempPrice.setText(repairProjectInfo.jobTime);
                        tempQuantiy.setText(repairProjectInfo.jobtimeFee);
                    }
                }
                // 材料信息列表为null,不显示
                if (registInfo.materialsInfoList != null && registInfo.materialsInfoList.materialsInfo.length > 0)
                {
                    // Materials section: the same pattern as parts, showing name, unitPrice and
                    // amount.
                    View row = inflater.inflate(R.layout.detail_row_3col, null);
                    row.setBackgroundColor(Color.argb(200, 66, 142, 214));
                    TextView name = (TextView) row.findViewById(R.id.tv_name);
                    TextView price = (TextView) row.findViewById(R.id.tv_price);
                    TextView quantiy = (TextView) row.findViewById(R.id.tv_quantity);
                    name.setText("辅助材料");
                    price.setText("价格");
                    quantiy.setText("数量");
                    price.setTextColor(-1);
                    quantiy.setTextColor(-1);
                    viewgroup.addView(row);
                    for (int i = 0; i < registInfo.materialsInfoList.materialsInfo.length; i++)
                    {
                        final CustRegistInfo.MaterialsInfo materialsInfo = registInfo.materialsInfoList.materialsInfo[i];
                        View tempRow = inflater.inflate(R.layout.detail_row_3col, null);
                        TextView tempName = (TextView) tempRow.findViewById(R.id.tv_name);
                        TextView tempPrice = (TextView) tempRow.findViewById(R.id.tv_price);
                        TextView tempQuantiy = (TextView) tempRow.findViewById(R.id.tv_quantity);
                        viewgroup.addView(tempRow);
                        tempName.setText(materialsInfo.name);
                        tempPrice.setText(materialsInfo.unitPrice);
                        tempQuantiy.setText(materialsInfo.amount);
                    }
                }
                {
                    // String concatenation turns a null totalLossMonetary into the text "null"
                    // followed by the currency suffix.
                    View row = inflater.inflate(R.layout.detail_row, null);
                    TextView name = (TextView) row.findViewById(R.id.tv_name);
                    name.setText("定损合计");
                    TextView value = (TextView) row.findViewById(R.id.tv_value);
                    value.setText(registInfo.totalLossMonetary + "(人民币:元)");
                    value.setTextColor(Color.RED);
                    viewgroup.addView(row);
                }
                {
                    // An empty detail_row with no text set is appended after the total.
                    View row = inflater.inflate(R.layout.detail_row, null);
                    viewgroup.addView(row);
                }
            }
        }
    }
}
