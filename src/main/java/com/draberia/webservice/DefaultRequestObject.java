/*
 * A RequestObject whose properties live in a HashMap created with the object and returned to
 * callers to fill.
 */
package com.draberia.webservice;

import java.util.HashMap;

public class DefaultRequestObject extends RequestObject {
	HashMap<String, Object> mHashMap = new HashMap<String, Object>();
	public DefaultRequestObject(String objName)
	{
		super(objName);
	}
	@Override
	public HashMap<String, Object> getHashMap() {
		return mHashMap;
	}

}
