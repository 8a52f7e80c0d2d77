/*
 * Runs one server request on its own thread. The HandleNet adapter supplies the body, connect
 * posts it and reads the reply, and run retries failures and then parses the JSON reply. Every
 * outcome ends in stopTask, which has NetWorkManager drop the task and forward the Message to the
 * current activity's handler. A session cookie is kept in a static field shared by all tasks, and
 * the cancel flags are volatile because other threads call cancelConn.
 */
package com.draberia.net;

import com.draberia.data.ServerSetting;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.draberia.activities.PiccSplashActivity;
import com.draberia.base.BaseActivity;
import com.draberia.data.GlobalConstantITF;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public class NetTask extends Thread {
	/**
	 * Cookie from the first response that set one; any task sends it on every later request until
	 * the process ends.
	 */
	private static String mSession = null;
	/**
	 * Held weakly so a running request does not keep a closed activity alive; getBaseActivity
	 * returns null once the activity is collected.
	 */
	protected WeakReference<BaseActivity> mCtxRef = new WeakReference<BaseActivity>(null);

	private volatile boolean mCanceled = false;
	private volatile boolean mNetDisable = false;
	private HttpURLConnection mCon;
	/**
	 * Marks a request that blocks the user. For such tasks NetWorkManager shows a progress dialog,
	 * dismisses it on removal, and removes the task on cancel.
	 */
	private boolean isSyncRequest = false;
	
	public boolean isSyncRequest() {
		return isSyncRequest;
	}

	public void setSyncRequest() {
		this.isSyncRequest = true;
	}

	public BaseActivity getBaseActivity() {
		BaseActivity bact = mCtxRef.get() != null?  mCtxRef.get(): null;
		return bact;
	}

	public void setBaseActivity(BaseActivity bact) {
		this.mCtxRef = new WeakReference<BaseActivity>(bact);
	}

	public final static String SERVER_URL = ServerSetting.url("http://203.0.113.10:8080/cp_map_lossOfPart/servlet/MAPServlet");

	public NetTask(HandleNet aNet) {
		aNet.netTasker=this;
		adapter=aNet;
	}

	HandleNet adapter = null;

	/**
	 * Sets the flag first, so the retry loop in run stops even when no connection is open yet.
	 */
	public void cancelConn() {
		mCanceled = true;
		if (mCon != null) {
			mCon.disconnect();
			mCon = null;
		}

	}

	public void stopTask(Message msg) {
		cancelConn();
		NetWorkManager netManager=NetWorkManager.getInstance();
		netManager.removeTask(NetWorkManager.type_delThisTask_0, this, msg);
	}

	/**
	 * Returns true after reporting the cancellation with a null message, which NetWorkManager
	 * passes to no handler.
	 */
	private boolean stopTaskIfCanceled() {
		if (mCanceled) {
			stopTask(null);
		}
		return mCanceled;
	}

	/**
	 * Posts outData and returns the whole reply body; a non-200 status or any I/O failure is
	 * thrown so that run can retry.
	 */
	private byte[] connect(byte[] outData) throws Exception {
		if (outData == null)
			throw new NullPointerException();

		HttpURLConnection conn = null;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		byte[] data = null;

		try {
			URL url = new URL(NetTask.SERVER_URL);
			conn = (HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// 以应用程式/x-www-form-urlencoded模式发送数据,如果指定为multipart/form-data，则需要加上边界
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", outData.length + "");
			if (mSession != null) {
				conn.addRequestProperty("cookie", mSession);
			}

			// Kept so that cancelConn on another thread can disconnect this request while it is in
			// flight.
			mCon = conn;

			// implements deflate compress
			boolean compress = false;
			if (compress) {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(outData), "UTF-8"));
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					BufferedOutputStream out = new BufferedOutputStream(new DeflaterOutputStream(bos));

					while (true) {
						int c = in.read();
						if (c == -1) break;
						out.write(String.valueOf((char) c).getBytes("UTF-8"));
					}

					in.close();
					out.close();
					outData = bos.toByteArray();
				} catch (UnsupportedEncodingException ex) {
					Log.e("network", "network compress part error");
					ex.printStackTrace();
				} catch (IOException ex) {
					Log.e("network", "network compress part error");
					ex.printStackTrace();
				}
			}

			OutputStream os = conn.getOutputStream();
			if (os != null) {
				os.write(outData);
				os.flush();
				os.close();
			}

			int code = conn.getResponseCode();
			Log.d("info", "NET:code==" + code);
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w("network", "code:" + code);
				throw new java.io.IOException("HTTP " + code);
			}

			inputStream = conn.getInputStream();

			if (mSession == null) {
				mSession = conn.getHeaderField("set-cookie");
			}

			byteArrayOutputStream = new ByteArrayOutputStream();
			int i = 0;
			while (true) {
				i = inputStream.read();
				if (i == -1) break;
				byteArrayOutputStream.write(i);
			}

			data = byteArrayOutputStream.toByteArray();
		} 
		catch (Exception e) {
			throw e;
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}

			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
				}
			}
			catch (Exception e) {
			}
		}

		return data;
	}

	@Override
	public void run() {
		String outStr = adapter.doRequest();
		if (outStr == null || outStr.equals(""))
			cancelConn();

		Log.d("d", "upjson:" + outStr);
		String mResult = null;
		byte[] outData = outStr.getBytes();
		byte[] inData = null;

		// Each failure waits before the next try: failures 1 to 3 sleep 5 s, the fourth sleeps 4
		// s, and the fifth sleeps 5 s and then cancels, so at most five attempts are made. A lost
		// network, checked after each failure, also cancels the task after one more wait.
		int conne_times = 0;
		while (inData == null && mCanceled == false) {
			try {
				inData = connect(outData);
			} catch (Exception e) {
				if (mCanceled == false) {
					conne_times++;
					if(!NetWorkManager.checkNetConn(getBaseActivity())){
						mCanceled = true;
						mNetDisable = true;
					}
					try {
						Thread.sleep(conne_times > 3 ? conne_times*1000 : 1000 * 5);
						if (conne_times == 5) {
							mCanceled = true;
						}
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		// 因网络异常取消连接时，通知错误信息
		if (mNetDisable) {
			Message msg = Message.obtain();
			msg.arg1 = -1;
			msg.getData().putString("rspDesc", "网络异常，请检查网络设置");
			stopTask(msg);
		} else if (mCanceled && conne_times == 5) {
			Message msg = Message.obtain();
			// When the task's activity is a PiccSplashActivity, a failed connection is reported as
			// the update-check code with no description instead of the generic error.
			if(this.mCtxRef.get() instanceof PiccSplashActivity){
				msg.arg1 = GlobalConstantITF.ARG1_UPDAE_CHECK;
				stopTask(msg);
			}else{
				msg.arg1 = -1;
				msg.getData().putString("rspDesc", "服务器连接失败，请重新尝试");
				stopTask(msg);
			}
		} else if (!stopTaskIfCanceled()) {

			if (inData != null) {
				try {
					mResult = new String(inData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}


			if (mResult != null) {
				Log.d("d", "result:" + mResult);
				Message msg = Message.obtain();
				try {
					// The reply must carry reqCode, rspCode and rspDesc; a missing key or invalid
					// JSON gives arg1 -1. Only rspCode 0 asks the adapter for its Bundle, which
					// replaces the message data before rspDesc is added. For example,
					// {"reqCode":"A","rspCode":0,"rspDesc":"ok"} gives obj "A", arg1 0, and the
					// adapter's data plus rspDesc.
					JSONObject jo = new JSONObject(mResult);
					msg.obj = jo.getString("reqCode");
					msg.arg1 = jo.getInt("rspCode");
					if(msg.arg1 == 0) {
						Bundle bundle = adapter.doResponse(mResult, jo);
						msg.setData(bundle);
					}
					msg.getData().putString("rspDesc", jo.getString("rspDesc"));
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg1 = -1;
					msg.getData().putString("rspDesc", "服务器连接失败，请重新尝试");
				} finally {
					stopTask(msg);
				}
			} else {
				Log.w("picc", "HandResult:result is null");
				stopTask(null);
			}
		}
	}
}
