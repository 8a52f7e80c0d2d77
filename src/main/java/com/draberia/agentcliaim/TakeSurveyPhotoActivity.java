/*
 * Runs the survey photo screen for a claim on top of the inherited photo-taking page. onCreate
 * reads the pending photo state from GlobalParameter, asks the server for its time and starts a
 * Baidu location fix. It then either opens the accident-type dialog or goes straight to the
 * must-take page. Submitting checks the required photos and, for the S page type, asks for a
 * responsibility type before the confirm dialog. Confirming either fakes an upload in simulation
 * mode or builds one JSON request with Base64 photos, EXIF and device data, location and
 * responsibility. handleMessage receives the network replies keyed by request code. The shared
 * state between steps is mType, iAccidentType, mRespInfo, the coordinates and jsonAllObeject.
 */
package com.draberia.agentcliaim;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.analysis.Base64;
import com.draberia.data.GlobalParameter;
import com.draberia.net.HandleUpLoadPic;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PhotoInfo;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.pojo.RespInfo;
import com.draberia.services.pojo.TakePhotoPageBean;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.request.RequestUploadClaimPic;
import com.draberia.services.response.ResponseDetailPic;
import com.draberia.services.response.ResponseGetServerTime;
import com.draberia.utils.FileUtile;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the two tab buttons that switch between the must-take and
 * optional photo lists.
 */
public class TakeSurveyPhotoActivity extends TakePhotoActivity implements View.OnClickListener {
	private ViewFlipper mFliper;

	private Window mWindow;
	private Window window;
	/**
	 * 6*1024*1024 = 6291456 bytes, passed to setMinimumHeapSize in onCreate.
	 */
	private static final int CWJHEAPSIZE = 6*1024*1024;// (heap初始)6M
	/**
	 * Target heap utilization handed to VMRuntime alongside the minimum heap size.
	 */
	private static final float TARGETHEAPUTILIZATION = 0.75f;

	/**
	 * Progress dialog built by handleUploadPic and passed to addTask; simulateUpload declares its
	 * own local dialog with the same name.
	 */
	private ProgressDialog mDialog = null;

	private RequestUploadClaimPic mUploadParam;

	/**
	 * The back image and the submit button get their listeners before setContentView.
	 * getServerTime runs before the state check, so its request is queued even when the activity
	 * finishes at once for lack of photo state.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the simulation failure flag before leaving, the same as the hardware back
				// key does.
				GlobalParameter.putboolean("simulate_not_success", false);
				finish();
			}
		});
		mRight.setText("提交");
		mRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In simulation mode the required photos are checked here and the closing tip text
				// is picked by iAccidentType: 1 gets the single-vehicle text, anything else the
				// two-vehicle text. simulateUpload shows that text later.
				if (isSimulate) {
					if (!checkUploadPhotoInfo()) {
						showAlert("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交");
					} else {
						if(iAccidentType==1){
							mTipsStr = "尊敬的客户您好，您的报案尾号为000900.您上传的事故照片审核通过，您可以离开现场，谢谢。【示例公司】";
							
						}else{
							mTipsStr = "尊敬的客户您好，您的报案尾号为000900您上传的责任类型和事故照片审核通过。您可以移动车辆至安全地点，并等待公司帮您确定损失，谢谢。【示例公司】";
						}
						startUpload();
					}
				} else {
					// Outside simulation the photo check is done only inside startUpload.
					startUpload();
				}
			}
		});

		// Keeps the screen on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.take_survey_photo_view);
		ResponseDetailPic res = null;
		// The photo state comes from GlobalParameter under "key_take_pic_state". If it is missing,
		// or it has no photoInfoList, the activity finishes at the check below.
		if (GlobalParameter.get("key_take_pic_state") != null) {
			res = (ResponseDetailPic) GlobalParameter.get("key_take_pic_state");
		}
		mFliper = (ViewFlipper) findViewById(R.id.accident_type);

		getServerTime();

		if (res == null || res.photoInfoList == null) {
			finish();
			return;
		}
		mRespInfo = new RespInfo();
		onBDLocation();

		// 提升了heap堆的初始大小(6M)
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGETHEAPUTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJHEAPSIZE);
		// The card number names the photo list and is compared against the third-party plate in
		// showPop. The registration number is sent as registNo in the upload.
		mCrardNum = getIntent().getStringExtra("card_num_survey_task");
		mParmRegNum = getIntent().getStringExtra("card_num_reg");

		mTakePhotoPageBean = new TakePhotoPageBean();
		// The list is copied into a new ArrayList, so adding or removing entries in the page bean
		// does not change the global response's list. The PhotoInfo elements themselves are still
		// shared.
		ArrayList<PhotoInfo> aTempPhotoInfoList = new ArrayList<PhotoInfo>();
		aTempPhotoInfoList.addAll(((ResponseDetailPic) GlobalParameter.get("key_take_pic_state")).photoInfoList.photoInfo);
		mTakePhotoPageBean.mPhotoInfoList = aTempPhotoInfoList;
		mTakePhotoPageBean.PhotoListName = mCrardNum;

		changeData(mTakePhotoPageBean);

		mUploadParam = new RequestUploadClaimPic();
		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);

		btnSelfCar.setText("必拍照片");
		btnOtherCar.setText("选拍照片");

		btnSelfCar.setOnClickListener(this);
		btnOtherCar.setOnClickListener(this);
		// Must run after setContentView because it looks up the title and bar views.
		setForsmScreen();

		// 不是第一次查勘
		if (!(res.respInfo.equals(""))) {
			// Any respInfo that does not equal the empty string goes to the accident-type dialog,
			// which later sets mType, iAccidentType and the accident type. Only the empty case
			// builds the must-take page directly.
			isThrought = false;
			newQueryPage(this);
		} else {
			isThrought = true;
			// 第一次查勘取全局的参数
			PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
			// On a first survey the page type follows the parentCode of "claim_dd_need". A D code
			// selects the D page, and every other code shows that same info as the S page.
			if (aTemInfo.parentCode.equals(mType_String_D)) {
				updatePage(aTemInfo, mType_String_D, mType_String_Must);
				mType = mType_String_D;
			} else {
				updatePage(aTemInfo, mType_String_S, mType_String_Must);
				mType = mType_String_S;
			}
		}
	};

	/**
	 * Back is consumed with true and only clears the simulation flag, so it never closes this
	 * screen. All other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandled = true;
			GlobalParameter.putboolean("simulate_not_success", false);
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	};

	/**
	 * Queues the server-time request without any progress text. The reply arrives in handleMessage
	 * under "REQ_00018" and fills mTimeStr.
	 */
	private void getServerTime() {
		mGetSertime = new RequestGetServerTime();
		MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
		NetTask task = new NetTask(req);
		addTask(task, false, "", "");// 注册待办事务
	};

