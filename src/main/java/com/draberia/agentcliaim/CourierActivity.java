/*
 * Shows two entry points that both open CourierTaskListActivity, passing under COURIER_FLAG
 * whether the case list is for evidence upload (EVIDNECE) or for entering the payment account
 * (ACCOUNT); the list screen reads that flag to choose its request and its click handling.
 */
package com.draberia.agentcliaim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

//该activity用于跳转 赔付款帐号活电子速递员入口
public class CourierActivity extends BaseAcivityWithTitle {
	public static final String COURIER_FLAG = "courier_flag";
	public static final int EVIDNECE = 1;
	public static final int ACCOUNT = 2;
	/**
	 * Shared by both listeners and created on the first click; a later click reuses it and
	 * putExtra overwrites the earlier flag, so each launch carries only the last chosen value.
	 */
	Intent intent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.courier);
		super.onCreate(savedInstanceState);
		super.setTileName("电子速递员");
		mRight.setVisibility(View.GONE);
		// evidence 跳转到取证资料上传 account 跳转赔付款帐号录入
		View evidence = findViewById(R.id.courier_evidence);
		View account = findViewById(R.id.courier_account);
		evidence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(intent==null) {
					intent =  new Intent(CourierActivity.this,CourierTaskListActivity.class);
				}
	           intent.putExtra(COURIER_FLAG, EVIDNECE);
	           startActivity(intent);

			}

		});
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(intent==null) {
					intent =  new Intent(CourierActivity.this,CourierTaskListActivity.class);
				}
	           intent.putExtra(COURIER_FLAG, ACCOUNT);
	           startActivity(intent);

			}

		});
	}

}
