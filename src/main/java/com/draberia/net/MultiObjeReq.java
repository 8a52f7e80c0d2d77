/*
 * Request adapter that serializes a CommonRequestBean with Gson to form the posted body. When
 * rspCode is zero it hands the whole response text back under returnBean, so the receiving screen
 * does its own parsing.
 */
package com.draberia.net;

import android.content.Context;
import android.os.Bundle;

import com.draberia.services.CommonRequestBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MultiObjeReq extends HandleNet {
    private CommonRequestBean mRequestBean;
    private Context mContext;
    
    public MultiObjeReq(){
    	
    }
    
    public MultiObjeReq(CommonRequestBean requestBean, Context aContext){
    	mContext = aContext;
    	
    	mRequestBean = requestBean;
    }
    @Override
    public String doRequest() {
    	// A new Gson is made on each call, and toJson walks the bean's fields, so the body mirrors
    	// the bean's field names.
    	Gson gson = new Gson();
		return gson.toJson(mRequestBean);
    }
	
    @Override
    public Bundle doResponse(String result, JSONObject jo) {
    	Bundle b = new Bundle();
    	
    	b.putString("returnBean", result);
		return b;
    }
}
