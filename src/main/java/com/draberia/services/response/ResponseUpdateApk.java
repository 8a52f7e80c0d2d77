package com.draberia.services.response;

/**
 *  数据传输实体类（检查的Apk更新）
 *
 */
public class ResponseUpdateApk {

	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public String lastestVersionCode;//最新版本号
	public String downloadURL;//下载地址
	
}
