package com.draberia.data;

/**
 * 请求码
 *
 */
public class RquestCode {

	/** 登录*/
	public static final String UERLOGING_INTERFAE = "ZSRB_00001";
	/**  用户注册*/
	public static final String USER_REG = "ZSRB_00002";
	/** 用户验证密码*/
	public static final String USER_CON_REG_SEARCH = "ZSRB_00003";
	/** 用户信息修改提交*/
	public static final String USER_CON_REG = "ZSRB_00004";
	/**用户信息查询*/
	public static final String USER_INFO_CHECK = "ZSRB_00005";
	/**用户密码修改*/
	public static final String USER_PASS_MODIFY = "ZSRB_00006";
	/**用户手机号修改*/
	public static final String USER_PHONE_RESET = "ZSRB_00007";
	
	/**案件信息检索*/
	public static final String CASE_SEARCH = "ZSRB_00008";
	
	/**案件报案*/
	public static final String CASE_REMBER = "ZSRB_00010";
	
	/**根据报案号删除缓存图片*/
	public static final String ZSRB_00012 ="ZSRB_00012";
	
	/**根据报案号找出分组类型*/
	public static final String ZSRB_00011 ="ZSRB_00011";
	
	/**根据报案号和任务号找出大组类型*/
	public static final String ZSRB_00015 ="ZSRB_00015";
	
	/**版本升级接口*/
	public static final String MUPDATE_CODE = "REQ_00002";
	
	/**上传银行信息*/
	public static final String SET_ACCOUNT_PAID = "REQ_00012";
	
	/**查看案件主页面查看当前任务接口*/
	public static final String BANK_SEPERATE = "REQ_00013";
	
	/**理赔实名认证*/
	public static final String BIND_CARD_SEARCH = "REQ_00017";
	/**查询理赔实名认证信息 UPLOAD_ACCOUNT_INFO*/
	public static final String UPLOAD_ACCOUNT_INFO = "REQ_00014";
	/**理赔进度查询*/
	public static final String CLAIM_PROGRESS = "REQ_00015";
	/**赔款进度查询*/
	public static final String PAID_GROGRESS = "REQ_00016";
	/** 光速导勘检测*/
	public static final String CHECK_PIC = "MINI_00007";
	/** 检测上传光速导勘*/
	public static final String CHECK_UPLOAD_PIC = "MINI_00009";
	/** 简易理赔 传值获取照片*/
	public static final String GET_SIMPLE_PIC = "MINI_00010";
	/** 简易理赔		上传理赔*/
	public static final String SIMPLE_PIC_UPLOAD = "MINI_00011";
	
	/** 获取后台时间*/
	public static final String GET_CURRENT_SERVE_TIME = "REQ_00018";
	/** 网点查询*/
	public static final String PEOPLE_NETSTORE_SEACHE = "REQ_00019";
	
	/** 四级机构查询接口方法*/
	public static final String PEOPLE_FOUR_S_SEACHE = "REQ_00028";
	/** 四级机构加载查询路径方法*/
	public static final String PEOPLE_FOUR_S_PATH = "REQ_00029";
	
}
