/*
 * A policy request with empty policy and identity numbers. super() first sets reqCode to
 * RequestPolicy, then the constructor replaces it with "REQ_00017".
 */
package com.draberia.services;

import android.os.Parcel;

public class RequestPolicy extends CommonRequestBean {

		public String policyNo = "";
		public String identifyNumber = "";
		
		public RequestPolicy(){
			super.reqCode = "REQ_00017";
		}
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}
}
