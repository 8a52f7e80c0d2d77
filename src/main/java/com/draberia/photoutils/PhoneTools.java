/*
 * Static helpers that read device identifiers from the telephony service and check external
 * storage; both identifier getters turn a missing service, a null value or a SecurityException
 * into an empty string, so callers always get a non-null String.
 */
package com.draberia.photoutils;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 手机信息工具类：设备串号、SIM卡标识和SD卡状态。
 */
public class PhoneTools {

	/**
	 * 设备串号（IMEI）；取不到或没有权限时返回空串
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String imei = tm.getDeviceId();
				if (imei != null) {
					return imei;
				}
			}
		} catch (SecurityException e) {
			// A denied phone-state permission lands here; the trace is printed and the method
			// falls through to the empty string.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SIM卡标识（IMSI）；没有SIM卡、取不到或没有权限时返回空串
	 */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String imsi = tm.getSubscriberId();
				if (imsi != null) {
					return imsi;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SD卡是否可用：已挂载，且其根目录存在并可写
	 */
	public static boolean detectSDCardAvailability() {
		// Any state but MEDIA_MOUNTED, including mounted read-only, counts as unavailable.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return false;
		}
		File root = Environment.getExternalStorageDirectory();
		return root != null && root.exists() && root.canWrite();
	}
}
