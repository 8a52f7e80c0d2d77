/*
 * Carries a picture-display response: a result text and its photo list.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.PhotoInfoList;

/**
 * 展示图片返回信息
 */
public class ResponseDetailPic {

	public String respInfo;
	public PhotoInfoList photoInfoList;	
	public ResponseDetailPic(){}
}
