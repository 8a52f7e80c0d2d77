/*
 * A ReturningBean that answers "body" with itself and passes any other name to the parent lookup.
 */
package com.draberia.webservice;

import android.os.Parcel;

public class DefaultReturningBean extends ReturningBean implements ReturningInterface {
	@Override
	public ReturningInterface getObject(String objName) {
		// objName must be non-null, since equals is called on it.
		if (objName.equals("body"))
			return this;
		return super.getObject(objName);
	}

	@Override
	public void setObject(String objName, Object object) {
		super.setObject(objName, object);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
