/*
 * Turns a successful HTTP response body into a JSONObject. handleSuccessMessage reads the entity
 * as UTF-8 and parses it, then passes the object, or null for a blank body, to the inherited
 * sendSuccessOKMessage. Read and parse errors go to sendFailureMessage instead. handleMessage
 * routes message code 4 to onSuccess and passes every other code to the base class.
 */
package com.draberia.implRespHandler;

import android.os.Message;
import android.util.Log;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONMessageHandler extends AsyncAbsHttpResponseHandler {

	/**
	 * Does nothing by default; subclasses override it to receive the parsed object, which is null
	 * when the body was blank.
	 */
	public void onSuccess(JSONObject response) {
	}

	@Override
	protected void handleMessage(Message msg) {
		// 4: parsed JSON success message
		if (msg.what == 4) {
			onSuccess((JSONObject) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity entity) {
		try {
			String responseBody = EntityUtils.toString(entity, "UTF-8");
			Log.i("json data", "Return JSON String: " + responseBody);

			JSONObject jsonObjs = null;
			if (responseBody != null && responseBody.trim().length() > 0) {
				Object json = new JSONTokener(responseBody).nextValue();
				// If the top-level value is an array or a scalar, this cast throws, and the
				// generic Exception branch reports it as a failure.
				jsonObjs = (JSONObject) json;
			}
			sendSuccessOKMessage(jsonObjs);

		} catch (ParseException e) {
			e.printStackTrace();
			sendFailureMessage(e, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e, e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			sendFailureMessage(e, e.getMessage());
		} catch (Exception e) {
			sendFailureMessage(e, e.getMessage());
		}
	}

}
