/*
 * Builds the "REQWeiZhangSearch" request from a RequestWeiZhangParam and parses a matching reply
 * into a ReturningWeiZhangSearch. get() copies the five public fields of the argument into a
 * nested "req" object and places that object in the task's parameter map. A DefaultRequestMethod
 * is set on the task with this object as its reply handler.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWeiZhangSearch extends MDSPInterface implements HandleReturning {
    
    public static final String REQ_CODE = "REQWeiZhangSearch";
    
    public REQWeiZhangSearch() {
    }
    
    public RequestTaskParam get(RequestWeiZhangParam weizhangparam) {
        RequestTaskParam reqTaskParm = getTaskParam("REQWeiZhangSearch", "REQWeiZhangSearch");
        reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
        reqTaskParm.mRequestMethodInterface.setHandleReturning(this);
        HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
        RequestObject reqObject = new DefaultRequestObject("req");
        // All five values are copied unchanged, so any field left unset on the argument goes in as
        // null, since HashMap accepts null values.
        HashMap<String, Object> reqObjectMap = reqObject.getHashMap();
        reqObjectMap.put("carNo", weizhangparam.carNo);
        reqObjectMap.put("citys", weizhangparam.citys);
        reqObjectMap.put("fdjh", weizhangparam.fdjh);
        reqObjectMap.put("sfNo", weizhangparam.sfNo);
        reqObjectMap.put("hpTypeNo", weizhangparam.hpTypeNo);
        reqMap.put("req", reqObject);
        return reqTaskParm;
    }

    @Override
    public ReturningBean getReturning(Object object, String reqCode) {
        ReturningBean retBean = null;
        // Only a SoapObject reply carrying this exact request code gets parsed; in every other
        // case null is returned.
        if (!(object instanceof SoapPrimitive) && (object instanceof SoapObject) && reqCode != null
                && "REQWeiZhangSearch".equals(reqCode)) {
            retBean = new ReturningWeiZhangSearch();
            parserReturning(retBean, (SoapObject) object);
        }
        
        return retBean;
    }
}
