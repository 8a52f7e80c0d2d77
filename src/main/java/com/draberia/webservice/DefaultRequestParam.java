/*
 * A RequestParamAbs that can be built with a context, a handler or neither, filled later through
 * setters.
 */
package com.draberia.webservice;

import android.content.Context;
import android.os.Handler;

public class DefaultRequestParam extends RequestParamAbs {
	
	public DefaultRequestParam(Context context) {
		this.setmContext(context);
	}
	public DefaultRequestParam(Context context, Handler handler) {
		this.setmContext(context);
		this.setmHandler(handler);
	}
	public DefaultRequestParam() {
	}
}
