/*
 * Shows one policy endorsement from the list stored in GlobalParameter under "key_dmplcendorse".
 * The list is read when the activity object is built. init then picks the entry at the intent's
 * index, fills seven text views and binds the detail button to a dialog showing the endorsement
 * text.
 */
package com.draberia.modes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.DmPlcEndorse;
import com.draberia.services.pojo.DmPlceNDorSeList;

public class InsuredChangeActivity extends BaseAcivityWithTitle {

	public static final String CHANGE_STATE_CHECK = "change_state";
	/**
	 * Read at construction, before onCreate, so the list must be stored under this key before the
	 * activity starts.
	 */
	DmPlceNDorSeList dmplcendorseList = (DmPlceNDorSeList) GlobalParameter
			.get("key_dmplcendorse");

	@Override
	public void onCreate(Bundle icicle) {
		super.initId(R.layout.insured_change_info);
		super.onCreate(icicle);
		mTextTile.setText("批改信息");
		init();
	}

	private void init() {
		// The intent extra is an array index that defaults to 0, so passing 2 shows the third
		// endorsement.
		int mInt = getIntent().getIntExtra(CHANGE_STATE_CHECK, 0);
		if (dmplcendorseList != null) {
			DmPlcEndorse[] dmplcendorses = dmplcendorseList.getDmPlcEndorse();
			if (dmplcendorses != null) {
				DmPlcEndorse aTempDmItem = dmplcendorses[mInt];
				// The view ids do not follow the fields they show: change_round_num gets the
				// endorsement date, change_engine_card the effective date, change_car_load the sum
				// amount and change_card_count the premium.
				TextView aChangeNum = (TextView) findViewById(R.id.change_card_num);
				TextView aChangeTime = (TextView) findViewById(R.id.change_round_num);
				TextView aChangeEffectDate = (TextView) findViewById(R.id.change_engine_card);
				TextView aChangeAccount = (TextView) findViewById(R.id.change_car_load);
				TextView aChangeFee = (TextView) findViewById(R.id.change_card_count);
				TextView aChangeApplicant = (TextView) findViewById(R.id.change_applicant);
				TextView aChangeState = (TextView) findViewById(R.id.change_card_state);
				Button aBtnShow = (Button) findViewById(R.id.detail_btn);
				if (aTempDmItem != null) {
					aChangeNum.setText(aTempDmItem.endorseNo);
					aChangeTime.setText(aTempDmItem.endorDate);
					aChangeEffectDate.setText(aTempDmItem.validDate);
					aChangeAccount.setText(aTempDmItem.sumAmount);
					aChangeFee.setText(aTempDmItem.sumPremium);
					aChangeApplicant.setText(aTempDmItem.insuredName);
					aChangeState.setText(aTempDmItem.endorseType);
					aBtnShow.setOnClickListener(new myOnClickListener(
							aTempDmItem.endorseText));
				}
			}
		}
	}

	/**
	 * Carries the endorsement text, captured at bind time, into a dialog. The neutral button's
	 * listener is empty because an AlertDialog button closes the dialog by itself.
	 */
	class myOnClickListener implements View.OnClickListener {
		String aTxt = "";

		public myOnClickListener(String aText) {
			aTxt = aText;
		}

		@Override
		public void onClick(View v) {

			new AlertDialog.Builder(InsuredChangeActivity.this).setTitle("批文")
					.setMessage(aTxt)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();


		}

	}

}
