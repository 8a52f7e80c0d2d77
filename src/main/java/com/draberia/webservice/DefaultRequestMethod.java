/*
 * Sends one SOAP 1.1 call with ksoap2 and turns the reply into a ReturningBean. CallWebService
 * flattens the request param's map into properties of a SoapObject, and getSoapObject turns nested
 * RequestObject values into nested SoapObjects. The call then either goes over HTTP or, when
 * LocalProxyResponse reports test mode, reads a local stream for the request code. The
 * HttpTransportSE connection is kept in a field during the call so that cancleCall, run from
 * another thread, can disconnect it. The envelope's response goes to the HandleReturning set
 * beforehand, and the bean is null without one.
 */
package com.draberia.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultRequestMethod extends RequestMethod {

	/**
	 * Turns the raw SOAP response into a bean; it must be set before CallWebService, or the call
	 * returns null.
	 */
	HandleReturning mHandleReturing;
	
	/**
	 * Holds the connection only while a network call is running, so cancleCall can abort it; it is
	 * null before and after.
	 */
	private ServiceConnection mConnection = null;
	@Override
	public void setHandleReturning(HandleReturning handle) {
		mHandleReturing = handle;
	}
	
	@Override
	public ReturningBean CallWebService(RequestParam param) throws Exception {
		SoapObject request = new SoapObject(param.getNamespace(), param.getMethod());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// A non-.NET envelope with no type adornments and implicit types keeps the body XML plain.
		envelope.dotNet = false;
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
        // A null or empty map gives a request element with no child properties.
        HashMap<String, Object> params = param.getParams();
        if(params != null && !params.isEmpty())
        {
            Set<Map.Entry<String, Object>> set = params.entrySet();           
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();           
            // Properties are added in HashMap iteration order, not the order they were put in, so
            // the element order in the XML is not fixed.
            while(iterator.hasNext())
            {
                Map.Entry e = iterator.next();
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.name = e.getKey().toString();
                Object value = e.getValue();
                if(value instanceof RequestObject)
                {
                	// A nested RequestObject keeps its map key as the property name here, unlike
                	// getSoapObject, which uses the object's own name.
                	value = this.getSoapObject(param.getNamespace(), (RequestObject)value);
                }
                //值为空时不能调用getClass()，否则报空指针异常
                propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();                
               	propertyInfo.setValue(value);
                propertyInfo.setNamespace(param.getNamespace());
                request.addProperty(propertyInfo);
            }            
        }
		
		envelope.bodyOut = request;
		HttpTransportSE androidHttpTrandsport = new HttpTransportSE(param.getUrl());
		mConnection = androidHttpTrandsport.getConnection();
		// In test mode no network connection is used and mConnection is not cleared here.
		if (!LocalProxyResponse.isTest(param.getContext()))
		{
			try {
				androidHttpTrandsport.call(param.getAction(), envelope);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				throw e;
			}
			finally
			{
				
				// Disconnects on success or failure and clears the field, so a later cancleCall
				// does nothing.
				if (mConnection != null) mConnection.disconnect();
				mConnection = null;
			}
		}
		else
		{
			InputStream is = LocalProxyResponse.getResponse(param.getContext(), param.getReqCode());
			androidHttpTrandsport.TestCall(envelope, is);
		}
		
		Object response;
		try {
			// getResponse throws SoapFault when the body holds a fault instead of a result.
			response = envelope.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
			throw e;
		}

		ReturningBean r = null;
		if (mHandleReturing != null)
		{
			r = mHandleReturing.getReturning(response, param.getReqCode());
		}
		
		return r;
	}
	
	/**
	 * Recursively maps a RequestObject's map into a SoapObject named after the object, with every
	 * property in the given namespace. A null or empty map returns the empty element.
	 */
	public SoapObject getSoapObject(String namespace, RequestObject requestObject)
	{
		SoapObject soapObject = new SoapObject(namespace, requestObject.getName());
        HashMap<String, Object> params = requestObject.getHashMap();
        if(params != null && !params.isEmpty())
        {
            Set<Map.Entry<String, Object>> set = params.entrySet();           
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();           
            while(iterator.hasNext())
            {
                Map.Entry e = iterator.next();
                PropertyInfo propertyInfo = new PropertyInfo();
                Object value = e.getValue();
                if(value instanceof RequestObject)
                {
                	propertyInfo.name = ((RequestObject) value).getName();
                	value = this.getSoapObject(namespace, (RequestObject)value);
                }
                else 
                {
                	propertyInfo.name = e.getKey().toString();
                }
                //值为空时不能调用getClass()，否则报空指针异常
                propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();                
               	propertyInfo.setValue(value);
                propertyInfo.setNamespace(namespace);
                //名为PhotoList的属性用InsertProperty插入，其余属性追加
                if(propertyInfo.name==null ? false : propertyInfo.name.equals("PhotoList")){
                	soapObject.InsertProperty(propertyInfo);
                }else{
                	soapObject.addProperty(propertyInfo);
                }
            }
            return soapObject;
        }
		return soapObject;
	}
	@Override
	public void cancleCall() {
		try
		{
			if(null!=mConnection) mConnection.disconnect();			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
