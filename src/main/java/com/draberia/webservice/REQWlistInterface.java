/*
 * Builds the "resolveToString" request and reads its reply into a ReturningWlistInterface. Unlike
 * the other request builders, get() puts the string into the top-level parameters under "str",
 * with no nested "req" object.
 */
package com.draberia.webservice;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWlistInterface extends MDSPInterface implements HandleReturning {
    
    public static final String REQ_CODE = "resolveToString";
    
    public REQWlistInterface() {
    
    }
    
    public RequestTaskParam get(RequestWlistInterfaceParam WlistInterfaceParam) {
        RequestTaskParam reqTaskParm = getTaskParam("resolveToString", "resolveToString");
        reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
        reqTaskParm.mRequestMethodInterface.setHandleReturning(this);
        HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
        
        // The parameter's resolveToString starts as an empty string, so it is sent as "" unless it
        // was set.
        reqMap.put("str", WlistInterfaceParam.resolveToString);
        
        return reqTaskParm;
        
    }
    

    @Override
    public ReturningBean getReturning(Object object, String reqCode) {
        ReturningBean retBean = null;
        // A primitive reply is accepted whatever the request code is, and its text becomes
        // resolveToStringReturn.
        if ((object instanceof SoapPrimitive)) {
            retBean = new ReturningWlistInterface();
            ((ReturningWlistInterface) retBean).resolveToStringReturn = ((SoapPrimitive) object)
                    .toString();
        } else if ((object instanceof SoapObject) && reqCode != null
                && "resolveToString".equals(reqCode)) {
            retBean = new ReturningWlistInterface();
            parserReturning(retBean, (SoapObject) object);
        }
        return retBean;
    }
    
}