	/**
	 * Stops the location client before the superclass tears down the activity.
	 */
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Shows the fixed shooting guidance (two 45-degree scene photos required, others optional)
	 * under the given title.
	 */
	public void showDialog(String aTitle) {
		String aText = "事故现场全貌车头（车尾）45度两张照片必须拍摄，其他照片可以选拍，请按示例提示拍摄，拍摄完提交";
		showAlert(aTitle, aText);

	};

	LocationClient mLocClient;

	// 启动百度定位
	private void onBDLocation() {
		// GPS is enabled, coordinates are requested in bd09ll, and the scan repeats every 5000 ms
		// until the listener stops the client.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Keeps the first fix, or any later fix whose coordinates differ, as longitude and latitude
	 * strings, then stops the client. In practice one new fix ends the periodic scan.
	 */
	public class MyLocationListenner implements BDLocationListener {
		BDLocation bdLocation = null;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Fixes that arrive while the activity is paused are dropped; the client itself keeps
			// running.
			if (isLocationClientStop)
				return;
			// bdLocation starts as null, so the first non-null fix always passes this test.
			if (bdLocation == null || bdLocation.getLatitude() != location.getLatitude() || bdLocation.getLongitude() != location.getLongitude()) {
				bdLocation = location;
				longtitude = new StringBuilder().append(bdLocation.getLongitude()).toString();
				latitude = new StringBuilder().append(bdLocation.getLatitude()).toString();
				mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Set in onPause and cleared in onResume to gate the location listener.
	 */
	boolean isLocationClientStop = false;
	/**
	 * Both stay null until a fix arrives. org.json drops a key whose value is null, so an upload
	 * sent before any fix has no latitude or longtitude keys.
	 */
	private String longtitude;
	private String latitude;

	@Override
	protected void onPause() {
		isLocationClientStop = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		super.onResume();
	}

	/**
	 * aView is not read. Confirming goes to simulateUpload or handleUpLoad depending on
	 * isSimulate, and cancelling does nothing.
	 */
	private void showConfirmDialog(View aView) {
		new AlertDialog.Builder(TakeSurveyPhotoActivity.this).setCancelable(false).setTitle("提示").setMessage("是否确认上传")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isSimulate) {
							simulateUpload();

						} else {
							handleUpLoad();

						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	/**
	 * Shows a progress dialog, then after 1000 ms on mHandler closes it and shows mTipsStr, which
	 * the submit button set. No request is sent in this path.
	 */
	private void simulateUpload() {
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在上传.....");
		mDialog.show();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mDialog.dismiss();

				CommDialogExt.showAlertMessageClaim(TakeSurveyPhotoActivity.this, getResources().getString(R.string.message_claim_tips), mTipsStr, "");
			}
		}, 1000);

	}

	/**
	 * The closing tip for simulation mode; it stays empty until the submit button picks a text.
	 */
	String mTipsStr = "";
	AlertDialog dialogOtherCar = null;

	/**
	 * Built by handleUpLoad, read by handleUploadPic, partly rebuilt in handleMessage, and set to
	 * null after the final success.
	 */
	JSONObject jsonAllObeject;
	JSONObject aJsonObj;

	/*
	 * 组装照片、设备、定位及责任信息后上传
	 */
	private void handleUpLoad() {
		// getSavedData merges the taken optional photos into the must-take info. If it returns
		// null, jsonAllObeject stays an empty object and is still sent by handleUploadPic.
		PhotoInfo aPhotos = new PhotoInfo();
		aPhotos = getSavedData();

		try {
			jsonAllObeject = new JSONObject();
			// This local hides the aJsonObj field, so the field is untouched here.
			JSONObject aJsonObj = new JSONObject();
			if (aPhotos != null) {

				// aSize is 1, so exactly one photoInfo entry is built.
				int aSize = 1;
				JSONObject allData;
				JSONArray jsonInfo = new JSONArray();
				for (int i = 0; i < aSize; ++i) {
					allData = new JSONObject();
					allData.put("parentName", aPhotos.parentName);
					allData.put("parentCode", aPhotos.parentCode);
					allData.put("licenseNo", aPhotos.licenseNo);

					// 添加第三者信息
					SharedPreferences sharedDate = TakeSurveyPhotoActivity.this.getSharedPreferences("otherCarinfo", MODE_PRIVATE);

					// For a two-vehicle accident, the third-party contact, phone and plate saved
					// by showPop replace licenseNo. Missing preferences give empty strings.
					if (iAccidentType == 2) {
						allData.put("plate_name", sharedDate.getString("mOtherCarLinkMan", ""));
						allData.put("plate_phone", sharedDate.getString("mOtherCarPhoneNo", ""));
						allData.put("licenseNo", sharedDate.getString("mOtherCarLicenseNO", ""));

					}
					// 照片数组
					JSONArray obj = new JSONArray();
					JSONObject objPhotoList;
					if (aPhotos != null && aPhotos.getPhotoList() != null) {
						int photoSize = aPhotos.getPhotoList().size();

						for (int j = 0; j < photoSize; ++j) {
							PhotoList mListInfo = aPhotos.getPhotoList().get(j);
							objPhotoList = new JSONObject();
							objPhotoList.put("photoName", mListInfo.photoName);
							objPhotoList.put("photoCode", mListInfo.photoCode);
							if (aPhotos.getPhotoList().get(j) != null) {
								// A null path adds no photoData64 key and an empty path adds "".
								// Otherwise the key holds the file's Base64; a null result from a
								// missing file also leaves the key out.
								if (aPhotos.getPhotoList().get(j).mPhotoPath != null) {
									if (aPhotos.getPhotoList().get(j).mPhotoPath.length() > 0) {
										objPhotoList.put("photoData64", getImgDataEncodeBase64(aPhotos.getPhotoList().get(j).mPhotoPath));
										System.gc();
									} else {
										objPhotoList.put("photoData64", "");
									}
								}

							}
							try {
								// If the EXIF read throws an IOException, the catch below only
								// logs it. The entry is still appended with just its name, code
								// and data.
								ExifInterface exif1 = new ExifInterface("/sdcard" + aPhotos.getPhotoList().get(j).mPhotoPath);

								Log.d("info", "设备制造商：" + exif1.getAttribute(ExifInterface.TAG_MAKE));
								Log.d("info", "设备型号：" + exif1.getAttribute(ExifInterface.TAG_MODEL));

								Log.d("info", "图片长：" + exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
								Log.d("info", "图片宽：" + exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
								Log.d("info", "拍照日期：" + exif1.getAttribute(ExifInterface.TAG_DATETIME));

								// wifi的mac地址
								WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
								WifiInfo info = wifi.getConnectionInfo();
								Log.d("info", "macStr：" + info.getMacAddress());

								// 设备信息
								Log.d("info", "手机品牌：" + android.os.Build.BRAND);
								Log.d("inof", "手机型号：" + android.os.Build.MODEL);

								// 设备信息
								objPhotoList.put("macAddr", info.getMacAddress());
								// Manufacturer and camera model come from EXIF when present and
								// non-empty, and otherwise from Build.BRAND and Build.MODEL.
								if (exif1.getAttribute(ExifInterface.TAG_MAKE) != null && !"".equals(exif1.getAttribute(ExifInterface.TAG_MAKE))) {
									objPhotoList.put("manufacturer", exif1.getAttribute(ExifInterface.TAG_MAKE));
								} else {
									objPhotoList.put("manufacturer", android.os.Build.BRAND);
								}
								if (exif1.getAttribute(ExifInterface.TAG_MODEL) != null && !"".equals(exif1.getAttribute(ExifInterface.TAG_MODEL))) {
									objPhotoList.put("cameraType", exif1.getAttribute(ExifInterface.TAG_MODEL));
								} else {
									objPhotoList.put("cameraType", android.os.Build.MODEL);
								}

								// Resolution is written as image length, then "x", then image
								// width, straight from EXIF.
								objPhotoList.put("photoResolution", exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) + "x" + exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
								// 按96dpi把像素换算成厘米，1英寸=2.54厘米

								DecimalFormat df = new DecimalFormat(".00");
								// Centimetres are pixels / 96 * 2.54 with two decimals. For
								// example 1920x1440 becomes "50.80x38.10". Missing or non-numeric
								// EXIF sizes make Integer.parseInt throw NumberFormatException,
								// which skips the IOException catch and hits the outer catch,
								// cancelling the whole upload.
								objPhotoList.put("photoSize",
										df.format((Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))) / 96.00 * 2.54) + "x"
												+ df.format((Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))) / 96.00 * 2.54));

								Log.d("info", "尺寸："
										+ (df.format((Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))) / 96.00 * 2.54) + "x" + (df
												.format((Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))) / 96.00 * 2.54))));

								// Without an EXIF date, the current device time is used in
								// yyyy-MM-dd HH:mm:ss form.
								if (exif1.getAttribute(ExifInterface.TAG_DATETIME) != null) {
									objPhotoList.put("photoTime", exif1.getAttribute(ExifInterface.TAG_DATETIME));
								} else {
									SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									objPhotoList.put("photoTime", dfdate.format(new Date()));
								}

								// Operator name and operator code are both read from the same
								// "USERNAEM" global.
								objPhotoList.put("operatorName", GlobalParameter.getString("USERNAEM"));
								objPhotoList.put("operatorCode", GlobalParameter.getString("USERNAEM"));

							} catch (IOException e) {
								Log.d("info", "图片写入gps信息错误");
								e.printStackTrace();
							}
							obj.put(objPhotoList);

						}
					}
					allData.put("photoList", obj);

					jsonInfo.put(allData);
				}
				// Resulting shape: photoInfoList.photoInfo[ {parentName, parentCode, licenseNo,
				// photoList[...]} ], plus respInfo, registNo, latitude, longtitude and reqCode.
				// The reqCode "MINI_00009" is what handleMessage matches on the reply.
				aJsonObj.put("photoInfo", jsonInfo);
				jsonAllObeject.put("photoInfoList", aJsonObj);

				JSONObject type = new JSONObject();
				type.put("accidentType", mRespInfo.getAccidentType());
				type.put("rspType", mRespInfo.getRspType());
				jsonAllObeject.put("respInfo", type);
				jsonAllObeject.put("registNo", mParmRegNum);
				jsonAllObeject.put("latitude", latitude);
				jsonAllObeject.put("longtitude", longtitude);
				jsonAllObeject.put("reqCode", "MINI_00009");

			}

		} catch (Exception e) {
			e.printStackTrace();
			showAlert("照片信息读取失败，请重新拍摄后提交");
			return;
		}

		handleUploadPic();
	};

	/**
	 * The required-photo check runs first. Then the S page type asks for responsibility and every
	 * other type goes straight to the confirm dialog; both modes branch the same way here.
	 */
	protected void startUpload() {
		if (!checkUploadPhotoInfo()) {
			showAlert("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交");
			return;
		}
		if (isSimulate) {
			if (mType.equals(mType_String_S)) {
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_responsibility, null);
				showAccident(layout);
			} else {
				showConfirmDialog(null);
			}
		} else {
			if (mType.equals(mType_String_S)) {

				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_responsibility, null);
				showAccident(layout);
			} else {
				showConfirmDialog(null);
			}

		}

	};

	/**
	 * accidentType is set by the accident-type dialog and rspType by the responsibility dialog;
	 * both go into respInfo on upload.
	 */
	private RespInfo mRespInfo;

	private Dialog dlg;

	/*
	 * 事故类型(二次现场使用)
	 */
	private void newQueryPage(Context aContxt) {
		// 加载弹窗选择。。。
		final Dialog dlg = new Dialog(this, R.style.Dialog);
		// A transparent background and setCancelable(false) mean only the dialog's own buttons or
		// back can close it. Back and pop_back both finish the activity.
		Window window = dlg.getWindow();
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		dlg.setCancelable(false);

		window.setContentView(R.layout.pop_window_show);
		dlg.show();
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Matching only ACTION_DOWN keeps the key release from firing a second time.
				// Returning true consumes every back event.
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog == dlg && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						dlg.cancel();
						finish();
					}
					return true;
				}
				return false;
			}

		});
		dlg.findViewById(R.id.pop_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				finish();
			}
		});

		dlg.findViewById(R.id.singl_accident).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single-vehicle accident is stored as "S" but shown on the D page type, with
				// iAccidentType 1.
				mRespInfo.setAccidentType("S");
				iAccidentType = 1;
				mType = mType_String_D;

				mRespInfo.setAccidentType("S");
				// Old photo rows are removed before updatePage builds the must-take rows again.
				ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
				if (viewgroup != null) {
					viewgroup.removeAllViews();
				}

				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
				updatePage(aTemInfo, mType, mType_String_Must);
				dlg.cancel();

				showDialog("提示");
			}
		});

		dlg.findViewById(R.id.double_accident).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A two-vehicle accident is stored as "D" and uses the S page type with
				// iAccidentType 2. It shows the optional tab, then asks for the third party's
				// details.
				mRespInfo.setAccidentType("D");
				mType = mType_String_S;
				View self = findViewById(R.id.l_survey_self);
				self.setVisibility(View.VISIBLE);
				Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
				btnOtherCar.setVisibility(View.VISIBLE);
				btnOtherCar.setEnabled(true);
				iAccidentType = 2;
				dlg.cancel();
				showPop(null);
			}
		});
	}

	private void showPop(View aView) {

		// Builds the third-party form dialog. Back or the negative button closes it and reopens
		// the accident-type dialog.
		mAlertDialg = new Dialog(this, R.style.Dialog);
		mAlertDialg.show();
		mAlertDialg.setTitle("提示");
		mAlertDialg.setCancelable(false);
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.customer_choose, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mAlertDialg.addContentView(layout, params);
		mAlertDialg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mAlertDialg.isShowing()) {

						mAlertDialg.cancel();

						newQueryPage(getApplicationContext());
					}
					return true;
				}
				return false;
			}
		});

		mAlertDialg.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edit_other_licenseno = (EditText) layout.findViewById(R.id.edit_other_licenseno);
				EditText edit_other_linkMan = (EditText) layout.findViewById(R.id.edit_other_linkMan);
				EditText edit_other_phoneNo = (EditText) layout.findViewById(R.id.edit_other_phoneNo);
				EditText errorView = null;
				ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);

				mOtherCarLicenseNO = edit_other_licenseno.getText().toString().trim();
				mOtherCarLinkMan = edit_other_linkMan.getText().toString().trim();
				mOtherCarPhoneNo = edit_other_phoneNo.getText().toString().trim();

				// 判断输入的第三者车辆牌号不为空且与标的牌号不同
				if (mOtherCarLicenseNO != null && mOtherCarLicenseNO.length() > 0) {
					// Checks run in order: the plate is present and differs from mCrardNum
					// ignoring case, the contact is present, and the phone is exactly 11 digits.
					// The first failure is kept in errorView. For example, "1381234567" has 10
					// digits and is rejected.
					if (mOtherCarLicenseNO.equalsIgnoreCase(mCrardNum)) {
						showAlert("三者车车牌号不能与标的车车牌号相同，请重新输入！");
						errorView = edit_other_licenseno;
					} else if (mOtherCarLinkMan != null && mOtherCarLinkMan.length() > 0) {
						if (mOtherCarPhoneNo != null && mOtherCarPhoneNo.length() > 0) {
							if (!((mOtherCarPhoneNo.length() == 11) && mOtherCarPhoneNo.matches("\\d*"))) {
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
				} else {
					showAlert("请输入三者车车牌号！");
					errorView = edit_other_licenseno;
				}

				// The preferences are committed at the end in both outcomes. A failure writes
				// empty strings, so handleUpLoad then sends empty third-party fields.
				SharedPreferences sharedDate = TakeSurveyPhotoActivity.this.getSharedPreferences("otherCarinfo", MODE_PRIVATE);
				SharedPreferences.Editor editorDate = sharedDate.edit();

				// isThrought is cleared whether or not the input is valid.
				isThrought = false;
				if (errorView == null) {
					// parammOtherCar holds the three values as a query string, or "" after a
					// failed check.
					parammOtherCar = "plate_no=" + mOtherCarLicenseNO + "&plate_name=" + mOtherCarLinkMan + "&plate_phone=" + mOtherCarPhoneNo;
					// 保存第三者信息
					editorDate.putString("mOtherCarLicenseNO", mOtherCarLicenseNO);
					editorDate.putString("mOtherCarLinkMan", mOtherCarLinkMan);
					editorDate.putString("mOtherCarPhoneNo", mOtherCarPhoneNo);
					// The reflective field update runs inside try; any exception is only printed
					// and the flow continues.
					try {
						Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 通过反射把mShowing设为true
						field.set(mAlertDialg, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showDialog("提示");
					// On success, the must-take page for the S type is rebuilt from "claim_s_need"
					// and the form is closed.
					clearViewFromViewGroup(viewgroup);
					PhotoInfo aTempInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
					updatePage(aTempInfo, mType, mType_String_Must);
					mAlertDialg.cancel();

				} else {
					try {
						Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 通过反射把mShowing设为false
						field.set(mAlertDialg, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					parammOtherCar = "";
					// 清空第三者信息
					editorDate.putString("mOtherCarLicenseNO", "");
					editorDate.putString("mOtherCarLinkMan", "");
					editorDate.putString("mOtherCarPhoneNo", "");
					// Moves focus to the first field that failed so the user can correct it.
					errorView.setFocusable(true);
					errorView.requestFocus();
					errorView.setFocusableInTouchMode(true);
				}
				editorDate.commit();
			}
		});
		mAlertDialg.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling the form returns to the accident-type choice.
				mAlertDialg.cancel();
				newQueryPage(getApplicationContext());

				try {
					Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 通过反射把mShowing设为true
					field.set(mAlertDialg, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	private Dialog mAlertDialg;

	/**
	 * Holds the id of the radio button last checked in the responsibility dialog.
	 */
	int aClickPosition;

	/**
	 * Responsibility types 1 to 5 close mAlertDialg, when showPop has built it, and go on to the
	 * upload confirm. Type 6 only shows an alert, and no choice does nothing.
	 */
	private void showAccident(View aView) {
		AlertDialog.Builder aLert = new AlertDialog.Builder(this);

		final RadioGroup multiRspRG = (RadioGroup) aView.findViewById(R.id.rg_multi_rsp_group);
		aLert.setView(aView);
		aLert.setTitle("请选择责任事故类型").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The checked id is read again when OK is pressed, so the choice still counts if
				// the change listener below has not run.
				int checkedID = multiRspRG.getCheckedRadioButtonId();
				switch (checkedID) {
				case R.id.rb_rsp_1:
					mRespInfo.setRspType("1");
					if (mAlertDialg != null) mAlertDialg.cancel();

					showConfirmDialog(null);
					break;
				case R.id.rb_rsp_2:
					mRespInfo.setRspType("2");
					if (mAlertDialg != null) mAlertDialg.cancel();

					showConfirmDialog(null);
					break;
				case R.id.rb_rsp_3:
					mRespInfo.setRspType("3");
					if (mAlertDialg != null) mAlertDialg.cancel();

					showConfirmDialog(null);
					break;
				case R.id.rb_rsp_4:
					mRespInfo.setRspType("4");
					if (mAlertDialg != null) mAlertDialg.cancel();

					showConfirmDialog(null);
					break;
				case R.id.rb_rsp_5:
					mRespInfo.setRspType("5");
					if (mAlertDialg != null) mAlertDialg.cancel();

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

		// Registered after show(). It stores rspType at once on each change, so rspType can
		// already be set even when the dialog is later cancelled.
		multiRspRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
				}
			}
		});

	}

	/**
	 * For the current page type, moves every optional photo with a non-empty path into the
	 * matching must-take info and returns that info, changed in place. For example, 2 must photos
	 * and 3 optional of which 1 was taken gives a list of 3.
	 */
	private PhotoInfo getSavedData() {
		PhotoInfo aTeInfo = null;
		if (mType.equals(mType_String_D)) {

			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			ArrayList<PhotoList> aTempChooseD;
			if (aTempInfoDChoose != null) {
				aTempChooseD = aTempInfoDChoose.photoList;
				int chooseSize = aTempChooseD.size();

				PhotoList aInfo = null;
				for (int i = 0; i < chooseSize; ++i) {
					if ((aTempChooseD.get(i) != null) && (aTempChooseD.get(i).mPhotoPath != null) && (aTempChooseD.get(i).mPhotoPath.length() > 0)) {
						aInfo = aTempChooseD.get(i);
						aTempAdd.add(aInfo);
					}
				}
				// The optional list is cleared after copying, so a second call adds nothing new,
				// but the must list keeps the photos appended earlier.
				aTempChooseD.clear();
			}
			aTeInfo = aTempInfoDMust;

			// Photos are appended only when the must info's parentCode matches the page type;
			// otherwise it is returned unchanged.
			if ((aTeInfo != null) && (aTeInfo.parentCode.equals(mType_String_D))) {

				aTeInfo.photoList.addAll(aTempAdd);
			}
			aTempAdd.clear();
		} else if (mType.equals(mType_String_S)) {
			ArrayList<PhotoList> aTempChooseS = null;
			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			if (aTempInfoSChoose != null) {
				aTempChooseS = aTempInfoSChoose.photoList;
				int chooseSize = aTempChooseS.size();
				PhotoList aInfo = null;
				for (int i = 0; i < chooseSize; ++i) {
					if ((aTempChooseS.get(i) != null) && (aTempChooseS.get(i).mPhotoPath != null) && (aTempChooseS.get(i).mPhotoPath.length() > 0)) {
						aInfo = aTempChooseS.get(i);
						aTempAdd.add(aInfo);
					}
				}
				aTempChooseS.clear();
			}
			aTeInfo = aTempInfoSMust;
			if ((aTeInfo != null) && (aTeInfo.parentCode.equals(mType_String_S))) {
				aTeInfo.photoList.addAll(aTempAdd);
			}
			aTempAdd.clear();
		}

		// Null when mType matches neither type or the must info was never set.
		return aTeInfo;
	}

	/**
	 * 图片转换成base64
	 */
	public String getImgDataEncodeBase64(String imgPath) {
		String s = null;
		File filePath = new File(Environment.getExternalStorageDirectory(), imgPath);
		boolean exists = filePath.exists();
		try {
			if (exists) {
				FileInputStream fis = new FileInputStream(filePath);

				BufferedInputStream in = new BufferedInputStream(fis);
				ByteArrayOutputStream s1 = new ByteArrayOutputStream();
				// The buffer is exactly the file length. readFully throws EOFException, an
				// IOException, if fewer bytes arrive, and s then stays null.
				byte[] Bytes = new byte[(int) filePath.length()];
				try {
					DataInputStream in1 = new DataInputStream(fis);
					in1.readFully(Bytes);
					in1.close();
					s = Base64.encodeBytes(Bytes);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the underlying file stream whether or not the read succeeded.
					fis.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return s;

	}

	private RequestGetServerTime mGetSertime;
	/**
	 * Parsed reply of the server-time request, kept after its time has been copied into mTimeStr.
	 */
	private ResponseGetServerTime mresTime;

	/**
	 * Sends whatever jsonAllObeject holds when called, using a progress dialog that cannot be
	 * cancelled and is handed to addTask.
	 */
	private void handleUploadPic() {
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在进行网络连接，请稍后...");
		mDialog.setCancelable(false);
		mDialog.setIndeterminate(true);
		HandleUpLoadPic adapter = new HandleUpLoadPic(jsonAllObeject, this);
		NetTask nt = new NetTask(adapter);
		addTask(nt, true, "上传数据....", "", mDialog);// 注册待办事务
	}

	/**
	 * submit_position and length_all drive the one-photo-per-request continuation in
	 * handleMessage. The obj array is the source of those photos.
	 */
	private int submit_position = 0;
	private int length_all = 0;
	JSONArray jsonInfo;
	JSONArray obj = new JSONArray();
	JSONObject allData = new JSONObject();

	/**
	 * msg.obj carries the request code and arg1 == 0 means success. For the two known codes a
	 * non-zero arg1 shows nothing here, while any other code shows its rspDesc. Every path ends in
	 * the superclass handler.
	 */
	public boolean handleMessage(Message msg) {// handler接口，用来接收网络请求数据
		Bundle data = msg.getData();
		Gson gson = new Gson();
		String res;
		if (msg.obj.equals("MINI_00009")) {
			if (msg.arg1 == 0) {

				// 图片单张传
				if (submit_position + 1 < length_all) {
					try {
						submit_position++;
						allData = new JSONObject();
						jsonInfo = new JSONArray();
						aJsonObj = new JSONObject();
						JSONObject object = (JSONObject) obj.get(submit_position);

						JSONArray temarr = new JSONArray();
						// length_all is refreshed from obj on each step.
						length_all = obj.length();

						temarr.put(obj.get(submit_position));

						allData.put("photoList", temarr);

						jsonInfo.put(allData);

						aJsonObj.put("photoInfo", jsonInfo);
						// Only photoInfoList is replaced. respInfo, registNo, the coordinates and
						// reqCode from handleUpLoad are kept for the next request.
						jsonAllObeject.put("photoInfoList", aJsonObj);

						handleUploadPic();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {

					aJsonObj = null;

					jsonAllObeject = null;

					// After the final success, the photo, compressed and temporary files are
					// deleted.
					FileUtile.deletFile();
					FileUtile.deletFileCompress();

					FileUtile.deletTemp();
					// Asks the media scanner to rescan external storage so the gallery reflects
					// the deleted files.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

					System.gc();
					// Resets the shooting globals and sets claim_is_success before showing the
					// server's message.
					GlobalParameter.putboolean("is_on_take", false);

					GlobalParameter.putString("KEY_ADVANCE_PHOTO_RAKE", null);
					GlobalParameter.putString("KEY_ADVANCE_PHOTO_RELIEF", null);
					GlobalParameter.putboolean("claim_is_success", true);
					DTDialog.showAlertDialogSurvey(this, data.getString("rspDesc"), "提示");

				}
			}
		} else if (msg.obj.equals("REQ_00018")) {// 获取服务器时间成功
			if (msg.arg1 == 0) {
				// The reply body is JSON under "returnBean"; its currentDateTime becomes mTimeStr.
				res = data.getString("returnBean");
				mresTime = gson.fromJson(res, ResponseGetServerTime.class);
				mTimeStr = mresTime.currentDateTime;
			}
		} else {
			showAlert(data.getString("rspDesc"));
		}
		return super.handleMessage(msg);

	}

	protected void setOtherFlag(Boolean isOther) {
		isOtherFlag = isOther;
	}

	/**
	 * The must tab rebuilds the must-take rows ("claim_dd_need" for D, "claim_s_need" for S) and
	 * shows the self layout. The optional tab loads "claim_d_choose" or "claim_s_choose".
	 */
	public void onClick(View v) {
		View selfView = findViewById(R.id.l_survey_self);
		View otherView = findViewById(R.id.l_survey_other);
		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
		// Both tabs' text colours are reset before the clicked one is marked black.
		btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
		if (v.getId() == R.id.btn_selfview_selfcar) {
			btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
			btnSelfCar.setTextColor(getResources().getColor(R.color.Color_Comm_Black));

			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			if (mType.equals(mType_String_D)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			} else if (mType.equals(mType_String_S)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			}
			selfView.setVisibility(View.VISIBLE);

			otherView.setVisibility(View.GONE);
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_leftbtn_xuan));
			btnOtherCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_rightbtn));

		} else if (v.getId() == R.id.btn_selfview_othercar) {

			btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_Black));
			btnSelfCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			if (mType.equals(mType_String_D)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_d_choose");
				// A missing or empty optional list only shows an alert. The photo rows were
				// already removed above, so the area stays empty.
				if ((aTemInfo == null) || (aTemInfo.photoList == null) || (aTemInfo.photoList.size() == 0)) {
					showAlert("没有选拍照片");
				} else
					updatePage(aTemInfo, mType, mType_String_Choose);
			} else if (mType.equals(mType_String_S)) {
				PhotoInfo aTemInfo = (PhotoInfo) GlobalParameter.get("claim_s_choose");
				if ((aTemInfo == null) || (aTemInfo.photoList == null) || (aTemInfo.photoList.size() == 0)) {
					showAlert("没有选拍照片");
				} else
					updatePage(aTemInfo, mType, mType_String_Choose);

			}
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_rightbtn_xuan));
			btnSelfCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_leftbtn));
		}
	};

	/**
	 * Screens whose pixel height is at most 480, such as a 320x480 portrait display, get tighter
	 * title and bar margins in pixels and set the setForsmScreen flag.
	 */
	private void setForsmScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			setForsmScreen = true;
			View v_l_title = this.findViewById(R.id.l_title);
			RelativeLayout.LayoutParams layout_title = (RelativeLayout.LayoutParams) v_l_title.getLayoutParams();
			layout_title.setMargins(10, 2, 10, 0);
			v_l_title.setLayoutParams(layout_title);

			View v_l_bar = this.findViewById(R.id.l_bar);
			RelativeLayout.LayoutParams layout_bar = (RelativeLayout.LayoutParams) v_l_bar.getLayoutParams();
			layout_bar.setMargins(0, 0, 0, 0);
			v_l_bar.setLayoutParams(layout_bar);

		}

	}

}
