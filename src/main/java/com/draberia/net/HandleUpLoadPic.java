/*
 * Request adapter whose posted body is the text of the given JSON object. On success it returns
 * the raw response string in a Bundle under returnBean.
 */
package com.draberia.net;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 上传照片的类
 */
public class HandleUpLoadPic extends HandleNet{
    private JSONObject mJson;
    private Context mContext;
    
    public HandleUpLoadPic(){
    	
    }
    
    public HandleUpLoadPic(JSONObject aJson, Context aContext){
    	mContext = aContext;
    	mJson = aJson;
    }
    @Override
    public String doRequest() {
		// Called on the NetTask thread, which turns this string into bytes and posts it unchanged.
		return mJson.toString();
    }
	
    @Override
    public Bundle doResponse(String result, JSONObject jo) {
    	Bundle b = new Bundle();
    	
    	b.putString("returnBean", result);
		return b;
    }
}
