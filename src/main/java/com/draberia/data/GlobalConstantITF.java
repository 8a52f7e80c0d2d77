/*
 * Holds fixed server hosts, endpoint URLs, message keys and result codes; as interface fields they
 * are public, static and final, and the URLs are built once from ip_server when the interface is
 * initialized.
 */
package com.draberia.data;

public interface GlobalConstantITF {
	String ip_server = ServerSetting.host("203.0.113.10:8080");
	String ip_server_f = ServerSetting.host("203.0.113.10:8080");
	
	String ip_server_t = ServerSetting.host("203.0.113.11:8080");
	
	String ip_server_d = ServerSetting.host("192.168.155.102:8080");
	/**
	 * The claim interface URL below is built from the same parts and so holds the same value.
	 */
	String ServerUrl = "http://" + ip_server + "/cp_mdsp2/services/MDSPWSServerInterface";

	/** 理赔接口*/	
	
	String PICC_URL = "http://" + ip_server + "/cp_mdsp2/services/MDSPWSServerInterface";
	
	/** 分析高速*/
	String ip_analysys ="http://" + ip_server + "/analysis_map/services/ploy/";
	/**
	 * Unlike ip_analysys, this ends at a full path with no trailing slash.
	 */
	String ip_analysys_host ="http://" + ip_server + "/analysis_map/services/data/json";
	
	/**
	 * These match ARG1_netSuccess and ARG1_commonException below in value.
	 */
	int msgARG1_0_success = 0;
    int msgARG1__1_false = -1;
    String keyInMsg = "returnBean";
    String msgInfo = "rspDesc";
    String sharedP_default_fileName = "PICCAssistClaims3_0_0";
    /** 返回码字段*/
    String NODE_ResCode = "rspCode";
    /** 返回请求变量名*/
    String NODE_ReqCode = "reqCode";
    
    
    /**
     * 错误处理
     */
    /** 网络断开*/
    int ARG1_netDisconnection = -10;
    /** 网络CODE为 0*/
    int ARG1_netSuccess = 0;
    /** 未知异常*/
    int ARG1_commonException = -1;
    /** 版本更新检查*/
    int ARG1_UPDAE_CHECK = 4999;
}
