/*
 * Stand-in for the Baidu map SDK, written for this project. It keeps the key and the listener it
 * is given. It does not contact Baidu and does not check the key: the maps and searches of this
 * stand-in work offline.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context mContext;
	private String mKey;
	private MKGeneralListener mListener;

	public BMapManager(Context context) {
		mContext = context;
	}

	/** Keeps the key and listener; true when a key was given. */
	public boolean init(String key, MKGeneralListener listener) {
		mKey = key;
		mListener = listener;
		return key != null && key.length() > 0;
	}
}
