/*
 * Describes a photo page: required flag, title, list name and an initially empty PhotoInfo list.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class TakePhotoPageBean {
    public String mIsMust;
    public String Title;
    public ArrayList<PhotoInfo> mPhotoInfoList = new ArrayList<PhotoInfo>();
    public String PhotoListName;
}
