/*
 * Keeps process-wide parameters in two static stores: a HashMap for any object and a private
 * Bundle for strings, char sequences and booleans. The stores are separate, so a key written with
 * put is not seen by getString, and clearAll is the only method that empties both.
 */
package com.draberia.data;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 全局参数容器
 */
public class GlobalParameter implements KeyInBundleITF,KeyInMapITF {
	
    //参数容器
	public static HashMap<String, Object> gHashmap = new HashMap<String, Object>();
    
    private static Bundle gBundle = new Bundle();
    
    
	public static void put(String key, Object value) {
        // gHashmap is public and not final, so it may have been set to null; put recreates it
        // instead of failing.
        if(gHashmap == null) {
            gHashmap = new HashMap<String, Object>();
        }
        gHashmap.put(key, value);
    }

	public static Object get(String key) {
        if(gHashmap == null) {
            return null;
        }
        return gHashmap.get(key);
    }

    public static void remove(String key) {
        if(gHashmap == null) {
            return;
        }
        gHashmap.remove(key);
    }

    public static void clearAll() {
        if(gHashmap != null) {
            gHashmap.clear();
        }
        if(gBundle !=null){
        	gBundle.clear();
        }
    }
    
    public static void putString(String key, String value){
    	gBundle.putString(key, value);
    }
    
    public static void putCharSequence (String key, CharSequence value){
    	gBundle.putCharSequence(key, value);
    }
    
    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key){
    	return gBundle.getString(key);
    }
    
    public static void putboolean(String key, boolean value){
    	gBundle.putBoolean(key, value);
    }
    
    /**
     * Returns false when the key is absent or holds a value that is not a boolean.
     */
    public static boolean getBoolean(String key){
    	return gBundle.getBoolean(key);
    }
    
    public static CharSequence getCharSequence (String key){
    	return gBundle.getCharSequence(key);
    }
}
