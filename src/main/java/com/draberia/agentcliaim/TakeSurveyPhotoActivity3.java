/*
 * Drives the accident-survey photo flow: it loads the photo task from GlobalParameter, lets the
 * user choose a single or a two-vehicle accident, shows the required and optional photo pages, and
 * uploads the result. Submitting goes through startUpload, then a responsibility-type dialog
 * (two-vehicle case only), then a confirmation dialog. After that, getSavedData assembles the
 * photo list and handleUpLoad2 sends one photo per REQ_00035 request. handleMessage advances
 * currentUpLoadPicIndex after each successful reply and, after the last photo, calls
 * handlePhotoInfo to send the REQ_00036 case record. That record carries the location fix, the
 * accident type and the responsibility type collected along the way. The same batchNo is shared by
 * all of these requests, and a successful case reply deletes the local photo files and resets the
 * global shooting flags.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.analysis.Base64;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PhotoInfo;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.pojo.RespInfo;
import com.draberia.services.pojo.TakePhotoPageBean;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.request.RequestREQ_00035;
import com.draberia.services.request.RequestREQ_00036;
import com.draberia.services.request.RequestUploadClaimPic;
import com.draberia.services.response.ResponseDetailPic;
import com.draberia.services.response.ResponseGetServerTime;
import com.draberia.utils.FileUtile;
import com.draberia.utils.StringUtil;
import com.draberia.widgets.CommDialogExt;
import com.draberia.widgets.DTDialog;
import com.google.gson.Gson;

import dalvik.system.VMRuntime;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the click listener of the required-photos and optional-photos tab buttons,
 * so the onClick below handles only those two ids.
 */
public class TakeSurveyPhotoActivity3 extends TakePhotoActivity implements OnClickListener {
	private ViewFlipper mFliper;
	/**
	 * Kept so the server-time request exists while its reply is pending; the reply comes back to
	 * handleMessage as "REQ_00018".
	 */
	private RequestGetServerTime mGetSertime;
	// 最小堆内存大小
	private final static int CWJHEAPSIZE = 6 * 1024 * 1024;
	/**
	 * Passed to VMRuntime in onCreate together with CWJHEAPSIZE, before any photo is read or
	 * encoded.
	 */
	private final static float TARGETHEAPUTILIZATION = 0.75f;

	/**
	 * Holds the id of the last radio button checked in the responsibility dialog.
	 */
	int aClickPosition;
	private Dialog dlg;
	private Window mWindow;
	private Window window;
	AlertDialog dialogOtherCar = null;

