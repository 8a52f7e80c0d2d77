/*
 * Screen for uploading claim documents. It lists the document types held by the ResponseSimple
 * stored in GlobalParameter under "KEY_SIMPLE_UPLOAD" and opens TakeSimplePicActivity when a row
 * is tapped. Photos for each type are kept in GlobalParameter under that type's photoCode as an
 * ArrayList of PhotoList: onItemClick seeds the list, checkUploadPhoto validates it, uploadData
 * serialises it and onDestroy removes it. On start the screen requests the server time and starts
 * a Baidu location client whose first fix supplies the coordinates sent with the upload.
 * handleMessage receives both network replies and sends the photos one request at a time; in
 * simulate mode the upload is replaced by a delayed, fake success dialog.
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
 * @Description:   上传理赔单证
 */
public class UpLoadSimpleActivity extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener{

	//位置
	LocationClient mLocClient;
	/**
	 * When true, the location listener ignores every incoming fix.
	 */
	boolean isLocationClientStop=false;
	/**
	 * Set as strings by the location listener. If no fix has arrived before uploadData, they are
	 * null, and JSONObject.put with a null value drops the key from the request.
	 */
	private String longtitude;
	private String latitude;

	/**
	 * Text for the simulated success dialog. init builds it from the last six characters of the
	 * registration number.
	 */
	private String aTemStr="";
	//是否是模拟环境
	private boolean isSimulate=false;
	
