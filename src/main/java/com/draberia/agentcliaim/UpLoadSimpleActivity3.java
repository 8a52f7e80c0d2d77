/*
 * Shows the claim-document photo slots listed in a shared response stored in GlobalParameter under
 * "KEY_SIMPLE_UPLOAD", lets the user open a capture screen for each slot, and on submit uploads
 * the captured photos to the server. Photos taken for a slot are kept in GlobalParameter as a list
 * keyed by that slot's photoCode, and this list is shared with the capture screen. Submitting runs
 * checkUploadPhoto, then a confirm dialog, then uploadData. Each successful "REQ_00035" reply in
 * handleMessage advances a group index and a photo index and sends the next photo; after the last
 * photo, handlePhotoInfo sends the case request. Simulated accounts skip the network and show a
 * success message after a delay.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.pojo.TakePhotoPageBean;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.request.RequestREQ_00035;
import com.draberia.services.request.RequestREQ_00036;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简易理赔类型
 * 
 * */
public class UpLoadSimpleActivity3 extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener {

    /**
     * Matches the capture screen's result in onActivityResult; only a RESULT_OK result with this
     * code refreshes the list.
     */
    static int REQUEST_CODE = 10003;

    public static final String HAVE_TAKEPIC_RES_INTENT = "have_takepic_res_intent";

    /**
     * The keys below are the extras that onItemClick puts on the intent that opens the capture
     * screen.
     */
    public static final String SHOW_TITLE_CONTENT = "show_content";

    public static final String SHOW_CONTENT_POSITION = "show_content_position";

    public static final String NEED_TAKEPIC_TITLE = "need_takepic_title";

    public static final String HAVE_TAKEPIC_RES = "have_takepic_res";

    public static final String GET_TIME_FROM_SERVER = "get_time_from_server";

    public static final String PICC_REGCODE = "picc_regcode";
    public static final String PHOTO_CODE = "PHOTO_CODE";
    public TakePhotoPageBean mTakePhotoPageBean;
    /**
     * Started in onBDLocation and stopped either by the listener after a new fix or in onDestroy.
     */
    LocationClient mLocClient;
    /**
     * While true, the listener drops every fix it receives.
     */
    boolean isLocationClientStop = false;
    /**
     * The longitude and latitude are the last fix kept as strings; they stay null until the first
     * fix arrives and are sent as they are in handlePhotoInfo.
     */
    private String longtitude;
    private String latitude;
    /**
     * The SMS-style success text built in init and shown by the simulated-submit dialog.
     */
    private String aTemStr = "";
    /**
     * Read from shared preferences in init and again in onDestroy; it chooses between a real
     * upload and a simulated one in the confirm dialog.
     */
    private boolean isSimulate = false;
    private ListView mList = null;
    private String mTitle = "";
    private SimpleListItemAdapter mAdapter = null;
    private List<PhotoList> mListData = null;
    /**
     * The report number taken from the "card_reg_data" extra; it is sent with every photo, with
     * the case request and to the capture screen.
     */
    private String mRegistNo = "";
    /**
     * The server time from the "REQ_00018" reply; it stays null until that reply arrives, and
     * onItemClick passes it on as it is at that moment.
     */
    protected String mTimeStr;
    private ProgressDialog mDialog = null;
    private Button mSubmit;
    private int submit_position = 0;
    private int length_all = 0;
    private ResponseUploadClimPic mResUpload;
    /**
     * Generated once for each confirmed submit and put on every photo request and on the closing
     * case request of that run, which groups them as one batch.
     */
    private String batchNo;

    private RequestGetServerTime mGetSertime;
    private ResponseGetServerTime mresTime;

    /** 一共需要上传的组数 */
    private int upLoadPicTotalGroupSize = 0;

    /** 上传图片分组的名称列表 */
    private ArrayList<String> upLoadPicGroupName;

    /** 需要上传的组的当前index */
    private int currentUpLoadPicGroupIndex = 0;

    /** 需要上传的图片当前index */
    private int currentIndex = 0;

    /**
     * Loaded when the upload is confirmed and read again by handlePhotoInfo for takeType; init,
     * removeAllData and checkUploadPhoto use local variables of the same name instead.
     */
    private ResponseSimple aRes;

