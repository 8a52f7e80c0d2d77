/*
 * Base for request adapters: a NetTask asks doRequest for the body to post and doResponse for a
 * successful reply, and handleErr sends an error code and text to the current screen's handler.
 */
package com.draberia.net;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

public abstract class HandleNet {
    public abstract String doRequest();
    public abstract Bundle doResponse(String result, JSONObject jo);

    /**
     * Set by the NetTask constructor to the task that runs this adapter.
     */
    protected NetTask netTasker;
    public final void handleErr(int code, String desc){
	 Message msg = Message.obtain();
	 msg.arg1 = code;
	 msg.getData().putString("rspDesc", desc);
	 NetWorkManager netManager=NetWorkManager.getInstance();
	 netManager.handleResult(msg);
   } 
}