	/**
	 * Keys for the intent extras that onItemClick sends to the capture screen.
	 */
	public static final String SHOW_TITLE_CONTENT = "show_content";
	public static final String SHOW_CONTENT_POSITION = "show_content_position";
	public static final String PICC_REGCODE = "picc_regcode";
	public static final String PHOTO_CODE="PHOTO_CODE";
	public static final String HAVE_TAKEPIC_RES="have_takepic_res";
	public static final String NEED_TAKEPIC_TITLE="need_takepic_title";
	public static final String HAVE_TAKEPIC_RES_INTENT="have_takepic_res_intent";
	public static final String GET_TIME_FROM_SERVER="get_time_from_server";
	public TakePhotoPageBean mTakePhotoPageBean;
	private ListView mList=null;
    private String mTitle="";
    private RequestGetServerTime mGetSertime;
    private RequestSimpleUpload mRequestUploadSimple;
    private ResponseGetServerTime mresTime;
    private ResponseUploadClimPic mResUpload;
	private SimpleListItemAdapter mAdapter=null;
	private List<PhotoList> mListData=null;
	private String mRegistNo="";
	/**
	 * Server time taken from the REQ_00018 reply. It is null until that reply arrives and is
	 * forwarded as is to the capture screen.
	 */
	protected String mTimeStr;
    /**
     * Built in uploadData and passed to addTask for every upload request in the chain.
     */
    private ProgressDialog mDialog=null;
    
	
	/**
	 * Index into jsonArray of the photo being sent. handleMessage advances it after each
	 * successful reply until submit_position + 1 reaches length_all.
	 */
	private int submit_position = 0;
	private int length_all = 0;
	
	
	private Button mSubmit;

	
	/**
	 * onActivityResult refreshes the list only when this code comes back with RESULT_OK.
	 */
	static int REQUEST_CODE=10003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.simple_list);
		super.onCreate(savedInstanceState);
		mRight.setVisibility(View.GONE);

		// Clears simulate_not_success before leaving. In simulate mode, onDestroy later sets it
		// back to true.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GlobalParameter.putboolean("simulate_not_success", false);
				finish();
			}
		});
		
		mTextTile.setText("上传索赔单证");
		// init assigns mSubmit, so it must run before the listener below is attached.
		init();
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断所有单证都已拍照，没拍就不提交。
				if(checkUploadPhoto()){
				  showAlertDialogSimple(UpLoadSimpleActivity.this, "", "");
				 }
			}
		});
		// Both requests run asynchronously. Later steps read mTimeStr and the coordinates as they
		// stand at that moment, which may still be null.
		getServerTime();
		
		// 定位
		onBDLocation();
	}

	/**
	 * 从服务器获取时间
	 * */
	private void getServerTime() {
		mGetSertime = new RequestGetServerTime();
		// The reply comes back to handleMessage under REQ_00018, where currentDateTime is stored
		// in mTimeStr.
		MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
		NetTask task = new NetTask(req);
		addTask(task,false,"","");
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) after the flag is cleared; every other key goes
		// to the base class.
		boolean i=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			GlobalParameter.putboolean("simulate_not_success", false);
			finish();
		}else{
			i= super.onKeyDown(keyCode, event);
		}
		return i;
	}
	
	/**
	 * Asks for confirmation. On OK it either starts the real upload or, in simulate mode, shows a
	 * progress dialog for 1000 ms and then the success text built in init.
	 */
	public void showAlertDialogSimple(Activity context,String aStr,String aTitle) {
		new DTDialog.Builder(context).setTitle("提示")
		          .setMessage("确认上传单证？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(!isSimulate){
						uploadData();
					}else{
						// This local dialog shadows the mDialog field, so the field used by real
						// uploads is left untouched.
						final ProgressDialog mDialog=new ProgressDialog(UpLoadSimpleActivity.this);
						mDialog.setMessage("正在上传.....");
						mDialog.show();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mDialog.dismiss();
								CommDialogExt.showAlertGetSimple(UpLoadSimpleActivity.this, "您已成功上传理赔单证，我们将迅速处理、回复并协助您处理后续理赔事宜", aTemStr, "");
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
   * Requests fixes with GPS enabled every 5000 ms in bd09ll coordinates. The listener stops the
   * client after its first new fix, so in practice only one position is taken.
   */
  private void onBDLocation(){
	  mLocClient= new LocationClient(UpLoadSimpleActivity.this);
	   mLocClient.registerLocationListener(new MyLocationListenner());
	   LocationClientOption option  = new LocationClientOption();
	   option.setOpenGps(true);
	   option.setCoorType("bd09ll");
	   option.setScanSpan(5000);  
	   mLocClient.setLocOption(option);
	   mLocClient.start();
   }
	
	
	@Override
	protected void onDestroy() {
		if(mLocClient!=null){
			mLocClient.stop();
		}
		removeAllData();
		isSimulate= DataSharedPre.getInstance().getIsSimulate( UpLoadSimpleActivity.this);
		if(isSimulate){
			GlobalParameter.putString("save_type", "正在审核");
			GlobalParameter.putboolean("simulate_not_success", true);
		}
		super.onDestroy();
	}
	
	/**
	 * Removes every photoCode key listed in the stored response, so photos taken here do not carry
	 * over into the next visit. Keys not in that list are left in place.
	 */
	private void removeAllData(){
		ResponseSimple aRes=(ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
		if(aRes!=null){
		   int aLength=aRes.photoList.size();
		   for(int a=0;a<aLength;a++){
			  String aName=aRes.photoList.get(a).photoCode;
			   if(GlobalParameter.get(aName)!=null){
			      GlobalParameter.remove(aName);
			   }
		   }
		}
	 }

	private void init() {
		mList=(ListView) findViewById(R.id.simple_list);
		mSubmit=(Button) findViewById(R.id.submit_btn_simple);
		
		isSimulate= DataSharedPre.getInstance().getIsSimulate( UpLoadSimpleActivity.this);
		ResponseSimple aRes=(ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
	    Intent aIntent=getIntent();
	    if(aIntent!=null){
	    	// The card_reg_data extra may be absent, which leaves mRegistNo null; the check below
	    	// covers that case.
	    	mRegistNo=aIntent.getStringExtra("card_reg_data");
	    	
	    }
	    String ee="";
		if(mRegistNo!=null && mRegistNo.length()>0){
			 // Assumes at least six characters. For "ABC123456789" this yields "456789".
			 ee=mRegistNo.substring(mRegistNo.length()-6, mRegistNo.length());
		}
		aTemStr="尊敬的客户，您的报案尾号为"+ee+"索赔单证信息审核已通过，谢谢【人保财险】";
		mRequestUploadSimple=new RequestSimpleUpload();
		try {
			// Shared request body that every upload request reuses. uploadData adds reqCode and
			// the coordinates, and each request swaps in a one-element photoList. A null takeType
			// drops the key.
			jsonAllObeject=new JSONObject();
			jsonAllObeject.put("takeType", aRes!=null?aRes.takeType:null);
			jsonAllObeject.put("registNo", mRegistNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		// The adapter is set only when the stored response has a photo list; otherwise mListData
		// and mAdapter stay null.
		if(aRes!=null&&aRes.photoList!=null){
			mListData=aRes.photoList;
			mAdapter= new SimpleListItemAdapter(UpLoadSimpleActivity.this,mListData);
			mList.setAdapter(mAdapter); 
			mList.setOnItemClickListener(this);
		}
		
		mList.setOnItemClickListener(this);
		
		if(mListData!=null){
			int asize=mListData.size();
			for(int a=0;a<asize;a++){
				PhotoList temp = mListData.get(a);
				ArrayList<PhotoList> aSaveList= new ArrayList<PhotoList>();
				aSaveList.add(temp);
			}
			
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		Gson g = new Gson();
        
		if(msg.obj.equals("MINI_00011")){    // 小额理赔更新提交
			if(msg.arg1==0){
				
				
				// Example with three photos: index 0 is sent first; a reply with 0+1<3 sends index
				// 1; 1+1<3 sends index 2; then 2+1<3 fails, so the success branch runs.
				if(submit_position + 1 < length_all){
				   try {
					   JSONArray temp11 = new JSONArray();
					   int postion = submit_position + 1;
					   // The new one-element photoList replaces the previous one in jsonAllObeject
					   // before the next request is sent.
					   temp11.put(jsonArray.get(postion));
					   submit_position ++;
					   jsonAllObeject.put("photoList", temp11);
					   handNet();
				
				   } catch (JSONException e) {
					e.printStackTrace();
				   }
				}else {
					
					//上传成功
					String objRet = data.getString("returnBean");
					// After the last photo, the FileUtile cleanup methods run, the media scanner
					// is asked to rescan external storage, simple_is_success is recorded and the
					// server's rspDesc is shown.
					FileUtile.deletFile();
					FileUtile.deletFileCompress();
					//通知媒体库刷新
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					System.gc();
					GlobalParameter.putboolean("simple_is_success", true);
					mResUpload=g.fromJson(objRet, ResponseUploadClimPic.class);
					DTDialog.showAlertDialog(this, mResUpload.rspDesc,"提示");
				}
			}
		}else if(msg.obj.equals("REQ_00018")){
			if(msg.arg1==0){
				String res = data.getString("returnBean"); 
				mresTime=g.fromJson(res,ResponseGetServerTime.class);
				mTimeStr=mresTime.currentDateTime;
			}
		}
		
		return super.handleMessage(msg);
	}
	
	private void uploadData(){
	
        mDialog=new ProgressDialog(this);
        mDialog.setMessage("正在上传中，请稍后……");
        mDialog.setCancelable(false);
		
		ResponseSimple aRes=(ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
		if(aRes!=null){
     	 try {
			int aTem=aRes.photoList.size();
	
		 	ArrayList<PhotoList> aTemLit=new ArrayList<PhotoList>();
			// Matches the code that handleMessage checks for upload replies.
			jsonAllObeject.put("reqCode", "MINI_00011");
			jsonAllObeject.put("longtitude", longtitude);
			jsonAllObeject.put("latitude", latitude);
			jsonArray = new JSONArray();
		
			for(int a=0;a<aTem;a++){
				   // Document types with status "1" or "2" are skipped, as in checkUploadPhoto and
				   // onItemClick.
				   if(aRes.photoList.get(a).status.equals("1")||aRes.photoList.get(a).status.equals("2")) ;
				   else{
					     String tempName=aRes.photoList.get(a).photoCode;
					     // A type with no stored list adds nothing, although checkUploadPhoto has
					     // already required a non-empty list for each such type.
					     if(GlobalParameter.get(tempName)!=null){
					     JSONObject listPro = null;
						 aTemLit=(ArrayList<PhotoList>)GlobalParameter.get(tempName);
						 int aSize=aTemLit.size();
						 for(int i=0;i<aSize;i++){
							 PhotoList aTemp=aTemLit.get(i);
								listPro= new JSONObject();
								listPro.put("uploadFlag", "0");
								listPro.put("photoName",aTemp.photoName);
								listPro.put("photoCode",aTemp.photoCode);
								listPro.put("lossItemId", aTemp.lossItemId);
								//转base64作为json对象里面的图片数据
								if(aTemLit.get(i)!=null&&aTemLit.get(i).mPhotoPath!=null&& !aTemLit.get(i).mPhotoPath.equals("")){
								 // When the path is empty or getImgDataEncodeBase64 returns null,
								 // photoData64 is left out of the object.
								 listPro.put("photoData64", getImgDataEncodeBase64(aTemLit.get(i).mPhotoPath));
								}
									try {
										// EXIF is read from the stored path prefixed with
										// "/sdcard". An IOException here skips the remaining
										// metadata fields, but the object is still added below.
										ExifInterface exif1 = new ExifInterface("/sdcard"+ aTemLit.get(i).mPhotoPath);        //检索图片
										//设备制造商
										Log.d("info", "设备制造商："+exif1.getAttribute(ExifInterface.TAG_MAKE));   
										
										//获取设备型号
										Log.d("info", "设备型号："+exif1.getAttribute(ExifInterface.TAG_MODEL)); 
										
										//图像的长度
										Log.d("info", "图片长："+exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
										
										//图像的宽度
										Log.d("info", "图片宽："+exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
										
										//得到mac地址
										WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
										WifiInfo info = wifi.getConnectionInfo();
										Log.d("info", "macStr："+info.getMacAddress());
										
										//手机品牌
										Log.d("info", "手机品牌："+Build.BRAND);
										
										//手机型号
										Log.d("inof", "手机型号："+Build.MODEL);
	
										// The MAC address comes from the current Wi-Fi connection
										// info.
										listPro.put("macAddr", info.getMacAddress());
										
										// EXIF make and model take precedence; Build.BRAND and
										// Build.MODEL are used when the tag is null or empty.
										if(exif1.getAttribute(ExifInterface.TAG_MAKE)==null || "".equals(exif1.getAttribute(ExifInterface.TAG_MAKE))){
											listPro.put("manufacturer",Build.BRAND);
										}else {
											listPro.put("manufacturer",exif1.getAttribute(ExifInterface.TAG_MAKE));   

										}
										
										if(exif1.getAttribute(ExifInterface.TAG_MODEL)==null || "".equals(exif1.getAttribute(ExifInterface.TAG_MODEL))){
											listPro.put("cameraType",Build.MODEL); 
										}else {
											listPro.put("cameraType",exif1.getAttribute(ExifInterface.TAG_MODEL)); 

										}
										
										// Written as length x width, e.g. "1920x1080", or as an
										// empty string when either tag is missing.
										listPro.put("photoResolution",(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)==null||exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)==null)?"":exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)+"x"+exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
										DecimalFormat df = new DecimalFormat(".00");
										// Pixel counts are turned into centimetres at 96 pixels
										// per inch. For 1920 px, 1920 / 96 = 20 inches, times 2.54
										// = 50.80. photoSize is left out when either EXIF dimension
										// tag is missing.
										if(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)!=null&&exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)!=null){
											listPro.put("photoSize",df.format(Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))/96.0 * 2.54)+"x"+df.format(Integer.parseInt(exif1.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))/96.0 * 2.54));
										}
										// Uses the device's local time from StringUtil, not
										// mTimeStr from the server.
										listPro.put("photoTime",StringUtil.getLocalTime());
										Log.d("info","拍照日期："+ StringUtil.getLocalTime());
										// Both operator fields take the same value, stored under
										// "USERNAEM".
										listPro.put("operatorName",GlobalParameter.getString("USERNAEM"));
										listPro.put("operatorCode",GlobalParameter.getString("USERNAEM"));
									} catch (IOException e) {
										Log.d("info", "图片写入gps信息错误");
										e.printStackTrace();
									}
								    // Added whether or not the EXIF block finished, carrying
								    // whatever fields were set before any exception.
								    jsonArray.put(listPro);
						 }
					}
			} 
		} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		
		// If no photo was collected, jsonArray.get(0) throws a JSONException, which is caught and
		// logged, and no request is sent.
		length_all = jsonArray.length();
		submit_position = 0;
		try {
			JSONArray temp = new JSONArray();
			temp.put(jsonArray.get(0));
			jsonAllObeject.put("photoList", temp);
			handNet();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends jsonAllObeject as it stands, so callers must set photoList first. mDialog is passed to
	 * addTask and shown with the message "上传数据....".
	 */
	private void handNet() {
		HandleUpLoadPic adapter=new HandleUpLoadPic(jsonAllObeject,this);
		NetTask netTask=new NetTask(adapter );
		addTask(netTask, true, "上传数据....", "",mDialog);
	}

	
	/**
	 * jsonArray holds every photo object built by uploadData. jsonAllObeject is created in init
	 * and shared by all upload requests.
	 */
	JSONArray jsonArray;
	JSONObject jsonAllObeject;
	
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
	   PhotoList aPoto=(PhotoList) listView.getAdapter().getItem(position);
	   if(aPoto.status.equals("1")||aPoto.status.equals("2"));
	   else{
		   ArrayList<PhotoList> aTempLists=new ArrayList<PhotoList>();
		   aTempLists.add(aPoto);
		   if(GlobalParameter.get(aPoto.photoCode)==null){
			   GlobalParameter.put(aPoto.photoCode,aTempLists);
			}else{
					 ArrayList<PhotoList> existingList=(ArrayList<PhotoList>)GlobalParameter.get(aPoto.photoCode);
					 if(existingList.size()==0){
						 GlobalParameter.put(aPoto.photoCode,aTempLists);
					 }
		   }

		   final Intent mIntent= new Intent(this,TakeSimplePicActivity.class);
		 	mIntent.putExtra(SHOW_TITLE_CONTENT, aPoto.photoName);
		 	mIntent.putExtra(SHOW_CONTENT_POSITION, position);
			mIntent.putExtra(GET_TIME_FROM_SERVER, mTimeStr);
			mIntent.putExtra(PICC_REGCODE, mRegistNo);
			mIntent.putExtra(PHOTO_CODE, aPoto.photoCode);
			this.startActivityForResult(mIntent,REQUEST_CODE);
	   }
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * First pass: every document type that needs photos must have a non-empty list, otherwise an
	 * alert names the first missing type. Second pass: each collected entry not marked "1" or "2"
	 * must have a non-empty mPhotoPath and a non-null mBitmap. The entry seeded by onItemClick
	 * passes only once both are set.
	 */
	protected boolean checkUploadPhoto() {
		ResponseSimple aRes=(ResponseSimple) GlobalParameter.get("KEY_SIMPLE_UPLOAD");
	 	ArrayList<PhotoList> aTemLitAll=new ArrayList<PhotoList>(); 

		if(aRes!=null){
         int aTem=aRes.photoList.size();	
	 	 ArrayList<PhotoList> aTemLit=new ArrayList<PhotoList>();

		  for(int a=0;a<aTem;a++){
			   if(aRes.photoList.get(a).status.equals("1")||aRes.photoList.get(a).status.equals("2")) ;
			   else{
				     String tempName=aRes.photoList.get(a).photoName;
				     String tempPhotoCode=aRes.photoList.get(a).photoCode;
				     if(GlobalParameter.get(tempPhotoCode)==null){
				    	 
				    	 String aTempStr=tempName+"索赔单证未拍摄，请至少拍摄一张照片再提交";
				    	 showAlert(aTempStr);
                         return false;
				     }else{

						 aTemLit=(ArrayList<PhotoList>)GlobalParameter.get(tempPhotoCode);
						 if(aTemLit.size()==0){
					    	 String aTempStr=tempName+"索赔单证未拍摄，请至少拍摄一张照片再提交";
					    	 showAlert(aTempStr);
	                         return false;
						 }
						 int aSize=aTemLit.size();
						 for(int i=0;i<aSize;i++){
						       aTemLitAll.add(aTemLit.get(i));
						 }
				     }
			   }
		   }
		}
		boolean isPhotoSuc=true;
		int m=aTemLitAll.size();
		ArrayList<PhotoList> mPhotoLists=aTemLitAll;
		 
		 ArrayList<PhotoList> mTempNeed=new ArrayList<PhotoList>();
		
		 for(int a=0;a<m;a++){
		      PhotoList aPhotoList=mPhotoLists.get(a);
		      mTempNeed.add(aPhotoList);
		}
		PhotoList photoList;
		for(int i=0;i<mTempNeed.size();i++){
			// Null entries in the collected lists are skipped rather than rejected.
			if(mTempNeed.get(i)==null) continue;
			 photoList=mTempNeed.get(i);
			 if(photoList.status.equals("1")||photoList.status.equals("2")) ;
			else{
				  String aTempStr=photoList.photoName+"索赔单证未拍摄，请至少拍摄一张照片再提交";
				  if(photoList.mPhotoPath==null||photoList.mPhotoPath.length()==0||photoList.mBitmap==null){
				    	 isPhotoSuc=false;
				    	 showAlert(aTempStr);
				    	 return isPhotoSuc;
				  }
			}
		}
		return isPhotoSuc;
	}
	
	
	/**
	 * Stores a fix only when its latitude or longitude differs from the last stored fix. It then
	 * converts the doubles to strings and stops the client, so no later fixes arrive.
	 */
	public class MyLocationListenner implements BDLocationListener {
		  BDLocation bdLocation=null;
          @Override
          public void onReceiveLocation(BDLocation location) {
              if (location == null)
                  return ;
              if(!isLocationClientStop){
            	  if(bdLocation==null||bdLocation.getLatitude()!= location.getLatitude()||bdLocation.getLongitude()!=location.getLongitude()){
            		  bdLocation=location;
            	    	 longtitude = bdLocation.getLongitude()+"";
            	    	 latitude=bdLocation.getLatitude()+"";
            	   	     mLocClient.stop(); 

            	  }

              }

          }


		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
      }
	
   /**
    * Resolves imgPath against the external storage directory, reads the whole file into an array
    * sized to the file length and returns its Base64 text. It returns null when the file is
    * missing or cannot be read.
    */
   public String getImgDataEncodeBase64(String imgPath) {
        String imgFile = null;
        File filePath = new File(Environment.getExternalStorageDirectory(), imgPath);
        boolean mIsExist = filePath.exists();
        FileInputStream in = null;
        byte[] data = null;
        try {
            if (mIsExist) {
                    in = new FileInputStream(filePath);
                    BufferedInputStream bufin = new BufferedInputStream(in);
                    ByteArrayOutputStream baout = new ByteArrayOutputStream();
                    data = new byte[(int) filePath.length()];

                    try {
                        // readFully either fills the whole array or throws EOFException, an
                        // IOException, which makes the method return null. The finally block
                        // closes the underlying stream again.
                        DataInputStream dos = new DataInputStream(in);
                        dos.readFully(data);
                        dos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        in.close();
                    }

                    imgFile = Base64.encodeBytes(data);
                }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return imgFile;
    }
	
}
