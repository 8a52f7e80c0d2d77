/*
 * Pairs a photo list name with its PhotoInfo entries; both fields start null, and the getters
 * return the stored references rather than copies.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class AdvancePhotoPageBean {

	public String PhotoListName;
	public ArrayList<PhotoInfo> mPhotoInfoList;

	public String getPhotoListName() {
		return PhotoListName;
	}

	public void setPhotoListName(String photoListName) {
		PhotoListName = photoListName;
	}

	public ArrayList<PhotoInfo> getmPhotoInfoList() {
		return mPhotoInfoList;
	}

	public void setmPhotoInfoList(ArrayList<PhotoInfo> mPhotoInfoList) {
		this.mPhotoInfoList = mPhotoInfoList;
	}

	
	
}
