/*
 * Builds the "REQGetProvince" request, which carries one countryId, and turns its reply into a
 * ReturningWeatherProvince. get() takes a task from the inherited getTaskParam and gives it a
 * DefaultRequestMethod with this object as the reply handler. It then nests a "req" object holding
 * the countryId inside the request's parameter map. getReturning parses a reply only when it is a
 * SoapObject and the request code matches.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWeatherProvince extends MDSPInterface implements HandleReturning {
    
    public static final String REQ_CODE = "REQGetProvince";
    
    public REQWeatherProvince() {
    }

    public RequestTaskParam get(RequestWeatherProvinceParam reqweatherprovinceparam) {
        RequestTaskParam reqTaskParm = getTaskParam("REQGetProvince", "REQGetProvince");
        reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
        // Hands this object to the request method as its HandleReturning, which ties the reply to
        // getReturning below.
        reqTaskParm.mRequestMethodInterface.setHandleReturning(this);
        // getParams creates its map on first use, so entries can be added to it directly.
        HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
        RequestObject reqObject = new DefaultRequestObject("req");
        HashMap<String, Object> paramMap = reqObject.getHashMap();
        paramMap.put("countryId", reqweatherprovinceparam.countryId);
        reqMap.put("req", reqObject);
        return reqTaskParm;
    }

    @Override
    public ReturningBean getReturning(Object object, String reqCode) {
        ReturningBean retBean = null;
        // Any other reply type, or a null or different request code, leaves the result null.
        if (!(object instanceof SoapPrimitive) && (object instanceof SoapObject) && reqCode != null
                && "REQGetProvince".equals(reqCode)) {
            retBean = new ReturningWeatherProvince();
            parserReturning(retBean, (SoapObject) object);
        }
        
        return retBean;
    }
}
