/*
 * Describes one photo element under a parent structure, holding a list of PhotoList entries and
 * two counts over that list: entries with a non-empty mPhotoPath and entries with a non-empty
 * photoName. The five string constants are shared, and three of them also have static getters.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class PhotoInfo {

    public final static String CAR_MUST = "0";
    public final static String CAR_CHOOSE = "1";
    public final static String CAR_SELF = "1000";
    public final static String CAR_OTHER = "2000";
    public final static String DOCINFO_PHTOTO = "3000";

    public String parentName; // 父结构名称
    public String parentCode; // 父结构代码
    public String licenseNo; // 车牌号
    public String plate_name; // 元素名称
    public String plate_phone; // 元素代码
    /**
     * This field has no accessor, unlike the others, so read and write it directly.
     */
    public String isShoot;
    /**
     * The list is created empty, so both counters work before setPhotoList is called. setPhotoList
     * must not receive null, because both counters call size() on this list.
     */
    public ArrayList <PhotoList> photoList = new ArrayList <PhotoList>();

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }

    public String getPlate_phone() {
        return plate_phone;
    }

    public void setPlate_phone(String plate_phone) {
        this.plate_phone = plate_phone;
    }

    public ArrayList <PhotoList> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList <PhotoList> photoList) {
        this.photoList = photoList;
    }

    public static String getCarSelf() {
        return CAR_SELF;
    }

    public static String getCarOther() {
        return CAR_OTHER;
    }

    public static String getDocinfoPhtoto() {
        return DOCINFO_PHTOTO;
    }

    /**
     * Counts entries whose mPhotoPath is neither null nor empty; for example, paths null, "" and
     * "a.jpg" give 1. A null element in the list would throw here.
     */
    public int getVilidPhotoListCount()
    {
        int ret = 0;
        for (int i = 0; i < this.photoList.size(); i++) {
            // Checking for null before calling length() keeps entries that have no path from
            // throwing.
            if (this.photoList.get(i).mPhotoPath != null) {
                if (this.photoList.get(i).mPhotoPath.length() > 0) {
                    ret++;
                }
            }
        }
        return ret;
    }

    /**
     * Runs the same scan on photoName, skipping null or empty names: names "front", null and
     * "back" give 2. This count is independent of the path count above.
     */
    public int getPhotoListCount() {
        int ret = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).photoName != null) {
                if (photoList.get(i).photoName.length() > 0) {
                    ret++;
                }
            }
        }
        return ret;
    }
}
