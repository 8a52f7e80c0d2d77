/*
 * Copies a SOAP reply into a result bean by walking its properties in index order and writing each
 * one by name through the reflection helper. Primitive values are stored as their text. Empty
 * nested objects, meaning those with no properties or printed as anyType{}, become an empty
 * string. Non-empty nested objects are parsed recursively into the child bean that the parent
 * supplies.
 */
package com.draberia.webservice;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 利用反射解析SoapObject，并设置值
 */
public class PaserSoapObjectUtil {

	
	public static void parserSoapObject(ReturningInterface returning,SoapObject obj,ReflectInterface reflectInter){
		
		int propertyCount = obj.getPropertyCount();
		
		for (int i = 0; i < propertyCount; i++) {//遍历属性
			
			PropertyInfo propt = new PropertyInfo();
			Object property = obj.getProperty(i); 
			obj.getPropertyInfo(i, propt);
			if (property instanceof SoapPrimitive) {
				if (property!=null) {
					reflectInter.modifyFiledValue(returning, propt.getName(), property.toString());
				}
			}else if (property instanceof SoapObject) {
				SoapObject soapObj = (SoapObject) property; 
				if (soapObj.getPropertyCount()==0||soapObj.toString().equals("anyType{}")) {
					reflectInter.modifyFiledValue(returning, propt.getName(), "");
				}else {
					//Object继续反解析，如果有子元素，重复此操作。
					ReturningInterface retObj = returning.getObject(propt.getName());
					// A nested object whose name has no child bean on the parent is skipped
					// entirely.
					if (retObj != null) {
						parserSoapObject(retObj, soapObj, reflectInter);
						returning.setObject(propt.getName(),retObj);
					}
				}
			}
		}
	}
}
