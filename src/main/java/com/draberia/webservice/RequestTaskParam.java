/*
 * Pairs the RequestMethod that performs a call with the RequestParamAbs it uses. The fields are
 * public, so callers may set them directly or through these accessors.
 */
package com.draberia.webservice;

/**
 * @ClassName RequestTaskParam
 * @Description 请求接口方法参数对象
 * 
 */
public class RequestTaskParam {
    
    public RequestMethod mRequestMethodInterface;
    
    public RequestParamAbs mRequestParam;
    
    /**
     * @param request
     */
    public void setRequestMethod(RequestMethod request) {
        mRequestMethodInterface = request;
    }
    
    public RequestMethod getRequestMethod() {
        return mRequestMethodInterface;
    }
    
    public void setRequestParam(RequestParamAbs param) {
        mRequestParam = param;
    }
    
    public RequestParamAbs getRequestParam() {
        return mRequestParam;
    }
}
