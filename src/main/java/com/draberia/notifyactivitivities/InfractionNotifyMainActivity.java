/*
 * Shows the infraction notification layout without a title bar. The left button closes the screen
 * and the right button is hidden.
 */
package com.draberia.notifyactivitivities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draberia.R;
import com.draberia.base.BaseActivity;

public class InfractionNotifyMainActivity extends BaseActivity {

	
	private LinearLayout layout1;
	private Button btn_left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infraction_notify_main);
		findViews();
		layout1 = (LinearLayout)findViewById(R.id.linear_infraction_notify);
	}
	
	
	/**
	 * Must run after setContentView, since it looks up both buttons in the inflated layout.
	 */
	private void findViews() {
		
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                finish();
			}
		});
		
		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		
	}
	
}
