/*
 * Persists login details and a simulation flag in one private SharedPreferences file named by
 * TRANS_LIFE_CACULATOR, reached through a lazily created singleton. No field caches a value: every
 * setter and getter reopens that file from the Context it is given, so a getter sees a value as
 * soon as the setter's commit returns. Getters fall back to an empty string or false when a key
 * was never written.
 */
package com.draberia.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSharedPre {
	/**
	 * Created on the first getInstance call and returned on every later call; the instance itself
	 * holds no data.
	 */
	private static DataSharedPre mSingleInstance = null;
	 public final static String TRANS_LIFE_EDU = "life_edu";
	    public final static String TRANS_LIFE_CACULATOR ="picc_save_login";
	    public final static String PICC_LOGING_CARDNUM = "picc_loging_carnum";
	    public final static String PICC_LOGING_PASS = "picc_loging_pass";
	    public final static String PICC_LONGIN_CARPHONE = "picc_login_phone";
	    public final static String PICC_IS_SAVE = "picc_is_save";
	    public static final String CLICK_WHAT_IS_SIMULATE = "is_moni_click";//判断界面跳转仿真 or 全本地
	    
		public static DataSharedPre getInstance() {
			if (null == mSingleInstance)
				mSingleInstance = new DataSharedPre();
			return mSingleInstance;
		}
		
		/**
		 * Writes card number, phone, password and the save flag, each through its own edit and
		 * synchronous commit, so the four keys are stored one after another rather than as one
		 * batch.
		 */
		public void  setCaculator(Context aContext,String aCarNum,String aPhone,String aPassword,boolean isSave){
	         // Mode 0 is Context.MODE_PRIVATE; every method here opens the file the same way.
	         SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	         tmpShareRef.edit().putString(PICC_LOGING_CARDNUM, aCarNum).commit();
	         tmpShareRef.edit().putString(PICC_LONGIN_CARPHONE, aPhone).commit();
	         tmpShareRef.edit().putString(PICC_LOGING_PASS, aPassword).commit();
	         tmpShareRef.edit().putBoolean(PICC_IS_SAVE, isSave).commit();
	    }
		
		/**
		 * Changes only the save flag, leaving the stored card number, phone and password as they
		 * were.
		 */
		public void  setCaculator(Context aContext,boolean isSave){
	         SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	         tmpShareRef.edit().putBoolean(PICC_IS_SAVE, isSave).commit();
	    }
		
		 /**
	     * 修改密码
	     * @param aContext
	     * @param aPassword
	     */
	    public void setPassWord(Context aContext,String aPassword){
	    	 SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	         tmpShareRef.edit().putString(PICC_LOGING_PASS, aPassword).commit();
	    }
	    
	    /**
	     * 修改手机号
	     * @param aContext
	     * @param aPhone
	     */
	    public void setPhone(Context aContext, String aPhone){
	    	 SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	         tmpShareRef.edit().putString(PICC_LONGIN_CARPHONE, aPhone).commit();
	    }
		
		
		/**
		 * Returns the stored card number, or an empty string if setCaculator has not yet stored
		 * one.
		 */
		public String getLogingCard(Context aContext){

	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        return tmpShareRef.getString(PICC_LOGING_CARDNUM, "");
	    }
		
	    public String getPhone(Context aContext){

	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        return tmpShareRef.getString(PICC_LONGIN_CARPHONE, "");
	    }
	    
	    public String getPass(Context aContext){

	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        return tmpShareRef.getString(PICC_LOGING_PASS, "");
	    }
	    
	    /**
	     * Defaults to false, so nothing counts as saved until a setCaculator call stores true.
	     */
	    public boolean getIsSave(Context aContext){

	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        return tmpShareRef.getBoolean(PICC_IS_SAVE, false);
	    }
	    /**
	     * 设置是否点击的仿真登录
	     */
	    public void setIsSimulate(boolean isSimulate,Context aContext){

	        // Stored in the same file as the login fields, under its own key; getIsSimulate reads
	        // false until this has been called.
	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        tmpShareRef.edit().putBoolean(CLICK_WHAT_IS_SIMULATE, isSimulate).commit();
	    }
	    public boolean getIsSimulate(Context aContext){

	        SharedPreferences tmpShareRef = aContext.getSharedPreferences(TRANS_LIFE_CACULATOR, 0);
	        return tmpShareRef.getBoolean(CLICK_WHAT_IS_SIMULATE, false);
	    }

		
}
