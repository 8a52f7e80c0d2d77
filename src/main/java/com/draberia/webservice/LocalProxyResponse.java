/*
 * Stores a set of test flags and a step code in the LocalProxy preference file, and serves canned
 * XML responses from the app's assets in place of real web-service replies. Every getter and
 * setter first calls openSharedPreferences, which opens the file and its editor once and caches
 * both in static fields, so any accessor may be called first. getResponse chooses the asset by
 * method name; for REQ_10001 the choice depends on the stored mIsMoniVip flag. clearAllSet writes
 * every stored value back to the defaults the getters return when a value is absent.
 */
package com.draberia.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

/**
 * 本地模拟返回值及相关设置
 */
public class LocalProxyResponse {

	public static boolean ismIsOtherDingsun(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISOTHERDINGSUN, false);
	}
	
	/**
	 * Each setter commits synchronously through the shared editor, so the value has been written
	 * when the call returns.
	 */
	public static void setmIsOtherDingsun(Context context,boolean ismIsOtherDingsun){
		openSharedPreferences(context);
		editor.putBoolean(MISOTHERDINGSUN, ismIsOtherDingsun).commit();
	}

	public static void setmIsAgree(Context context,boolean ismIsAgree){
		openSharedPreferences(context);
		editor.putBoolean(MISAGREE, ismIsAgree).commit();
	}
	public static boolean ismIsAgree(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISAGREE, false);
	}
	
	public static void setmIsPopuUped(Context context,boolean ismIsPopuUped){
		openSharedPreferences(context);
		editor.putBoolean(MISPOPUUPED, ismIsPopuUped).commit();
	}
	public static boolean ismIsPopuUped(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISPOPUUPED, false);
	}
	
	public static void setmIsMoniVip(Context context,boolean ismIsMoniVip){
		openSharedPreferences(context);
		editor.putBoolean(MISMONIVIP, ismIsMoniVip).commit();
	}
	
	public static boolean ismIsMoniVip(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISMONIVIP, false);
	}
	
	public static void setmIsMulti(Context context,boolean ismIsMulti){
		openSharedPreferences(context);
		editor.putBoolean(MISMULTI, ismIsMulti).commit();
	}
	
	public static boolean ismIsMulti(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISMULTI, false);
	}
	
	public static void setmStepNum(Context context,String mStepNum){
		openSharedPreferences(context);
		editor.putString(MSTEPNUM, mStepNum).commit();
	}
	
	/**
	 * When no step has been stored this yields REQ_10002, the same value clearAllSet writes.
	 */
	public static String getmStepNum(Context context){
		openSharedPreferences(context);
		return settings.getString(MSTEPNUM, "REQ_10002");
	}
	
	public static void setmIsAllStep(Context context,boolean ismIsAllStep){
		openSharedPreferences(context);
		editor.putBoolean(MISALLSTEP, ismIsAllStep).commit();
	}
	
	public static boolean ismIsAllStep(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISALLSTEP, false);
	}
	
	public static void setIsTest(Context context,boolean mIsTest){
		openSharedPreferences(context);
		editor.putBoolean(MISTEST, mIsTest).commit();
	}
	
	public static boolean isTest(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(MISTEST, false);
	}
	
	public static boolean isShowedSecurity(Context context){
		openSharedPreferences(context);
		return settings.getBoolean(ISSHOWEDSECURITY, false);
	}
	
	public static void setShowedSecurity(Context context,boolean isShowedSecurity){
		openSharedPreferences(context);
		editor.putBoolean(ISSHOWEDSECURITY, isShowedSecurity).commit();
	}
	
	/**
	 * Only the context of the first call is used to open the file; later calls reuse the cached
	 * objects and ignore their context.
	 */
	public static void openSharedPreferences(Context context){
		if (settings == null) {
			settings = context.getSharedPreferences("LocalProxy", Context.MODE_PRIVATE);
		}
		if (settings != null && editor == null) {
			editor = settings.edit();
		}
	}
	
	public static String MISTEST = "mIsTest";
	public static String MISALLSTEP = "mIsAllStep";
	public static String MISMULTI = "mIsMulti";
	public static String MISAGREE = "mIsAgree";
	public static String MISOTHERDINGSUN = "mIsOtherDingsun";
	public static String MISMONIVIP = "mIsMoniVip";
	public static String MISPOPUUPED = "mIsPopuUped";
	public static String MSTEPNUM = "mStepNum";
	
	public static String ISSHOWEDSECURITY = "isShowedSecurity";
	
	/**
	 * Filled by openSharedPreferences; both stay null until some accessor has run.
	 */
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;

	/**
	 * 用于代替请求web服务器得到回复值（模拟输入输出）
	 */
	public static InputStream getResponse(Context context,String methodName) {
		try {
			InputStream in;
			// Any method name not listed in this chain maps to an asset named after it with .xml
			// appended.
			if (methodName.equals("REQ_00001")) {
				in = context.getAssets().open("REQ_00001.xml");
			}else if (methodName .equals("MDSP01007")) {
				try {
					// Holds the calling thread for five seconds before answering, so this reply
					// arrives late as a slow server would; an interrupt only prints the trace, and
					// the file is still opened.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				in = context.getAssets().open("mdsp01007_ret.xml");
			}else if (methodName .equals("MDSP08000")) {
				in = context.getAssets().open("mdsp08000_ret.xml");
			}else if (methodName .equals("REQ_10001")) {
				// Picks between two canned replies according to the stored mIsMoniVip flag.
				if (context !=null&&LocalProxyResponse.ismIsMoniVip(context)) {
					in = context.getAssets().open("REQ_10001_2.xml");
				}else {
					in = context.getAssets().open("REQ_10001_1.xml");
				}
			}else {
				in = context.getAssets().open(methodName+".xml");
			}
			return in;
		} catch (IOException e) {
			e.printStackTrace();
			// Missing or unreadable assets end here, so the caller receives null instead of a
			// stream and must handle that.
			return null;
		}
	}
	
	/**
	 * Writes each value explicitly instead of removing it, so afterwards the file holds the same
	 * values the getters would return for missing keys.
	 */
	public static void clearAllSet(Context context){
		setmIsOtherDingsun(context, false);
		setmIsAgree(context, false);
		setmIsPopuUped(context, false);
		setmIsMoniVip(context, false);
		setmIsMulti(context, false);
		setmStepNum(context, "REQ_10002");
		setmIsAllStep(context, false);
		setIsTest(context,false);
		setShowedSecurity(context, false);
	}
	
}
