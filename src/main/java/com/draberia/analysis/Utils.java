package com.draberia.analysis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Application and device facts for the analysis records.
 * The app key and the channel come from the manifest's application meta-data ("APPKEY",
 * "CHANNEL_ID", "CHANNEL_NAME"); without an APPKEY the package name identifies the app.
 */
public class Utils {
	private static final String TAG = "AnalysisUtils";

	/** The key the analysis server knows the app by. */
	public static String getAPPKEY(Context context) {
		String key = getMetaData(context, "APPKEY");
		return key.length() > 0 ? key : context.getPackageName();
	}

	/** The application's label. */
	public static String getAPPName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = info.loadLabel(context.getPackageManager());
		return label == null ? "" : label.toString();
	}

	/** The distribution channel's id, "" when the manifest names none. */
	public static String getChanel(Context context) {
		return getMetaData(context, "CHANNEL_ID");
	}

	/** The distribution channel's name, "" when the manifest names none. */
	public static String getChanelName(Context context) {
		return getMetaData(context, "CHANNEL_NAME");
	}

	/** The phone's device id, "" when it cannot be read (no permission or no telephony). */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			Log.i(TAG, "device id not readable: " + e);
			return "";
		}
	}

	/** A fingerprint of the device: MD5 of its device id, Android id and model. */
	public static String getIDMD5(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		StringBuilder sb = new StringBuilder();
		sb.append(getIMEI(context));
		sb.append(androidId == null ? "" : androidId);
		sb.append(Build.MODEL);
		return MD5(sb.toString(), false);
	}

	/** The hex MD5 of the UTF-8 text, in upper case when upperCase, else lower case. */
	public static String MD5(String text, boolean upperCase) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i] & 0xff;
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			String hex = sb.toString();
			return upperCase ? hex.toUpperCase() : hex;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The processor's name from /proc/cpuinfo, else the hardware name of the build. */
	public static String getCPUInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = line.substring(0, colon).trim();
				if (name.equals("Processor") || name.equals("model name") || name.equals("Hardware")) {
					String value = line.substring(colon + 1).trim();
					if (value.length() > 0) {
						return value;
					}
				}
			}
		} catch (IOException e) {
			Log.i(TAG, "cpuinfo not readable: " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.i(TAG, "cpuinfo not closed: " + e);
				}
			}
		}
		return Build.HARDWARE;
	}

	/**
	 * The access method of the active network: its type and, when there is one, its subtype
	 * (e.g. {"WIFI"} or {"MOBILE", "LTE"}); empty when there is no active network.
	 */
	public static String[] getNetwordType(Context context) {
		List<String> parts = new ArrayList<String>();
		NetworkInfo info = activeNetwork(context);
		if (info != null) {
			if (info.getTypeName() != null && info.getTypeName().length() > 0) {
				parts.add(info.getTypeName());
			}
			if (info.getSubtypeName() != null && info.getSubtypeName().length() > 0) {
				parts.add(info.getSubtypeName());
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	/** Whether the active network is connected. */
	public static boolean isNetworkIsConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(name) != null) {
				return String.valueOf(meta.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "no application info: " + e);
		}
		return "";
	}
}
