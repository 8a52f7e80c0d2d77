/*
 * Keeps server addresses and two process-wide stores: a lazily created map for arbitrary objects
 * and an eagerly created Bundle for strings and character sequences. ServerUrl starts as PICC_URL
 * and can be replaced through setServerUrl. MDSPInterface.getTaskParam reads it each time a
 * request is built, so a change applies only to requests created afterwards.
 */
package com.draberia.webservice;

import com.draberia.data.ServerSetting;

import android.os.Bundle;

import java.io.InputStream;
import java.util.HashMap;

public class GlobalData {
	public static final String ip_server = ServerSetting.host("203.0.113.1:8080");//测试地址
	public static final String ip_server_t = ServerSetting.host("203.0.113.1:8080");//测试地址
	public static final String ip_server_d = ServerSetting.host("192.168.155.131:8080");//内网地址
	public static final String ip_server_f = ServerSetting.host("203.0.113.5:8080");//本机发布测试网络地址

	public final static String PICC_URL = ServerSetting.url("http://203.0.113.1:8080/cp_mdsp2/services/MDSPWSServerInterface");
	public static String ServerUrl = PICC_URL;
	
	/**
	 * Built once at class load from ip_server, so these addresses do not follow later changes to
	 * ServerUrl.
	 */
	public static final String ip_analysys = "http://"+ip_server+"/analysis_map/services/ploy/";
	public static final String ip_analysys_host = "http://"+ip_server+"/analysis_map/services/data/json";
	
	public static void setServerUrl(String url) {
		ServerUrl = url;
	}

	public static InputStream inputStream;
	private static HashMap<String,Object> gHashmap;
    /**
     * Created at class load, unlike gHashmap, so putString and getString work before any put.
     */
    private static Bundle gBundle = new Bundle();
      
    public static void put(String key,Object object){  
        if(gHashmap==null){  
            gHashmap = new HashMap<String, Object>();  
        }  
        gHashmap.put(key,object);  
    }  
      
    public static Object get(String key){  
    	if(gHashmap!=null){  
    		return gHashmap.get(key);  
		}  
        return null;  
    }  
      
    public static void remove(String key){  
    	if(gHashmap!=null){  
    		gHashmap.remove(key);
		}  
    }  
      
    /**
     * Resets both the object map and the string Bundle in one call.
     */
    public static void clearAll(){  
    	if(gHashmap!=null){  
    		gHashmap.clear(); 
		} 
        if(gBundle!=null){  
        	gBundle.clear(); 
		} 
    }
    
    public static void putString(String key,String value) {
		gBundle.putString(key, value);
	}
    
    public static void putCharSequence(String key,CharSequence c) {
		gBundle.putCharSequence(key, c);
	}

    public static String getString(String key){  
    	return gBundle.getString(key);
    }  
    
    public static CharSequence getCharSequence(String key){  
    	return gBundle.getCharSequence(key);
    }  
    
}
