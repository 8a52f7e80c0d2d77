package com.draberia.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 请求所需参数接口
 */
public interface RequestParam {
    
    /**
     * 判断加载进度条是否能被取消
     * 
     * @return
     */
    public boolean getCancelable();
    
    /**
     * 获取请求连接地址
     * 
     * @return
     */
    public String getUrl();
    
    /**
     * The namespace and method together name the SOAP operation.
     */
    public String getNamespace();
    
    public String getMethod();
    
    /**
     * In RequestParamAbs this is namespace + "/" + method.
     */
    public String getAction();
    
    /**
     * 获取handler
     * 
     * @return Handler
     */
    
    public Handler getHandler();
    
    /**
     * 获取上下文信息
     * 
     * @return Context
     */
    public Context getContext();
    
    /**
     * 获取请求ID
     * 
     * @return int
     */
    public int getRequestID();
    
    /**
     * 获取进度条标题
     * 
     * @return String
     */
    public String getTitle();
    
    public String getProgressText();
    
    /**
     * A code such as "REQGetProvince", which is set through setmReqCode in RequestParamAbs.
     */
    public String getReqCode();
    
    /**
     * 获取请求参数集合
     * 
     * @return HashMap
     */
    public HashMap<String, Object> getParams();
    
    /**
     * 获取标记信息
     * 
     * @return Object
     */
    public Object getTag();
}
