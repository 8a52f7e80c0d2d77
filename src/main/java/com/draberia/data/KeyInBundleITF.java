/*
 * Names the keys for values kept in a Bundle; GlobalParameter implements it, so it can use these
 * names without qualification.
 */
package com.draberia.data;

/**
 * Bundle对象中key的接口
 *
 */
public interface KeyInBundleITF {
	//用户姓名
	String USERNAEM = "USERNAEM";
	String PASSWORD = "PASSWORD";
	String PHONENO = "PHONENO";
	/**是否登录*/
	String IS_LOGIN = "is_login";
	String VERSION_CODE ="versionCode";
	String VERSION_NAME ="versionName";
	
	String KEY_RespLossAssessmentDetail = "KEY_RespLossAssessmentDetail";
	
	/**
	 * 首页点击了哪个按钮
	 */
	String CLICK_WHAT_IN_MAIN = "CLICK_WHAT_IN_MAIN";
}
