/*
 * Wraps an ArrayList of PhotoInfo that starts empty rather than null; the setter replaces the
 * whole list reference.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class PhotoInfoList {
    public ArrayList<PhotoInfo> photoInfo=new ArrayList<PhotoInfo>();

	public ArrayList<PhotoInfo> getPhotoInfo() {
		return photoInfo;
	}

	public void setPhotoInfo(ArrayList<PhotoInfo> photoInfo) {
		this.photoInfo = photoInfo;
	}
    
}
