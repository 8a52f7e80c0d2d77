package com.draberia.base;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * The application. It keeps the map manager that all map and search screens share: the first map
 * screen creates it, and later screens reuse it.
 */
public class MobileClaimApplication extends Application {

	public static MobileClaimApplication mAssistClaimsApplication;

	/** Shared by every MapView and MKSearch; null until a map screen creates it. */
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mAssistClaimsApplication = this;
	}

	/**
	 * The listener handed to BMapManager.init. The map SDK's listener type declares no callbacks,
	 * so there is nothing for it to implement.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
	}
}
