/*
 * Splash screen that records the installed version, asks the server whether a newer build exists
 * when online, and then either opens PiccHomeActivity or shows an update prompt. When offline it
 * waits two seconds on a background thread and then opens the home screen through a Handler. The
 * server reply arrives in handleMessage. An even latest version code marks a forced update, and an
 * odd one marks an optional update. The prompt's outcome returns in onActivityResult, where
 * mIsMustUpdate decides between continuing and exiting.
 */
package com.draberia.activities;

import com.draberia.data.ServerSetting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.draberia.R;
import com.draberia.analysis.AnalysisAgent;
import com.draberia.base.BaseActivity;
import com.draberia.data.GlobalConstantITF;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.PopupTipsActivity;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.net.NetWorkManager;
import com.draberia.services.request.RequestUpdateApk;
import com.draberia.services.response.ResponseUpdateApk;
import com.google.gson.Gson;

public class PiccSplashActivity extends BaseActivity {
	/**
	 * Project and platform values sent with the update check.
	 */
	private String mUpdate_apk = "CMP"; // 此为用于apk校验的工程英文名称，固定的
	private String mPlatForm = "Android";

	String versionNumber = "";
	/**
	 * Set by handleUpdate for even server versions and read in onActivityResult to decide whether
	 * cancelling exits the app.
	 */
	private boolean mIsMustUpdate;
	ResponseUpdateApk mResponseUpdate;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().setFormat(PixelFormat.RGBA_8888); /* 防止闪屏 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.splashscreen);
		// Clears every shared parameter before this launch's version values are stored.
		GlobalParameter.clearAll();
	    AnalysisAgent.getInstance().setAppCenterUrl(this,ServerSetting.url("http://203.0.113.10:8080/analysis_map/services/ploy/"));
	    
	    AnalysisAgent.getInstance().addHost(ServerSetting.url("http://203.0.113.10:8080/analysis_map/services/data/json"));
	    
		// 版本更新相关
		PackageManager packageManager = getPackageManager();
		try {
			// Version name and code are stored as strings; checkUpdate and the reply handler read
			// them back.
			PackageInfo pi = packageManager.getPackageInfo("com.draberia", 0);
			GlobalParameter.putString("versionName",
					pi.versionName);
			GlobalParameter.putString("versionCode",
					pi.versionCode + "");
			versionNumber = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// 如果没联网，则不进行更新操作
		if (NetWorkManager.checkNetConn(getApplicationContext())) {
			// Online: the result of the check decides the next screen.
			checkUpdate();
		} else {
			// Offline: the Handler is created on the main thread, so the message posted from the
			// sleeping thread starts the home screen on that thread.
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent mainIntent = new Intent(PiccSplashActivity.this,
							PiccHomeActivity.class);
					PiccSplashActivity.this.startActivity(mainIntent);
					PiccSplashActivity.this.finish();
				}
			};
			new Thread() {
				public void run() {
					try {
						sleep(2000); // 此为2秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					h.obtainMessage().sendToTarget();
				}
			}.start();
		}

	}

	private void checkUpdate() {
		RequestUpdateApk mUpdate = new RequestUpdateApk();
		mUpdate.versionCode = GlobalParameter.getString("versionCode");
		mUpdate.versionName = GlobalParameter.getString("versionName");
		mUpdate.projectType = mUpdate_apk;
		mUpdate.platform = mPlatForm;
		MultiObjeReq mAdapter = new MultiObjeReq(mUpdate, this);
		NetTask netTask = new NetTask(mAdapter);
		// The reply returns to handleMessage with the "REQ_00002" tag.
		addTask(netTask, false, "", "");
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handleSuc = true;
		// The update-check constant and arg1 -1, a failed connection, both go straight to the home
		// screen.
		if (msg.arg1 == GlobalConstantITF.ARG1_UPDAE_CHECK || msg.arg1 == -1/* 网络连接失败时 */) {
			Intent mainIntent = new Intent(PiccSplashActivity.this, PiccHomeActivity.class);
			PiccSplashActivity.this.startActivity(mainIntent);
			PiccSplashActivity.this.finish();
		} else {
			Bundle aBundle = msg.getData();
			if (msg.obj.equals("REQ_00002") && msg.arg1 == 0) {
				Gson gson = new Gson();
				String objRet = aBundle.getString("returnBean");
				mResponseUpdate = gson.fromJson(objRet, ResponseUpdateApk.class);
				// Current code compared with the server's; for example, installed 10 and latest
				// "12" leads to handleUpdate, while latest "10" opens the home screen.
				int versionCodeInt = Integer.parseInt(GlobalParameter.getString("versionCode"));
				// 当前版本versionCode小于最新版本 则更新
				if (mResponseUpdate.lastestVersionCode != null && !"".equals(mResponseUpdate.lastestVersionCode)
						&& Integer.parseInt(mResponseUpdate.lastestVersionCode) > versionCodeInt) {
					handleSuc = handleUpdate(mResponseUpdate);
				} else {
					// 没有更新程序，直接进入，
					Intent mainIntent = new Intent(PiccSplashActivity.this,PiccHomeActivity.class);
					PiccSplashActivity.this.startActivity(mainIntent);
					PiccSplashActivity.this.finish();
				}
			}
			// Every message that is not sent home above also goes to the base handler, and its
			// return value is what this method returns.
			handleSuc = super.handleMessage(msg);
		}
		return handleSuc;
	}

	/**
	 * 更新程序
	 */
	private boolean handleUpdate(ResponseUpdateApk res) {
		// Returns true only when a prompt was shown; a missing or unparsable version, or one that
		// is not newer, returns false.
		boolean isUpdate = true;
		if (res instanceof ResponseUpdateApk) {
			try {
				int versionCodeInt = Integer.parseInt(GlobalParameter.getString("versionCode"));
				if (res.lastestVersionCode != null && !"".equals(res.lastestVersionCode)) {
					int serverLastest = Integer.parseInt(res.lastestVersionCode);
					// Parity of the server code picks the prompt: latest 12 over installed 10 is
					// even, so mIsMustUpdate is set and the prompt is forced; latest 11 is odd and
					// gives an optional prompt.
					if (versionCodeInt < serverLastest) {
						// 两个不同版本的问题
						if (serverLastest % 2 == 0 ) {
								// 如果偶数 走 强制更新
							mIsMustUpdate = true;
							update("有新版本软件需要更新，请点击“确定”立即更新！",res.downloadURL);
						} else {
								//如果奇数，走弹出窗 更新 
							update("有新版本软件可以更新，请点击“确定“立即更新！",res.downloadURL);
						}
					} else {
						isUpdate=false;
					}
				} else {
					isUpdate=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isUpdate=false;
			}
		} else {
			isUpdate=false;
		}
		return isUpdate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出程序
			// 关闭网络请求服务
			NetWorkManager.getInstance().removeTask(2, null, null);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}

		return rst;
	}

	private void update(String updateTips, String updateUrl) {
		Intent intent = new Intent(this, PopupTipsActivity.class);
		intent.putExtra("tips", updateTips);
		intent.putExtra("update_url", updateUrl);
		// Request code 100; the outcome arrives in onActivityResult.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled prompt is handled: an optional update continues to the home screen, and
		// a forced one exits the process.
		if (resultCode == RESULT_CANCELED) {
			if (!mIsMustUpdate) {
				// 非强制更新，直接进入
				Intent mainIntent = new Intent(PiccSplashActivity.this, PiccHomeActivity.class);
				PiccSplashActivity.this.startActivity(mainIntent);
				PiccSplashActivity.this.finish();
				return;
			}
			// 退出程序
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
