/*
 * Base for parsed reply beans. It holds the numeric RspCode and the ReqCode and RspDesc texts, and
 * gives subclasses a parcel helper and a display text. getObject and setObject do nothing here, so
 * subclasses override them to accept their own nested elements.
 */
package com.draberia.webservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回值实体类抽象父类
 * 
 */
public abstract class ReturningBean implements Parcelable, ReturningInterface {
    
    /**
     * -1 means no response code has been set yet.
     */
    public int RspCode = -1;
    
    public String ReqCode;
    
    public String RspDesc;
    
    public static String RET_RETURNING = "returning";
    
    public static String RET_ERROR = "error";
    
    public int getCode() {
        return this.RspCode;
    }
    
    public void write(Parcel dest, String txt) {
        // Writes "" in place of null, so the string is always written.
        if (txt == null) {
            dest.writeString("");
        } else {
            dest.writeString(txt);
        }
    }

    public String getText() {
        
        // Matching is case-sensitive. E.g. "Connection reset" contains "reset" and returns the
        // fixed Chinese message, while "Connection Reset" returns the description unchanged.
        if (RspDesc == null || RspDesc.contains("broken pipe") || RspDesc.contains("reset") || RspDesc.contains("refused")) {
            return "请求发生异常，如果重复出现，请重新登录再尝试！";
        } else {
            return RspDesc;
        }
    }

    @Override
    public ReturningInterface getObject(String key) {
        return null;
    }
    
    @Override
    public void setObject(String key, Object object) {
        
    }
}
