/*
 * Records analytics for an Android app in SharedPreferences files and uploads them as
 * Deflate-compressed, Base64-encoded JSON to one or two server URLs. setAppCenterUrl starts a
 * session: it stores the context, derives a session id, writes the application/terminal and launch
 * records, adds the id to a session list and fetches the report policy. Visits, events and errors
 * are appended to files named after the package and session id. While isPostingData is set, they
 * go to temp files instead, which are merged back after a successful upload. addHost sends the
 * stored data of earlier sessions to the first URL and the "minor" aggregate to the second. On a
 * success status the sent data is deleted. All of this state lives in one shared singleton:
 * context, sessionId, the posting flags, the static URL list and the static page counter.
 */
package com.draberia.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.draberia.async.AsyncHttpClient;
import com.draberia.async.RequestParams;
import com.draberia.implRespHandler.JSONMessageHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns a background HandlerThread for uploads; most record-writing methods are
 * synchronized on it, so file read-modify-write cycles from different threads do not interleave.
 */
public class AnalysisAgent {

	private final static String TAG = "AnalysisAgent";
	public static boolean mUseLocationService;
	private static AnalysisAgent gInstance = null;
	/**
	 * Upload policy: 1 is the default, and 2 makes each recorded visit, event or error start a
	 * send of the current session. Only "1" or "2" from the server change it, and a failed policy
	 * request resets it to 1.
	 */
	private int mReportPolicy = 1;
	public String phoneNum = "";
	/**
	 * Bound to the looper of the thread started in the constructor, so every PostRunnable posted
	 * here runs off the caller's thread, one at a time.
	 */
	private Handler handler;
	/**
	 * True while a policy request or an upload is in flight. New visits, events and errors then go
	 * to the temp files, so a success callback that clears the main files cannot drop them. Both
	 * HTTP callbacks set it back to false.
	 */
	private volatile boolean isPostingData = false;
	//是否大地址发送完成
	private boolean isMinorSendEnd = false;
	/**
	 * Latitude, longitude and city are copied into every launch record built later, and the
	 * setters also patch the record already stored for the current session.
	 */
	String mLatitude = "";
	String mLongitude = "";
	String mCity = "";
	/**
	 * PageOrder counter shared by all visits; buildNewSessionID resets it to 0 and each stored
	 * visit increments it first, so the first page of a session gets 1.
	 */
	private static int visitIndex = 0;

	/**
	 * Null until buildNewSessionID runs; every per-session file name ends with it, so writes
	 * before that land in files whose names end in "null".
	 */
	private String sessionId;
	/**
	 * The most recent context handed to an entry point; the helpers use it for file access, so it
	 * must be set before buildNewSessionID or any send runs.
	 */
	private Context context;

