/*
 * Names the string keys for values passed through maps, plus CHARSET, which is an encoding name
 * rather than a key. Lookups match on the string value, so no two constants may share a value;
 * several values differ from their constant names, so callers should use the constants rather than
 * the literals.
 */
package com.draberia.data;

/**
 * map对象中key的接口
 *
 */
public interface KeyInMapITF {
	
	/** 编码格式*/
	String CHARSET = "utf-8";
	/** 应用程序是否第一次加载*/
	String IS_ENTER_FIRST = "is_enter_first";
	/** 是否点击的仿真模拟*/
	String SIMULATE_NOT_SUCCESS = "simulate_not_success";
	
	/** 提交案件是否成功
	 */
	String CLAIM_IS_SUCCESS = "claim_is_success";
	
	String CLAIM_S_NEED = "claim_s_need";
	
	/**
	 * Its value is claim_dd_need, not the claim_d_need that its CLAIM_S_NEED twin would suggest.
	 */
	String CLAIM_D_NEED = "claim_dd_need";
	
	String CLAIM_S_CHOOSE = "claim_s_choose";
	
	String CLAIM_D_CHOOSE = "claim_d_choose";
	
	/** 存储数据的标识*/
	String SAVE_DATA_TYPE = "save_type";
	
	/** 上一个界面,什么人的数据*/
	String KEY_CARD = "key_card_num";

	/** 四级机构查询链接*/
	String 	KEY_REWNAL_REG_INFO	="KEY_REWNAL_REG_INFO";
	

	
	/** 判断是否显示出来*/
	String VALIDATE = "VALIDATE";
	
	/**简易图片已经上传*/
	String SIMPLE_IS_SUCCESS = "simple_is_success";
	
	/** 是否同意通知*/
	String NOTIFY_CHECK = "notify_check";
	
	/** 设置通知方式的值*/
	String SET_NOTIFY = "set_notify";
	
	/**是否是代理人*/
	String KEY_AGENT_CALL = "key_agent_call" ;
	
	/**联系官网电话*/
	String KEY_Call_Policy = "key_call_policy" ;
	String KEY_TAKE_PIC = "key_take_pic_state" ;
	
	/*主要业务信息录入界面bindlist*/
	String KEY_IAPPKHZZCCFEE = "key_iappkhzzccfee" ;
	String KEY_DMPLCENDORSE = "key_dmplcendorse" ;
	String KEY_DMPLCITEMPOLICY = "key_dmplcitempolicy" ;
	String KEY_DMPLCCHANNEL = "key_dmplcchannel" ;
	String KEY_DMPLCPOLICY = "key_dmplcpolicy" ;
	
	/**
	 * 小康行保单录入界面入参
	 */
	String KEY_POLICY_STEP = "key_setp_policy" ;
	/**
	 * Paired with KEY_POLICY_STEP; both values start with key_setp_policy, so they differ only by
	 * the _own suffix.
	 */
	String KEY_POLICY_OWN = "key_setp_policy_own" ;
	
	/**
	 * 理赔申请成功后返回的数据
	 */
	String KEY_SAVE_ACOUNT_INFO = "KEY_SAVE_ACCOUNT";
	
	/**
	 * 型单上传的值
	 */
	String KEY_SIMPLE_UPLOAD = "KEY_SIMPLE_UPLOAD";
	
	/**
	 * 周边地区修理厂
	 */
	String KEY_AROUND_FOUR_FACTORY = "around_paid_around_four_factory";
	
	/**
	 * 周边现金结算网点
	 */
	String KEY_AROUND_NET_PAID = "around_paid_net";
	
	
	/**
	 *新闻快报 
	 */
	String KEY_NEWS_FLASH = "KEY_NEWS_FLASH";
	
	// 肇事案件查询页面---判定责任
	String ATTENDANCE = "ATTENDANCE";
	String EXPIRE = "EXPIRE";	
	String BREAK_RULE = "BREAK_RULE";
	
	/**
	 * 概述是否需要
	 */
	String KEY_ADVANCE_PHOTO_RELIEF_ISNEED = "KEY_ADVANCE_PHOTO_RELIEF_ISNEED";
	
	/**
	 * 概述是否需要
	 */
	String KEY_ADVANCE_PHOTO_RAKE_IS_NEED = "KEY_ADVANCE_PHOTO_RAKE_IS_NEED";
	
	/**
	 * 预付赔款拍照 
	 */
	String KEY_ADVANCE_PHOTO_RELIEF = "KEY_ADVANCE_PHOTO_RELIEF";
	/**
	 * The photo key for the rake case; its need flag is KEY_ADVANCE_PHOTO_RAKE_IS_NEED, whose name
	 * places IS_NEED differently from the relief pair.
	 */
	String KEY_ADVANCE_PHOTO_RAKE = "KEY_ADVANCE_PHOTO_RAKE";
	
}