	/**
	 * Collects the accident type ("S" or "D") from the accident-choice dialog and the
	 * responsibility type ("1" to "6") from showAccident; handlePhotoInfo reads both.
	 */
	private RespInfo mRespInfo;
	// 三者车信息弹出框
	private Dialog mAlertDialg;
	/**
	 * Created in onBDLocation; the listener stops it after storing a fix, and onDestroy stops it
	 * again in case no fix arrived.
	 */
	LocationClient mLocClient;
	/**
	 * Both coordinate strings stay null until the listener stores a fix, and handlePhotoInfo sends
	 * them as they are.
	 */
	private String longtitude;
	private String latitude;
	/**
	 * True between onPause and onResume; the location listener drops fixes while it is set.
	 */
	boolean isLocationClientStop = false;
	private RequestUploadClaimPic mUploadParam;
	/**
	 * Text shown after a simulated upload; it is filled only by the submit button in simulate
	 * mode.
	 */
	String mTipsStr = "";
	private ResponseGetServerTime mresTime;
	/**
	 * Generated once per confirmed upload and copied into every photo request and the final case
	 * request, so the server can group them.
	 */
	private String batchNo;
	/**
	 * These two fields form the cursor of the sequential upload. With 3 photos, the index runs 0,
	 * 1, 2 and then the case request follows.
	 */
	private int upLoadPicTotalSize = 0;// 上传照片总数量
	private int currentUpLoadPicIndex = 0;// 当前正在上传的照片index

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the simulate flag before leaving so a later screen does not see a stale
				// value.
				GlobalParameter.putboolean("simulate_not_success", false);
				finish();
			}
		});
		mRight.setText("提交");
		mRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// In simulate mode the required photos are checked here first, and the tip text is
				// chosen by iAccidentType (1 gives the single-accident text, anything else gives
				// the responsibility text); startUpload then runs the same check again.
				if (isSimulate) {
					if (!checkUploadPhotoInfo()) {
						showAlert("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交");
					} else {
						if (iAccidentType == 1) {
							mTipsStr = "尊敬的客户您好，您的报案尾号为000900.您上传的事故照片审核通过，您可以离开现场，谢谢。【人保财险】";
						} else {
							mTipsStr = "尊敬的客户您好，您的报案尾号为000900您上传的责任类型和事故照片审核通过。您可以移动车辆至安全地点，并等待公司帮您确定损失，谢谢。【人保财险】";
						}
						startUpload();
					}
				} else {
					startUpload();
				}
			}
		});

		ResponseDetailPic res = null;
		// Keeps the screen awake while photos are taken and the upload chain runs.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.take_survey_photo_view);

		// The photo task is read from the global key "key_take_pic_state"; if it is missing or has
		// no photoInfoList, the activity finishes below before any page is built.
		if (null != GlobalParameter.get("key_take_pic_state")) {
			res = (ResponseDetailPic) GlobalParameter.get("key_take_pic_state");
		}
		mFliper = (ViewFlipper) findViewById(R.id.accident_type);

		// Queued before the null check, so the server-time request is sent even when the activity
		// then finishes at once.
		getServerTime();

		if (res == null || res.photoInfoList == null) {
			TakeSurveyPhotoActivity3.this.finish();
			return;
		}
		mRespInfo = new RespInfo();
		onBDLocation();

		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGETHEAPUTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJHEAPSIZE);

		mCrardNum = getIntent().getStringExtra("card_num_survey_task");
		mParmRegNum = getIntent().getStringExtra("card_num_reg");
		mTakePhotoPageBean = new TakePhotoPageBean();

		// Copies the entries into a new list, so later changes to mPhotoInfoList do not resize the
		// stored response's list; the PhotoInfo objects themselves are shared.
		ArrayList<PhotoInfo> aTempPhotoInfoList = new ArrayList<PhotoInfo>();
		aTempPhotoInfoList.addAll(((ResponseDetailPic) GlobalParameter
				.get("key_take_pic_state")).photoInfoList.photoInfo);
		mTakePhotoPageBean.mPhotoInfoList = aTempPhotoInfoList;
		mTakePhotoPageBean.PhotoListName = mCrardNum;

		// An empty respInfo means shooting starts directly; otherwise the optional photos are
		// prepared as well.
		if (res.respInfo.equals("")) {// 直接拍摄
			Log.d("info", "----changeDataIfRespNull(mTakePhotoPageBean);---");
			changeDataIfRespNull(mTakePhotoPageBean);
		} else {// 选拍
			changeData(mTakePhotoPageBean);
		}

		mUploadParam = new RequestUploadClaimPic();
		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);

		btnSelfCar.setText("必拍照片");
		btnOtherCar.setText("选拍照片");

		btnSelfCar.setOnClickListener(TakeSurveyPhotoActivity3.this);
		btnOtherCar.setOnClickListener(TakeSurveyPhotoActivity3.this);

		setForsmScreen();
		// Direct shooting prefers the "claim_dd_need" page and falls back to "claim_s_need". mType
		// is set to match so that getSavedData, startUpload and the tab buttons all use the same
		// branch.
		if (res.respInfo.equals("")) {// 跳过查勘直接拍摄
			isThrought = true;
			PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
					.get("claim_dd_need");
			if (aTemInfo != null) {
				updatePage(aTemInfo, mType_String_D, mType_String_Must);
				mType = mType_String_D;
			} else {
				PhotoInfo aTemInfo1 = (PhotoInfo) GlobalParameter
						.get("claim_s_need");
				updatePage(aTemInfo1, mType_String_S, mType_String_Must);
				mType = mType_String_S;
			}
		} else {// 点击查勘指引 跳转过来--可以选拍
			isThrought = false;
			// The guided path shows no photo page until the user picks single or two-vehicle in
			// the dialog.
			newQueryPage(TakeSurveyPhotoActivity3.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and only clears the simulate flag; leaving goes through the title
		// image or the dialogs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalParameter.putboolean("simulate_not_success", false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取服务器时间
	 */
	private void getServerTime() {
		// The reply is parsed in handleMessage under "REQ_00018" and its currentDateTime is stored
		// in mTimeStr.
		mGetSertime = new RequestGetServerTime();
		MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
		NetTask task = new NetTask(req);
		addTask(task, false, "", "");
	}

	@Override
	public void onDestroy() {
		// Clearing the four selection keys keeps a later launch from reusing this session's photo
		// pages; the location client is stopped as well so it does not keep reporting after the
		// activity is gone.
		removeGlobData();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/** 完成提交后，清理之前选拍的标志 */
	private void removeGlobData() {
		GlobalParameter.put("claim_s_need", null);
		GlobalParameter.put("claim_s_choose", null);
		GlobalParameter.put("claim_dd_need", null);
		GlobalParameter.put("claim_d_choose", null);
	}


	public void showDialog(String aTitle) {
		// The message is fixed text saying that the two 45-degree overview photos are required and
		// the rest are optional; only the title varies.
		String message = "事故现场全貌车头（车尾）45度两张照片必须拍摄，其他照片可以选拍，请按示例提示拍摄，拍摄完提交";
		showAlert(aTitle, message);
	}

	/** 获取百度地图定位 */
	private void onBDLocation() {
		// Asks for GPS-assisted fixes in Baidu's bd09ll coordinates with a 5000 ms scan span; the
		// listener stops the client as soon as it stores a fix, so in practice one fix is kept.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		BDLocation bdLocation = null;

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Null fixes and fixes that arrive while paused are ignored. A fix is stored only if
			// it is the first one or its latitude or longitude differs from the stored one.
			if (location == null) {
				return;
			}

			if (isLocationClientStop) {
				return;
			}
			if (bdLocation == null || (bdLocation != null
					&& (bdLocation.getLatitude() != location.getLatitude() || bdLocation
							.getLongitude() != location.getLongitude()))) {
				bdLocation = location;
				// The StringBuilder only wraps String.valueOf, so a longitude of 116.404 is stored
				// as "116.404".
				TakeSurveyPhotoActivity3.this.longtitude = new StringBuilder(String
						.valueOf(bdLocation.getLongitude())).toString();

				TakeSurveyPhotoActivity3.this.latitude = new StringBuilder(String
						.valueOf(bdLocation.getLatitude())).toString();
				mLocClient.stop();
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// Set before super.onPause so fixes arriving during the pause are dropped.
		isLocationClientStop = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		super.onResume();
	}

	private void showConfirmDialog(View aView) {

		// The dialog cannot be dismissed by back or outside taps; the negative button does
		// nothing, so the user stays on the page.
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle("提示").setMessage("是否确认上传")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isSimulate) {
							simulateUpload();
						} else {
							// A fresh batch number is made on every confirmation, so a second
							// attempt after a broken chain starts a new batch.
							batchNo = StringUtil.getBatchNO();

							// The photo count comes from the same getSavedData list that
							// handleUpLoad2 rebuilds for each photo; only the first photo is sent
							// here, and handleMessage sends the rest.
							PhotoInfo aPhotos = getSavedData();
							if (aPhotos != null
									&& aPhotos.getPhotoList() != null) {
								upLoadPicTotalSize = aPhotos.getPhotoList()
										.size();
								currentUpLoadPicIndex = 0;
							} else {
								showQuitAlert("上传照片出现未知问题，请重新拍照上传");
							}
							Log.d("info", "上传第："
									+ (currentUpLoadPicIndex + 1) + "/"
									+ upLoadPicTotalSize + "张照片");
							handleUpLoad2(currentUpLoadPicIndex);
						}
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

	private void simulateUpload() {
		// Sends nothing: it shows a progress dialog for 1000 ms on mHandler and then displays
		// mTipsStr.
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在上传.....");
		mDialog.show();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialog.dismiss();
				CommDialogExt.showAlertMessageClaim(
						TakeSurveyPhotoActivity3.this,
						getResources()
								.getString(R.string.message_claim_tips),
						mTipsStr, "");
			}
		}, 1000);
	}

	
	/**
	 * The list is rebuilt by getSavedData on every call, so the index selects the same photo only
	 * while mType and the page selections stay unchanged during the chain.
	 */
	private void handleUpLoad2(int currentUpLoadPicIndex) {
		PhotoInfo aPhotos = getSavedData();

		RequestREQ_00035 req = new RequestREQ_00035();
		PhotoList mListInfo = aPhotos.getPhotoList().get(currentUpLoadPicIndex);
		req.batchNo = batchNo;
		req.licenseNo = aPhotos.licenseNo;
		// Photo requests are sent with an empty loss item id.
		req.lossItemId = "";
		req.photoName = mListInfo.photoName;
		req.photoCode = mListInfo.photoCode;

		// The Base64 data is filled only for an entry with a path; an empty path sends "", and a
		// null path leaves photoData64 unset.
		if (aPhotos.getPhotoList().get(currentUpLoadPicIndex) != null
				&& aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath != null) {
			if (aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath
					.length() > 0) {
				req.photoData64 = getImgDataEncodeBase64(aPhotos.getPhotoList()
						.get(currentUpLoadPicIndex).mPhotoPath);
				System.gc();
			} else {
				req.photoData64 = "";
			}
		}

		ExifInterface exif;
		try {
			// EXIF is read from "/sdcard" plus the stored path. If this throws IOException, the
			// MAC, camera, size, time and operator fields stay unset, but the request is still
			// sent below.
			exif = new ExifInterface("/sdcard"
					+ aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath);
			// 获取本机手机的mac地址
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			req.macAddr = info.getMacAddress();

			// Uses the EXIF make and model when present and non-empty; otherwise it falls back to
			// Build.BRAND and Build.MODEL of the device.
			if (exif.getAttribute(ExifInterface.TAG_MAKE) != null
					&& !"".equals(exif.getAttribute(ExifInterface.TAG_MAKE))) {
				req.manufacturer = exif.getAttribute(ExifInterface.TAG_MAKE);
			} else {// 如果图片中不包含，则取手机相机制造商
				req.manufacturer = android.os.Build.BRAND;
			}
			if (exif.getAttribute(ExifInterface.TAG_MODEL) != null
					&& !"".equals(exif.getAttribute(ExifInterface.TAG_MODEL))) {
				req.cameraType = exif.getAttribute(ExifInterface.TAG_MODEL);
			} else {// 如果图片中不包含，则取手机相机类型
				req.cameraType = android.os.Build.MODEL;
			}
			// Builds the resolution as length then width, for example "1920x1080"; if a tag is
			// missing, string concatenation puts "null" in its place.
			req.photoResolution = exif
					.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
					+ "x"
					+ exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);

			DecimalFormat df = new DecimalFormat(".00");// 保留2位小数
			// Converts pixels to centimetres at 96 dpi: 1920 px / 96 * 2.54 = 50.80. The ".00"
			// pattern drops a leading zero, so 0.5 cm prints as ".50". Without both EXIF
			// dimension tags as numbers, photoSize stays unset.
			try {
				req.photoSize = df
						.format(Integer.parseInt(exif
								.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)) / 96.0 * 2.54)
						+ "x"
						+ df.format(Integer.parseInt(exif
								.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) / 96.0 * 2.54);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The EXIF DateTime tag uses the EXIF colon format "yyyy:MM:dd HH:mm:ss", while the
			// fallback uses the device clock in "yyyy-MM-dd HH:mm:ss", so the two sources produce
			// differently formatted strings.
			if (exif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
				req.photoTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
			} else {// 如果图片中不包含，则取当前时间
				SimpleDateFormat dfdate = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				req.photoTime = dfdate.format(new Date());
			}
			// Both the operator code and the operator name come from the same global "USERNAEM"
			// value.
			req.operatorCode = GlobalParameter.getString("USERNAEM");
			req.operatorName = GlobalParameter.getString("USERNAEM");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// In the two-vehicle case, the contact name, phone and licenseNo come from the
		// "otherCarinfo" preferences written by showPop, which replaces the plate taken from the
		// photo info. The single case sends blank contact fields.
		if (iAccidentType == 2) {
			SharedPreferences sharedDate = getSharedPreferences("otherCarinfo",
					Activity.MODE_PRIVATE);
			req.plate_name = sharedDate.getString("mOtherCarLinkMan", "");
			req.plate_phone = sharedDate.getString("mOtherCarPhoneNo", "");
			req.licenseNo = sharedDate.getString("mOtherCarLicenseNO", "");
		} else {
			req.plate_name = "";
			req.plate_phone = "";
		}
		req.registNo = mParmRegNum;

		MultiObjeReq adapter = new MultiObjeReq(req, this);
		NetTask nt = new NetTask(adapter);
		// Progress text counts from one, so index 1 of 3 shows "2/3".
		String prgInfo = "正在上传：" + (currentUpLoadPicIndex + 1) + "/"
				+ upLoadPicTotalSize + "张照片,请稍后";
		addTask2(nt, true, null, prgInfo, null);
	}

	private void handlePhotoInfo() {
		// Sent once, after the last photo succeeds, under the same batchNo. The rspType is set
		// only through showAccident, so direct single-accident shooting sends whatever default
		// RespInfo holds.
		RequestREQ_00036 req = new RequestREQ_00036();
		req.batchNo = batchNo;
		req.accidentType = mRespInfo.getAccidentType();
		req.caseType = "0";
		// Either coordinate may still be null if no location fix arrived before the upload
		// finished.
		req.latitude = latitude;
		req.longtitude = longtitude;
		req.rspType = mRespInfo.getRspType();
		req.takeType = "";
		req.uploadFlag = "0";
		req.registNo = mParmRegNum;

		MultiObjeReq adapter = new MultiObjeReq(req, this);
		NetTask nt = new NetTask(adapter);
		String prgInfo = "正在上传案件信息，请稍后...";
		addTask2(nt, true, null, prgInfo, null);
	}

	/**
	 * Both isSimulate branches do the same thing: the mType_String_S page asks for the
	 * responsibility type before the confirmation, and any other page goes straight to the
	 * confirmation.
	 */
	protected void startUpload() {
		if (!checkUploadPhotoInfo()) {
			showAlert("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交");
		} else {

			if (isSimulate) {
				if (mType.equals(mType_String_S)) {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.choose_responsibility, null);
					showAccident(layout);
				} else {
					showConfirmDialog(null);
				}
			} else {
				if (mType.equals(mType_String_S)) {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.choose_responsibility, null);
					showAccident(layout);
				} else {
					showConfirmDialog(null);
				}
			}
		}
	}

	/**
	 * The accident-type dialog cannot be cancelled; back or the pop_back button closes it and
	 * finishes the whole activity.
	 */
	private void newQueryPage(final Context aContxt) {

		final Dialog dlg = new Dialog(TakeSurveyPhotoActivity3.this, R.style.Dialog);
		Window window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		dlg.setCancelable(false);
		window.setContentView(R.layout.pop_window_show);
		dlg.show();
		dlg.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog == dlg
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						dlg.cancel();
						TakeSurveyPhotoActivity3.this.finish();
					}
					return true;
				}
				return false;
			}
		});
		dlg.findViewById(R.id.pop_back).setOnClickListener(
				new OnClickListener() {@Override
					public void onClick(final View v) {
						dlg.cancel();
						TakeSurveyPhotoActivity3.this.finish();
					}
				});
		dlg.findViewById(R.id.singl_accident).setOnClickListener(
				new OnClickListener() { @Override
					public void onClick(final View v) {
						// Single accident: iAccidentType becomes 1 and mType becomes
						// mType_String_D, and the "claim_dd_need" page is shown with the
						// required-photos tip.
						mRespInfo.setAccidentType("S");// 单事故

						iAccidentType = 1;
						mType = mType_String_D;
						mRespInfo.setAccidentType("S");

						// Old thumbnails are removed before updatePage adds the new page, so the
						// two pages do not stack.
						ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
						if (viewgroup != null) {
							viewgroup.removeAllViews();
						}
						PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
								.get("claim_dd_need");
						updatePage(aTemInfo, mType, mType_String_Must);
						dlg.cancel();
						showDialog("提示");
					}
				});

		dlg.findViewById(R.id.double_accident).setOnClickListener(
				new OnClickListener() {@Override
					public void onClick(final View v) {
						// Two-vehicle accident: the other-car tab is shown and enabled,
						// iAccidentType becomes 2, and the photo page is built only after the
						// third-party dialog is accepted.
						mRespInfo.setAccidentType("D");// 双事故
						mType = mType_String_S;
						View selfView = TakeSurveyPhotoActivity3.this
								.findViewById(R.id.l_survey_self);
						selfView.setVisibility(View.VISIBLE);
						Button btnOtherCar = (Button) TakeSurveyPhotoActivity3.this
								.findViewById(R.id.btn_selfview_othercar);
						btnOtherCar.setVisibility(View.VISIBLE);
						btnOtherCar.setEnabled(true);
						iAccidentType = 2;
						dlg.cancel();
						showPop(null);
					}
				});
	}

	/**
	 * 双事故弹出框，三者车信息
	 */
	private void showPop(View aView) {
		// Collects the third party's plate, contact and phone; back or the cancel button closes it
		// and reopens the accident-type choice.
		mAlertDialg = new Dialog(TakeSurveyPhotoActivity3.this, R.style.Dialog);
		mAlertDialg.show();
		mAlertDialg.setTitle("提示");
		mAlertDialg.setCancelable(false);

		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.customer_choose, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mAlertDialg.addContentView(layout, params);

		mAlertDialg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mAlertDialg.isShowing()) {
						mAlertDialg.cancel();
						newQueryPage(getApplicationContext());
					}
					return true;
				} else {
					return false;
				}
			}
		});

		mAlertDialg.findViewById(R.id.positiveButton).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						EditText edit_other_licenseno = (EditText) layout
								.findViewById(R.id.edit_other_licenseno);
						EditText edit_other_linkMan = (EditText) layout
								.findViewById(R.id.edit_other_linkMan);
						EditText edit_other_phoneNo = (EditText) layout
								.findViewById(R.id.edit_other_phoneNo);
						ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
						// 校验不通过时需要获取焦点的输入框
						View errorView = null;

						TakeSurveyPhotoActivity3.this.mOtherCarLicenseNO = edit_other_licenseno
								.getText().toString().trim();
						TakeSurveyPhotoActivity3.this.mOtherCarLinkMan = edit_other_linkMan
								.getText().toString().trim();
						TakeSurveyPhotoActivity3.this.mOtherCarPhoneNo = edit_other_phoneNo
								.getText().toString().trim();
						/**
						 * 点击确定后，验证三者车信息
						 * */
						if (mOtherCarLicenseNO != null && mOtherCarLicenseNO.length() > 0) {
							if (mOtherCarLicenseNO.equalsIgnoreCase(mCrardNum)){
								showAlert("三者车车牌号不能与标的车车牌号相同，请重新输入！");
								errorView = edit_other_licenseno;
							} else{
								if (mOtherCarLinkMan != null && mOtherCarLinkMan.length() > 0) {
									if (mOtherCarPhoneNo != null && mOtherCarPhoneNo.length() > 0) {
										if (mOtherCarPhoneNo.length() == 11 && mOtherCarPhoneNo.matches("\\d*")) {
										} else {
											showAlert("您输入的手机号不等于11位，请重新输入");
											errorView = edit_other_phoneNo;
										}
									} else {
										showAlert("请输入三者车联系人手机号！");
										errorView = edit_other_phoneNo;
									}
								} else {
									showAlert("请输入三者车联系人！");
									errorView = edit_other_linkMan;
								}
							}
						} else {
							showAlert("请输入三者车车牌号！");
							errorView = edit_other_licenseno;
						}
						// The preferences are committed on both paths, so a failed check blanks
						// any third-party values saved by an earlier success; handleUpLoad2 reads
						// these values.
						SharedPreferences sharedDate = getSharedPreferences("otherCarinfo", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editorDate = sharedDate.edit();
						isThrought = false;
						if (errorView == null) {
							// Example of the stored value:
							// "plate_no=A&plate_name=B&plate_phone=C", made from the trimmed
							// inputs.
							parammOtherCar = "plate_no=" + mOtherCarLicenseNO + "&plate_name="
									+ mOtherCarLinkMan + "&plate_phone="
									+ mOtherCarPhoneNo;
							editorDate.putString("mOtherCarLicenseNO", mOtherCarLicenseNO);
							editorDate.putString("mOtherCarLinkMan", mOtherCarLinkMan);
							editorDate.putString("mOtherCarPhoneNo", mOtherCarPhoneNo);
							
							// Writes the "mShowing" field found on the dialog class's superclass;
							// any exception, including a missing field, is only printed.
							try {
								Field field = mAlertDialg.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(mAlertDialg, true); 
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// On success the tip is shown, the old page is cleared, the
							// "claim_s_need" required page is loaded, and only then is the dialog
							// closed.
							showDialog("提示");
							clearViewFromViewGroup(viewgroup);
							PhotoInfo aTempInfo = (PhotoInfo) GlobalParameter
									.get("claim_s_need");
							updatePage(aTempInfo, mType, mType_String_Must);
							mAlertDialg.cancel();
						} else {
							try {
								Field field = mAlertDialg.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(mAlertDialg, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
							parammOtherCar = "";
							editorDate.putString("mOtherCarLicenseNO", "");
							editorDate.putString("mOtherCarLinkMan", "");
							editorDate.putString("mOtherCarPhoneNo", "");
							// On failure the dialog stays open and focus moves to the first field
							// that failed the checks.
							errorView.setFocusable(true);
							errorView.requestFocus();
							errorView.setFocusableInTouchMode(true);
						}
						editorDate.commit();
					}
				});
		mAlertDialg.findViewById(R.id.negativeButton).setOnClickListener(
				new OnClickListener() {@Override
					public void onClick(final View v) {
						// Cancelling returns to the accident-type choice instead of leaving the
						// activity.
						mAlertDialg.cancel();
						newQueryPage(getApplicationContext());
						
						try {
							Field field = mAlertDialg.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(mAlertDialg, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 选择责任事故类型 */
	private void showAccident(View aView) {

		// Confirming with buttons 1 to 5 stores that type and opens the upload confirmation.
		// Button 6 stores "6" but only tells the user to call the police first, so nothing is
		// uploaded; with nothing checked, confirming does nothing.
		AlertDialog.Builder aLert = new AlertDialog.Builder(this);

		final RadioGroup multiRspRG = (RadioGroup) aView
				.findViewById(R.id.rg_multi_rsp_group);

		aLert.setView(aView);
		aLert.setTitle("请选择责任事故类型")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int checkedID = multiRspRG.getCheckedRadioButtonId();
						switch (checkedID) {
						case R.id.rb_rsp_1:
							mRespInfo.setRspType("1");
							showConfirmDialog(null);
							break;
						case R.id.rb_rsp_2:
							mRespInfo.setRspType("2");
							showConfirmDialog(null);
							break;
						case R.id.rb_rsp_3:
							mRespInfo.setRspType("3");
							showConfirmDialog(null);
							break;
						case R.id.rb_rsp_4:
							mRespInfo.setRspType("4");
							showConfirmDialog(null);
							break;
						case R.id.rb_rsp_5:
							mRespInfo.setRspType("5");
							showConfirmDialog(null);
							break;
						case R.id.rb_rsp_6:
							mRespInfo.setRspType("6");
							showAlert("请拨打电话向警方确认责任类型再提交！");
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

		// Attached after show(), so every check change updates mRespInfo immediately, even if the
		// user later presses cancel.
		multiRspRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_rsp_1:
					mRespInfo.setRspType("1");
					aClickPosition = R.id.rb_rsp_1;
					break;
				case R.id.rb_rsp_2:
					mRespInfo.setRspType("2");
					aClickPosition = R.id.rb_rsp_2;
					break;
				case R.id.rb_rsp_3:
					mRespInfo.setRspType("3");
					aClickPosition = R.id.rb_rsp_3;
					break;
				case R.id.rb_rsp_4:
					mRespInfo.setRspType("4");
					aClickPosition = R.id.rb_rsp_4;
					break;
				case R.id.rb_rsp_5:
					mRespInfo.setRspType("5");
					aClickPosition = R.id.rb_rsp_5;
					break;
				case R.id.rb_rsp_6:
					mRespInfo.setRspType("6");
					aClickPosition = R.id.rb_rsp_6;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 组装待上传的照片信息：必拍照片加上已拍摄的选拍照片
	 */
	private PhotoInfo getSavedData() {
		// For the current mType, each required PhotoList is copied field by field into a new
		// object (bitmap and strings are shared). Optional entries with a non-empty mPhotoPath are
		// then appended as the same objects. Example: 2 required photos plus 3 optional ones of
		// which 1 was shot gives 3 entries. Any other mType returns a PhotoInfo whose photoList
		// was never set.
		PhotoInfo aTeInfo = new PhotoInfo();
		if (mType.equals(mType_String_D)) {
			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			// Optional entries count only once a photo path is recorded, so unshot optional slots
			// are never uploaded.
			if (aTempInfoDChoose != null) {
				ArrayList<PhotoList> aTempChooseD = aTempInfoDChoose.photoList;
				int chooseSize = aTempChooseD.size();
				for (int a = 0; a < chooseSize; a++) {
					if (aTempChooseD.get(a) != null
							&& aTempChooseD.get(a).mPhotoPath != null
							&& aTempChooseD.get(a).mPhotoPath.length() > 0) {
						aTempAdd.add(aTempChooseD.get(a));
					}
				}
			}

			// aTempInfoDMust must already be set, because its fields and photoList are read
			// without a null check.
			aTeInfo.isShoot = aTempInfoDMust.isShoot;
			aTeInfo.licenseNo = aTempInfoDMust.licenseNo;
			aTeInfo.parentCode = aTempInfoDMust.parentCode;
			aTeInfo.parentName = aTempInfoDMust.parentName;
			aTeInfo.plate_name = aTempInfoDMust.plate_name;
			aTeInfo.plate_phone = aTempInfoDMust.plate_phone;
			int totalSize = aTempInfoDMust.photoList.size();
			ArrayList<PhotoList> aTemPhotoList = new ArrayList<PhotoList>();

			for (int i = 0; i < totalSize; i++) {
				PhotoList atemList = new PhotoList();
				atemList.isShootFlag = aTempInfoDMust.photoList.get(i).isShootFlag;
				atemList.isSingleOrDouble = aTempInfoDMust.photoList.get(i).isSingleOrDouble;
				atemList.lossItemId = aTempInfoDMust.photoList.get(i).lossItemId;
				atemList.mBitmap = aTempInfoDMust.photoList.get(i).mBitmap;
				atemList.mPhotoPath = aTempInfoDMust.photoList.get(i).mPhotoPath;
				atemList.photoCode = aTempInfoDMust.photoList.get(i).photoCode;
				atemList.photoData64 = aTempInfoDMust.photoList.get(i).photoData64;
				atemList.photoLocalPath = aTempInfoDMust.photoList.get(i).photoLocalPath;
				atemList.photoName = aTempInfoDMust.photoList.get(i).photoName;
				atemList.remark = aTempInfoDMust.photoList.get(i).remark;
				atemList.status = aTempInfoDMust.photoList.get(i).status;
				atemList.uploadFlag = aTempInfoDMust.photoList.get(i).uploadFlag;
				aTemPhotoList.add(atemList);

			}
			aTeInfo.photoList = aTemPhotoList;
			// The optional photos are appended only when the required set's parentCode equals
			// mType_String_D; otherwise only the required photos are uploaded.
			if (aTeInfo != null && aTeInfo.parentCode.equals(mType_String_D)) {
				aTeInfo.photoList.addAll(aTempAdd);
			}

			return aTeInfo;

		} else if (mType.equals(mType_String_S)) {
			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			if (aTempInfoSChoose != null) {
				ArrayList<PhotoList> aTempChooseS = aTempInfoSChoose.photoList;
				int chooseSize = aTempChooseS.size();
				for (int a = 0; a < chooseSize; a++) {
					if (aTempChooseS.get(a) != null
							&& aTempChooseS.get(a).mPhotoPath != null
							&& aTempChooseS.get(a).mPhotoPath.length() > 0) {
						aTempAdd.add(aTempChooseS.get(a));
					}
				}
			}
			// aTempInfoSMust must already be set, because its fields and photoList are read
			// without a null check.
			aTeInfo.isShoot = aTempInfoSMust.isShoot;
			aTeInfo.licenseNo = aTempInfoSMust.licenseNo;
			aTeInfo.parentCode = aTempInfoSMust.parentCode;
			aTeInfo.parentName = aTempInfoSMust.parentName;
			aTeInfo.plate_name = aTempInfoSMust.plate_name;
			aTeInfo.plate_phone = aTempInfoSMust.plate_phone;

			int totalSize = aTempInfoSMust.photoList.size();
			ArrayList<PhotoList> aTemPhotoList = new ArrayList<PhotoList>();
			for (int i = 0; i < totalSize; i++) {
				PhotoList atemList = new PhotoList();
				atemList.isShootFlag = aTempInfoSMust.photoList.get(i).isShootFlag;
				atemList.isSingleOrDouble = aTempInfoSMust.photoList.get(i).isSingleOrDouble;
				atemList.lossItemId = aTempInfoSMust.photoList.get(i).lossItemId;
				atemList.mBitmap = aTempInfoSMust.photoList.get(i).mBitmap;
				atemList.mPhotoPath = aTempInfoSMust.photoList.get(i).mPhotoPath;
				atemList.photoCode = aTempInfoSMust.photoList.get(i).photoCode;
				atemList.photoData64 = aTempInfoSMust.photoList.get(i).photoData64;
				atemList.photoLocalPath = aTempInfoSMust.photoList.get(i).photoLocalPath;
				atemList.photoName = aTempInfoSMust.photoList.get(i).photoName;
				atemList.remark = aTempInfoSMust.photoList.get(i).remark;
				atemList.status = aTempInfoSMust.photoList.get(i).status;
				atemList.uploadFlag = aTempInfoSMust.photoList.get(i).uploadFlag;
				aTemPhotoList.add(atemList);

			}
			aTeInfo.photoList = aTemPhotoList;

			// As in the D branch, the optional photos join the list only when parentCode matches
			// mType_String_S.
			if (aTeInfo != null && aTeInfo.parentCode.equals(mType_String_S)) {
				aTeInfo.photoList.addAll(aTempAdd);
			}
			return aTeInfo;
		}
		return aTeInfo;
	}

	/** 文件为图片文件，获取图片的Base64编码值 */
	@Override
	public String getImgDataEncodeBase64(String imgPath) {

		String picData = null;
		// imgPath is taken relative to the external storage root, the same root that the photo
		// paths in getSavedData are stored against.
		File filePath = new File(Environment.getExternalStorageDirectory(),
				imgPath);
		try {

			boolean exists = filePath.exists();
			if (exists) {
				FileInputStream fis = new FileInputStream(filePath);
				BufferedInputStream bis = new BufferedInputStream(fis);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The whole file is read into one array sized from its length, then Base64 grows
				// it by about a third: a 3 MB photo becomes about a 4 MB string. Returns null when
				// the file does not exist or cannot be read.
				byte[] buffer = new byte[(int) filePath.length()];
				try {
					DataInputStream in = new DataInputStream(fis);
					// readFully either fills the whole buffer or throws; the IOException is
					// caught, so a short read leaves picData null.
					in.readFully(buffer);
					in.close();
					picData = Base64.encodeBytes(buffer);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					fis.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return picData;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies are told apart by the request code in msg.obj, and arg1 == 0 means success;
		// every branch still falls through to super.handleMessage.
		Bundle data = msg.getData();

		Gson gson = new Gson();
		if (msg.obj.equals("REQ_00035")) {
			if (msg.arg1 == 0) {// 成功上传
				// With a total of 3, success at index 0 sends index 1, success at 1 sends index 2,
				// and success at 2 sends the case record. A photo reply with non-zero arg1 sends
				// nothing further from here.
				if (currentUpLoadPicIndex < upLoadPicTotalSize - 1) {// 如果还有没上传的照片
					System.gc();
					currentUpLoadPicIndex++;
					Log.d("info", "handleMessage:currentUpLoadPicIndex"
							+ currentUpLoadPicIndex);
					Log.d("info", "上传第："
							+ (currentUpLoadPicIndex + 1) + "/"
							+ upLoadPicTotalSize + "张照片");
					handleUpLoad2(currentUpLoadPicIndex);

				} else {
					handlePhotoInfo();// 上传案件信息
				}
			}
		} else if (msg.obj.equals("REQ_00036")) {
			// Only a successful case-information reply clears the local photo files and the
			// take-photo flags; the reply text is shown either way.
			if (msg.arg1 == 0) {
				// Deletes the local photo, compressed and temp files, then asks the media scanner
				// to rescan external storage so the gallery drops them.
				FileUtile.deletFile();
				FileUtile.deletFileCompress();
				FileUtile.deletTemp();
				// 发送广播，通知图库更新（手动删除文件后，图库随即更新）
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				System.gc();
				// Resets the shooting flags and the two advance-photo strings, and marks the claim
				// as successful for other screens that read claim_is_success.
				GlobalParameter.putboolean("is_on_take", false);
				GlobalParameter.putString("KEY_ADVANCE_PHOTO_RAKE", null);
				GlobalParameter.putString("KEY_ADVANCE_PHOTO_RELIEF", null);
				GlobalParameter.putboolean("claim_is_success", true);
			}
			DTDialog.showAlertDialogSurvey(TakeSurveyPhotoActivity3.this,
					data.getString("rspDesc"), "提示");

		} else if (msg.obj.equals("REQ_00018")) {// 获取服务器时间
			if (msg.arg1 == 0) {
				// The server time arrives as JSON under "returnBean"; only its currentDateTime is
				// kept, in mTimeStr.
				String res = data.getString("returnBean");
				mresTime = gson.fromJson(res, ResponseGetServerTime.class);
				mTimeStr = mresTime.currentDateTime;
			}
		} else {
			// Any other reply code just shows its rspDesc text.
			showAlert(data.getString("rspDesc"));
		}
		return super.handleMessage(msg);
	}

	/**
	 * Stores the flag in isOtherFlag.
	 */
	protected void setOtherFlag(Boolean isOther) {
		isOtherFlag = isOther;
	}

	@Override
	public void onClick(View v) {
		// Switches between the tabs. The required tab reloads the "need" page for the current
		// mType; the optional tab reloads the matching "choose" page, and the highlighted
		// backgrounds are swapped to follow the tapped tab.
		View selfView = findViewById(R.id.l_survey_self);
		View otherView = findViewById(R.id.l_survey_other);
		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
		// Both buttons are first reset to white text, then the tapped one is set to black.
		btnOtherCar.setTextColor(getResources().getColor(
				R.color.Color_Comm_White));
		if (v.getId() == R.id.btn_selfview_selfcar) {
			btnOtherCar.setTextColor(getResources().getColor(
					R.color.Color_Comm_White));
			btnSelfCar.setTextColor(getResources().getColor(
					R.color.Color_Comm_Black));

			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			if (mType.equals(mType_String_D)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
						.get("claim_dd_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			} else if (mType.equals(mType_String_S)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
						.get("claim_s_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			}
			// Only the required tab toggles l_survey_self and l_survey_other; the optional tab
			// leaves their visibility as it was.
			selfView.setVisibility(View.VISIBLE);
			otherView.setVisibility(View.GONE);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_top_leftbtn_xuan));
			btnOtherCar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_top_rightbtn));
		} else if (v.getId() == R.id.btn_selfview_othercar) {

			btnOtherCar.setTextColor(getResources().getColor(
					R.color.Color_Comm_Black));
			btnSelfCar.setTextColor(getResources().getColor(
					R.color.Color_Comm_White));

			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			if (mType.equals(mType_String_D)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
						.get("claim_d_choose");
				if (aTemInfo == null || aTemInfo.photoList == null
						|| aTemInfo.photoList.size() == 0) {
					showAlert("没有选拍照片");
				} else {
					updatePage(aTemInfo, mType, mType_String_Choose);
				}
			} else if (mType.equals(mType_String_S)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter
						.get("claim_s_choose");
				if (aTemInfo == null || aTemInfo.photoList == null
						|| aTemInfo.photoList.size() == 0) {
					showAlert("没有选拍照片");
				} else {
					updatePage(aTemInfo, mType, mType_String_Choose);
				}
			}
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_top_rightbtn_xuan));
			btnSelfCar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.register_top_leftbtn));
		}
	}


	/**
	 * On displays at most 480 px tall, for example 800x480, it sets setForsmScreen and tightens
	 * the title margins to 10, 2, 10, 0 and the bar margins to zero; taller screens keep the
	 * layout margins.
	 */
	private void setForsmScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			this.setForsmScreen = true;
			View v_l_title = findViewById(R.id.l_title);
			RelativeLayout.LayoutParams layout_title = (RelativeLayout.LayoutParams) v_l_title
					.getLayoutParams();
			layout_title.setMargins(10, 2, 10, 0);
			v_l_title.setLayoutParams(layout_title);

			View v_l_bar = findViewById(R.id.l_bar);
			RelativeLayout.LayoutParams layout_bar = (RelativeLayout.LayoutParams) v_l_bar
					.getLayoutParams();
			layout_bar.setMargins(0, 0, 0, 0);
			v_l_bar.setLayoutParams(layout_bar);

		}
	}
}
