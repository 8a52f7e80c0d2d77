/*
 * Reports whether the device's active network is connected and what type it is. Both queries go
 * through getActiveInfo, which gives null when there is no context, no ConnectivityManager or no
 * active network.
 */
package com.draberia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类：查询当前活动网络是否已连接及其类型。
 */
public class NetUtil {

	private Context mContext;

	public NetUtil(Context context) {
		mContext = context;
	}

	private NetworkInfo getActiveInfo() {
		if (mContext == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 判断当前是否有已连接的网络
	 */
	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前已连接网络的类型（ConnectivityManager.TYPE_*），没有连接时返回-1
	 */
	public int getConnectedType() {
		NetworkInfo info = getActiveInfo();
		// A network that exists but is not yet connected counts as none, so it also gives -1.
		if (info != null && info.isConnected()) {
			return info.getType();
		}
		return -1;
	}
}
