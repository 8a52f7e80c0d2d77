/*
 * Lets the user photograph and upload the claim documents listed in a ResponseSimple, which is
 * read from GlobalParameter under "KEY_SIMPLE_UPLOAD". Tapping a pending item stores a list under
 * that item's photoCode in GlobalParameter and opens TakeSimplePicActivity, which fills in the
 * photos. On submit, checkUploadPhoto validates every pending item, and the confirm dialog
 * collects the photoCodes that have lists. uploadData then sends one photoCode group per request,
 * and handleMessage starts the next group after each successful reply. Alongside this, the server
 * time is fetched once for the camera screen, and a Baidu location fix supplies the latitude and
 * longitude sent with each upload.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.adapter.SimpleListItemAdapter;
import com.draberia.analysis.Base64;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.net.HandleUpLoadPic;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.pojo.TakePhotoPageBean;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.request.RequestSimpleUpload;
import com.draberia.services.response.ResponseGetServerTime;
import com.draberia.services.response.ResponseSimple;
import com.draberia.services.response.ResponseUploadClimPic;
import com.draberia.utils.FileUtile;
import com.draberia.utils.StringUtil;
import com.draberia.widgets.CommDialogExt;
import com.draberia.widgets.DTDialog;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传单证
 * 
 */
public class UpLoadSimpleActivity2 extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys shared with TakeSimplePicActivity; the values filled in are set in
	 * onItemClick.
	 */
	public static final String GET_TIME_FROM_SERVER = "get_time_from_server";
	/**
	 * Matched in onActivityResult so that only results from the photo screen refresh the list.
	 */
	static int REQUEST_CODE = 10003;
	public static final String SHOW_TITLE_CONTENT = "show_content";
	public static final String SHOW_CONTENT_POSITION = "show_content_position";
	public static final String HAVE_TAKEPIC_RES = "have_takepic_res";
	public static final String HAVE_TAKEPIC_RES_INTENT = "have_takepic_res_intent";
	public static final String NEED_TAKEPIC_TITLE = "need_takepic_title";
	public static final String PICC_REGCODE = "picc_regcode";
	public static final String PHOTO_CODE = "PHOTO_CODE";
	public TakePhotoPageBean mTakePhotoPageBean;
	private RequestGetServerTime mGetSertime;
	private ResponseGetServerTime mresTime;
	private ResponseSimple aRes;
	/**
	 * Server time from the REQ_00018 reply; stays null until that reply arrives, and is passed
	 * as-is to the photo screen.
	 */
	protected String mTimeStr;
	private Button mSubmit;
	LocationClient mLocClient;
	boolean isLocationClientStop = false;
	/**
	 * Success text built in init, shown only in simulate mode instead of a real upload.
	 */
	private String aTemStr = "";
	private String latitude;
	private String longtitude;
	private boolean isSimulate = false;
	private ListView mList = null;
	private String mTitle = "";
	private SimpleListItemAdapter mAdapter = null;
	private List<PhotoList> mListData = null;
	private RequestSimpleUpload mRequestUploadSimple;
	private String mRegistNo = "";
	private ProgressDialog mDialog = null;
	private int submit_position = 0;
	private int length_all = 0;
	private ResponseUploadClimPic mResUpload;
	/**
	 * Number of photoCode groups queued by the confirm dialog; each group becomes one upload
	 * request.
	 */
	private int upLoadPicTotalGroupSize = 0;// 保存上传图片组数
	/**
	 * Index into upLoadPicGroupName of the group in flight; handleMessage advances it after each
	 * successful reply.
	 */
	private int currentUpLoadPicGroupIndex = 0;// 保存当前上传的图片索引
	/**
	 * Ordered photoCodes to upload, rebuilt each time the user confirms the upload.
	 */
	private ArrayList<String> upLoadPicGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id must be handed to the base class before super.onCreate, which presumably
		// inflates it and sets up the title views used just below.
		super.initId(R.layout.simple_list);
		super.onCreate(savedInstanceState);
		mRight.setVisibility(View.GONE);
		// Leaving via the title image clears "simulate_not_success", the same as the back key in
		// onKeyDown.
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GlobalParameter.putboolean("simulate_not_success", false);
				finish();
			}
		});
		mTextTile.setText("上传索赔单证");
		init();
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs first, so the confirm dialog only appears when every pending
				// document has at least one taken photo.
				if (checkUploadPhoto()) {// 判断是否拍照，判断是否图片为空
					showAlertDialogSimple(UpLoadSimpleActivity2.this, "", "");
				}
			}
		});
		// Both requests start at creation so the server time and position are likely ready before
		// the user taps an item or submits.
		getServerTime();
		onBDLocation();

	}

	private void getServerTime() {// 获取服务器时间

		// The reply comes back through handleMessage under "REQ_00018" and fills mTimeStr.
		mGetSertime = new RequestGetServerTime();
		MultiObjeReq req = new MultiObjeReq(mGetSertime, UpLoadSimpleActivity2.this);
		NetTask task = new NetTask(req);
		addTask(task, false, "", "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed here, with true returned, so the base class never handles it; other
		// keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			GlobalParameter.putboolean("simulate_not_success", false);
			finish();

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void showAlertDialogSimple(final Activity context, String aStr, String aTitle) {

		DTDialog.Builder builder = new DTDialog.Builder(context);
		builder.setTitle("提示").setMessage("确认上传单证？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The real path sets the field aRes, which uploadData reads for takeType, so
				// uploading must always start from here.
				if (isSimulate == false) {
					aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
					if (aRes != null) {
						int aTem = aRes.photoList.size();
						upLoadPicGroupName = new ArrayList<String>();
						for (int a = 0; a < aTem; a++) {
							// Status "1" or "2" marks an item as needing no upload; only other
							// items that have a stored list under their photoCode are queued.
							if (!(aRes.photoList.get(a).status.equals("1")) && !(aRes.photoList.get(a).status.equals("2"))) {
								String photoCodetTemp = aRes.photoList.get(a).photoCode;
								if (GlobalParameter.get(photoCodetTemp) != null) {
									upLoadPicGroupName.add(photoCodetTemp);
								}
							}

						}

					} else {
						showQuitAlert("单证上传照片初始化数据出现未知异常，请重新上传");
						return;
					}
					// For example, with three pending codes that have lists, the total is 3 and
					// the upload starts at index 0; with none, an error alert is shown and nothing
					// is sent.
					upLoadPicTotalGroupSize = upLoadPicGroupName.size();
					currentUpLoadPicGroupIndex = 0;
					Log.d("info", "上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片");
					if (upLoadPicTotalGroupSize > 0) {
						uploadData(currentUpLoadPicGroupIndex);
					} else {
						showQuitAlert("单证上传照片出现未知异常");
					}
				} else {
					// Simulate mode sends nothing: it shows a progress dialog for one second and
					// then the success message from init.
					final ProgressDialog mDialog = new ProgressDialog(UpLoadSimpleActivity2.this);
					mDialog.setMessage("正在上传.....");
					mDialog.show();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							CommDialogExt.showAlertGetSimple(UpLoadSimpleActivity2.this,
									"您已成功上传理赔单证，我们将迅速处理、回复并协助您处理后续理赔事宜", aTemStr, "");
						}
					}, 1000);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * Records one position fix into the latitude and longitude fields that uploadData sends.
	 */
	public class MyLocationListenner implements BDLocationListener {
		BDLocation bdLocation = null;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are skipped; a fix is stored only if it differs from the last stored one,
			// and the client is stopped right after storing it.
			if (location == null)
				return;
			if (location != null && !isLocationClientStop) {
				if (bdLocation == null || (bdLocation.getLatitude() != location.getLatitude()
						|| bdLocation.getLongitude() != location.getLongitude())) {
					bdLocation = location;
					longtitude = String.valueOf(bdLocation.getLongitude());
					latitude = String.valueOf(bdLocation.getLatitude());
					mLocClient.stop();
				}
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Requests GPS-assisted fixes in bd09ll coordinates every 5000 ms; the listener stops the
	 * client once it has a fix.
	 */
	private void onBDLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The per-photoCode lists are dropped when the screen closes, so photos that were taken
		// but not uploaded are discarded.
		removeAllData();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// In simulate mode, closing the screen marks the claim as under review and sets
		// "simulate_not_success"; this overrides the false that the back handlers wrote before
		// finish.
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
		if (isSimulate) {
			GlobalParameter.putString("save_type", "正在审核");
			GlobalParameter.putboolean("simulate_not_success", true);
		}

		super.onDestroy();
	}

	/**
	 * Removes from GlobalParameter the photo list stored under each photoCode of the current
	 * ResponseSimple; does nothing if there is none.
	 */
	private void removeAllData() {
		ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
		if (aRes != null) {
			int aLength = aRes.photoList.size();
			for (int a = 0; a < aLength; a++) {
				String aName = aRes.photoList.get(a).photoCode;
				if (GlobalParameter.get(aName) != null) {
					GlobalParameter.remove(aName);
				}
			}
		} else {
			return;
		}
	}

	private void init() {
		mList = (ListView) findViewById(R.id.simple_list);
		mSubmit = (Button) findViewById(R.id.submit_btn_simple);
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
		ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
		Intent aIntent = getIntent();
		if (aIntent != null) {
			// The claim number comes from the "card_reg_data" extra; it is sent with each upload
			// and passed to the photo screen.
			mRegistNo = aIntent.getStringExtra("card_reg_data");
		}

		String ee = "";
		if (mRegistNo != null && mRegistNo.length() > 0) {
			// Keeps the last six characters: "AB12345678" gives "345678", and a four-character
			// number is kept whole because of Math.max(0, ...).
			ee = mRegistNo.substring(Math.max(0, mRegistNo.length() - 6), mRegistNo.length());
		}

		aTemStr = "尊敬的客户，您的报案尾号为" + ee + "索赔单证信息审核已通过，谢谢【示例保险】";
		mRequestUploadSimple = new RequestSimpleUpload();

		// Without a ResponseSimple or its photoList, the list gets no adapter, and mAdapter stays
		// null for onActivityResult.
		if (aRes != null && aRes.photoList != null) {
			mListData = aRes.photoList;
			mAdapter = new SimpleListItemAdapter(this, mListData);
			mList.setAdapter(mAdapter);
			mList.setOnItemClickListener(this);
		}
		mList.setOnItemClickListener(this);

		if (mListData != null) {
			int asize = mListData.size();
			for (int a = 0; a < asize; a++) {
				PhotoList temp = mListData.get(a);
				ArrayList<PhotoList> aSaveList = new ArrayList<PhotoList>();
				aSaveList.add(temp);
			}
		} else {
			return;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		Gson g = new Gson();
		// msg.obj carries the request code; arg1 == 0 is treated as success, and any other value
		// stops the chain at the current group.
		if (msg.obj.equals("MINI_00011")) {
			if (msg.arg1 == 0) {
				// With three groups, replies at index 0 and 1 start groups 1 and 2; at index 2 the
				// test 2 < 2 fails and the finishing branch runs.
				if (currentUpLoadPicGroupIndex < (upLoadPicTotalGroupSize - 1)) {
					System.gc();
					currentUpLoadPicGroupIndex++;
					Log.d("info", "handleMessage:currentUpLoadPicIndex" + currentUpLoadPicGroupIndex);
					Log.d("info", "上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片");
					uploadData(currentUpLoadPicGroupIndex);

				} else {
					String objRet = data.getString("returnBean");
					// After the last group, the local files are deleted, a media rescan is
					// broadcast and success is flagged; the server's rspDesc is then shown.
					FileUtile.deletFile();
					FileUtile.deletFileCompress();
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					System.gc();
					GlobalParameter.putboolean("simple_is_success", true);
					mResUpload = g.fromJson(objRet, ResponseUploadClimPic.class);
					DTDialog.showAlertDialog(this, mResUpload.rspDesc, "提示");
				}
			}
		} else if (msg.obj.equals("REQ_00018")) {// 获取服务器时间
			if (msg.arg1 == 0) {
				String res = data.getString("returnBean");
				mresTime = g.fromJson(res, ResponseGetServerTime.class);
				mTimeStr = mresTime.currentDateTime;
			}
		}
		return super.handleMessage(msg);
	}

	/**
	 * Builds one MINI_00011 request for the group at the given index, with one photoList entry per
	 * stored photo, and queues it with a progress message.
	 */
	private void uploadData(int currentUpLoadPicGroupIndex) {
		JSONObject jsonAllObeject = new JSONObject();
		try {
			// aRes here is the field set by the confirm dialog, not a fresh read from
			// GlobalParameter.
			jsonAllObeject.put("takeType", aRes.takeType);
			jsonAllObeject.put("registNo", mRegistNo);
			jsonAllObeject.put("reqCode", "MINI_00011");
			jsonAllObeject.put("longtitude", longtitude);
			jsonAllObeject.put("latitude", latitude);
			JSONArray jsonArray = new JSONArray();
			String tempName = upLoadPicGroupName.get(currentUpLoadPicGroupIndex);

			ArrayList<PhotoList> aTemLit = (ArrayList<PhotoList>) GlobalParameter.get(tempName);
			int aSize = aTemLit.size();
			for (int i = 0; i < aSize; i++) {
				PhotoList aTemp = aTemLit.get(i);
				JSONObject listPro = new JSONObject();

				listPro.put("uploadFlag", "0");
				listPro.put("photoName", aTemp.photoName);
				listPro.put("photoCode", aTemp.photoCode);
				listPro.put("lossItemId", aTemp.lossItemId);
				// photoData64 is added only when a path is set; getImgDataEncodeBase64 reads the
				// file relative to the external storage directory.
				if (aTemLit.get(i) != null && aTemLit.get(i).mPhotoPath != null
						&& !(aTemLit.get(i).mPhotoPath.equals(""))) {
					listPro.put("photoData64", getImgDataEncodeBase64(aTemLit.get(i).mPhotoPath));
				}
				try {
					// 读取照片及设备信息
					ExifInterface exif1 = new ExifInterface("/sdcard" + aTemLit.get(i).mPhotoPath);
					Log.d("info", "设备制造商：" + exif1.getAttribute(ExifInterface.TAG_MAKE));
					Log.d("info", "设备型号：" + exif1.getAttribute(ExifInterface.TAG_MODEL));
					Log.d("info", "图片长：" + exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
					Log.d("info", "图片宽：" + exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));

					WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					Log.d("info", "macStr：" + info.getMacAddress());
					Log.d("info", "手机品牌：" + android.os.Build.BRAND);
					Log.d("inof", "手机型号：" + android.os.Build.MODEL);
					listPro.put("macAddr", info.getMacAddress());
					// When the EXIF make or model is missing or empty, the phone's Build.BRAND or
					// Build.MODEL is sent instead.
					if (exif1.getAttribute(ExifInterface.TAG_MAKE) == null
							|| "".equals(exif1.getAttribute(ExifInterface.TAG_MAKE))) {
						listPro.put("manufacturer", android.os.Build.BRAND);
					} else {
						listPro.put("manufacturer", exif1.getAttribute(ExifInterface.TAG_MAKE));
					}
					if (exif1.getAttribute(ExifInterface.TAG_MODEL) == null
							|| "".equals(exif1.getAttribute(ExifInterface.TAG_MODEL))) {
						listPro.put("cameraType", android.os.Build.MODEL);
					} else {
						listPro.put("cameraType", exif1.getAttribute(ExifInterface.TAG_MODEL));
					}
					listPro.put("photoResolution", exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) + "x"
							+ exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
					// Pixel counts are divided by 96 and multiplied by 2.54 (centimetres per
					// inch); a length of 1920 gives 50.80, and values under 1 print without a
					// leading zero, such as ".50".
					DecimalFormat df = new DecimalFormat(".00");
					if (exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null
							&& exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null) {
						listPro.put("photoSize",
								df.format(Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)) / 96.0 * 2.54) + "x"
										+ df.format(Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) / 96.0 * 2.54));
					}
					// photoTime is the device's local time at upload, not the moment the photo was
					// taken.
					listPro.put("photoTime", StringUtil.getLocalTime());
					Log.d("info", "拍照日期：" + StringUtil.getLocalTime());
					// Both operator fields carry the value stored under the "USERNAEM" key.
					listPro.put("operatorName", GlobalParameter.getString("USERNAEM"));

					listPro.put("operatorCode", GlobalParameter.getString("USERNAEM"));
				} catch (IOException e1) {
					Log.d("info", "图片写入gps信息错误");
					e1.printStackTrace();
				}

				jsonArray.put(listPro);

			}
			jsonAllObeject.put("photoList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HandleUpLoadPic adapter = new HandleUpLoadPic(jsonAllObeject, this);
		NetTask netTask = new NetTask(adapter);
		String prgInfo = "正在上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片，请稍后";
		// The reply is routed to handleMessage under "MINI_00011", which either calls this method
		// for the next group or finishes.
		super.addTask2(netTask, true, null, prgInfo, null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoList aPoto = (PhotoList) ((Adapter) parent.getAdapter()).getItem(position);

		// Items with status "1" or "2" do not react to taps.
		if (!aPoto.status.equals("1") && !aPoto.status.equals("2")) {

			ArrayList<PhotoList> aTempLists = new ArrayList<PhotoList>();
			aTempLists.add(aPoto);
			// The list is seeded with the tapped item when it is missing or empty, so the photo
			// screen has the item under its photoCode. The seeded entry has no photo yet, and
			// checkUploadPhoto's path and bitmap test catches that.
			if (GlobalParameter.get(aPoto.photoCode) == null) {
				GlobalParameter.put(aPoto.photoCode, aTempLists);
			} else {
				ArrayList<PhotoList> a = (ArrayList<PhotoList>) GlobalParameter.get(aPoto.photoCode);
				if (a.size() == 0) {
					GlobalParameter.put(aPoto.photoCode, aTempLists);
				}

			}
			Intent mIntent = new Intent(this, TakeSimplePicActivity.class);
			mIntent.putExtra(SHOW_TITLE_CONTENT, aPoto.photoName);
			mIntent.putExtra(SHOW_CONTENT_POSITION, position);
			mIntent.putExtra(GET_TIME_FROM_SERVER, mTimeStr);
			mIntent.putExtra(PICC_REGCODE, mRegistNo);
			mIntent.putExtra(PHOTO_CODE, aPoto.photoCode);
			startActivityForResult(mIntent, REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the photo screen refreshes the rows, which share the
		// mListData objects.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns false and shows an alert for the first pending document that fails either check, in
	 * list order.
	 */
	protected boolean checkUploadPhoto() {
		ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
		ArrayList<PhotoList> aTemLitAll = new ArrayList<PhotoList>();
		if (aRes != null) {
			int aTem = aRes.photoList.size();
			ArrayList<ArrayList<PhotoList>> allLostList = new ArrayList<ArrayList<PhotoList>>();
			for (int a = 0; a < aTem; a++) {
				if (!(aRes.photoList.get(a).status.equals("1")) && !(aRes.photoList.get(a).status.equals("2"))) {
					String tempName = aRes.photoList.get(a).photoName;
					String tempPhotoCode = aRes.photoList.get(a).photoCode;
					// First check: every pending item must have a non-empty list stored under its
					// photoCode.
					if (GlobalParameter.get(tempPhotoCode) == null) {
						String aTempStr = tempName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
						showAlert(aTempStr);
						return false;
					} else if (((ArrayList<PhotoList>) GlobalParameter.get(tempPhotoCode)).size() == 0) {
						String aTempStr = tempName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
						showAlert(aTempStr);
						return false;
					} else {
						ArrayList<PhotoList> aTemLit = (ArrayList<PhotoList>) GlobalParameter.get(tempPhotoCode);
						int aSize = aTemLit.size();
						for (int i = 0; i < aSize; i++) {
							aTemLitAll.add(aTemLit.get(i));
						}

					}

				}

			}

		}

		ArrayList<PhotoList> mPhotoLists = aTemLitAll;
		ArrayList<PhotoList> mTempNeed = new ArrayList<PhotoList>();
		int m = mPhotoLists.size();

		for (int a = 0; a < m; a++) {
			PhotoList aPhotoList = mPhotoLists.get(a);
			mTempNeed.add(aPhotoList);
		}
		PhotoList photoList;
		String aTempStr;
		for (int i = 0; i < mTempNeed.size(); i++) {
			if (mTempNeed.get(i) != null) {
				photoList = mTempNeed.get(i);
				// Second check: every pending photo in those lists must have a non-empty path and
				// a bitmap, so seeded entries with no photo are rejected.
				if (!(photoList.status.equals("1")) && !(photoList.status.equals("2"))) {
					aTempStr = photoList.photoName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
					if (photoList.mPhotoPath == null || photoList.mPhotoPath.length() == 0
							|| photoList.mBitmap == null) {
						showAlert(aTempStr);
						return false;
					}
				}
			}
		}
		return true;

	}

	public String getImgDataEncodeBase64(String imgPath) {
		// Returns null when the file does not exist or cannot be read. In that case no photoData64
		// field is added by the caller.
		String s = null;
		FileInputStream in = null;
		File filePath = new File(Environment.getExternalStorageDirectory(), imgPath);
		boolean exists = filePath.exists();
		try {
			if (exists) {// 文件存在
				in = new FileInputStream(filePath);
				BufferedInputStream bis = new BufferedInputStream(in);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The buffer is sized to the whole file, and readFully must fill it; a short read
				// throws an IOException, which is caught, so s stays null.
				byte[] buffer = new byte[(int) filePath.length()];
				try {
					DataInputStream dis = new DataInputStream(in);
					dis.readFully(buffer);
					dis.close();
					s = Base64.encodeBytes(buffer);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					in.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;

	}
}