    private RequestSimpleUpload mRequestUploadSimple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout id is handed to the base class before its onCreate runs.
        super.initId(R.layout.simple_list);// 设置页面布局
        super.onCreate(savedInstanceState);
        mRight.setVisibility(View.GONE);// 顶部页面 右侧按钮样式改变
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the simulated-failure flag before leaving; for simulated accounts,
                // onDestroy sets it back to true.
                GlobalParameter.putboolean("simulate_not_success", false);
                finish();
            }
        });
        mTextTile.setText("上传索赔单证");
        init();
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog opens only when every required slot has at least one usable
                // photo.
                if (checkUploadPhoto()) {
                    showAlertDialogSimple(UpLoadSimpleActivity3.this, "", "");
                }
            }
        });
        // Both requests start in the background: the server-time reply comes back through
        // handleMessage as "REQ_00018", and location fixes arrive through MyLocationListenner.
        getServerTime();
        onBDLocation();
    }

    private void getServerTime() {
        mGetSertime = new RequestGetServerTime();
        MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
        NetTask task = new NetTask(req);
        addTask(task, false, "", "");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key does the same as the title-bar image: it clears the flag and finishes;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalParameter.putboolean("simulate_not_success", false);
            finish();// 结束当前activity
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 提交时弹出提示界面
     * 
     * @param context
     * @param aStr
     */
    public void showAlertDialogSimple(Activity context, String aStr, String aTitle) {

        DTDialog.Builder builder = new DTDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确认上传单证？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Real path: it gathers the groups to upload, resets the progress indexes and
                // sends the first photo.
                if (!isSimulate) {

                    aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
                    if (aRes != null) {
                        int aTem = aRes.photoList.size();
                        upLoadPicGroupName = new ArrayList<String>();
                        // Only slots whose status is neither "1" nor "2" and that have a stored
                        // photo list become groups. For example, statuses "0","1","0" with lists
                        // for both "0" slots give two groups.
                        for (int index = 0; index < aTem; index++) {
                            if (!(aRes.photoList.get(index).status.equals("1"))
                                    && !(aRes.photoList.get(index).status.equals("2"))) {

                                String photoCodetTemp = aRes.photoList.get(index).photoCode;
                                if (GlobalParameter.get(photoCodetTemp) != null) {
                                    upLoadPicGroupName.add(photoCodetTemp);
                                }
                            }
                        }
                    } else {
                        showQuitAlert("单证上传照片初始化数据出现未知异常，请重新上传");
                        // Stops here, so no batch number is made and nothing is sent.
                        return;
                    }

                    batchNo = StringUtil.getBatchNO();

                    upLoadPicTotalGroupSize = upLoadPicGroupName.size();// 需要上传的总组数
                    // Resetting both indexes makes a repeated submit start again from the first
                    // photo of the first group.
                    currentUpLoadPicGroupIndex = 0;
                    currentIndex = 0;
                    Log.d("info", "上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片");
                    if (upLoadPicTotalGroupSize > 0) {
                        uploadData(currentUpLoadPicGroupIndex, currentIndex);
                    } else {
                        // If no group qualified, an alert is shown instead of sending anything.
                        showQuitAlert("单证上传照片出现未知异常");
                    }
                } else {
                    // 新建一个progressDialog用于显示进度转圈
                    final ProgressDialog mDialog = new ProgressDialog(UpLoadSimpleActivity3.this);
                    mDialog.setMessage("正在上传.....");
                    mDialog.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();// 隐藏进度圈
                            CommDialogExt.showAlertGetSimple(UpLoadSimpleActivity3.this,
                                    "您已成功上传理赔单证，我们将迅速处理、回复并协助您处理后续理赔事宜", aTemStr, "");
                        }
                    }, 1000);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 获取位置信息
    private void onBDLocation() {
        // Asks for GPS-enabled fixes in bd09ll coordinates every 5000 ms. The listener stops the
        // client after its first new fix, so in practice one position is taken.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so that no fix arrives after the activity is gone.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        removeAllData();// 先删除全局变量中存储的与标题匹配的照片 否则会出现下次进来请求时提交的第一张拍摄照片信息出现重复
        // 是模拟账号并且要返回到quote页面时
        isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
        // For simulated accounts, it leaves flags in the global store that mark the claim as under
        // review ("正在审核") and set the simulated-failure flag.
        if (isSimulate) {
            // 将标志位改为true
            GlobalParameter.putString("save_type", "正在审核");
            GlobalParameter.putboolean("simulate_not_success", true);
        }
        super.onDestroy();
    }

    /**
     * Removes the stored photo list of every slot in the shared response, by photoCode, so the
     * next visit starts with empty slots. It does nothing if the response is absent.
     */
    private void removeAllData() {
        ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
        if (aRes != null) {
            int aLength = aRes.photoList.size();
            for (int index = 0; index < aLength; index++) {
                String aName = aRes.photoList.get(index).photoCode;
                if (GlobalParameter.get(aName) != null) {
                    GlobalParameter.remove(aName);
                }
            }
        }

    }

    private void init() {
        mList = (ListView) findViewById(R.id.simple_list);
        mSubmit = (Button) findViewById(R.id.submit_btn_simple);
        isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
        ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
        Intent aIntent = getIntent();
        if (aIntent != null) {
            mRegistNo = aIntent.getStringExtra("card_reg_data");
        }
        String ee = "";
        // Keeps the last six characters of the report number for the message text; for example,
        // "ABC1234567" gives "234567". If the number is null or empty, the message uses "".
        if (mRegistNo != null && mRegistNo.length() > 0) {
            ee = mRegistNo.substring(mRegistNo.length() - 6, mRegistNo.length());
        }
        aTemStr = "尊敬的客户，您的报案尾号为" + ee + "索赔单证信息审核已通过，谢谢【人保财险】";
        mRequestUploadSimple = new RequestSimpleUpload();
        // The list adapter works over the shared response's own photoList, so the same PhotoList
        // objects are the ones the rows show.
        if (aRes != null && aRes.photoList != null) {
            mListData = aRes.photoList;
            mAdapter = new SimpleListItemAdapter(this, mListData);
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(this);
        }
        mList.setOnItemClickListener(this);
        if (mListData != null) {
            int asize = mListData.size();
            PhotoList temp;
            for (int index = 0; index < asize; index++) {
                temp = mListData.get(index);
                ArrayList<PhotoList> aSaveList = new ArrayList<PhotoList>();
                aSaveList.add(temp);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        Gson gson = new Gson();
        // msg.obj carries the request id and an arg1 of 0 is treated as success. For any other
        // arg1 on "REQ_00035", no further photo is sent and the indexes stay where they are.
        if (msg.obj.equals("REQ_00035")) {

            if (msg.arg1 == 0) {
                String tempName = upLoadPicGroupName.get(currentUpLoadPicGroupIndex);
                ArrayList<PhotoList> aTemLit = (ArrayList<PhotoList>) GlobalParameter.get(tempName);

                // This branch is taken after the last photo of the last group. For example, with
                // group sizes [2,1], successes go (0,0)→(0,1)→(1,0), and then handlePhotoInfo is
                // called.
                if (currentUpLoadPicGroupIndex >= (upLoadPicTotalGroupSize - 1)
                        && (currentIndex + 1) >= aTemLit.size()) {// 所有图片已经上传完毕
                    handlePhotoInfo();
                } else {
                    // Asks for garbage collection between uploads, since each request held a whole
                    // image as a Base64 string.
                    System.gc();
                    // Moves to the next photo in the same group, or else to the first photo of the
                    // next group.
                    if ((currentIndex + 1) < aTemLit.size()) {
                        currentIndex++;
                    } else {
                        currentUpLoadPicGroupIndex++;
                        currentIndex = 0;
                    }
                    Log.d("info", "handleMessage:currentUpLoadPicIndex" + currentUpLoadPicGroupIndex);
                    Log.d("info", "上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片");
                    uploadData(currentUpLoadPicGroupIndex, currentIndex);
                }
            }
        } else if (msg.obj.equals("REQ_00036") && msg.arg1 == 0) {
            // After the case information is sent, the local photo files and their compressed
            // copies are deleted. A media-scanner broadcast asks the media scanner to scan
            // external storage.
            String objRet = data.getString("returnBean");
            FileUtile.deletFile();
            FileUtile.deletFileCompress();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
            System.gc();
            // Leaves a success flag in the global store for other screens, then shows the server's
            // rspDesc from the parsed reply.
            GlobalParameter.putboolean("simple_is_success", true);
            mResUpload = gson.fromJson(objRet, ResponseUploadClimPic.class);
            DTDialog.showAlertDialog(UpLoadSimpleActivity3.this, mResUpload.rspDesc, "提示");
        } else if (msg.obj.equals("REQ_00018")) {
            if (msg.arg1 == 0) {
                String res = data.getString("returnBean");
                mresTime = gson.fromJson(res, ResponseGetServerTime.class);
                // Stores the server's current time, which is later passed to the capture screen.
                mTimeStr = mresTime.currentDateTime;
            }
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 上传指定组中的一张照片
     */
    private void uploadData(int currentUpLoadPicGroupIndex, int currentIndex) {

        // The parameters hide the fields of the same name, but callers always pass those fields.
        // The photo is looked up by group name in the global store.
        String tempName = upLoadPicGroupName.get(currentUpLoadPicGroupIndex);
        ArrayList<PhotoList> aTemLit = (ArrayList<PhotoList>) GlobalParameter.get(tempName);

        PhotoList aTemp = aTemLit.get(currentIndex);

        RequestREQ_00035 mRequestReq00035 = new RequestREQ_00035();
        mRequestReq00035.batchNo = batchNo;
        mRequestReq00035.licenseNo = "";
        mRequestReq00035.lossItemId = aTemp.lossItemId;
        mRequestReq00035.photoName = aTemp.photoName;
        mRequestReq00035.photoCode = aTemp.photoCode;
        if (aTemLit.get(currentIndex) != null) {

            // The photo is sent as the Base64 text of the whole file, read relative to external
            // storage; a null or empty path sends "".
            if (aTemLit.get(currentIndex).mPhotoPath != null && !aTemLit.get(currentIndex).mPhotoPath.equals("")) {

                mRequestReq00035.photoData64 = getImgDataEncodeBase64(aTemLit.get(currentIndex).mPhotoPath);
            } else {
                mRequestReq00035.photoData64 = "";
            }
        }

        ExifInterface exif1;
        try {
            // If reading the EXIF data throws IOException, the device, size, time and operator
            // fields are left unset, but the request is still built and sent.
            exif1 = new ExifInterface("/sdcard" + aTemLit.get(currentIndex).mPhotoPath);
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mRequestReq00035.macAddr = info.getMacAddress();

            // Camera make and model come from EXIF when present and non-empty; otherwise the
            // device's Build.BRAND and Build.MODEL are used.
            if (exif1.getAttribute(ExifInterface.TAG_MAKE) != null
                    && !"".equals(exif1.getAttribute(ExifInterface.TAG_MAKE))) {
                mRequestReq00035.manufacturer = exif1.getAttribute(ExifInterface.TAG_MAKE);
            } else {
                mRequestReq00035.manufacturer = Build.BRAND;
            }
            if (exif1.getAttribute(ExifInterface.TAG_MODEL) != null
                    && !"".equals(exif1.getAttribute(ExifInterface.TAG_MODEL))) {
                mRequestReq00035.cameraType = exif1.getAttribute(ExifInterface.TAG_MODEL);
            } else {
                mRequestReq00035.cameraType = Build.MODEL;
            }
            mRequestReq00035.photoResolution = exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) + "x"
                    + exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);

            // This turns pixels into centimetres at 96 pixels per inch and 2.54 cm per inch. For
            // example, a length of 1920 gives 1920/96*2.54 = 50.8, formatted as "50.80".
            DecimalFormat df = new DecimalFormat(".00");
            if (exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null
                    && exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null) {
                mRequestReq00035.photoSize = df.format(Integer.parseInt(exif1
                        .getAttribute(ExifInterface.TAG_IMAGE_LENGTH)) / 96.0 * 2.54)
                        + "x"
                        + df.format(Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) / 96.0 * 2.54);
            }
            // The EXIF date is sent as stored; without it, the current time is sent as "yyyy-MM-dd
            // HH:mm:ss".
            if (exif1.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                mRequestReq00035.photoTime = exif1.getAttribute(ExifInterface.TAG_DATETIME);
            } else {
                SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mRequestReq00035.photoTime = dfdate.format(new Date());
            }
            // The same stored "USERNAEM" value fills both the operator code and the operator name.
            mRequestReq00035.operatorCode = GlobalParameter.getString("USERNAEM");
            mRequestReq00035.operatorName = GlobalParameter.getString("USERNAEM");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRequestReq00035.plate_name = "";
        mRequestReq00035.plate_phone = "";
        mRequestReq00035.registNo = mRegistNo;
        MultiObjeReq adapter = new MultiObjeReq(mRequestReq00035, this);
        NetTask nt = new NetTask(adapter);
        // The progress text shows the group number and not the photo number; for example, the
        // second of three groups reads "2/3".
        String prgInfo = "正在上传第：" + (currentUpLoadPicGroupIndex + 1) + "/" + upLoadPicTotalGroupSize + "组照片，请稍后";
        // Queued with a progress dialog. Its reply comes back through handleMessage as "REQ_00035"
        // and decides whether the next photo is sent.
        addTask2(nt, true, null, prgInfo, null);

    }

    /**
     * 处理图片详细信息
     */
    private void handlePhotoInfo() {
        // Sent once, after the last photo succeeds. It carries the same batchNo, the location
        // strings (null if no fix has come yet) and takeType from the response loaded at confirm
        // time.
        RequestREQ_00036 mRequestREQ_00036 = new RequestREQ_00036();
        mRequestREQ_00036.batchNo = batchNo;
        mRequestREQ_00036.accidentType = "";
        mRequestREQ_00036.caseType = "1";
        mRequestREQ_00036.latitude = latitude;
        mRequestREQ_00036.longtitude = longtitude;
        mRequestREQ_00036.rspType = "";
        mRequestREQ_00036.takeType = aRes.takeType;
        mRequestREQ_00036.uploadFlag = "0";
        mRequestREQ_00036.registNo = mRegistNo;
        MultiObjeReq adapter = new MultiObjeReq(mRequestREQ_00036, this);
        NetTask nt = new NetTask(adapter);
        String prgInfo = "正在上传案件信息，请稍后...";
        addTask2(nt, true, null, prgInfo, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoList aPoto = (PhotoList) parent.getAdapter().getItem(position);
        // Rows with status "1" or "2" do nothing when tapped.
        if (!(aPoto.status.equals("1")) && !(aPoto.status.equals("2"))) {// 状态为1和2的照片不可重新拍摄
            ArrayList<PhotoList> aTempLists = new ArrayList<PhotoList>();
            aTempLists.add(aPoto);

            // The slot's list is seeded with the tapped entry only when it is absent or empty, so
            // photos already taken for the slot are kept.
            if (GlobalParameter.get(aPoto.photoCode) == null) {
                GlobalParameter.put(aPoto.photoCode, aTempLists);
            } else {
                ArrayList<PhotoList> existingList = (ArrayList<PhotoList>) GlobalParameter.get(aPoto.photoCode);

                if (existingList.size() == 0) {
                    GlobalParameter.put(aPoto.photoCode, aTempLists);
                }
            }
            Intent mIntent = new Intent(this, TakeSimplePicActivity.class);
            mIntent.putExtra(SHOW_TITLE_CONTENT, aPoto.photoName);
            mIntent.putExtra(SHOW_CONTENT_POSITION, position);
            mIntent.putExtra(GET_TIME_FROM_SERVER, this.mTimeStr);
            mIntent.putExtra(PICC_REGCODE, mRegistNo);
            mIntent.putExtra(PHOTO_CODE, aPoto.photoCode);
            // The capture screen gets the slot name, row position, server time, report number and
            // photoCode; its result returns to onActivityResult.
            startActivityForResult(mIntent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Redraws the rows so they reflect what the capture screen stored.
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检验拍摄照片
     * 
     * @return
     */
    protected boolean checkUploadPhoto() {
        // Each slot whose status is neither "1" nor "2" must have a non-empty stored list. The
        // first slot without one triggers an alert naming it and returns false.
        ResponseSimple aRes = (ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
        ArrayList<PhotoList> aTemLitAll = new ArrayList<PhotoList>();

        if (aRes != null) {
            int aTem = aRes.photoList.size();
            ArrayList<PhotoList> aTemLit = new ArrayList<PhotoList>();
            for (int index = 0; index < aTem; index++) {
                if (!(aRes.photoList.get(index).status.equals("1"))
                        && !(aRes.photoList.get(index).status.equals("2"))) {
                    String tempName = aRes.photoList.get(index).photoName;
                    String tempPhotoCode = aRes.photoList.get(index).photoCode;
                    if (GlobalParameter.get(tempPhotoCode) == null) {
                        String aTempStr = tempName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
                        showAlert(aTempStr);
                        return false;
                    }
                    aTemLit = (ArrayList<PhotoList>) GlobalParameter.get(tempPhotoCode);
                    if (aTemLit.size() == 0) {
                        String aTempStr = tempName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
                        showAlert(aTempStr);
                        return false;
                    }

                    // 图片组
                    int aSize = aTemLit.size();
                    // The entries of all required slots are gathered into one list for the
                    // per-photo check below.
                    for (int i = 0; i < aSize; i++) {
                        aTemLitAll.add(aTemLit.get(i));
                    }
                }
            }
        }

        ArrayList<PhotoList> mPhotoLists = aTemLitAll;
        ArrayList<PhotoList> mTempNeed = new ArrayList<PhotoList>();

        // 把集合中的photo组装到一个数组中去
        int m = mPhotoLists.size();
        for (int index = 0; index < m; index++) {
            PhotoList aPhotoList = mPhotoLists.get(index);
            mTempNeed.add(aPhotoList);
        }

        // Every gathered entry that is not "1" or "2" needs a non-empty mPhotoPath and a non-null
        // mBitmap. The first one that fails triggers an alert with its photoName and returns
        // false.
        for (int i = 0; i < mTempNeed.size(); i++) {
            if (mTempNeed.get(i) != null) {

                PhotoList photoList = mTempNeed.get(i);
                if (!(photoList.status.equals("1")) && !(photoList.status.equals("2"))) {

                    String aTempStr = photoList.photoName + "索赔单证未拍摄，请至少拍摄一张照片再提交";
                    if (photoList.mPhotoPath == null || photoList.mPhotoPath.length() == 0 || photoList.mBitmap == null) {
                        showAlert(aTempStr);
                        return false;
                    }
                }
            }
        }
        // Also reached when the shared response is absent, since nothing was gathered to check.
        return true;
    }

    /**
     * 图片文件编码成base64流所用
     */
    public String getImgDataEncodeBase64(String imgPath) {
        String s = null;
        File aFile = null;
        // The path is resolved under the external storage directory; a missing file returns null
        // without reading anything.
        aFile = new File(Environment.getExternalStorageDirectory(), imgPath);

        boolean exists = aFile.exists();
        try {
            if (exists == true) {

                FileInputStream in = new FileInputStream(aFile);
                BufferedInputStream bis = new BufferedInputStream(in);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole file is held in memory, with the buffer sized by the file length. If
                // the read fails, null is returned.
                byte[] temp = new byte[(int) aFile.length()];

                try {
                    DataInputStream dis = new DataInputStream(in);
                    // Reads exactly the file's length into the buffer through the same input
                    // stream.
                    dis.readFully(temp);

                    dis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    in.close();
                }
                // Encodes the whole buffer at once, so the string is about four thirds of the file
                // size.
                s = Base64.encodeBytes(temp);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return s;
    }

    public class MyLocationListenner implements BDLocationListener {
        BDLocation bdLocation = null;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (isLocationClientStop) {
                return;
            }
            // A fix is taken only if it is the first one or its coordinates differ from the stored
            // fix; repeated identical fixes are ignored.
            if (bdLocation == null || bdLocation.getLatitude() != location.getLatitude()
                    || bdLocation.getLongitude() != location.getLongitude()) {
                bdLocation = location;
                longtitude = bdLocation.getLongitude() + "";
                latitude = bdLocation.getLatitude() + "";

                // Stops the client after storing a new position, so later periodic fixes are not
                // requested.
                mLocClient.stop();
            }

        }

        /**
         * Point-of-interest results are not used.
         */
        @Override
        public void onReceivePoi(BDLocation arg0) {
        }

    }

}
