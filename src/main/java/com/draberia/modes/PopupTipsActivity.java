package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseActivity;

/**
 * 版本更新提示。Shows the tip sent by PiccSplashActivity ("tips") and offers to update from
 * "update_url". OK opens UpdateActivity with that url and passes its result back to the caller
 * when the download screen closes; cancel (or Back) answers RESULT_CANCELED, which makes the
 * splash screen quit the app for a must update and go on to the home screen otherwise.
 */
public class PopupTipsActivity extends BaseActivity {

	public static final String EXTRA_TIPS = "tips";
	public static final String EXTRA_UPDATE_URL = "update_url";

	private static final int REQUEST_UPDATE = 1;

	private String mUpdateUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popview);

		Intent intent = getIntent();
		String tips = intent.getStringExtra(EXTRA_TIPS);
		mUpdateUrl = intent.getStringExtra(EXTRA_UPDATE_URL);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("升级提示");
		TextView tipsView = (TextView) findViewById(R.id.tv_tips);
		if (tips != null) {
			tipsView.setText(tips);
		}

		Button ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent update = new Intent(PopupTipsActivity.this,
						UpdateActivity.class);
				update.putExtra(UpdateActivity.EXTRA_URL, mUpdateUrl);
				startActivityForResult(update, REQUEST_UPDATE);
			}
		});

		Button cancel = (Button) findViewById(R.id.btn_cancle);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * The download screen has closed: after a cancelled or failed download, or once the installer
	 * has been started, the caller gets the same result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_UPDATE) {
			setResult(resultCode);
			finish();
		}
	}
}
