/*
 * Drives the survey photo screen of a claim flow. It reads the photo plan stored in
 * GlobalParameter under key_take_pic_state and asks the user for the accident type; for a second
 * vehicle it also asks for the other car's plate, contact and phone. It then lets the user shoot
 * the required and optional photos and uploads them with one request per photo. onCreate requests
 * the server time and starts a Baidu location client, whose first new fix fills the coordinates
 * sent with each upload. Submitting goes through startUpload, an optional responsibility-type
 * dialog and a confirm dialog; the real path then uploads index 0, and handleMessage moves to the
 * next index on each successful MINI_00009 reply until the last photo, after which local files and
 * shared flags are cleared.
 */
package com.draberia.agentcliaim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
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
import org.json.JSONObject;

/**
 * Its onClick serves the two tab buttons (must-shoot and optional) that onCreate registers,
 * besides the activity-wide listeners set up there.
 */
public class TakeSurveyPhotoActivity2 extends TakePhotoActivity implements OnClickListener {
	// 获取GPS坐标所用字段
	LocationClient mLocClient;
	/**
	 * Set in onPause and cleared in onResume; while it is true the location listener drops every
	 * fix.
	 */
	boolean isLocationClientStop = false;
	/**
	 * Filled as strings by the location listener and null until the first fix; org.json put with a
	 * null value leaves the key out of the upload JSON.
	 */
	private String longtitude;
	private String latitude;
	private Dialog dlg;
	private Dialog mAlertDialg;
	private ViewFlipper mFliper;
	private Window window;
	private RequestUploadClaimPic mUploadParam;
	// 获取当前服务器时间 用于上传照片
	private RequestGetServerTime mGetSertime;
	private ResponseGetServerTime mresTime;
	/**
	 * Holds accidentType (S or D, from the accident-type dialog) and rspType (1 to 6, from the
	 * responsibility dialog); both are copied into the respInfo block of every upload request.
	 */
	private RespInfo mRespInfo;
	/**
	 * Set only by the submit button in simulate mode and shown by simulateUpload after its fake
	 * upload.
	 */
	String mTipsStr = "";
	private static final float TARGETHEAPUTILIZATION = 0.75f;// 百分比
	private static final int CWJHEAPSIZE = 6 * 1024 * 1024;// 最小6M
	/**
	 * The total is set once in the confirm dialog from getSavedData, and the index runs from 0 to
	 * total minus 1; handleMessage stops advancing at the last index.
	 */
	private int upLoadPicTotalSize = 0; // 当前需要上传的总的照片张数
	private int currentUpLoadPicIndex = 0;// 当前上传到第几张照片
	AlertDialog dialogOtherCar = null;
	private Window mWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title-bar image clears the same simulate_not_success flag that onKeyDown clears,
		// then closes the screen.
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalParameter.putboolean("simulate_not_success", false);
				finish();
			}
		});
		mRight.setText("提交");
		mRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In simulate mode the photo check runs here first so the tip text can be picked
				// by accident type (1 gets the single-vehicle text, anything else the
				// responsibility text); startUpload then repeats the same check.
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

		// Keeps the display on while photos are taken and uploaded.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.take_survey_photo_view);
		ResponseDetailPic res = null;
		// The photo plan must be in GlobalParameter before this activity starts; if it or its
		// photoInfoList is missing, the activity finishes at once.
		if (GlobalParameter.get("key_take_pic_state") != null) {
			res = (ResponseDetailPic) GlobalParameter.get("key_take_pic_state");
		}
		mFliper = (ViewFlipper) findViewById(R.id.accident_type);
		// The server-time request is queued before the guard below, so it is sent even when the
		// activity finishes early; its reply reaches handleMessage under REQ_00018.
		getServerTime();
		if (res == null || res.photoInfoList == null) {
			this.finish();
			return;
		}
		mRespInfo = new RespInfo();

		onBDLocation();
		// 设置虚拟机运行参数--防止打开大龄摄像头发生内存溢出问题
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGETHEAPUTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJHEAPSIZE);
		// 数据
		mCrardNum = getIntent().getStringExtra("card_num_survey_task");
		mParmRegNum = getIntent().getStringExtra("card_num_reg");
		mTakePhotoPageBean = new TakePhotoPageBean();
		// A new list receives the plan's entries, so the page bean does not hold the list object
		// stored in GlobalParameter.
		ArrayList<PhotoInfo> aTempPhotoInfoList = new ArrayList<PhotoInfo>();
		aTempPhotoInfoList.addAll(((ResponseDetailPic) GlobalParameter.get("key_take_pic_state")).photoInfoList.photoInfo);
		mTakePhotoPageBean.mPhotoInfoList = aTempPhotoInfoList;// 返回数据
		mTakePhotoPageBean.PhotoListName = mCrardNum;// 返回照片号码
		// An empty respInfo marks a plan with no accident-type step: changeDataIfRespNull prepares
		// the data, and further down the type dialog is skipped.
		if (res.respInfo.equals("")) {
			Log.d("info", "----changeDataIfRespNull(mTakePhotoPageBean);---");
			changeDataIfRespNull(mTakePhotoPageBean);
		} else {
			changeData(mTakePhotoPageBean);
		}

		mUploadParam = new RequestUploadClaimPic();

		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
		btnSelfCar.setText("必拍照片");
		btnOtherCar.setText("选拍照片");
		btnSelfCar.setOnClickListener(this);
		btnOtherCar.setOnClickListener(this);

		setForsmScreen();
		// With an empty respInfo the must-shoot page opens directly, preferring claim_dd_need and
		// falling back to claim_s_need, and mType is set to match; otherwise newQueryPage asks for
		// the accident type first.
		if (res.respInfo.equals("")) {
			isThrought = true;
			PhotoInfo aTemInfo = null;
			aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
			if (aTemInfo != null) {
				updatePage(aTemInfo, mType_String_D, mType_String_Must);
				mType = mType_String_D;
			} else {
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
				updatePage(aTemInfo, mType_String_S, mType_String_Must);
				mType = mType_String_S;
			}
		} else {
			isThrought = false;
			newQueryPage(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true without calling super, so it does not close the
		// screen and only clears simulate_not_success; other keys go to the superclass.
		boolean bFlag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalParameter.putboolean("simulate_not_success", false);
			bFlag = true;
		} else {
			bFlag = super.onKeyDown(keyCode, event);
		}

		return bFlag;
	}

	private void getServerTime() {
		// Queued through addTask with no progress text; handleMessage stores the reply's
		// currentDateTime in mTimeStr.
		mGetSertime = new RequestGetServerTime();
		MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
		NetTask task = new NetTask(req);
		addTask(task, false, "", "");
	}

	@Override
	public void onDestroy() {
		// Clears the four photo-plan keys and stops the location client, which is still null when
		// onCreate finished before starting it.
		removeGlobData();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private void removeGlobData() {
		GlobalParameter.put("claim_s_need", null);
		GlobalParameter.put("claim_s_choose", null);
		GlobalParameter.put("claim_dd_need", null);
		GlobalParameter.put("claim_d_choose", null);
	}

	public void showDialog(String aTitle) {
		// Shooting instructions, shown once the accident type is settled and the page is built.
		String message = "事故现场全貌车头（车尾）45度两张照片必须拍摄，其他照片可以选拍，请按示例提示拍摄，拍摄完提交";
		showAlert(aTitle, message);
	}

	/** 定位 */

	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Last accepted fix; a new fix with the same latitude and longitude is ignored.
		 */
		BDLocation bdLocation = null;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || isLocationClientStop) {
				return;
			}
			// 位置未变化时不更新
			if (bdLocation != null && bdLocation.getLatitude() == location.getLatitude() && bdLocation.getLongitude() == location.getLongitude()) {
				return;
			}
			bdLocation = location;

			// Coordinates are kept as decimal strings and the client is stopped after the first
			// accepted fix, so every later upload reuses this one position.
			longtitude = bdLocation.getLongitude() + "";
			latitude = bdLocation.getLatitude() + "";
			mLocClient.stop();

		}

		@Override
		public void onReceivePoi(BDLocation poi) {
		}
	}

	/** 开启gps */
	private void onBDLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		// GPS on, bd09ll coordinates and a 5000 ms scan span; periodic scanning lasts only until
		// the listener accepts its first fix and stops the client.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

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

	private void showConfirmDialog(View aView) {
		new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setMessage("是否确认上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (isSimulate == true) {
					simulateUpload();
				} else {
					// getSavedData gives the count here, and handleUpLoad rebuilds the same list
					// for each index, so its order must stay fixed between calls: must-shoot
					// copies first, then optional photos that have a path. Example: two must-shoot
					// entries and one shot optional photo give a total of 3 and uploads at indices
					// 0, 1 and 2.
					PhotoInfo aPhotos = getSavedData();
					if (aPhotos != null && aPhotos.getPhotoList() != null) {
						upLoadPicTotalSize = aPhotos.getPhotoList().size();
						currentUpLoadPicIndex = 0;
					} else {
						showQuitAlert("上传照片出现未知问题，请重新拍照上传");
					}
					Log.d("info", "上传第：" + (currentUpLoadPicIndex + 1) + "/" + upLoadPicTotalSize + "张照片");
					// 更新到服务器
					handleUpLoad(currentUpLoadPicIndex);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * 模拟上传照片
	 */
	private void simulateUpload() {
		// No network call is made: a progress dialog stays up for 1000 ms on mHandler, then the
		// tip dialog shows mTipsStr.
		final ProgressDialog mDialog = new ProgressDialog(TakeSurveyPhotoActivity2.this);
		mDialog.setMessage("正在上传.....");
		mDialog.show();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mDialog.dismiss();
				CommDialogExt.showAlertMessageClaim(TakeSurveyPhotoActivity2.this, getResources().getString(R.string.message_claim_tips), mTipsStr, "");
			}
		}, 1000);
	}

	/** 上传指定序号的照片 */
	private void handleUpLoad(int currentUpLoadPicIndex) {
		// Builds the request for one photo. The list from getSavedData is rebuilt, the entry at
		// the given index is Base64-encoded and tagged with EXIF and device data, and the JSON is
		// sent with reqCode MINI_00009 so that the reply reaches handleMessage.
		PhotoInfo aPhotos = new PhotoInfo();
		aPhotos = getSavedData();
		JSONObject jsonAllObeject = new JSONObject();
		try {
			JSONObject aJsonObj = new JSONObject();
			if (aPhotos != null) {
				// aSize is 1, so the loop emits exactly one photoInfo element carrying one photo.
				int aSize = 1;
				JSONArray jsonInfo = new JSONArray();
				JSONObject allData;
				int i;
				for (i = 0; i < aSize; ++i) {
					allData = new JSONObject();
					allData.put("parentName", aPhotos.parentName);
					allData.put("parentCode", aPhotos.parentCode);
					allData.put("licenseNo", aPhotos.licenseNo);
					SharedPreferences sharedDate = getSharedPreferences("otherCarinfo", Context.MODE_PRIVATE);
					// For a two-vehicle accident (iAccidentType 2), the contact, phone and plate
					// that showPop saved in otherCarinfo are sent, and that plate replaces the
					// licenseNo taken from the plan.
					if (iAccidentType == 2) {
						allData.put("plate_name", sharedDate.getString("mOtherCarLinkMan", ""));
						allData.put("plate_phone", sharedDate.getString("mOtherCarPhoneNo", ""));
						allData.put("licenseNo", sharedDate.getString("mOtherCarLicenseNO", ""));

					}
					JSONArray obj = new JSONArray();
					if (aPhotos != null && aPhotos.getPhotoList() != null) {// 这里加个判断，防止后续有空指针异常
						PhotoList mListInfo = aPhotos.getPhotoList().get(currentUpLoadPicIndex);
						JSONObject objPhotoList = new JSONObject();
						objPhotoList.put("photoName", mListInfo.photoName);
						objPhotoList.put("photoCode", mListInfo.photoCode);
						// A null mPhotoPath writes no photoData64 key and an empty path sends an
						// empty string; otherwise the file is read and encoded.
						if (aPhotos.getPhotoList() != null && aPhotos.getPhotoList().get(currentUpLoadPicIndex) != null) {
							if (aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath != null) {
								if (aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath.length() > 0) {
									objPhotoList.put("photoData64", getImgDataEncodeBase64(aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath));
									System.gc();
								} else {
									objPhotoList.put("photoData64", "");
								}
							}
						}

						try {
							// EXIF is read from /sdcard plus the stored path, while the image
							// bytes come from the external storage directory plus the same path.
							// An IOException here is only logged, and the photo is still added
							// without the device fields.
							ExifInterface exif = new ExifInterface("/sdcard" + aPhotos.getPhotoList().get(currentUpLoadPicIndex).mPhotoPath);
							Log.d("info", "设备制造商：" + exif.getAttribute(ExifInterface.TAG_MAKE));
							Log.d("info", "设备型号：" + exif.getAttribute(ExifInterface.TAG_MODEL));
							Log.d("info", "图片长：" + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
							Log.d("info", "图片宽：" + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
							Log.d("info", "拍照日期：" + exif.getAttribute(ExifInterface.TAG_DATETIME));

							WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
							WifiInfo info = wifiManager.getConnectionInfo();
							String macStr = info.getMacAddress();

							Log.d("info", "macStr：" + macStr);
							Log.d("info", "手机品牌：" + Build.BRAND);
							Log.d("inof", "手机型号：" + Build.MODEL);
							objPhotoList.put("macAddr", macStr);
							// Manufacturer and camera model come from EXIF when present and
							// non-empty, otherwise from Build.BRAND and Build.MODEL.
							if (exif.getAttribute(ExifInterface.TAG_MAKE) != null && !"".equals(exif.getAttribute(ExifInterface.TAG_MAKE))) {
								objPhotoList.put("manufacturer", exif.getAttribute(ExifInterface.TAG_MAKE));
							} else {
								objPhotoList.put("manufacturer", Build.BRAND);
							}

							if (exif.getAttribute(ExifInterface.TAG_MODEL) != null && !"".equals(exif.getAttribute(ExifInterface.TAG_MODEL))) {
								objPhotoList.put("cameraType", exif.getAttribute(ExifInterface.TAG_MODEL));
							} else {
								objPhotoList.put("cameraType", Build.MODEL);
							}
							objPhotoList.put("photoResolution", exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) + "x" + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));

							// 转换照片尺寸
							DecimalFormat df = new DecimalFormat(".00");
							// Each pixel dimension is divided by 96 and multiplied by 2.54, then
							// formatted with two decimals: 1920 px gives 50.80 and 1440 px gives
							// 38.10. A missing length or width tag makes parseInt throw, and the
							// outer catch turns that into the quit alert with no request sent.
							objPhotoList.put("photoSize",
									df.format((Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)) / 96.0) * 2.54) + "x"
											+ df.format((Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) / 96.0) * 2.54));
							Log.d("info",
									"尺寸：" + df.format((Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)) / 96.0) * 2.54) + "x"
											+ df.format((Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) / 96.0) * 2.54));

							// Without an EXIF date, the current device time is sent in yyyy-MM-dd
							// HH:mm:ss form.
							if (exif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
								objPhotoList.put("photoTime", exif.getAttribute(ExifInterface.TAG_DATETIME));
							} else {
								SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								objPhotoList.put("photoTime", dfdate.format(new Date()));
							}

							// 用户名
							objPhotoList.put("operatorName", GlobalParameter.getString("USERNAEM"));
							// Operator name and code both take the same USERNAEM value.
							objPhotoList.put("operatorCode", GlobalParameter.getString("USERNAEM"));
						} catch (IOException e) {
							Log.d("info", "图片写入gps信息错误");
							e.printStackTrace();
						}
						obj.put(objPhotoList);
					}

					allData.put("photoList", obj);
					jsonInfo.put(allData);
				}
				aJsonObj.put("photoInfo", jsonInfo);
				jsonAllObeject.put("photoInfoList", aJsonObj);

				// respInfo
				JSONObject type = new JSONObject();
				// respInfo carries the types chosen in the dialogs; registNo comes from the intent
				// extra and the coordinates from the location listener.
				type.put("accidentType", mRespInfo.getAccidentType());
				type.put("rspType", mRespInfo.getRspType());
				jsonAllObeject.put("respInfo", type);
				jsonAllObeject.put("registNo", mParmRegNum);
				jsonAllObeject.put("latitude", latitude);
				jsonAllObeject.put("longtitude", longtitude);
				// handleMessage matches this reqCode to move on to the next photo.
				jsonAllObeject.put("reqCode", "MINI_00009");
				jsonAllObeject.put("uploadFlag", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showQuitAlert("上传照片出现未知问题，请重新拍照上传");
			return;
		}
		HandleUpLoadPic adapter = new HandleUpLoadPic(jsonAllObeject, this);
		NetTask nt = new NetTask(adapter);
		// The progress text counts from 1, so index 0 of 3 shows 1/3.
		String prgInfo = "正在上传：" + (currentUpLoadPicIndex + 1) + "/" + upLoadPicTotalSize + "张照片,请稍后";
		addTask2(nt, true, null, prgInfo, null);
		System.gc();
	}

	protected void startUpload() {
		// Simulate and real modes branch the same way: mType_String_S first asks for the
		// responsibility type in showAccident, and any other type goes straight to the confirm
		// dialog.
		if (!checkUploadPhotoInfo()) {
			showAlert("请拍摄事故现场全貌车头（车尾）45度两张照片后再进行提交");
		} else {
			if (isSimulate) {
				// 模拟定责，上传操作
				if (mType.equals(mType_String_S)) {
					LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_responsibility, null);
					showAccident(layout);
				} else {
					showConfirmDialog(null);
				}
			} else {
				// 真正定责上传操作
				if (mType.equals(mType_String_S)) {
					LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_responsibility, null);
					showAccident(layout);
				} else {
					showConfirmDialog(null);
				}
			}
		}
	}

	// 添加显示提示框
	private void newQueryPage(Context aContxt) {
		// This local dialog shadows the dlg field. It cannot be cancelled, so only its buttons or
		// the back key close it, and both of those close the whole activity.
		final Dialog dlg = new Dialog(TakeSurveyPhotoActivity2.this, R.style.Dialog);
		Window window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景
		dlg.setCancelable(false);
		window.setContentView(R.layout.pop_window_show);
		dlg.show();
		// 退出程序
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog == dlg && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						dlg.cancel();
						finish();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		// 返回上一级菜单
		dlg.findViewById(R.id.pop_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				finish();
			}
		});
		dlg.findViewById(R.id.singl_accident).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The single-vehicle choice pairs accident type S with mType_String_D and the
				// claim_dd_need must-shoot list, rebuilds the page and then shows the
				// instructions.
				mRespInfo.setAccidentType("S");
				iAccidentType = 1;
				mType = mType_String_D;
				mRespInfo.setAccidentType("S");
				// 显示单车
				ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
				if (viewgroup != null) {
					viewgroup.removeAllViews();
				}

				PhotoInfo aTemInfo = null;
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
				updatePage(aTemInfo, mType, mType_String_Must);
				dlg.cancel();
				showDialog("提示");
			}
		});
		dlg.findViewById(R.id.double_accident).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The two-vehicle choice pairs accident type D with mType_String_S and enables the
				// optional tab; the photo page is built only after showPop has collected the other
				// car's details.
				mRespInfo.setAccidentType("D");
				mType = mType_String_S;
				View selfView = findViewById(R.id.l_survey_self);
				selfView.setVisibility(0);
				// 设置选拍按钮可按状态
				Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
				btnOtherCar.setVisibility(0);
				btnOtherCar.setEnabled(true);
				iAccidentType = 2;
				dlg.cancel();
				showPop(null);// 添加三者车信息
			}
		});
	}

	private void showPop(View aView) {
		// Collects the other car's details; the back key and the negative button both reopen the
		// accident-type dialog.
		mAlertDialg = new Dialog(TakeSurveyPhotoActivity2.this, R.style.Dialog);
		mAlertDialg.show();
		mAlertDialg.setTitle("提示");
		mAlertDialg.setCancelable(false);
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.customer_choose, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mAlertDialg.addContentView(layout, params);
		// 返回事故类型选择
		mAlertDialg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
		mAlertDialg.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit_other_licenseno = (EditText) layout.findViewById(R.id.edit_other_licenseno);
				EditText edit_other_linkMan = (EditText) layout.findViewById(R.id.edit_other_linkMan);
				EditText edit_other_phoneNo = (EditText) layout.findViewById(R.id.edit_other_phoneNo);
				ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
				EditText aEditText = null;
				mOtherCarLicenseNO = edit_other_licenseno.getText().toString().trim();
				mOtherCarLinkMan = edit_other_linkMan.getText().toString().trim();
				mOtherCarPhoneNo = edit_other_phoneNo.getText().toString().trim();

				// Checks run in this order: plate present, plate different from the own plate
				// mCrardNum ignoring case, contact present, phone present, phone exactly 11
				// digits. aEditText keeps the first failing field and stays null when all checks
				// pass; for example a 10-digit phone, or 11 characters with a letter, fails the
				// last check.
				if (mOtherCarLicenseNO != null && mOtherCarLicenseNO.length() > 0) {
					if (mOtherCarLicenseNO.equalsIgnoreCase(mCrardNum)) {
						showAlert("三者车车牌号不能与标的车车牌号相同，请重新输入！");
						aEditText = edit_other_licenseno;
					} else if (mOtherCarLinkMan != null && mOtherCarLinkMan.length() > 0) {
						if (mOtherCarPhoneNo != null && mOtherCarPhoneNo.length() > 0) {
							if (mOtherCarPhoneNo.length() != 11 || (!mOtherCarPhoneNo.matches("\\d*"))) {
								showAlert("您输入的手机号不等于11位，请重新输入");
								aEditText = edit_other_phoneNo;
							}
						} else {
							showAlert("请输入三者车联系人手机号！");
							aEditText = edit_other_phoneNo;
						}
					} else {
						showAlert("请输入三者车联系人！");
						aEditText = edit_other_linkMan;
					}
				} else {
					showAlert("请输入三者车车牌号！");
					aEditText = edit_other_licenseno;
				}

				// handleUpLoad reads these prefs back for two-vehicle uploads; on failure they are
				// blanked.
				SharedPreferences sharedDate = getSharedPreferences("otherCarinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorDate = sharedDate.edit();

				isThrought = false;
				if (aEditText == null) {
					// On success the values are kept as a plate_no/plate_name/plate_phone query
					// string and saved, the instructions are shown, and the page is rebuilt from
					// claim_s_need.
					parammOtherCar = "plate_no=" + mOtherCarLicenseNO + "&plate_name=" + mOtherCarLinkMan + "&plate_phone=" + mOtherCarPhoneNo;
					editorDate.putString("mOtherCarLicenseNO", mOtherCarLicenseNO);
					editorDate.putString("mOtherCarLinkMan", mOtherCarLinkMan);
					editorDate.putString("mOtherCarPhoneNo", mOtherCarPhoneNo);
					// 通过反射设置对话框的mShowing标志
					try {
						Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(mAlertDialg, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showDialog("提示");
					clearViewFromViewGroup(viewgroup);
					PhotoInfo aTempInfo = null;
					aTempInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
					updatePage(aTempInfo, mType, mType_String_Must);
					mAlertDialg.cancel();
				} else {
					try {
						Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(mAlertDialg, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					parammOtherCar = "";
					editorDate.putString("mOtherCarLicenseNO", "");
					editorDate.putString("mOtherCarLinkMan", "");
					editorDate.putString("mOtherCarPhoneNo", "");
					// On failure, focus moves to the first field that failed.
					aEditText.setFocusable(true);
					aEditText.requestFocus();
					aEditText.setFocusableInTouchMode(true);
				}

				// commit writes the prefs synchronously in both branches.
				editorDate.commit();
			}
		});
		mAlertDialg.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialg.cancel();
				newQueryPage(getApplicationContext());
				try {
					Field field = mAlertDialg.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(mAlertDialg, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 选择责任类型
	private void showAccident(View aView) {
		AlertDialog.Builder aLert = new AlertDialog.Builder(this);
		final RadioGroup multiRspRG;
		multiRspRG = (RadioGroup) aView.findViewById(R.id.rg_multi_rsp_group);
		aLert.setView(aView);
		aLert.setTitle("请选择责任事故类型").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Options 1 to 5 store the responsibility type and open the confirm dialog. Option
				// 6 stores 6 but only tells the user to confirm with the police, so no upload
				// starts. With nothing checked, the dialog just closes.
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
		// Each selection change also writes rspType at once and remembers the checked id, so
		// rspType holds the last tap even if the dialog is cancelled.
		multiRspRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
	 * Id of the last checked responsibility radio button, written by the change listener in
	 * showAccident.
	 */
	int aClickPosition;

	/** 获取当前事故类型下需上传的照片数据（必拍照片加已拍的选拍照片） */
	private PhotoInfo getSavedData() {
		// Builds the upload list for the current mType. Each must-shoot entry is copied field by
		// field into a new PhotoList, whether or not it has a path. Optional entries with a
		// non-empty mPhotoPath are appended only when the must list's parentCode equals mType. Any
		// other mType returns a new PhotoInfo with nothing copied.
		PhotoInfo aTeInfo = new PhotoInfo();
		if (mType.equals(mType_String_D)) {
			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			// The choose holder may be null when nothing optional exists, while the must holder is
			// read unconditionally below.
			if (aTempInfoDChoose != null) {
				ArrayList<PhotoList> aTempChooseD = aTempInfoDChoose.photoList;
				int chooseSize = aTempChooseD.size();
				for (int chooseIndex = 0; chooseIndex < chooseSize; ++chooseIndex) {
					if (aTempChooseD.get(chooseIndex) != null) {
						if (aTempChooseD.get(chooseIndex).mPhotoPath != null) {
							if (aTempChooseD.get(chooseIndex).mPhotoPath.length() > 0) {
								aTempAdd.add(aTempChooseD.get(chooseIndex));
							}
						}
					}
				}
			}

			aTeInfo.isShoot = aTempInfoDMust.isShoot;
			aTeInfo.licenseNo = aTempInfoDMust.licenseNo;
			aTeInfo.parentCode = aTempInfoDMust.parentCode;
			aTeInfo.parentName = aTempInfoDMust.parentName;
			aTeInfo.plate_name = aTempInfoDMust.plate_name;
			aTeInfo.plate_phone = aTempInfoDMust.plate_phone;
			int totalSize = aTempInfoDMust.photoList.size();
			ArrayList<PhotoList> aTemPhotoList = new ArrayList<PhotoList>();
			for (int i = 0; i < totalSize; ++i) {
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
			if (aTeInfo != null && aTeInfo.parentCode.equals(mType_String_D)) {
				aTeInfo.photoList.addAll(aTempAdd);
			}
			return aTeInfo;
		} else if (mType.equals(mType_String_S)) {
			// Same steps as above, using the S must and choose holders.
			ArrayList<PhotoList> aTempAdd = new ArrayList<PhotoList>();
			if (aTempInfoSChoose != null) {
				ArrayList<PhotoList> aTempChooseS = aTempInfoSChoose.photoList;
				int chooseSize = aTempChooseS.size();
				for (int chooseIndex = 0; chooseIndex < chooseSize; ++chooseIndex) {
					if (aTempChooseS.get(chooseIndex) != null) {
						if (aTempChooseS.get(chooseIndex).mPhotoPath != null) {
							if (aTempChooseS.get(chooseIndex).mPhotoPath.length() > 0) {
								aTempAdd.add(aTempChooseS.get(chooseIndex));
							}
						}
					}
				}
			}

			aTeInfo.isShoot = aTempInfoSMust.isShoot;
			aTeInfo.licenseNo = aTempInfoSMust.licenseNo;
			aTeInfo.parentCode = aTempInfoSMust.parentCode;
			aTeInfo.parentName = aTempInfoSMust.parentName;
			aTeInfo.plate_name = aTempInfoSMust.plate_name;
			aTeInfo.plate_phone = aTempInfoSMust.plate_phone;
			int totalSize = aTempInfoSMust.photoList.size();
			ArrayList<PhotoList> aTemPhotoList = new ArrayList<PhotoList>();
			for (int i = 0; i < totalSize; ++i) {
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
			if (aTeInfo != null && aTeInfo.parentCode.equals(mType_String_S)) {
				aTeInfo.photoList.addAll(aTempAdd);
			}
			return aTeInfo;
		} else {
			return aTeInfo;
		}
	}

	@Override
	public String getImgDataEncodeBase64(String imgPath) {
		// Resolves imgPath under the external storage directory, reads the whole file into a
		// buffer sized by its length, and Base64-encodes it, which makes the result about four
		// thirds of the file size. Returns null when the file does not exist or reading fails.
		FileInputStream fis;
		String encodeString = null;
		try {
			File filePath = new File(Environment.getExternalStorageDirectory(), imgPath);
			if (filePath.exists()) {
				fis = new FileInputStream(filePath);
				BufferedInputStream bis = new BufferedInputStream(fis);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				byte[] buffer = new byte[(int) filePath.length()];
				try {
					DataInputStream in = new DataInputStream(fis);
					in.readFully(buffer);
					in.close();
					encodeString = Base64.encodeBytes(buffer);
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
		return encodeString;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies are told apart by the request code in msg.obj, and arg1 of 0 means success;
		// every path ends in the superclass handler. A failed MINI_00009 reply stops the photo
		// sequence with no alert from this method.
		Bundle data = msg.getData();
		Gson gson = new Gson();
		if (msg.obj.equals("MINI_00009")) {
			if (msg.arg1 == 0) {
				// 上传成功，继续上传下一张
				if (currentUpLoadPicIndex < upLoadPicTotalSize - 1) {
					System.gc();
					++currentUpLoadPicIndex;
					Log.d("info", "handleMessage:currentUpLoadPicIndex" + currentUpLoadPicIndex);
					Log.d("info", "上传第：" + (currentUpLoadPicIndex + 1) + "/" + upLoadPicTotalSize + "张照片");
					handleUpLoad(currentUpLoadPicIndex);
				} else {
					// All photos are accepted: local photo files are deleted, and a media-scanner
					// broadcast asks for external storage to be scanned so the deleted images
					// drop out of the gallery.
					FileUtile.deletFile();
					FileUtile.deletFileCompress();
					FileUtile.deletTemp();
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					System.gc();
					// 修改正在上传状态量
					GlobalParameter.putboolean("is_on_take", false);
					// 删除保存的预付提款/预付赔款的图片路径
					GlobalParameter.putString("KEY_ADVANCE_PHOTO_RAKE", null);
					GlobalParameter.putString("KEY_ADVANCE_PHOTO_RELIEF", null);
					// 照片全部上传成功
					GlobalParameter.putboolean("claim_is_success", true);
					// The completion dialog shows the server's rspDesc.
					DTDialog.showAlertDialogSurvey(this, data.getString("rspDesc"), "提示");
				}
			}
		} else if (msg.obj.equals("REQ_00018")) {
			// Reply to the server-time request queued in onCreate.
			if (msg.arg1 == 0) {
				String res = data.getString("returnBean");
				mresTime = gson.fromJson(res, ResponseGetServerTime.class);
				mTimeStr = mresTime.currentDateTime;
			}
		} else {
			// Any other request code shows the server's rspDesc as an alert.
			showAlert(data.getString("rspDesc"));
		}
		return super.handleMessage(msg);
	}

	protected void setOtherFlag(Boolean isOther) {
		isOtherFlag = isOther;
	}

	@Override
	public void onClick(View v) {
		// Switches between the must-shoot and optional tabs. The photo container is emptied and
		// refilled from the GlobalParameter list matching mType (need or choose), and the selected
		// button gets black text and the highlighted background.
		View selfView = findViewById(R.id.l_survey_self);
		View otherView = findViewById(R.id.l_survey_other);
		Button btnSelfCar = (Button) findViewById(R.id.btn_selfview_selfcar);
		Button btnOtherCar = (Button) findViewById(R.id.btn_selfview_othercar);
		btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
		if (v.getId() == R.id.btn_selfview_selfcar) {
			btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
			btnSelfCar.setTextColor(getResources().getColor(R.color.Color_Comm_Black));
			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			PhotoInfo aTemInfo = null;
			if (mType.equals(mType_String_D)) {
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			} else if (mType.equals(mType_String_S)) {
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
				updatePage(aTemInfo, mType, mType_String_Must);
			}
			// 0 is VISIBLE and 8 is GONE: the own-vehicle section shows and the other-vehicle
			// section hides.
			selfView.setVisibility(0);
			otherView.setVisibility(8);
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_leftbtn_xuan));
			btnOtherCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_rightbtn));
		} else if (v.getId() == R.id.btn_selfview_othercar) {
			btnOtherCar.setTextColor(getResources().getColor(R.color.Color_Comm_Black));
			btnSelfCar.setTextColor(getResources().getColor(R.color.Color_Comm_White));
			ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
			if (viewgroup != null) {
				viewgroup.removeAllViews();
			}
			PhotoInfo aTemInfo = null;
			if (mType.equals(mType_String_D)) {
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_d_choose");
				// With no optional list, or an empty one, only an alert is shown and the container
				// stays empty.
				if (aTemInfo == null || aTemInfo.photoList == null || aTemInfo.photoList.size() == 0)
					showAlert("没有选拍照片");
				else
					updatePage(aTemInfo, mType, mType_String_Choose);
			} else if (mType.equals(mType_String_S)) {
				aTemInfo = (PhotoInfo) GlobalParameter.get("claim_s_choose");
				if (aTemInfo == null || aTemInfo.photoList == null || aTemInfo.photoList.size() == 0)
					showAlert("没有选拍照片");
				else
					updatePage(aTemInfo, mType, mType_String_Choose);
			}
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_rightbtn_xuan));
			btnSelfCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_top_leftbtn));
		}

	}

	private void setForsmScreen() {
		// On screens at most 480 pixels high, sets the setForsmScreen flag, tightens the title
		// margins to 10, 2, 10, 0 and removes the bottom bar margins.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels <= 480) {
			setForsmScreen = true;
			// 修改top
			View v_l_title = findViewById(R.id.l_title);
			RelativeLayout.LayoutParams layout_title = (RelativeLayout.LayoutParams) v_l_title.getLayoutParams();
			layout_title.setMargins(10, 2, 10, 0);
			v_l_title.setLayoutParams(layout_title);
			// 修改下面bar
			View v_l_bar = findViewById(R.id.l_bar);
			RelativeLayout.LayoutParams layout_bar = (RelativeLayout.LayoutParams) v_l_bar.getLayoutParams();
			layout_bar.setMargins(0, 0, 0, 0);
			v_l_bar.setLayoutParams(layout_bar);
		}
	}

}
