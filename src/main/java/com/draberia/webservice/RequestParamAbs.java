/*
 * Holds everything one web-service call needs: the url, namespace and method, the Android Handler
 * and Context, a request id, the progress title, text and cancelability, a tag, the request code
 * and the parameter map. Public fields and setters write the same state, and the getters read it
 * back for the RequestParam interface. getAction derives its value from namespace and method, and
 * getParams builds its map on first use.
 */
package com.draberia.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 请求所需参数存放处
 * 
 */
public abstract class RequestParamAbs implements RequestParam {
    
    /**
     * 连接的url地址
     */
    public String mUrl;
    
    /**
     * 接口命名空间
     */
    public String mNamespace;
    
    /**
     * 方法名称
     */
    public String mMethod;
    
    /**
     * handler对象
     */
    public Handler mHandler;
    
    /**
     * 上下文环境信息
     */
    public Context mContext;
    
    /**
     * 请求ID
     */
    public int mRequestID;
    
    /**
     * 请求标题
     */
    public String mProgressTitle;
    
    /**
     * 请求详情
     */
    public String mProgressText;
    
    /**
     * 请求参数集合
     */
    HashMap<String, Object> mParams;
    
    /**
     * 标记对象
     */
    public Object mTag;
    
    /**
     * 记录码值
     */
    public String mReqCode;
    
    /**
     * Defaults to true, so the progress display can be cancelled unless setmCancleable(false) is
     * called.
     */
    public boolean mCancleable = true;
    
    public void setmContext(Context context) {
        mContext = context;
    }
    
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    
    public void setmNamespace(String mNamespace) {
        this.mNamespace = mNamespace;
    }
    
    public void setmMethod(String mMethod) {
        this.mMethod = mMethod;
    }

    public void setmReqCode(String reqCode) {
        this.mReqCode = reqCode;
    }
    
    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }
    
    public void setmRequestID(int id) {
        this.mRequestID = id;
    }
    
    /**
     * Stores the caller's map itself, so later changes to it are seen here; passing null makes the
     * next getParams start a new empty map.
     */
    public void setmParams(HashMap<String, Object> mParams) {
        this.mParams = mParams;
    }
    
    public void setmProgressTitle(String title) {
        this.mProgressTitle = title;
    }
    
    public void setmProgressText(String text) {
        this.mProgressText = text;
    }
    
    public void setmCancleable(boolean cancle) {
        this.mCancleable = cancle;
    }
    
    public void setTag(Object object) {
        this.mTag = object;
    }
    
    @Override
    public Object getTag() {
        return mTag;
    }
    
    @Override
    public boolean getCancelable() {
        return mCancleable;
    }
    
    @Override
    public String getUrl() {
        return mUrl;
    }
    
    @Override
    public String getNamespace() {
        return mNamespace;
    }
    
    @Override
    public String getMethod() {
        return mMethod;
    }
    
    @Override
    public  String getAction() {
        // Joins namespace and method with a slash, e.g. "ns" and "GetData" give "ns/GetData". A
        // null part is written as the text "null".
        return mNamespace + "/" + mMethod;
    }
    
    @Override
    public Handler getHandler() {
        return mHandler;
    }
    
    @Override
    public Context getContext() {
        return mContext;
    }
    
    @Override
    public int getRequestID() {
        return mRequestID;
    }
    
    @Override
    public String getTitle() {
        return mProgressTitle;
    }
    
    @Override
    public String getProgressText() {
        return mProgressText;
    }
    
    @Override
    public String getReqCode() {
        return mReqCode;
    }
    
    @Override
    public HashMap<String, Object> getParams() {
        // The map is created once and then cached, so entries added to the returned map stay in
        // this request.
        return mParams != null ? mParams : (mParams = new HashMap<String, Object>());
    }
    
    
}
