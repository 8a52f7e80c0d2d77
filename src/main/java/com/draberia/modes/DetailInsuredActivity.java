/*
 * Shows the details of one registered claim report. The ResponseClaim stored under
 * "key_setp_policy" by the claim query screen is read from GlobalParameter. One entry of its
 * CustomerRegistInfo array is chosen by the int extra under SHOW_POSTION. Policy-level text comes
 * from the response itself and report-level text from the chosen entry. init must bind the views
 * before any text is set.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.CustomerRegistInfo;
import com.draberia.services.pojo.CustomerRegistInfoList;
import com.draberia.services.response.ResponseClaim;

public class DetailInsuredActivity  extends BaseAcivityWithTitle {

    /**
     * Intent extra key for the index of the report entry to show.
     */
    public static final String SHOW_POSTION = "data_position";

    private TextView mInsuredPolicyName;
    private TextView mInsuredName;
    private TextView mInsuredlicenseNo;
    private TextView mInsuredcarKindName;
    private TextView mInsuredNum;
    private TextView mInsuredGoTime;
    private TextView mInsuredTelTime;
    private TextView mInsuredCauseGo;
    private TextView mInsurdDrvier;
    private TextView mInsurdLocation;
    private TextView mInsurdTelPel;
    private TextView mInsurdContactPel;

    private Intent mIntent = null;
    private CustomerRegistInfo mCustomerRegistInfo = null;
    /**
     * List wrapper from the stored response; when it is null, nothing past the title is filled in.
     */
    private CustomerRegistInfoList mCustomerRegister = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.initId(R.layout.insured_progress_detailinfo);
        super.onCreate(savedInstanceState);
        super.setTileName("理赔信息详细");
        super.setRightBtnGone();
        init();
        // The stored response must be present; if it is null, the next line throws.
        ResponseClaim resClaim = (ResponseClaim) GlobalParameter.get("key_setp_policy");
        mCustomerRegister = resClaim.getCustomerRegistInfoList();
        mIntent = getIntent();
        if (mCustomerRegister != null) {
            CustomerRegistInfo[] CustomerRegistInfos = mCustomerRegister
                    .getCustomerRegistInfo();
            if (mIntent != null) {
                // The intent must have extras, and the index must be within the array, or an
                // ArrayIndexOutOfBoundsException is thrown. Bundle.getInt returns 0 when the key
                // is absent, so the first entry is shown in that case.
                int postion = mIntent.getExtras().getInt(SHOW_POSTION);
                mCustomerRegistInfo = CustomerRegistInfos[postion];
                // Nothing is filled in when the selected entry is null.
                if (mCustomerRegistInfo != null) {
                	mInsuredPolicyName.setText(resClaim.policyName);
                    mInsuredlicenseNo.setText(resClaim.licenseNo);
                    mInsuredName.setText(resClaim.insuredName);
                    mInsuredcarKindName.setText(resClaim.carKindName);
                    mInsuredNum.setText(resClaim.policyNo);
                    // Date and time are joined with four spaces, so "D" and "T" display as "D
                    // T".
                    mInsuredGoTime.setText(mCustomerRegistInfo.iinsurancedDate
                            + "    " + mCustomerRegistInfo.insurancedTime);
                    mInsuredTelTime.setText(mCustomerRegistInfo.reportDate + "    " + mCustomerRegistInfo.reportHour);
                    mInsuredCauseGo.setText(mCustomerRegistInfo.damageName);
                    mInsurdDrvier.setText(mCustomerRegistInfo.driverName);
                    mInsurdLocation
                            .setText(mCustomerRegistInfo.damageAddress);
                    mInsurdTelPel.setText(mCustomerRegistInfo.reportorName);
                    mInsurdContactPel.setText(mCustomerRegistInfo.llinkerName);


                }
            }
        }
    }

    /**
     * Binds every TextView field; onCreate calls this before filling them.
     */
    private void init() {

        mInsuredPolicyName = (TextView) findViewById(R.id.insurd_products);
        mInsuredName = (TextView) findViewById(R.id.insurd_person);
        mInsuredlicenseNo = (TextView) findViewById(R.id.insurd_card_num);
        mInsuredcarKindName = (TextView) findViewById(R.id.insurd_car_type);
        mInsuredNum = (TextView) findViewById(R.id.insurd_num);
        mInsuredGoTime = (TextView) findViewById(R.id.insurd_time_go);
        mInsuredTelTime = (TextView) findViewById(R.id.insurd_inform_time);
        mInsuredCauseGo = (TextView) findViewById(R.id.insurd_go_why);
        mInsurdDrvier = (TextView) findViewById(R.id.insurd_drive);
        mInsurdLocation = (TextView) findViewById(R.id.insurd_location);
        mInsurdTelPel = (TextView) findViewById(R.id.insurd_people);
        mInsurdContactPel = (TextView) findViewById(R.id.insurd_contact);
    }

}
