package com.draberia.base;

import android.content.Context;
import android.os.Handler;

/**
 * What the webservice framework needs from a screen: the Handler that receives its results
 * (msg.what = request id) and a Context for its progress dialogs.
 */
public interface BaseActivityInterface {

	public Handler getHandler();

	public Context getContext();
}
