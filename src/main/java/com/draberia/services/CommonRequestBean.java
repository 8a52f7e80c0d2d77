/*
 * Sets reqCode at construction from the runtime class name minus any trailing "_Req", so Login_Req
 * yields Login.
 */
package com.draberia.services;

import android.os.Parcelable;

public abstract class CommonRequestBean implements Parcelable {
	
	public String reqCode;
	
	public CommonRequestBean() {
		reqCode = getReqCode();
	}
	
	private String getReqCode() {
		String re = this.getClass().getSimpleName();
		
		if( re.endsWith("_Req") ) {
			re = re.substring(0, re.length() - 4);
		}
		
		return re;
	}
}
