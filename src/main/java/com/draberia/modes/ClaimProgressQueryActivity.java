/*
 * Lets the user look up either a claim or a policy by policy number and ID number. Both buttons
 * read and normalise the two inputs into the shared policyNo and policyId fields, run inputCheck
 * on them, and on success queue a NetTask carrying a new request object. The reply comes back
 * through handleMessage, which tells the two request kinds apart by comparing msg.obj with the two
 * request codes. A claim reply is parsed with Gson, kept in GlobalParameter and its data arrays
 * are passed as extras to ClaimProgressListActivity. A policy reply has its five lists stored in
 * GlobalParameter before InsurnedSeachActivity opens.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.RequestClaims;
import com.draberia.services.RequestPolicy;
import com.draberia.services.response.ResponseClaim;
import com.draberia.services.response.ResponsePolicy;
import com.google.gson.Gson;

public class ClaimProgressQueryActivity extends BaseAcivityWithTitle {

	private Button mBtnProgess = null;
	private EditText mPolicyNoET = null;
	private EditText mCertificateNum = null;

	// 客户信息
	private String policyNo;
	private String policyId;

	/**
	 * Request code matched against msg.obj in handleMessage to recognise the policy reply.
	 */
	private final String mPolicyStr = "REQ_00017";
	private Button submit_Bt;

	RequestClaims mClaims = null;
	RequestPolicy mPolicy = null;
	/**
	 * Request code matched against msg.obj in handleMessage to recognise the claim reply.
	 */
	private final String mClaimStr = "REQ_00015";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is handed to the base class before its onCreate runs, and the views are
		// looked up only after that call.
		super.initId(R.layout.claim_progress_query);
		super.onCreate(savedInstanceState);
		super.setTileName("理赔进度查询");
		super.setRightBtnGone();
		mBtnProgess = (Button) findViewById(R.id.btn_progress);
		submit_Bt = (Button) findViewById(R.id.btn_ok);
		mPolicyNoET = (EditText) findViewById(R.id.edit_policy_number);
		mCertificateNum = (EditText) findViewById(R.id.life_insured_card_num);
		mBtnProgess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Inputs are trimmed and upper-cased before checking, so " ab12 " is stored as
				// "AB12"; inputCheck reads these fields, so they must be set first.
				policyNo = mPolicyNoET.getText().toString().trim().toUpperCase();
				policyId = mCertificateNum.getText().toString().trim().toUpperCase();

				View errorview = inputCheck();
				if (null != errorview) {
					// Focus moves to the first invalid field and no request is sent.
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);

					return;
				}
				// A new request object is built on each click from the just-validated values.
				mPolicy = new RequestPolicy();
				mPolicy.identifyNumber = policyId;
				mPolicy.policyNo = policyNo;
				MultiObjeReq commonAdapter = new MultiObjeReq(mPolicy,
						ClaimProgressQueryActivity.this);

				NetTask netTask = new NetTask(commonAdapter);
				addTask(netTask);


			}
		});

		submit_Bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				policyNo = mPolicyNoET.getText().toString().trim().toUpperCase();
				policyId = mCertificateNum.getText().toString().trim().toUpperCase();

				View errorview = inputCheck();
				if (null != errorview) {
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);

					return;
				}
				mClaims = new RequestClaims();
				mClaims.identifyNumber = policyId;
				mClaims.policyNo = policyNo;
				MultiObjeReq commonAdapter = new MultiObjeReq(mClaims,ClaimProgressQueryActivity.this);

				NetTask netTask = new NetTask(commonAdapter);
				addTask(netTask);


			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one alert is shown and the
	 * matching field is returned; null means all checks passed. The policy number must be exactly
	 * 22 characters and alphanumeric, and the ID number only needs to be non-empty. Example: a
	 * 21-character number fails the second check, and 22 characters containing "-" fail the
	 * fourth.
	 */
	private View inputCheck() {
		View error = null;

		if (policyNo.length() == 0) {
			showAlert("请输入保单号!");
			error = mPolicyNoET;
		} else if (policyNo.length() < 22) {
			showAlert("尊敬的客户，您输入的保单号不等于22位，请重新输入");
			error = mPolicyNoET;
		} else if (policyNo.length() > 22) {
			showAlert("尊敬的客户，您输入的保单号最多只能输入22位");
			error = mPolicyNoET;
		} else if (!policyNo.matches("^[A-Za-z0-9]*")) {
			showAlert("尊敬的客户，您输入的保单号应该为字母数字组合，请重新输入 ");
			error = mPolicyNoET;
		} else if (policyId.length() == 0) {
			showAlert("请输入证件号!");
			error = mCertificateNum;
		}
		return error;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		// msg.obj must be non-null here, since equals is called on it.
		if (msg.obj.equals(mClaimStr)) {

			String objRet = data.getString("returnBean");
			if (objRet != null) {
				Gson g = new Gson();
				ResponseClaim res = g.fromJson(objRet, ResponseClaim.class);
				if (null != res) {

					// The whole response is kept under this key so that later screens can read it.
					GlobalParameter.put("key_setp_policy", res); 
					Intent intent = new Intent(this, ClaimProgressListActivity.class);

					//跳转  

					String[] keys = ResponseClaim.keys;

					String[][] values = res.getDatas();

					Bundle bundle = new Bundle();

					// Keys and value rows are paired by index, so getDatas must return at least
					// keys.length rows; keys[0] gets values[0], and so on.
					for (int i = 0; i < keys.length; i++) {

						bundle.putStringArray(keys[i], values[i]);

					}

					intent.putExtras(bundle);
					startActivity(intent);


				}

			}

		} else if (msg.obj.equals(mPolicyStr)) {

			String objRet = data.getString("returnBean");
			if (objRet != null) {
				Gson g = new Gson();
				ResponsePolicy res = g.fromJson(objRet, ResponsePolicy.class);
				// Nothing is stored and no screen opens unless the nested query object is present.
				if (res != null && res.getChenbaoQueryDtos() != null) {
					GlobalParameter.put("key_dmplcchannel",
							res.getChenbaoQueryDtos().dmPlcChannelList);
					GlobalParameter.put("key_dmplcendorse",
							res.getChenbaoQueryDtos().dmPlceNDorSeList);
					GlobalParameter.put("key_dmplcitempolicy",
							res.getChenbaoQueryDtos().dmPlcItemPolicyList);
					GlobalParameter.put("key_dmplcpolicy",
							res.getChenbaoQueryDtos().dmPlcPolicyList);
					GlobalParameter.put("key_iappkhzzccfee",
							res.getChenbaoQueryDtos().iappKhzzccFeeList);
					Intent mIntent = new Intent();
					mIntent.setClass(this, InsurnedSeachActivity.class);
					startActivity(mIntent);
				}



			}

		}
		// Every message, matched or not, is also passed to the base class.
		return super.handleMessage(msg);
	}
}