	/**
	 * One client shared by the policy GET and every upload POST.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	private AnalysisAgent() {
		// The thread is started before its looper is taken, because getLooper waits for a started
		// thread to prepare its looper.
		HandlerThread handlerThread = new HandlerThread("AnalysisAgent");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public static AnalysisAgent getInstance() {
		// Lazy creation on first call; the printed sessionId is always null here because only
		// buildNewSessionID assigns it.
		if (gInstance == null) {
			gInstance = new AnalysisAgent();
			System.out.println("instance sessionID:" + gInstance.sessionId);
		}
		return gInstance;
	}

	/**
	 * 设置纬度
	 */
	public void setLatitude(String mLatitude) {
		// The field feeds future launch records; if a context is set, index 0 of the stored
		// "launch" array is also patched so the current session's record carries the new value.
		this.mLatitude = mLatitude;
		if (context != null) {
			SharedPreferences preference = getPrefLaunch(context, sessionId);
			SharedPreferences.Editor editor = preference.edit();
			String key = "launch";

			// Empty text means no launch record exists yet for this session, so only the field
			// changes and handlerLaunch will pick it up later.
			String tmp = preference.getString(key, "");
			if (tmp.length() > 0) {
				// 先获取之前的数据
				try {
					JSONObject json = new JSONObject(tmp);
					if (json.has(key)) {
						JSONArray visitArray = json.getJSONArray(key);
						// Only element 0 is touched because handlerLaunch always writes a launch
						// array with exactly one object.
						JSONObject obj = visitArray.getJSONObject(0);

						obj.put("Latitude", mLatitude);

						visitArray.put(0, obj);
						json.remove(key);
						json.put(key, visitArray);
					}

					// The launch file holds only the "launch" key, so clearing it and writing that
					// key back loses nothing; a parse failure before this point leaves the file as
					// it was.
					editor.clear().commit();
					editor.putString(key, json.toString()).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	public void setLongitude(String mLongitude) {
		// Same patching as setLatitude, but for the "Longitude" field of launch element 0.
		this.mLongitude = mLongitude;
		if (context != null) {
			SharedPreferences preference = getPrefLaunch(context, sessionId);
			SharedPreferences.Editor editor = preference.edit();
			String key = "launch";

			String tmp = preference.getString(key, "");
			if (tmp.length() > 0) {
				// 先获取之前的数据
				try {
					JSONObject json = new JSONObject(tmp);
					if (json.has(key)) {
						JSONArray visitArray = json.getJSONArray(key);
						JSONObject obj = visitArray.getJSONObject(0);

						obj.put("Longitude", mLongitude);

						visitArray.put(0, obj);
						json.remove(key);
						json.put(key, visitArray);
					}
					editor.clear().commit();
					editor.putString(key, json.toString()).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * 设置地域 格式：北京航天城
	 */
	public void setCity(String mCity) {
		// Same patching as setLatitude, written to the launch field "LaunchRegion".
		this.mCity = mCity;
		if (context != null) {
			SharedPreferences preference = getPrefLaunch(context, sessionId);
			SharedPreferences.Editor editor = preference.edit();
			String key = "launch";

			String tmp = preference.getString(key, "");
			if (tmp.length() > 0) {
				// 先获取之前的数据
				try {
					JSONObject json = new JSONObject(tmp);
					if (json.has(key)) {
						JSONArray visitArray = json.getJSONArray(key);
						JSONObject obj = visitArray.getJSONObject(0);

						obj.put("LaunchRegion", mCity);

						visitArray.put(0, obj);
						json.remove(key);
						json.put(key, visitArray);
					}
					editor.clear().commit();
					editor.putString(key, json.toString()).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * 产生新的sessionid
	 */
	private void buildNewSessionID() {

		// sessionid=MD5(时间戳+appkey+机身特征码)，时间戳为自1970-1-1起的毫秒数

		String appkey = Utils.getAPPKEY(context);
		// Millisecond timestamp, so two calls in different milliseconds give different hash inputs
		// even for the same app key and device.
		long timpStamp = System.currentTimeMillis();

		StringBuilder str = new StringBuilder();
		str.append(timpStamp);
		str.append(appkey);
		str.append(Utils.getIDMD5(context));

		sessionId = Utils.MD5(str.toString(), false);
		System.out.println("current sessionID:" + sessionId);
		// Per-session state is reset here: page numbering restarts, and the posting and minor-send
		// flags start false for the new id.
		visitIndex = 0;
		isPostingData = false;
		isMinorSendEnd = false;
		// Must run after sessionId is assigned, because the app/terminal and launch files it
		// writes (handlerAppAndTermi also calls handlerLaunch) are named from the new id.
		handlerAppAndTermi(context);
		// The id is appended to the session list so a later addHost can find this session's files
		// once it is no longer current.
		saveSessionIdToCache();
	}

	/**
	 * 存储新的sessionid
	 */
	private void saveSessionIdToCache() {
		// The list is stored as one string of the form {"sessionIDs":[{"sessionid":id},...]};
		// missing text starts a new object.
		SharedPreferences preference = getSessionIdsPref(context);
		String key = "sessionIDs";

		String sessionidsStr = preference.getString(key, "");
		try {
			JSONObject paramJSONObject = new JSONObject();
			if (sessionidsStr.length() > 0) {
				paramJSONObject = new JSONObject(sessionidsStr);
			}
			JSONArray sessionIDArray = null;
			if (paramJSONObject.has(key)) {
				sessionIDArray = paramJSONObject.getJSONArray(key);
			}
			if (sessionIDArray == null) {
				sessionIDArray = new JSONArray();
				// The new array is placed in the object before the append below; org.json keeps
				// the reference, so the appended entry is still serialized.
				paramJSONObject.put(key, sessionIDArray);
			}
			// 添加最新sessionid
			JSONObject curSessionJson = new JSONObject();
			curSessionJson.put("sessionid", sessionId);
			sessionIDArray.put(curSessionJson);
			preference.edit().putString(key, paramJSONObject.toString())
					.commit();
		} catch (JSONException e) {
			Log.e(TAG, "saveSessionIdToCache error");
			e.printStackTrace();
		}
	}

	/**
	 * 添加新的url，不管是主从，每添一个有缓存则提交
	 * 
	 * @param url
	 */
	public void addHost(String url) {
		// APPURL_LIST is static and cleared by setAppCenterUrl, so the first addHost after it
		// counts as the main URL and the second as the minor URL; a third or later URL is only
		// stored.
		ConstantsCap.APPURL_LIST.add(url);
		if (ConstantsCap.APPURL_LIST.size() == 1) {
			sendCachedDataToServer(url);
		} else if (ConstantsCap.APPURL_LIST.size() == 2) {
			sendMinorDataToMinor(url);
		}
	}

	/**
	 * 发送缓存数据到主地址
	 * 
	 * @param url
	 */
	private void sendCachedDataToServer(String url) {
		// Builds one JSON object per earlier session by merging the top-level keys of its five
		// files. For example, {"application":[...],"terminal":[...]} and {"launch":[...]} become
		// {"application":[...],"terminal":[...],"launch":[...]}.
		JSONArray paramArray = new JSONArray();

		SharedPreferences preference = getSessionIdsPref(context);
		String key = "sessionIDs";
		String sessionIDs = preference.getString(key, "");
		try {
			if (sessionIDs.length() > 0) {
				JSONObject paramJSONObject = new JSONObject(sessionIDs);
				JSONArray sessionIDsArray = null;
				if (paramJSONObject.has(key)) {
					// 在发送本次sesionid数据前同步聚合本次缓存数据到数组中一类缓存中
					syncCachedDataToMain();
					sessionIDsArray = paramJSONObject.getJSONArray(key);
					String skey = "sessionid";
					// index counts only sessions that produced data, so the outgoing array has no
					// gaps even when list entries are null or skipped.
					int index = 0;
					for (int i = 0; i < sessionIDsArray.length(); i++) {
						// A fresh buffer per entry: the current session leaves it empty, so the
						// check further down skips it.
						StringBuffer sb = new StringBuffer();
						// Null slots are sessions already deleted by deleteNoCurSessionData after
						// an earlier successful send.
						if (!sessionIDsArray.isNull(i)) {
							JSONObject curSessionJson = sessionIDsArray
									.getJSONObject(i);
							if (curSessionJson.has(skey)) {

								String curSessionId = curSessionJson
										.getString(skey);
								if (!curSessionId.equals(sessionId)) {
									System.out.println("curSessionId:"
											+ curSessionId);
									// AppAndTermi数据
									SharedPreferences pAppTermi = getPrefAppeAndTermi(
											context, curSessionId);
									String strAppTermi = pAppTermi.getString(
											"appAndTermi", "");
									System.out.println(curSessionId
											+ "_appAndTermi:" + strAppTermi);
									if (strAppTermi.length() > 0) {
										// Stripping the first and last character removes the outer
										// braces of the stored JSON object, leaving "key":value
										// pairs that can be joined with commas.
										sb.append(strAppTermi.subSequence(1,
												strAppTermi.length() - 1)
												+ ",");
									}
									// Launch数据
									SharedPreferences pLaunch = getPrefLaunch(
											context, curSessionId);
									String key_Launch = "launch";
									String str_Launch = pLaunch.getString(
											key_Launch, "");
									if (str_Launch.length() > 0) {
										System.out.println(curSessionId
												+ "_launch:" + str_Launch);
										sb.append(str_Launch.subSequence(1,
												str_Launch.length() - 1) + ",");
									}
									// visits数据
									SharedPreferences pVisit = getPrefVisit(
											context, curSessionId);
									String key_visit = "visits";
									String str_Visit = pVisit.getString(
											key_visit, "");
									System.out.println(curSessionId
											+ "_visits:" + str_Visit);
									if (str_Visit.length() > 0) {
										sb.append(str_Visit.subSequence(1,
												str_Visit.length() - 1) + ",");
									}
									// events数据
									SharedPreferences pEvent = getPrefEvent(
											context, curSessionId);
									String key_Event = "events";
									String str_Event = pEvent.getString(
											key_Event, "");
									System.out.println(curSessionId
											+ "_events:" + str_Event);
									if (str_Event.length() > 0) {
										sb.append(str_Event.subSequence(1,
												str_Event.length() - 1) + ",");
									}
									// errors数据
									SharedPreferences pError = getPrefError(
											context, curSessionId);
									String key_Error = "errors";
									String str_Error = pError.getString(
											key_Error, "");
									if (str_Error.length() > 0) {
										sb.append(str_Error.subSequence(1,
												str_Error.length() - 1) + ",");
									}

								}
								// Drops the trailing comma left by the last append before the
								// braces are put back and the text is parsed as one object.
								if (sb.length() > 0) {
									String tmp = sb.substring(0, sb.length()
											- 1);
									tmp = "{" + tmp + "}";
									JSONObject json = new JSONObject(tmp);
									paramArray.put(index, json);
									index++;
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "sendCachedDataToServer error");
			e.printStackTrace();
		}
		if (paramArray.length() > 0) {
			// Posted with isPreviousData true, so a success status makes the callback delete the
			// files of every non-current session.
			handler.post(new PostRunnable(this, context, url, paramArray
					.toString(), true));
		}
	}

	/**
	 * 发送大数据到大地址
	 * 
	 * @param url
	 */
	private void sendMinorDataToMinor(String url) {
		// The "minor" text is an object keyed by session id, each value an array whose element 0
		// is that session's merged record; element 0 of every session except the current one is
		// collected.
		SharedPreferences preference = getPrefMinor(context);
		String sessionIV = preference.getString("minor", "");

		System.out.println("minorData:" + sessionIV);
		int len = sessionIV.length();
		try {
			if (len > 0) {
				// 先获取之前的数据
				JSONArray paramArray = new JSONArray();
				JSONObject json = new JSONObject(sessionIV);

				// 遍历大数组
				Iterator keys = json.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					if (json.has(key)) {
						if (!key.equals(sessionId)) {
							JSONArray sessionIVArray = json
									.getJSONArray(key);
							JSONObject curSessionIVJson = sessionIVArray
									.getJSONObject(0);
							paramArray.put(curSessionIVJson);

						}
					}
				}
				// Posted whenever the stored text is non-empty, even if only the current session
				// was present and the array stays empty.
				handler.post(new PostRunnable(this, context, url, paramArray
						.toString(), true));
			}
		} catch (JSONException e) {
			Log.e(TAG, "sendMinorDataToMinor error");
			e.printStackTrace();
		}
	}

	/**
	 * 获取存储所有sessionid的xml文件名称
	 */
	public String getCachedSessionIDName(Context context) {
		// Name of the file holding the session id list, e.g. package "p" gives
		// "analysis_cached_sessionids_p".
		String cName = context.getPackageName();
		String s = "analysis_cached_sessionids_" + cName;
		return s;
	}

	/**
	 * 删除存放的app上报数据
	 * 
	 * @param context
	 */
	private void clearPreferenceData(Context context, String preferName) {
		// Empties every key of the named file; the file itself stays in place.
		SharedPreferences preference = context.getSharedPreferences(preferName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存AppAndTermi数据
	 */
	public synchronized void handlerAppAndTermi(Context context) {
		// Overwrites this session's appAndTermi entry with
		// {"application":[{...}],"terminal":[{...}]}, built from package info, Utils and device
		// properties. It then copies that entry to the minor store and records the launch.
		SharedPreferences preference = getPrefAppeAndTermi(context,
				sessionId);
		SharedPreferences.Editor editor = preference.edit();

		try {
			// 直接生成Json串
			int verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			String pckageName = context.getPackageName();

			// 填充数据
			JSONObject paramJSONObject = new JSONObject();
			JSONArray terHtmJSONArray = new JSONArray();

			JSONObject curSessionJson = new JSONObject();
			curSessionJson.put("AppKey", Utils.getAPPKEY(context));
			curSessionJson.put("AppName", Utils.getAPPName(context));
			curSessionJson.put("AppVersion", verCode);
			curSessionJson.put("AppPackageName", pckageName);
			curSessionJson.put("ChannelId", Utils.getChanel(context));
			curSessionJson.put("ChannelName", Utils.getChanelName(context));
			terHtmJSONArray.put(curSessionJson);

			paramJSONObject.put("application", terHtmJSONArray);

			JSONArray terminateArray = new JSONArray();
			JSONObject curTerminate = new JSONObject();

			curTerminate.put("TerminalId", Utils.getIDMD5(context));
			curTerminate.put("DeviceId", Utils.getIMEI(context));
			curTerminate.put("Platform", "2");
			curTerminate.put("PlatformVersion", android.os.Build.VERSION.RELEASE);
			curTerminate.put("DeviceModel", android.os.Build.MODEL);

			// 当前终端分辨率
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;// 返回当前屏幕分辨率
			int screenHigh = dm.heightPixels;
			// 格式：高*宽
			String reso = String.valueOf(screenHigh) + "*"
					+ String.valueOf(screenWidth);
			curTerminate.put("TerminalResolution", reso);
			curTerminate.put("TerminalCPU", Utils.getCPUInfo());

			terminateArray.put(curTerminate);

			paramJSONObject.put("terminal", terminateArray);

			editor.putString("appAndTermi", paramJSONObject.toString())
					.commit();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "handlerAppAndTermi error");
			e.printStackTrace();
		} catch (JSONException e) {
			Log.e(TAG, "handlerAppAndTermi error");
			e.printStackTrace();
		}

		// 存储之前的appandTermi数据
		String appTermiStr = preference.getString("appAndTermi", "");
		// 存副地址数据
		if (ConstantsCap.APPURL_LIST.size() > 1) {
			// Only with at least two URLs; saveMinorAppAndTermi appends a new element to this
			// session's minor array, and the other minor savers then work on element 0.
			saveMinorAppAndTermi(context, appTermiStr);
		}
		// 处理launch数据保存
		handlerLaunch(context);
	}

	/**
	 * 记载App Launch数据
	 * 
	 * @param context
	 */
	public synchronized void handlerLaunch(Context context) {
		// Replaces this session's launch record with a single object, so any LaunchLength already
		// summed for the session is dropped and restarts from the next visit.
		SharedPreferences preference = getPrefLaunch(context, sessionId);
		SharedPreferences.Editor editor = preference.edit();

		JSONObject paramJSONObject = new JSONObject();
		JSONArray launchJSONArray = new JSONArray();
		try {
			JSONObject curLaunchJson = new JSONObject();
			curLaunchJson.put("SessionId", sessionId);
			// 启动时记录启动时间
			long tampCurrent = System.currentTimeMillis();
			// start_time is epoch milliseconds, while LaunchTime below is the same moment as
			// formatted local text.
			curLaunchJson.put("start_time", tampCurrent);
			String currentTimeString = getCurrentTimeString();
			curLaunchJson.put("LaunchTime", currentTimeString);

			curLaunchJson.put("Latitude", mLatitude);
			curLaunchJson.put("Longitude", mLongitude);
			curLaunchJson.put("LaunchRegion", mCity);
			Calendar cal = Calendar.getInstance();
			// getDisplayName() gives the long name of the default time zone in the default locale.
			String timeZone = cal.getTimeZone().getDisplayName();
			curLaunchJson.put("TimeZone", timeZone);
			Locale lac = Locale.getDefault();
			String language = lac.getLanguage();
			curLaunchJson.put("Language", language);
			String country = lac.getCountry();
			curLaunchJson.put("Country", country);
			String[] netWorkType = Utils.getNetwordType(context);
			StringBuffer sb = new StringBuffer();
			// Types are joined with spaces and the trailing space is trimmed, so {"a","b"} becomes
			// "a b".
			for (int i = 0; i < netWorkType.length; i++) {
				sb.append(netWorkType[i] + " ");
			}
			curLaunchJson.put("AccessMethod", sb.toString().trim());

			// Uses the instance context rather than the parameter for the telephony service.
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorName = tm.getNetworkOperatorName();
			curLaunchJson.put("Operators", operatorName);
			curLaunchJson.put("SdkType", "Android");
			curLaunchJson.put("SdkVersion", android.os.Build.VERSION.SDK);
			curLaunchJson.put("Os", "Android");
			curLaunchJson
					.put("OsVersion", android.os.Build.VERSION.RELEASE);

			launchJSONArray.put(curLaunchJson);
			paramJSONObject.put("launch", launchJSONArray);

			editor.putString("launch",
					paramJSONObject.toString()).commit();
		} catch (JSONException e) {
			Log.e(TAG, "handlerLaunch error");
			e.printStackTrace();
		}
		// 存储小数据
		if (ConstantsCap.APPURL_LIST.size() > 1) {
			// The serialized object is passed even if a put above failed; saveMinorLaunch copies
			// its "launch" array into element 0 of this session's minor array.
			saveMinorLaunch(context, paramJSONObject.toString());
		}

	}

	/**
	 * 开始记录开始时间
	 * 
	 * @param context
	 */
	public synchronized void handlerResume(Context context) {
		// Stores the context for later helpers and writes start_millis into the main visit file of
		// the current session; saveVisitDataToPreference later reads the visit's start time from
		// there.
		this.context = context;
		SharedPreferences preference = getPrefVisit(context, sessionId);
		if (preference != null) {
			long millis = System.currentTimeMillis();
			SharedPreferences.Editor editor = preference.edit();
			editor.putLong("start_millis", millis);
			editor.commit();
		}
	}

	/**
	 * 记录Visit数据
	 */
	public synchronized void handlerPause(Context context) {
		// Compares object identity with the stored context. A mismatch only logs in test mode and
		// records nothing.
		if (this.context != context) {
			if (ConstantsCap.testMode) {
				Log.e(TAG,
						"onPause() called without context from corresponding onResume()");
			}
		} else {
			this.context = context;
			SharedPreferences preference;
			// While a send is in flight the visit goes to the temp file; its start time is still
			// read from the main visit file.
			if (isPostingData) {
				preference = getPrefVisitTemp(context, sessionId);
			} else {
				preference = getPrefVisit(context, sessionId);
			}

			saveVisitDataToPreference(context, preference);

			// Under policy 2 the flag is set before the thread starts, so records arriving during
			// this send go to temp files.
			if (!isPostingData && mReportPolicy == 2) {
				isPostingData = true;
				new Thread() {
					public void run() {
						processOutDataAndSend();
					}
				}.start();
			}

		}

	}

	/**
	 * Appends one visit {Page, PageOrder, RemainLength} to the "visit" array stored under "visits"
	 * in the given file, and adds RemainLength to the launch record's LaunchLength. For example, a
	 * start at 1000 ms and an end at 4500 ms give 3500; an existing LaunchLength of 2000 becomes
	 * 5500.
	 */
	private synchronized void saveVisitDataToPreference(Context context,
			SharedPreferences preference) {
		String visitsData = preference.getString("visits", null);
		SharedPreferences.Editor editor = preference.edit();
		JSONObject visitsJsonObject = new JSONObject();
		JSONObject visitJsonObject = new JSONObject();
		long curLength = -1;
		try {
			if (visitsData != null) {
				visitsJsonObject = new JSONObject(visitsData);
			}
			JSONArray visitArray = null;
			if (visitsJsonObject.has("visit")) {
				visitArray = visitsJsonObject.getJSONArray("visit");
			}
			if (visitArray == null) {
				visitArray = new JSONArray();
				visitsJsonObject.put("visit", visitArray);
			}

			// -1 means no start time is stored in the main visit file. In that case no visit is
			// added and curLength stays -1 for the minor copy.
			long start_millis = getPrefVisit(context, sessionId).getLong("start_millis", -1);
			if (start_millis == -1) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "onEndSession called before onStartSession");
				}
			} else {
				long end_millis = System.currentTimeMillis();
				long remainLength = end_millis - start_millis;
				// Page is the class name of the context passed in, for example the Activity being
				// paused.
				String activityName = context.getClass().getName();

				visitJsonObject.put("Page", activityName);
				// Incremented before use, so PageOrder values in a session run 1, 2, 3 and so on.
				visitIndex++;
				visitJsonObject.put("PageOrder", visitIndex);
				visitJsonObject.put("RemainLength", remainLength);
				visitArray.put(visitJsonObject);
				editor.remove("visits");
				editor.putString("visits", visitsJsonObject.toString());
				editor.commit();

				// 处理launch数据长度
				SharedPreferences preferAppLaunch = getPrefLaunch(
						this.context, sessionId);
				SharedPreferences.Editor editorLaunch = preferAppLaunch
						.edit();

				String key = "launch";
				String tmp = preferAppLaunch.getString(key, "");
				// With no launch record stored, the visit is still saved but curLength stays -1.
				if (tmp.length() > 0) {
					// 先获取之前的数据
					JSONObject json = new JSONObject(tmp);
					if (json.has(key)) {
						JSONArray visitsArray = json.getJSONArray(key);
						JSONObject curVisitObject = visitsArray
								.getJSONObject(0);
						if (curVisitObject.has("LaunchLength")) {
							curLength = curVisitObject.getLong("LaunchLength");
							curLength = curLength + remainLength;
						} else {
							curLength = remainLength;
						}
						curVisitObject.put("LaunchLength", curLength);
						visitsArray.put(0, curVisitObject);
						json.remove(key);
						json.put(key, visitsArray);
					}

					// The launch file holds only "launch", so clearing it before rewriting that
					// key keeps nothing stale.
					editorLaunch.clear().commit();
					editorLaunch.putString(key, json.toString()).commit();
				}

			}

		} catch (JSONException e) {
			Log.e(TAG, "saveVisitDataToPreference error");
			e.printStackTrace();
		}
		// 处理大地址中visit数据
		System.out.println("地址数量：" + ConstantsCap.APPURL_LIST.size());
		// With two or more URLs the visit is also stored for the minor store. If no start time was
		// found, an empty visit object and -1 are passed on.
		if (ConstantsCap.APPURL_LIST.size() > 1) {
			// Until the minor store has been sent and synced, visits are parked in the minor
			// cache; afterwards they go straight into this session's minor entry.
			if (!isMinorSendEnd) {
				saveMinorCacheVisit(context, visitJsonObject.toString(),
						curLength);
			} else {
				saveMinorVisit(context, visitJsonObject.toString(), curLength);
			}

		}
	}

	public synchronized void handlerEvent(Context context, String eventId,
			String eventName) {
		// Stores the context and picks the temp event file while a send is in flight, so a success
		// callback that clears the main event file cannot drop this event.
		this.context = context;
		SharedPreferences preference;
		if (isPostingData) {
			preference = getPrefEventTemp(context, sessionId);
		} else {
			preference = getPrefEvent(context, sessionId);
		}

		saveEventDataToPreference(context, preference, eventId, eventName);
		// Same policy-2 trigger as for visits: the flag is set first, then a thread sends the
		// current session.
		if (!isPostingData && mReportPolicy == 2) {
			isPostingData = true;
			new Thread() {
				public void run() {
					processOutDataAndSend();
				}
			}.start();
		}
	}

	private synchronized void saveEventDataToPreference(Context context,
			SharedPreferences preference, String eventId, String eventName) {
		// Appends {EventId, EventName, TriggerTime} to the "event" array stored under "events" in
		// the given file, creating the array on first use.
		SharedPreferences.Editor editor = preference.edit();

		String eventsData = preference
				.getString("events", null);
		JSONObject eventsJsonObject = new JSONObject();
		JSONObject eventJsonObject = new JSONObject();
		try {
			if (eventsData != null) {
				eventsJsonObject = new JSONObject(eventsData);
			}
			JSONArray eventArray = null;
			if (eventsJsonObject.has("event")) {
				eventArray = eventsJsonObject
						.getJSONArray("event");
			}
			if (eventArray == null) {
				eventArray = new JSONArray();
				eventsJsonObject.put("event", eventArray);
			}

			String currentTimeString = getCurrentTimeString();
			eventJsonObject.put("EventId", eventId);
			// org.json drops a key whose value is null, so an event without a name is stored
			// without EventName.
			eventJsonObject.put("EventName", eventName);
			eventJsonObject.put("TriggerTime", currentTimeString);

			eventArray.put(eventJsonObject);
			editor.remove("events");
			editor.putString("events", eventsJsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "saveEventDataToPreference error");
			e.printStackTrace();
		}
		// 处理大地址中event数据
		if (ConstantsCap.APPURL_LIST.size() > 1) {
			if (!isMinorSendEnd) {
				saveMinorCacheEvent(context, eventJsonObject.toString());
			} else {
				saveMinorEvent(context, eventJsonObject.toString());
			}

		}
	}

	/**发送单次数据
	 */
	private void processOutDataAndSend() {
		// Merges the current session's five files into one object, stripping and rejoining braces
		// as sendCachedDataToServer does, and posts a one-element array to the main URL. An empty
		// session still posts "[]".
		JSONArray paramArray = new JSONArray();
		// 当前session的所有数据
		StringBuffer sb = new StringBuffer();
		try {
			// AppAndTermi数据
			SharedPreferences pAppTermi = getPrefAppeAndTermi(context,
					sessionId);
			String strAppTermi = pAppTermi.getString("appAndTermi", "");
			System.out.println(sessionId + "_appAndTermi:" + strAppTermi);
			if (strAppTermi.length() > 0) {
				sb.append(strAppTermi.subSequence(1, strAppTermi.length() - 1)
						+ ",");
			}
			// Launch数据
			SharedPreferences pLaunch = getPrefLaunch(context, sessionId);
			String key_Launch = "launch";
			String str_Launch = pLaunch.getString(key_Launch, "");
			if (str_Launch.length() > 0) {
				System.out.println(sessionId + "_launch:" + str_Launch);
				sb.append(str_Launch.subSequence(1, str_Launch.length() - 1)
						+ ",");
			}
			// visits数据
			SharedPreferences pVisit = getPrefVisit(context, sessionId);
			String key_visit = "visits";
			String str_Visit = pVisit.getString(key_visit, "");
			System.out.println(sessionId + "_visits:" + str_Visit);
			if (str_Visit.length() > 0) {
				sb.append(str_Visit.subSequence(1, str_Visit.length() - 1)
						+ ",");
			}
			// events数据
			SharedPreferences pEvent = getPrefEvent(context, sessionId);
			String key_Event = "events";
			String str_Event = pEvent.getString(key_Event, "");
			System.out.println(sessionId + "_events:" + str_Event);
			if (str_Event.length() > 0) {
				sb.append(str_Event.subSequence(1, str_Event.length() - 1)
						+ ",");
			}
			// errors数据
			SharedPreferences pError = getPrefError(context, sessionId);
			String key_Error = "errors";
			String str_Error = pError.getString(key_Error, "");
			if (str_Error.length() > 0) {
				sb.append(str_Error.subSequence(1, str_Error.length() - 1)
						+ ",");
			}
			if (sb.length() > 0) {
				String tmp = sb.substring(0, sb.length() - 1);
				tmp = "{" + tmp + "}";
				JSONObject json = new JSONObject(tmp);
				paramArray.put(json);
			}
		} catch (JSONException e) {
			Log.e(TAG, "processOutDataAndSend error");
			e.printStackTrace();
		}
		// 使用主地址
		handler.post(new PostRunnable(this, context,
				ConstantsCap.APPURL_LIST.get(0), paramArray.toString(), false));

	}

	/**
	 * A new formatter per call, because SimpleDateFormat instances are not thread-safe and this
	 * runs on several threads. The output is zero-padded, 24-hour, in the default time zone.
	 */
	private String getCurrentTimeString() {
		// 生成字符串格式yyyy-mm-dd hh:mm:ss
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String timeString = formatter.format(curDate);
		return timeString;
	}

	/**
	 * -------------------------------------------------------------- 发送部分
	 * --------------------------------------------------------------
	 */
	public synchronized void postAppLogs(Context context, String url,
			String postData, boolean isPreviousData) {
		// If posting is allowed, the flag is set and the default log URL is added when no URL is
		// registered. If not allowed and the data is the current session, the flag is cleared so
		// later records go to the main files again.
		if (isCanPost()) {
			isPostingData = true;
			if (ConstantsCap.APPURL_LIST.size() == 0) {
				// 使用主地址
				ConstantsCap.APPURL_LIST.add(ConstantsCap.APPLOG_URL_LIST[0]);
			}
			postDataToServer(context, postData, url, isPreviousData);
		} else if (!isPreviousData) {
			isPostingData = false;
		}
	}

	/**
	 * Compresses the JSON text, sends it by POST and, on status "0", deletes what was sent. Which
	 * data is deleted depends on isPreviousData and on whether url is the main URL.
	 */
	public void postDataToServer(final Context context, String paramString,
			final String url, final boolean isPreviousData) {
		if (ConstantsCap.testMode) {
			Log.i(TAG, paramString);
		}
		System.out.println("要发送的数据：" + paramString);
		byte[] data = paramString.getBytes();
		BufferedReader reader = null;
		try {
			String cdate = null;
			// 压缩
			reader = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(data), "UTF-8"));
			// 把压缩后的数据存放到baos中
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(
					new DeflaterOutputStream(baos));
			// Characters are read back one at a time, a surrogate pair together, and each is
			// re-encoded as UTF-8 into a zlib-format Deflater stream. The result is then Base64
			// encoded.
			int c;
			while ((c = reader.read()) != -1) {
				String ch = String.valueOf((char) c);
				if (Character.isHighSurrogate((char) c)) {
					int d = reader.read();
					if (d != -1) {
						ch += (char) d;
					}
				}
				bos.write(ch.getBytes("UTF-8"));
			}
			reader.close();
			bos.close();
			byte[] cdata = baos.toByteArray();
			// base64编码
			cdate = Base64.encodeBytes(cdata);
			paramString = cdate;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "postDataToServer error");
			e.printStackTrace();
		}

		RequestParams param = new RequestParams(paramString);

		asyncHttpClient.post("APP_LOGS", url, param,
				new JSONMessageHandler() {

					public void onSuccess(JSONObject paramJSONObject) {
						// Cleared on every response before the status is checked, so a rejected
						// upload also ends the posting state.
						isPostingData = false;
						if (paramJSONObject != null) {
							if (paramJSONObject.has("status")) {
								try {
									String status = paramJSONObject
											.getString("status");
									// Only status "0" after trimming triggers deletion; any other
									// value leaves all stored data for a later send.
									if (status.trim().equals("0")) {
										if (isPreviousData) {
											// 删除缓存中除本次以外的其它所有数据
											if (url.equals(ConstantsCap.APPURL_LIST.get(0))) {
												deleteNoCurSessionData(context);
												// 同步临时缓存数据到主数据中
												syncCachedDataToMain();
											} else {
												// 这里发送大数据地址
												deleteMinorData(context);
												// 同步临时缓存数据到副地址数据中
												syncCachedDataToMinor();
											}
										} else {
											// 不是之前数据
											// 提交成功清空当前session数据
											if (url.equals(ConstantsCap.APPURL_LIST.get(0))) {
												// Only the "visits" key is removed, so start_millis
												// in the same file survives for a visit still open.
												// Event and error files are cleared fully, and
												// launch and appAndTermi are kept.
												String curVisit = getVisitPrefName(
														context, sessionId);
												context.getSharedPreferences(curVisit,
														Context.MODE_PRIVATE).edit().remove("visits").commit();
												String curEvent = getEventPrefName(
														context, sessionId);
												clearPreferenceData(context,
														curEvent);
												String curError = getErrorPrefName(
														context, sessionId);
												clearPreferenceData(context,
														curError);
												// 同步时为缓存数据到主数组中
												syncCachedDataToMain();
											}
										}
									}
								} catch (JSONException e) {
									Log.e(TAG, "onsuccess error "
											+ e.toString());
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable paramThrowable,
							String paramString) {
						// Failure only clears the flag; nothing is deleted, so the same data is
						// sent again next time.
						isPostingData = false;
						Log.i(TAG, paramThrowable.toString());
						Log.i(TAG, "send applog failed");
					}
				});
	}

	/**
	 * 删除该条新数据发送后的所有之前曾经发送失败的数据缓存
	 * 
	 * @param context
	 */
	private void deleteNoCurSessionData(Context context) {
		// 先根据缓存中数据获取session-id的数组，逐个删除
		SharedPreferences preference = getSessionIdsPref(this.context);
		SharedPreferences.Editor editor = preference.edit();
		String key = "sessionIDs";
		String sessionIDs = preference.getString(key, "");
		int len = sessionIDs.length();
		try {
			if (len > 0) {
				JSONObject paramJSONObject = new JSONObject(sessionIDs);
				JSONArray sessionIDsArray = null;
				if (paramJSONObject.has(key)) {
					sessionIDsArray = paramJSONObject.getJSONArray(key);
					String skey = "sessionid";
					for (int i = 0; i < sessionIDsArray.length(); i++) {

						if (!sessionIDsArray.isNull(i)) {
							JSONObject curSessionJson = sessionIDsArray
									.getJSONObject(i);
							if (curSessionJson != null
									&& curSessionJson.has(skey)) {
								String curSessionId = curSessionJson
										.getString(skey);
								if (!curSessionId.equals(sessionId)) {
									// 删除具体数据文件
									String curAppTerim = getAppAndTermiPrefName(
											context, curSessionId);
									clearPreferenceData(context, curAppTerim);
									String curLaunch = getLaunchPrefName(
											context, curSessionId);
									clearPreferenceData(context, curLaunch);
									String curVisit = getVisitPrefName(
											context, curSessionId);
									clearPreferenceData(context, curVisit);
									String curEvent = getEventPrefName(context,
											curSessionId);
									clearPreferenceData(context, curEvent);
									String curError = getErrorPrefName(context,
											curSessionId);
									clearPreferenceData(context, curError);

									sessionIDsArray.put(i, null);
									paramJSONObject.put(key, sessionIDsArray);
									editor.putString(key,
											paramJSONObject.toString());
									editor.commit();
								}
							}
						}

					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "deleteNoCurSessionData error");
			e.printStackTrace();
		}

	}

	/**
	 * 发送完大数组的本条数据后，除本条数据外，删除其它大数据中的所有数据
	 * 
	 * @param context
	 */
	private void deleteMinorData(Context context) {
		// Keeps only the current session's key in the minor store; if that key is absent, the
		// parsed object is written back unchanged.
		SharedPreferences preference = getPrefMinor(this.context);
		SharedPreferences.Editor editor = preference.edit();
		String minorData = preference.getString("minor", "");
		System.out.println("minorData:" + minorData);
		int len = minorData.length();
		try {
			if (len > 0) {
				// 先获取之前的数据
				JSONObject json = new JSONObject(minorData);
				// 只保留当前session的数据
				if (json.has(sessionId)) {
					JSONArray sessionIVArray = json.getJSONArray(sessionId);
					json = new JSONObject();
					json.put(sessionId, sessionIVArray);
				}
				Log.i("AnalysisAgent_minorData", json.toString());
				editor.putString("minor", json.toString());
				editor.commit();
			}
		} catch (JSONException je) {
			Log.e(TAG, "deleteMinorData error:" + je.toString());
			je.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG + "deleteMinorData", "deleteMinorData error:"
					+ e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * 副地址上传成功后，将临时缓存中的visit、event、error数据合并到当前session的副地址数据中
	 */
	private void syncCachedDataToMinor() {
		// If the minor store has the current session with an element 0, appends the cached
		// visitData, eventData and errorData arrays to its visit, event and error arrays. For
		// example, cached [v1, v2] and stored [v0] become [v0, v1, v2].
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();
		// 整个session
		String minorData = preference.getString("minor", "");
		System.out.println("minorData11111:" + minorData);
		int len = minorData.length();
		try {
			if (len > 0) {
				// 先获取之前的数据
				JSONObject json = new JSONObject(minorData);

				if (json.has(sessionId)) {
					JSONArray curSessionIdArray = json.getJSONArray(sessionId);
					if (curSessionIdArray.length() > 0) {
						JSONObject curJson = curSessionIdArray.getJSONObject(0);
						// 获取小数据中visitdata数据,加入到minor中的visit
						SharedPreferences pMinorCache = getPrefMinorCache(context);
						// 解析Visit数据
						String visitDataKey = "visitData";
						String curVisitData = pMinorCache
								.getString(visitDataKey, "");
						if (curVisitData.length() > 0) {
							JSONArray curVisitArray = new JSONArray(curVisitData);
							String visitKey = "visit";
							JSONArray visitArray = null;
							if (curJson.has(visitKey)) {
								visitArray = curJson
										.getJSONArray(visitKey);
							} else {
								visitArray = new JSONArray();
								curJson.put(visitKey, visitArray);
							}
							for (int i = 0; i < curVisitArray.length(); i++) {
								JSONObject jsonCur = curVisitArray
										.getJSONObject(i);
								visitArray.put(jsonCur);
							}
							curJson.put(visitKey, visitArray);
						}
						// 解析event数据
						String eventKey = "eventData";
						String cuEventData = pMinorCache.getString(
								eventKey, "");
						if (cuEventData.length() > 0) {
							JSONArray cuEventArray = new JSONArray(cuEventData);
							String eventKey2 = "event";
							JSONArray eventArray = null;
							if (curJson.has(eventKey2)) {
								eventArray = curJson.getJSONArray(eventKey2);
							} else {
								eventArray = new JSONArray();
								curJson.put(eventKey2, eventArray);
							}
							for (int i = 0; i < cuEventArray.length(); i++) {
								JSONObject jsonCur2 = cuEventArray
										.getJSONObject(i);
								eventArray.put(jsonCur2);
							}
							curJson.put(eventKey2, eventArray);
						}
						// 解析error数据
						String errorKey = "errorData";
						String cuErrorData = pMinorCache.getString(
								errorKey, "");
						if (cuErrorData.length() > 0) {
							JSONArray curErrorArray = new JSONArray(cuErrorData);
							String errorKey2 = "error";
							JSONArray errorArray = null;
							if (curJson.has(errorKey2)) {
								errorArray = curJson.getJSONArray(errorKey2);
							} else {
								errorArray = new JSONArray();
								curJson.put(errorKey2, errorArray);
							}
							for (int i = 0; i < curErrorArray.length(); i++) {
								JSONObject jsonCur3 = curErrorArray
										.getJSONObject(i);
								errorArray.put(jsonCur3);
							}
							curJson.put(errorKey2, errorArray);
						}
						// The cache is cleared and the flag set only when the current session
						// entry exists; otherwise records keep going to the minor cache.
						pMinorCache.edit().clear().commit();
						isMinorSendEnd = true;
					}

				}
				Log.i("AnalysisAgent_minorData", json.toString());
				editor.putString("minor", json.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			Log.e(TAG, "sendMinorDataToMinor error");
			e.printStackTrace();
		}
	}

	/**
	 * 是否可以发送数据：有网络状态权限时需联网，且上传策略为1或2
	 * 
	 * @return
	 */
	private boolean isCanPost() {
		// A checkPermission result of 0 is PERMISSION_GRANTED. Only with that permission is
		// connectivity checked, and being offline returns false; then only policies 1 and 2 allow
		// posting.
		PackageManager localPackageManager = context.getPackageManager();
		String str = "android.permission.ACCESS_NETWORK_STATE";
		if ((localPackageManager.checkPermission(str,
				context.getPackageName()) == 0)
				&& (!Utils.isNetworkIsConnected(context))) {
			return false;
		}
		return mReportPolicy == 1 || mReportPolicy == 2;
	}

	/**
	 * 设置AppCenterUrl
	 * 
	 * @param context
	 * @param url
	 */
	public void setAppCenterUrl(Context context, String url) {
		// Set first because buildNewSessionID and the pref helpers read the instance context.
		this.context = context;

		StringBuilder sb = new StringBuilder();
		// The endpoint is url + app key + "/json", e.g. base "b/" and key "K" give "b/K/json".
		sb.append(url).append(Utils.getAPPKEY(context)).append("/json");
		String curUrl = sb.toString();
		ConstantsCap.APP_CENTER_RUL = curUrl;
		// Clearing the URL list makes the next addHost the main URL, and keeps handlerAppAndTermi
		// and handlerLaunch from writing minor copies for this new session.
		ConstantsCap.APPURL_LIST.clear();
		buildNewSessionID();
		getAppReportPolicy(context, curUrl);
	}

	/** 请求上传策略* */
	private void getAppReportPolicy(Context context, String url) {
		// Marks a request in flight, so records made before the policy arrives go to the temp
		// files.
		isPostingData = true;
		System.out.println("ploy url:" + url);
		asyncHttpClient.get(url, new JSONMessageHandler() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				isPostingData = false;
				if (jsonObject != null && jsonObject.has("ploy")) {
					try {
						String pFlag = jsonObject
								.getString("ploy");
						System.out.println("ploy:" + pFlag);
						if (pFlag != null) {
							// Any value other than "1" or "2" leaves the current policy unchanged.
							if (pFlag
									.equals("1")) {
								mReportPolicy = 1;
							} else if (pFlag.equals("2")) {
								mReportPolicy = 2;

							}
						}
					} catch (JSONException e) {
						Log.e(TAG, "getAppReportPolicy error");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				isPostingData = false;
				// A failed request falls back to policy 1, which isCanPost accepts.
				mReportPolicy = 1;
				Log.i(TAG, error.toString());
				Log.i(TAG, "get report policy failure");
			}

		});
	}

	public void onError(Context context, String errorSummary,
			String errorDescription) {
		try {
			// A null context is rejected here; otherwise the work is handed to a new InvokeThread
			// and the method returns at once, with exceptions logged only in test mode.
			if (context == null) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "unexpected null context in onError");
				}
				return;
			}
			new InvokeThread(context, errorSummary, errorDescription, 2)
					.start();

		} catch (Exception e) {
			if (ConstantsCap.testMode) {
				Log.e(TAG, "Exception occurred in Mobclick.onError()");
				e.printStackTrace();
			}
		}
	}

	// 记载错误信息
	public synchronized void handlerError(Context context, String errorSummary,
			String errorDescription) {
		SharedPreferences preference;
		// While a post is in flight, errors go to the temp error file, because a successful
		// response clears the main error file.
		if (isPostingData) {
			preference = getPrefErrorTemp(context, sessionId);
		} else {
			preference = getPrefError(context, sessionId);
		}
		SharedPreferences.Editor editor = preference.edit();

		// Errors are stored as {"error":[{ErrorTime, ErrorSummary, ErrorDescription}, ...]} under
		// the key "errors".
		String eventsData = preference.getString("errors", null);
		JSONObject errorsJsonObject = new JSONObject();
		JSONObject errorJsonObject = new JSONObject();
		try {
			if (eventsData != null) {
				errorsJsonObject = new JSONObject(eventsData);
			}
			JSONArray errorArray = null;
			if (errorsJsonObject.has("error")) {
				errorArray = errorsJsonObject.getJSONArray("error");
			}
			if (errorArray == null) {
				errorArray = new JSONArray();
				errorsJsonObject.put("error", errorArray);
			}

			String currentTimeString = getCurrentTimeString();

			errorJsonObject.put("ErrorTime", currentTimeString);
			errorJsonObject.put("ErrorSummary", errorSummary);
			errorJsonObject.put("ErrorDescription", errorDescription);

			errorArray.put(errorJsonObject);
			editor.remove("errors");
			editor.putString("errors", errorsJsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "handlerError error");
			e.printStackTrace();
		}
		// 处理大地址中error数据
		if (ConstantsCap.APPURL_LIST.size() > 1) {
			if (!isMinorSendEnd) {
				saveMinorCacheError(context, errorJsonObject.toString());
			} else {
				saveMinorError(context, errorJsonObject.toString());
			}

		}

		// Under policy 2 a send of the current session starts after the error is stored, with the
		// flag set first.
		if (!isPostingData && mReportPolicy == 2) {
			isPostingData = true;
			new Thread() {
				public void run() {
					processOutDataAndSend();
				}
			}.start();
		}
	}

	public void onEvent(Context context, String eventId, String eventName) {
		try {
			if (context == null) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "unexpected null context in onEvent(4p)");
				}
				return;
			}

			// Events need a non-empty id; the name may be null, and then the stored event has no
			// EventName.
			if (eventId == null || eventId.length() == 0) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "tag is null or empty in onEvent(4p)");
				}
				return;
			}
			new InvokeThread(context, eventId, 3, eventName).start();

		} catch (Exception e) {
			if (ConstantsCap.testMode) {
				Log.e(TAG, "Exception occurred in Mobclick.onEvent(). ");
				e.printStackTrace();
			}
		}
	}

	public void onResume(Context context) {
		try {
			if (context == null) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "unexpected null context in onResume");
				}
				return;
			}
			// The context is stored on the caller's thread before the worker starts; handlerPause
			// compares its argument with this field.
			this.context = context;
			new InvokeThread(context, 1).start();
		} catch (Exception e) {
			if (ConstantsCap.testMode) {
				Log.e(TAG, "Exception occurred in Mobclick.onResume(). ");
				e.printStackTrace();
			}
		}
	}

	public void onPause(Context context) {
		try {
			if (context == null) {
				if (ConstantsCap.testMode) {
					Log.e(TAG, "unexpected null context in onPause");
				}
				return;
			}
			// Replaces the stored context too, so the field always holds the context from the
			// latest onResume, onPause or setAppCenterUrl call.
			this.context = context;
			new InvokeThread(context, 0).start();
		} catch (Exception e) {
			if (ConstantsCap.testMode) {
				Log.e(TAG, "Exception occurred in Mobclick.onRause(). ");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取存储sessionid的SharedPreferences
	 */
	private SharedPreferences getSessionIdsPref(Context context) {
		// One file for all sessions, unlike the per-session files below.
		String appName = getCachedSessionIDName(context);
		return context.getSharedPreferences(appName, Context.MODE_PRIVATE);
	}

	public SharedPreferences getPrefAppeAndTermi(Context context, String sessionId) {
		return context.getSharedPreferences(
				getAppAndTermiPrefName(context, sessionId), Context.MODE_PRIVATE);
	}

	private String getAppAndTermiPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		// Prefix, package and session id are concatenated without separators, e.g. package "p" and
		// session "s" give "analysis_application_terminate_ps". Changing any prefix orphans files
		// already stored under the old name.
		String s = "analysis_application_terminate_" + cName + sessionId;
		return s;
	}

	public SharedPreferences getPrefLaunch(Context context, String sessionId) {
		return context.getSharedPreferences(
				getLaunchPrefName(context, sessionId),
				Context.MODE_PRIVATE);
	}

	private String getLaunchPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		String s = "analysis_launch_" + cName + sessionId;
		return s;
	}

	public SharedPreferences getPrefVisit(Context context, String sessionId) {
		return context.getSharedPreferences(
				getVisitPrefName(context, sessionId), Context.MODE_PRIVATE);
	}

	public SharedPreferences getPrefVisitTemp(Context context, String sessionId) {
		return context.getSharedPreferences(
				getVisitTempPrefName(context, sessionId), Context.MODE_PRIVATE);
	}

	private String getVisitPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		String s = "analysis_visit_" + cName + sessionId;
		return s;
	}

	private String getVisitTempPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		// Temp visit file; handlerPause writes here while isPostingData is true, and
		// syncCachedDataToMain empties it into the main visit file.
		String s = "analysis_visit_cache_" + cName
				+ sessionId;
		return s;
	}

	public SharedPreferences getPrefEvent(Context context, String sessionId) {
		return context.getSharedPreferences(
				getEventPrefName(context, sessionId),
				Context.MODE_PRIVATE);
	}

	private String getEventPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		String s = "analysis_event_" + cName + sessionId;
		return s;
	}

	public SharedPreferences getPrefEventTemp(Context context, String sessionId) {
		return context.getSharedPreferences(
				getEventTempPrefName(context, sessionId), Context.MODE_PRIVATE);
	}

	private String getEventTempPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		// This prefix has no underscore before the package, unlike the other temp names, and must
		// stay as is for stored files to be found.
		String s = "analysis_event_cache" + cName + sessionId;
		return s;
	}

	public SharedPreferences getPrefError(Context context, String sessionId) {
		return context.getSharedPreferences(
				getErrorPrefName(context, sessionId),
				Context.MODE_PRIVATE);
	}

	private String getErrorPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		String s = "analysis_error_" + cName + sessionId;
		return s;
	}

	private SharedPreferences getPrefErrorTemp(Context context, String sessionId) {
		return context.getSharedPreferences(
				getErrorTempPrefName(context, sessionId), Context.MODE_PRIVATE);
	}

	private String getErrorTempPrefName(Context context, String sessionId) {
		String cName = context.getPackageName();
		String s = "analysis_error_cache_" + cName + sessionId;
		return s;
	}

	/**
	 * 当有两个以上地址时，保存副地址的数据
	 * 
	 * @param context
	 * @param appTermi
	 */
	private synchronized void saveMinorAppAndTermi(Context context,
			String appTermi) {
		// Appends the given record as a new element of this session's minor array, creating the
		// minor object and the session array when missing.
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();

		String minorData = preference.getString("minor", "");
		try {
			JSONObject json;
			if (minorData.length() > 0) {
				json = new JSONObject(minorData);
			} else {
				json = new JSONObject();
			}

			JSONArray curSessionArray;
			if (json.has(sessionId)) {
				curSessionArray = json.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				json.put(sessionId, curSessionArray);
			}

			JSONObject curSessionJson = new JSONObject(appTermi);
			curSessionArray.put(curSessionJson);

			// 存放
			editor.putString("minor", json.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "存储副地址appAndTermi数据报错！");
			e.printStackTrace();
		}

	}

	/**
	 * 当有两个以上地址时，保存副地址的数据
	 * 
	 * @param context
	 * @param launchData
	 */
	private synchronized void saveMinorLaunch(Context context, String launchData) {
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();

		String minorData = preference.getString("minor", "");
		try {
			JSONObject json;
			if (minorData.length() > 0) {
				json = new JSONObject(minorData);
			} else {
				json = new JSONObject();
			}

			JSONArray curSessionArray;
			if (json.has(sessionId)) {
				curSessionArray = json.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				json.put(sessionId, curSessionArray);
			}
			// 数组里只有一个json
			JSONObject curSessionIVjson = curSessionArray.getJSONObject(0);
			JSONObject curSessionJson = new JSONObject(launchData);
			String launchKey = "launch";
			if (curSessionJson.has(launchKey)) {
				JSONArray launchArray = curSessionJson
						.getJSONArray(launchKey);
				curSessionIVjson.put(launchKey, launchArray);
			}
			curSessionArray.put(0, curSessionIVjson);

			// 存放
			editor.putString("minor", json.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "存储副地址launch数据报错！");
			e.printStackTrace();
		}
	}

	/**
	 * 保存副地址的数据
	 * 
	 * @param context
	 * @param visitJsonObject
	 * @param curVisitlength
	 */
	private synchronized void saveMinorVisit(Context context,
			String visitJsonObject, long curVisitlength) {
		// Appends a visit to the "visit" array of element 0 of this session's minor array,
		// creating element 0 if needed, and sets that element's LaunchLength.
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();

		String minorDataStr = preference.getString("minor", "");
		try {
			JSONObject minorJsonObject;
			if (minorDataStr.length() > 0) {
				minorJsonObject = new JSONObject(minorDataStr);
			} else {
				minorJsonObject = new JSONObject();
			}

			JSONArray curSessionArray;
			if (minorJsonObject.has(sessionId)) {
				curSessionArray = minorJsonObject.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				minorJsonObject.put(sessionId, curSessionArray);
			}
			// 数组中只有一个json
			JSONObject curSessionJson;
			if (curSessionArray.length() > 0) {
				curSessionJson = curSessionArray.getJSONObject(0);
			} else {
				curSessionJson = new JSONObject();
			}

			JSONArray curVisitArray;
			String curVisitKey = "visit";
			if (curSessionJson.has(curVisitKey)) {
				curVisitArray = curSessionJson.getJSONArray(curVisitKey);
			} else {
				curVisitArray = new JSONArray();
			}

			JSONObject curSessionJson2 = new JSONObject(visitJsonObject);
			curVisitArray.put(curSessionJson2);
			curSessionJson.put(curVisitKey, curVisitArray);

			// 修改launchLength
			String launchKey = "launch";
			if (curSessionJson.has(launchKey)) {
				JSONArray launchArray = curSessionJson.getJSONArray(launchKey);
				JSONObject curSessionIVjson;
				curSessionIVjson = launchArray.getJSONObject(0);
				String launchLengthKey = "LaunchLength";
				// The passed length is already the accumulated LaunchLength from the main launch
				// file, so it is written as is, not added.
				curSessionIVjson.put(launchLengthKey, curVisitlength);
				launchArray.put(0, curSessionIVjson);
			}


			curSessionArray.put(0, curSessionJson);

			// 存放
			editor.putString("minor", minorJsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "存储副地址visit数据报错！");
			e.printStackTrace();
		}
	}

	/**
	 * 当有两个以上地址时，保存副地址的数据
	 * 
	 * @param context
	 * @param eventData
	 */
	private synchronized void saveMinorEvent(Context context, String eventData) {
		// Appends one event to the "event" array of element 0 of this session's minor array,
		// creating the array or element when missing.
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();

		String minorDataStr = preference.getString("minor", "");
		try {
			JSONObject minorJsonObject;
			if (minorDataStr.length() > 0) {
				minorJsonObject = new JSONObject(minorDataStr);
			} else {
				minorJsonObject = new JSONObject();
			}

			JSONArray curSessionArray;
			if (minorJsonObject.has(sessionId)) {
				curSessionArray = minorJsonObject.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				minorJsonObject.put(sessionId, curSessionArray);
			}
			// 数组中只有一个json
			JSONObject curSessionJson;
			if (curSessionArray.length() > 0) {
				curSessionJson = curSessionArray.getJSONObject(0);
			} else {
				curSessionJson = new JSONObject();
			}

			JSONArray curEventArray;
			String curEventKey = "event";
			if (curSessionJson.has(curEventKey)) {
				curEventArray = curSessionJson.getJSONArray(curEventKey);
			} else {
				curEventArray = new JSONArray();
			}

			JSONObject curSessionJson2 = new JSONObject(eventData);
			curEventArray.put(curSessionJson2);

			curSessionJson.put(curEventKey, curEventArray);
			curSessionArray.put(0, curSessionJson);

			// 存放
			editor.putString("minor", minorJsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "存储副地址events数据报错！");
			e.printStackTrace();
		}
	}

	/**
	 * 保存error信息到副地址
	 * 
	 * @param context
	 * @param errorData
	 */
	private synchronized void saveMinorError(Context context, String errorData) {
		// Appends one error to the "error" array of element 0 of this session's minor array; the
		// local names say event but the key is "error".
		SharedPreferences preference = getPrefMinor(context);
		SharedPreferences.Editor editor = preference.edit();

		String minorDataStr = preference.getString("minor", "");
		try {
			JSONObject minorJsonObject;
			if (minorDataStr.length() > 0) {
				minorJsonObject = new JSONObject(minorDataStr);
			} else {
				minorJsonObject = new JSONObject();
			}

			JSONArray curSessionArray;
			if (minorJsonObject.has(sessionId)) {
				curSessionArray = minorJsonObject.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				minorJsonObject.put(sessionId, curSessionArray);
			}
			// 数组中只有一个json
			JSONObject curSessionJson;
			if (curSessionArray.length() > 0) {
				curSessionJson = curSessionArray.getJSONObject(0);
			} else {
				curSessionJson = new JSONObject();
			}

			JSONArray curEventArray;
			String curEventKey = "error";
			if (curSessionJson.has(curEventKey)) {
				curEventArray = curSessionJson.getJSONArray(curEventKey);
			} else {
				curEventArray = new JSONArray();
			}

			JSONObject curSessionJson2 = new JSONObject(errorData);
			curEventArray.put(curSessionJson2);

			curSessionJson.put(curEventKey, curEventArray);
			curSessionArray.put(0, curSessionJson);

			// 存放
			editor.putString("minor", minorJsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(TAG, "存储副地址saveMinorError数据报错！");
			e.printStackTrace();
		}
	}

	/**
	 * 保存visit数据到临时缓存
	 * 
	 * @param context
	 * @param curVisitJsonObjectData
	 * @param curVisitlength
	 */
	private void saveMinorCacheVisit(Context context,
			String curVisitJsonObjectData, long curVisitlength) {
		// Appends the visit to the cache's visitData array, then updates LaunchLength inside
		// element 0 of this session's minor array.
		SharedPreferences preference = getPrefMinorCache(context);
		SharedPreferences.Editor editor = preference.edit();
		String keyVisitData = "visitData";
		String visitJSONArrayCacheData = preference.getString(keyVisitData,
				"");
		try {
			JSONArray visitArrayCache = new JSONArray();
			if (visitJSONArrayCacheData.length() > 0) {
				visitArrayCache = new JSONArray(visitJSONArrayCacheData);
			}

			JSONObject visitJSONObject = new JSONObject(curVisitJsonObjectData);
			visitArrayCache.put(visitJSONObject);

			editor.putString(keyVisitData, visitArrayCache.toString()).commit();
		} catch (JSONException e) {
			Log.e(TAG, "saveMinorCacheVisit 构造jsonarray数据error");
			e.printStackTrace();
		}
		// 同时修改副地址数据中的LaunchLength
		SharedPreferences preference2 = getPrefMinor(context);
		SharedPreferences.Editor editor2 = preference2.edit();

		String minorDataStr = preference2.getString("minor", "");
		try {
			JSONObject minorJsonObject;
			if (minorDataStr.length() > 0) {
				minorJsonObject = new JSONObject(minorDataStr);
			} else {
				minorJsonObject = new JSONObject();
			}

			JSONArray curSessionArray;
			if (minorJsonObject.has(sessionId)) {
				curSessionArray = minorJsonObject.getJSONArray(sessionId);
			} else {
				curSessionArray = new JSONArray();
				minorJsonObject.put(sessionId, curSessionArray);
			}
			// 数组中只有一个json
			JSONObject curSessionIVjson;
			// Throws if the session has no minor element yet, which the catch logs, and then
			// LaunchLength is not updated.
			curSessionIVjson = curSessionArray.getJSONObject(0);
			// 修改launchLength
			String launchKey = "launch";
			if (curSessionIVjson.has(launchKey)) {
				JSONArray launchArray = curSessionIVjson.getJSONArray(launchKey);
				JSONObject json3;
				json3 = launchArray.getJSONObject(0);
				String launchLengthKey = "LaunchLength";
				// json3 is the same object held inside launchArray, so changing it here changes
				// the serialized minor data.
				json3.put(launchLengthKey, curVisitlength);
			}

			curSessionArray.put(0, curSessionIVjson);

			// 存放
			editor2.putString("minor", minorJsonObject.toString());
			editor2.commit();

		} catch (JSONException e) {
			Log.e(TAG, "存储副地址launch数据报错！");
			e.printStackTrace();
		}

	}

	/**
	 * 保存event数据到临时缓存
	 * 
	 * @param context
	 * @param eventJsonObjectData
	 */
	private void saveMinorCacheEvent(Context context,
			String eventJsonObjectData) {
		// Appends the event to the eventData array of the minor cache; syncCachedDataToMinor later
		// moves these into the minor store.
		SharedPreferences preference = getPrefMinorCache(context);
		SharedPreferences.Editor editor = preference.edit();
		String keyEventData = "eventData";
		String eventJSONArrayCacheData = preference
				.getString(keyEventData, "");
		try {
			JSONArray eventArrayCache = new JSONArray();
			if (eventJSONArrayCacheData.length() > 0) {
				eventArrayCache = new JSONArray(eventJSONArrayCacheData);
			}

			JSONObject eventJSONObject = new JSONObject(eventJsonObjectData);
			eventArrayCache.put(eventJSONObject);
			editor.putString(keyEventData, eventArrayCache.toString())
					.commit();
		} catch (JSONException e) {
			Log.e(TAG, "saveMinorCacheEvent 构造jsonarray数据error");
			e.printStackTrace();
		}

	}

	/**
	 * 保存error数据到临时缓存
	 * 
	 * @param context
	 * @param errorNewObject
	 */
	private void saveMinorCacheError(Context context,
			String errorNewObject) {
		// Appends the error to the errorData array of the minor cache, which syncCachedDataToMinor
		// later merges and clears.
		SharedPreferences preference = getPrefMinorCache(context);
		SharedPreferences.Editor editor = preference.edit();
		String keyErrorData = "errorData";
		String errorJSONArrayCacheData = preference.getString(keyErrorData,
				"");
		try {
			JSONArray errorArrayCache = new JSONArray();
			if (errorJSONArrayCacheData.length() > 0) {
				errorArrayCache = new JSONArray(errorJSONArrayCacheData);
			}

			JSONObject errorJSONObject = new JSONObject(errorNewObject);
			errorArrayCache.put(errorJSONObject);
			editor.putString(keyErrorData, errorArrayCache.toString())
					.commit();
		} catch (JSONException e) {
			Log.e(TAG, "saveMinorCacheError 构造jsonarray数据error");
			e.printStackTrace();
		}

	}

	/**
	 * 获取小数据的SharedPreferences
	 */
	private SharedPreferences getPrefMinorCache(Context context) {
		// Minor cache and minor store are one file per package, not per session; the minor store
		// separates sessions by key.
		return context.getSharedPreferences(getMinorCachePrefName(context),
				Context.MODE_PRIVATE);
	}

	private String getMinorCachePrefName(Context context) {
		String cName = context.getPackageName();
		String s = "analysis_minor_cache_" + cName;
		return s;
	}

	/**
	 * 获取大数据的SharedPreferences
	 */
	private SharedPreferences getPrefMinor(Context context) {
		return context.getSharedPreferences(getMinorPrefName(context),
				Context.MODE_PRIVATE);
	}

	private String getMinorPrefName(Context context) {
		String cName = context.getPackageName();
		String s = "analysis_minor_" + cName;
		return s;
	}

	/**
	 * 用于将数据聚合到主地址的数组中
	 */
	@SuppressWarnings("unused")
	private synchronized void syncCachedDataToMain() {
		// 在这里要将缓存中的数据同步到缓存1数据中
		try {
			// Merges the current session's temp visit, event and error files into the main files
			// and clears each temp file after its merge. Any exception ends the merge and is only
			// logged, so later sections are not merged in that call.
			SharedPreferences preference = getPrefVisitTemp(context,
					sessionId);
			SharedPreferences pVisitDes = getPrefVisit(context, sessionId);
			SharedPreferences.Editor editor = preference.edit();
			SharedPreferences.Editor editorVisitDes = pVisitDes.edit();
			// 数据源
			String visitData = preference.getString("visits", "");
			// 目的地
			String visitDesData = pVisitDes.getString("visits", "");
			if (visitData.length() > 0) {
				JSONObject jObject = new JSONObject();
				JSONObject des = new JSONObject();
				JSONObject src = new JSONObject(visitData);
				if (visitDesData.length() > 0) {
					des = new JSONObject(visitDesData);
				}
				JSONArray srcArray = null;
				String visitKey = "visit";
				if (src.has(visitKey)) {
					srcArray = src.getJSONArray(visitKey);
				}

				JSONArray desArray;
				if (des.has(visitKey)) {
					desArray = des.getJSONArray(visitKey);
				} else {
					desArray = new JSONArray();
				}

				// Visits are rebuilt field by field; PageOrder and RemainLength are copied only
				// when greater than -1.
				for (int i = 0; i < srcArray.length(); i++) {
					JSONObject jsonSrc = srcArray.getJSONObject(i);
					JSONObject jsonDes = new JSONObject();
					// 获取Activity页面
					String Page = jsonSrc.getString("Page");
					if (Page != null && Page.length() > 0) {
						jsonDes.put("Page", Page);
					}
					// 获取PageOrder
					int PageOrder = jsonSrc.getInt("PageOrder");
					if (PageOrder > -1) {
						jsonDes.put("PageOrder", PageOrder);
					}
					// 获取RemainLength
					long RemainLength = jsonSrc.getInt("RemainLength");
					if (RemainLength > -1) {
						jsonDes.put("RemainLength", RemainLength);
					}
					desArray.put(jsonDes);
				}
				des.put(visitKey, desArray);
				System.out.println("current visits:" + des.toString());
				editorVisitDes.putString("visits", des.toString());
				editorVisitDes.commit();
				// 清除缓存数据
				editor.clear();
				editor.commit();
			}
			// 同步eventdata数据
			SharedPreferences preference2 = getPrefEventTemp(context,
					sessionId);
			SharedPreferences pEventDes = getPrefEvent(context, sessionId);
			SharedPreferences.Editor editor2 = preference2.edit();
			SharedPreferences.Editor editorEventDes = pEventDes.edit();
			// 数据源
			String eventData = preference2.getString("events", "");
			// 目的地
			String eventDesData = pEventDes.getString("events", "");
			if (eventData.length() > 0) {
				JSONObject des2 = new JSONObject();
				JSONObject src2 = new JSONObject(eventData);
				if (eventDesData.length() > 0) {
					des2 = new JSONObject(eventDesData);
				}
				JSONArray srcArray2 = null;
				String visitKey2 = "event";
				if (src2.has(visitKey2)) {
					srcArray2 = src2.getJSONArray(visitKey2);
				}

				JSONArray desArray2;
				if (des2.has(visitKey2)) {
					desArray2 = des2.getJSONArray(visitKey2);
				} else {
					desArray2 = new JSONArray();
				}

				// EventId, EventName and TriggerTime are copied into the main file.
				for (int i = 0; i < srcArray2.length(); i++) {
					JSONObject jsonSrc2 = srcArray2.getJSONObject(i);
					JSONObject jsonDes2 = new JSONObject();
					// 获取EventId
					if (jsonSrc2.has("EventId")) {
						String EventId = jsonSrc2.getString("EventId");
						if (EventId != null && EventId.length() > 0) {
							jsonDes2.put("EventId", EventId);
						}
					}
					if (jsonSrc2.has("EventName")) {
						jsonDes2.put("EventName", jsonSrc2.getString("EventName"));
					}
					if (jsonSrc2.has("TriggerTime")) {
						// TriggerTime
						String TriggerTime = jsonSrc2.getString("TriggerTime");
						if (TriggerTime != null && TriggerTime.length() > 0) {
							jsonDes2.put("TriggerTime", TriggerTime);
						}
					}
					desArray2.put(jsonDes2);
				}
				des2.put(visitKey2, desArray2);
				System.out.println("current events:" + des2.toString());
				editorEventDes.putString("events", des2.toString());
				editorEventDes.commit();
				// 清除缓存数据
				editor2.clear();
				editor2.commit();
			}
			// 同步errordata数据
			SharedPreferences preference3 = getPrefErrorTemp(context, sessionId);
			SharedPreferences pErrorDes = getPrefError(context, sessionId);
			String errorData = preference3.getString("errors", "");
			if (errorData.length() > 0) {
				JSONObject des3 = new JSONObject();
				String errorDesData = pErrorDes.getString("errors", "");
				if (errorDesData.length() > 0) {
					des3 = new JSONObject(errorDesData);
				}
				// Errors are copied as whole objects; optJSONArray returns null when a key is
				// missing, which the loop condition allows for.
				JSONArray srcArray3 = new JSONObject(errorData).optJSONArray("error");
				JSONArray desArray3 = des3.optJSONArray("error");
				if (desArray3 == null) {
					desArray3 = new JSONArray();
				}
				for (int i = 0; srcArray3 != null && i < srcArray3.length(); i++) {
					desArray3.put(srcArray3.getJSONObject(i));
				}
				des3.put("error", desArray3);
				pErrorDes.edit().putString("errors", des3.toString()).commit();
				// The temp error file is cleared only after the main file has been committed with
				// the merged array.
				preference3.edit().clear().commit();
			}
		} catch (Exception e) {
			Log.e(TAG, "syncCachedDataToMain " + e.toString());
		}
	}
}
