/*
 * Collects a licence plate, an ID-document type and an ID number, validates them and sends a
 * telephone-sales delivery query. A button click normalises the inputs and runs
 * inputIdentifyCheck; on success it fills a RequestTelSaleQuery and queues it as a NetTask. The
 * reply comes back in handleMessage, which parses the JSON with Gson. A non-empty order list is
 * stored in GlobalParameter under TELRESP for the list and detail screens, and the list screen is
 * started; other outcomes show the server's rspDesc.
 */
package com.draberia.toolsactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestTelSaleQuery;
import com.draberia.services.response.ResponseTelSaleQuery;
import com.draberia.utils.IDCardCheck;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TelSaleQueryActivity extends BaseAcivityWithTitle {
	
	/**
	 * Key under which the parsed response is shared with the order list and detail screens.
	 */
	public static final String TELRESP = "TELRESP";
	
	private EditText carNO;
	private EditText identifyNO;

	private String str_carNO;
	private String str_identifyNO;

	private Spinner sp;
	
	private ResponseTelSaleQuery resp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.tel_sale_query_main);
		super.onCreate(savedInstanceState);
		super.setRightBtnGone();
		super.setTileName("电销配送查询");
		
		
		initView();
		initListener();

	}

	private void initListener() {

		Button recompaire = (Button) findViewById(R.id.tel_sale_querybtn);
		recompaire.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RequestTelSaleQuery req = new RequestTelSaleQuery();

				// Inputs are trimmed and upper-cased before validation, so a lowercase x check
				// letter is checked as X.
				str_carNO = carNO.getText().toString().trim().toUpperCase();
				str_identifyNO = identifyNO.getText().toString().trim().toUpperCase();
				
				// With an ArrayAdapter the item id equals the spinner position, 0 to 7, in the
				// label order set in initView.
				int spSelecttedId = (int) sp.getSelectedItemId();
				
				
				View errorview = inputIdentifyCheck(spSelecttedId);
				// The field that failed gets focus so the user can correct it, and nothing is
				// sent.
				if (null != errorview) {
					errorview.setFocusable(true);
					errorview.requestFocus();
					errorview.setFocusableInTouchMode(true);
				}else {
					req.licenseno = str_carNO;
					req.idno = str_identifyNO;
					
					// 01 身份证 02 户口簿 03 护照 04 军官证 05驾驶执照  06 返乡证  07 港澳身份证 99其他
					switch (spSelecttedId) {
					case 0:
						req.idtype = "01"; // 身份证
						break;
					case 1:
						req.idtype = "02";// 户口簿
						break;
					case 2:
						req.idtype = "03";// 护照
						break;
					case 3:
						req.idtype = "04";// 军官证
						break;
					case 4:
						req.idtype = "05";// 驾驶执照
						break;
					case 5:
						req.idtype = "06";// 返乡证
						break;
					case 6:
						req.idtype = "07";// 港澳身份证
						break;
					case 7:
						req.idtype = "99";// 其他
						break;
					default:
						break;
					}
					
					sendRequestRegister(req);
					
					// Runs after the task is queued; it needs a focused view to get the window
					// token.
					hideSoftInput();
				}

			}
		});		
	}

	private void initView() {
		
		// 证件类型
		sp = (Spinner) findViewById(R.id.tel_sale_query_identi_spinner);
		// Label order matters, because each label's position is the value that onClick maps to an
		// idtype code and inputIdentifyCheck validates.
		String[] arr = new String[] { "身份证", "户口薄", "护照", "军官证", "驾驶执照", "返乡证", "港澳身份证", "其他" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.tel_query_sp_item, arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		
		carNO = (EditText) findViewById(R.id.tel_sale_query_license);
		identifyNO = (EditText) findViewById(R.id.tel_sale_query_identifyNO);
		
	}
	
	
	/**
	 * The request is wrapped with this activity so the reply is delivered back through
	 * handleMessage.
	 */
	private void sendRequestRegister(RequestTelSaleQuery req) {
		MultiObjeReq mAdapter = new MultiObjeReq(req,TelSaleQueryActivity.this);
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		Bundle aBundle = msg.getData();
		// Only messages whose obj is "ZSRB_00013" are handled, and an arg1 of 0 means success.
		// Every message is still passed on to the base class.
		if ("ZSRB_00013".equals(msg.obj)) {
		if (msg.arg1 == 0) {
			String respJsonStr = aBundle.getString("returnBean");
			Gson g = new Gson();
			resp = g.fromJson(respJsonStr, ResponseTelSaleQuery.class);
			// A successful reply with a null or empty order list is shown as an alert instead of
			// an empty list screen.
			if (null != resp && null != resp.orderList &&  null != resp.orderList.order && resp.orderList.order.size() > 0) {
				//查询到数据,跳转列表页面
				GlobalParameter.put(TELRESP, resp);
				startActivity(new Intent(TelSaleQueryActivity.this, TelSaleOrderListActivity.class));
			}else {
				showAlert(aBundle.getString("rspDesc"));
			}
			
			
		} else {

			showAlert(aBundle.getString("rspDesc"));
		}
		}
		return super.handleMessage(msg);
	}


	/**
	 * Returns the field to focus on the first rule that fails, or null when all pass. It reads
	 * str_carNO and str_identifyNO, so onClick must set them first. Type 0 must pass
	 * checkCertiCode with 0 and then checkID. Other types need a fixed length: 12 for types 1, 2
	 * and 5, 8 for type 3, 18 for type 4 and 15 for type 6. Type 7 has no length rule.
	 */
	private View inputIdentifyCheck(int spId) {  

		if (str_carNO.length() == 0) {
			showAlert("请输入车牌号！");
			return carNO;
		} else if (str_identifyNO == null || str_identifyNO.length() == 0) {
			showAlert("请输入证件号！");
			return identifyNO;
		} else if (spId == 0) {
			// 选择的是身份证，此时进行验证

			if (checkCertiCode(str_identifyNO) == 1) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}

			if (checkCertiCode(str_identifyNO) == 2) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}

			if (checkCertiCode(str_identifyNO) == 3) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}
			if (checkCertiCode(str_identifyNO) == 4) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}
			if (checkCertiCode(str_identifyNO) == 5) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}

			if (!checkID(str_identifyNO)) {
				showAlert("请输入正确的身份证号");
				return identifyNO;
			}

		} else if (spId == 1) {
			// 户口薄
			if (str_identifyNO.trim().length() != 12) {
				showAlert("请输入正确的户口簿！");
				return identifyNO;
			}
		} else if (spId == 2) {// 护照
			if (str_identifyNO.length() != 12) {
				showAlert("请输入正确的护照");
				return identifyNO;
			}
		} else if (spId == 3) { // 军官证
			if (str_identifyNO.trim().length() != 8) {
				showAlert("请输入正确的军官证");
				return identifyNO;
			}
		} else if (spId == 4) { // 驾驶执照
			if (str_identifyNO.trim().length() != 18) {
				showAlert("请输入正确的驾驶执照");
				return identifyNO;
			}
		} else if (spId == 5) { // 返乡证
			if (str_identifyNO.trim().length() != 12) {
				showAlert("请输入正确的返乡证");
				return identifyNO;
			}
		} else if (spId == 6) {
			if (str_identifyNO.trim().length() != 15) {
				showAlert("请输入正确的港澳身份证");
				return identifyNO;
			}
		}

		return null;
	}

	
	/**
	 * A 15-character number is first widened to 18 by IDCardCheck.get15To18, and both forms then
	 * go through IDCardCheck.Verify; any other length fails.
	 */
	private boolean checkID(String atemStr) {

		String aStrEight;
		boolean isCheck = true;
		int length = atemStr.length();

		if (length == 15) {

			aStrEight = IDCardCheck.get15To18(atemStr);
			isCheck = IDCardCheck.Verify(aStrEight);
			if (isCheck) {
				return true;
			}
		} else if (length == 18) {
			isCheck = IDCardCheck.Verify(atemStr);
			if (isCheck) {
				return true;
			}
		} else {
			return false;
		}

		return false;

	}

	/**
	 * Returns 0 on a pass, 1 for null or a length other than 15 or 18, 2 for an impossible date in
	 * a 15-character number, 5 for non-digits, and 4 if a check throws. For 15 characters,
	 * positions 6 to 11 form the date with a 19 prefix, so 850230 becomes 19850230, which
	 * checkDate rejects.
	 */
	public int checkCertiCode(String certiCode) {

		int checkCode = 0;

		try {
			if (certiCode == null
					|| (certiCode.length() != 15 && certiCode.length() != 18)) {
				checkCode = 1;
				return checkCode;
			}

			if (certiCode.length() == 15) {
				boolean isDigit = false;

				isDigit = checkFigure(certiCode);
				if (isDigit) {

					String year = "19" + certiCode.substring(6, 8);
					String month = certiCode.substring(8, 10);
					String day = certiCode.substring(10, 12);

					boolean isDate = checkDate(year, month, day);
					if (!isDate) {
						checkCode = 2;
						return checkCode;
					}
				} else {
					checkCode = 5; // error证件号码
					return checkCode;
				}
			}

			if (certiCode.length() == 18) {
				boolean isDigit = false;

				// For 18 characters only the first 17 must be digits, so the last one may be a
				// letter.
				isDigit = checkFigure(certiCode.substring(0, 17));
				if (isDigit) {
					String year = certiCode.substring(6, 10);
					String month = certiCode.substring(10, 12);
					String day = certiCode.substring(12, 14);
				} else {
					checkCode = 5; // error证件号码
					return checkCode;
				}
			}

		} catch (Exception ex) {
			checkCode = 4;
		}

		return checkCode;
	}

	public boolean isIdCard(String idCard) {

		if (checkCertiCode(idCard) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean checkFigure(String certiCode) {

		boolean isDigit = false;

		try {
			// A string counts as digits when Long.parseLong accepts it; 17 or 18 digits always
			// fit, since 999999999999999999 is below Long.MAX_VALUE.
			long res = Long.parseLong(certiCode);
			isDigit = true;
		} catch (NumberFormatException ex) {
			isDigit = false;
		}
		return isDigit;
	}

	/**
	 * Multiplies each of the 18 characters by its weight, counting X as 10, and accepts only when
	 * the sum modulo 11 is 1. Any other character, or any other length, gives false.
	 */
	public boolean checkIDParityBit(String certiCode) {

		boolean isChecked = false;
		int W[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 }; // 加权因子表
		int iMOD = 11;// 程序模数
		int checkResult = 12;// 返回码

		if (certiCode == null || "".equals(certiCode)) {
			return false;
		} else {

			if (certiCode.length() == 18) {
				int I = 0;
				for (int i = 0; i < 18; i++) {
					char charId = certiCode.charAt(i);
					int i2 = 0;
					if (charId == 'X') {
						i2 = 10;
					} else if ((charId < '0' || charId > '9')) {
						return false;
					} else {
						i2 = charId - '0';
					}
					int k = W[i];
					int temp = k * i2;
					I += temp;
				}
				checkResult = I % iMOD;
				if ((checkResult == 1)) {
					isChecked = true;
				}
			}
		}
		return isChecked;
	}

	public boolean checkDate(String year, String month, String day) {

		boolean bool = false;

		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			try {
				String dt = year + month + day;

				// Non-lenient parsing rejects a date such as 19850230 instead of rolling it over
				// into March.
				dateFormat.setLenient(false);
				dateFormat.parse(dt);
				bool = true;
			} catch (ParseException e) {
				bool = false;
			}
		}
		return bool;
	}
	
	
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
