/*
 * Builds the "REQWeiZhangInit" request, which carries no values, and parses a matching SoapObject
 * reply into a ReturningWeiZhangInit. get() wires a DefaultRequestMethod to this handler and
 * stores an empty "req" object in the parameters.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWeiZhangInit extends MDSPInterface implements HandleReturning {
    
    public static final String REQ_CODE = "REQWeiZhangInit";
    
    public REQWeiZhangInit() {
    }
    
    public RequestTaskParam get() {
        RequestTaskParam reqTaskParm = getTaskParam("REQWeiZhangInit", "REQWeiZhangInit");
        reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
        reqTaskParm.mRequestMethodInterface.setHandleReturning(this);
        HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
        // No values are put into this object, but it is still stored under "req".
        RequestObject reqObject = new DefaultRequestObject("req");
        
        reqMap.put("req", reqObject);
        return reqTaskParm;
    }

    @Override
    public ReturningBean getReturning(Object object, String reqCode) {
        ReturningBean retBean = null;
        // A SoapPrimitive reply or a different request code returns null.
        if (!(object instanceof SoapPrimitive) && (object instanceof SoapObject) && reqCode != null
                && "REQWeiZhangInit".equals(reqCode)) {
            retBean = new ReturningWeiZhangInit();
            parserReturning(retBean, (SoapObject) object);
        }
        
        return retBean;
    }
}
