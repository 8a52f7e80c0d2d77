/*
 * Progress dialog that consumes every key press itself, so keys such as back never reach the
 * default dialog handling.
 */
package com.draberia.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class MyOwnProgressDialog extends ProgressDialog {

	public MyOwnProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截所有按键
		return true;
	}
}
