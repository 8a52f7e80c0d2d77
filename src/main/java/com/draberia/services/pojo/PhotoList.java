/*
 * Carries one photo's data: name, code, remark, the loss item it belongs to, file paths, an
 * in-memory Bitmap and a photoData64 string. Every field is public, and most also have a getter
 * and setter; isShootFlag, uploadFlag, status and isSingleOrDouble have no accessors and are
 * reached only through the fields.
 */
package com.draberia.services.pojo;

import android.graphics.Bitmap;

public class PhotoList {
    public String photoName;
    public String remark;
    public String photoCode;
    public Bitmap mBitmap;
    public String lossItemId;
    public String mPhotoPath;
    /**
     * Starts as an empty string, so readers get "" rather than null until setPhotoData64 assigns a
     * value.
     */
    public String photoData64 = "";
    public String photoLocalPath;
    
    public String isShootFlag;
    /**
     * Defaults to "1" for every new instance and has no accessor, so callers change it by direct
     * field access.
     */
    public String uploadFlag = "1";
    public String status;

    public String getPhotoName() {
        return photoName;
    }

    /**
     * Sits between the photoName getter and setter but has no accessor of its own, and it is null
     * until assigned.
     */
    public String isSingleOrDouble;
    public void setPhotoName(String PhotoName) {
        this.photoName = PhotoName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getPhotoCode() {
        return photoCode;
    }

    public void setPhotoCode(String photoCode) {
        this.photoCode = photoCode;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getLossItemId() {
        return lossItemId;
    }

    public void setLossItemId(String lossItemId) {
        this.lossItemId = lossItemId;
    }

    public String getmPhotoPath() {
        return mPhotoPath;
    }

    public void setmPhotoPath(String mPhotoPath) {
        this.mPhotoPath = mPhotoPath;
    }

    public String getPhotoData64() {
        return photoData64;
    }

    public void setPhotoData64(String photoData64) {
        this.photoData64 = photoData64;
    }

    public String getPhotoLocalPath() {
        return photoLocalPath;
    }

    public void setPhotoLocalPath(String photoLocalPath) {
        this.photoLocalPath = photoLocalPath;
    }


}
