/*
 * Subclass of ReflectUtil whose override only passes every call to the parent.
 */
package com.draberia.webservice;

public class ReflectUtilList extends ReflectUtil {
    
    @Override
    public void modifyFiledValue(Object dst, String fieldName, String value) {
        super.modifyFiledValue(dst, fieldName, value);
    }
}
