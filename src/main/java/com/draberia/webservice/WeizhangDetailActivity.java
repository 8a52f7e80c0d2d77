/*
 * Shows one violation record, received as five string extras, in five text views; the left button
 * closes the screen and the right button is hidden.
 */
package com.draberia.webservice;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseActivity;

public class WeizhangDetailActivity extends  BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_detail);
		// The extra keys must match those put by WeizhangResultListActivity.onItemClick: action,
		// actionNo, address, time and dealCondition.
		Bundle bundle = getIntent().getExtras();
		
		String action = bundle.getString("action");
		String actionNo = bundle.getString("actionNo");
		String address = bundle.getString("address");
		String time = bundle.getString("time");
		String dealCondition = bundle.getString("dealCondition");
		
		TextView weizhang_reason = (TextView) findViewById(R.id.weizhang_reason);
		TextView weizhang_actionno = (TextView) findViewById(R.id.weizhang_actionno);
		TextView weizhang_address = (TextView) findViewById(R.id.weizhang_address);
		TextView weizhang_time = (TextView) findViewById(R.id.weizhang_time);
		TextView weizhang_dispose = (TextView) findViewById(R.id.weizhang_dispose);
		
		weizhang_reason.setText(action);
		weizhang_actionno.setText(actionNo);
		weizhang_address.setText(address);
		weizhang_time.setText(time);
		weizhang_dispose.setText(dealCondition);
		
		Button leftBtn = (Button) findViewById(R.id.btn_left);
		leftBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		Button rightBtn = (Button) findViewById(R.id.btn_right);
		// GONE removes the button from layout as well as hiding it, since this screen has no
		// second action.
		rightBtn.setVisibility(View.GONE);
	}
}
