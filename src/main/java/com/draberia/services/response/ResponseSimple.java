/*
 * Carries the reply to a picture upload: header codes, whether the picture was taken or picked,
 * the page title and the resulting photos.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.PhotoList;

import java.util.ArrayList;

/**
 *  数据传输实体类（上传图片后返回的消息）
 *
 */
public class ResponseSimple {
	public String reqCode;
	public String rspCode;
	public String rspDesc;
	public String takeType;//上传结果(1-拍摄，2-选取)
	public String title;//页面显示的title
	public ArrayList<PhotoList> photoList;
	/**
	 * The photo list starts empty, not null.
	 */
	public ResponseSimple() {
		photoList =new ArrayList<PhotoList>();
	}

	public String getTakeType() {
		return takeType;
	}

	public void setTakeType(String takeType) {
		this.takeType = takeType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
