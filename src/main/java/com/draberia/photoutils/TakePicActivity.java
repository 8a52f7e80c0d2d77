/*
 * Runs a full-screen camera screen. The shutter button or the hardware camera key starts
 * autofocus, and a picture is taken only when focus succeeds. jpegCallback decodes the JPEG bytes,
 * shrinks images over 60 KB to 640x480, and rotates them 90 degrees if the accelerometer last
 * reported an upright hold. It then writes the image as camera<millis>.jpg under a directory taken
 * from intent extras. A location client updates latitude and longitude every 5 seconds, while
 * mIsBusy and the button's enabled state keep a second capture from starting. returnResult
 * unregisters the sensor listener, sets RESULT_OK or RESULT_CANCELED, and finishes the activity.
 */
package com.draberia.photoutils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.R;
import com.draberia.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePicActivity extends BaseActivity {
     /**
      * Intent extra keys read by onCreate: directory name, external-storage flag, mask overlay
      * flag and mask drawable resource id.
      */
     public static final String EXTRA_DIR = "DirName";
     public static final String HASSD = "HASSD";
     public static final String TENIMG = "TENIMG";
     public static final String MASKIMGID="MASKIMGID";
     /**
      * Static, so a directory passed in EXTRA_DIR stays in effect for later instances in the same
      * process that pass none.
      */
     public static String DIR_NAME = "/DrabeRia/";
     private static final String PIC_PREFIX = "camera";
     private static final String PIC_SUFFIX = ".jpg";
     private static final String TAG = "CameraDemo";
	 Button buttonClick;
	 Drawable drawable;
	 boolean isLocationClientStop = false;
	 LocationClient mLocClient;
	 BDLocationListener mLocationListner = null;
     Preview preview;
     /**
      * These defaults are kept until the location listener reports a fix, so a quick capture sees
      * them.
      */
     private double latitude = 39.90923;// 纬度
     private double longitude = 116.357428;// 经度
     /**
      * Set only after the JPEG is written and returned as "imgFile" on success.
      */
     private String picId = "";
	 private SensorManager mManager = null;
	 private Sensor mSensor = null;
	 /**
	  * Written by the accelerometer listener and read when the JPEG arrives, so the last sensor
	  * reading before capture decides rotation.
	  */
	 private boolean isRoationImg = false;
	 /**
	  * True from the click that starts autofocus until focus fails or the JPEG handling finishes,
	  * so overlapping captures are ignored.
	  */
	 private boolean mIsBusy=false;	
	 private boolean mIsHasSD=true;
	 private boolean mIsTenImg=false;
	 /**
	  * Sent back on cancel so the caller can tell a back press (true) from a capture failure
	  * (false).
	  */
	 private boolean rntOnKey=false;
	 
//	 图像大于60K进行压缩处理
	 private static final int picFieSizeLimit = 60* 1024;
	 private static final int PIC_WIDTH = 640;       //图像宽
	 
	 private static final int PIC_HEIGHT = 480;      //图像高
	 
	 /**
	  * Holds the millisecond id of the current capture and is used for both the file name and
	  * picId.
	  */
	 private long mlImgID;
	 public void setPicId(long l) {
		mlImgID = l;
	}
	 private SensorEventListener mListener = null;
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        Log.i("m", "MyCameraActivity onCreate");
	        super.onCreate(savedInstanceState);
	        
// 	       屏幕当前方向，初始为未知
	        orientation = -1;
	       
//	        隐藏标题栏，设置全屏模式
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // Must be called before setContentView, or the window feature request throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.camera_surface);
	        
//			百度定位
			mLocationListner = new BDLocationListener() {
				
				@Override
				public void onReceivePoi(BDLocation arg0) {
				}
				
				@Override
				public void onReceiveLocation(final BDLocation location) {
					if (location == null) {
						return;
					}
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			};
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(mLocationListner);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// Asks the location client for coordinates in the bd09ll system, refreshed every 5000
			// ms.
			option.setCoorType("bd09ll");// 设置坐标类型
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			
//	        获取指定的目录
			String dirname=getIntent().getStringExtra(EXTRA_DIR);
			// Defaults to false, so without this extra the app's internal files directory is used
			// instead of external storage.
			mIsHasSD=getIntent().getBooleanExtra(HASSD, false);
			if(dirname!=null){
				DIR_NAME=dirname;
			}
	        
//	        创建预览视图并加入布局
	        preview = new Preview(this);
	        
	        ((FrameLayout) findViewById(R.id.preview)).addView(preview);
//	        是否叠加十字配图片
			mIsTenImg=getIntent().getBooleanExtra(TENIMG, false);
			if(mIsTenImg){
				
				int imgId=getIntent().getIntExtra(MASKIMGID, -1);
				ImageView imgView = new ImageView(this);
				// The mask is added after the preview and fills the frame, so it is drawn over the
				// camera image.
				drawable=this.getResources().getDrawable(imgId);
				
				imgView.setImageDrawable(drawable);
				LayoutParams mLayoutParams = new LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				((FrameLayout) findViewById(R.id.preview)).addView(imgView, mLayoutParams);
			}

//	        拍照事件
	        buttonClick = (Button) findViewById(R.id.buttonClick);
	        buttonClick.setOnClickListener(onClickListenerCallback);
	        
//	        方向改变事件
	        mOrientationListener = new OrientationEventListener(this) {
	            @Override
	            public void onOrientationChanged(int neworientation) {
	            	// Stores the raw angle in degrees reported by the listener.
	            	orientation = neworientation;
	            }
	        };
	        
//	        传感器事件
	        mManager = (SensorManager)
				 getSystemService(Context.SENSOR_SERVICE);
			mSensor = mManager.getDefaultSensor(
				 Sensor.TYPE_ACCELEROMETER);
			isRoationImg = false;
			mListener = new SensorEventListener(){

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
					
				}

				@Override
				public void onSensorChanged(SensorEvent event) {
					float x = event.values[0];
					float y = event.values[1];
					// Compares gravity along the device axes: held upright, y is about 9.8 and x
					// near 0 (e.g. x=0.5, y=9.7), so rotation is set; held sideways the values
					// swap and it is cleared.
					if(Math.abs(y) > Math.abs(x)){//手机为正的竖屏，拍出来的是正竖屏。
						isRoationImg = true;
					}else{
						isRoationImg = false;
					}
				}		
			};
			// Unregistered either in returnResult, which also nulls both fields, or in onDestroy.
			mManager.registerListener(mListener,
				 mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			
			mIsBusy=false;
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
	 @Override
	protected void onDestroy() {
		// Stops location updates; the sensor check skips unregistering when returnResult already
		// did it and nulled the fields.
		if (mLocClient != null)
			mLocClient.stop();
		if (mManager != null && mListener != null)
			mManager.unregisterListener(mListener);
		isLocationClientStop = true;
		super.onDestroy();
	}
	 /**
	 * 点击返回键
	 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back press cancels with rntOnKey set to true, so the caller knows the user left.
		if (keyCode == event.KEYCODE_BACK) {
			rntOnKey = true;
		    returnResult(false);
		    
		} else if (keyCode == 27) {
	//	    自动聚焦
		    preview.camera.autoFocus(afcb);
		  
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	 }        
	 
//	 自动聚焦回调函数
	 AutoFocusCallback afcb = new AutoFocusCallback() {
		 // Only a successful focus leads to takePicture; on failure the button and busy flag are
		 // reset so the user can retry.
		 public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
	//			 执行拍照处理
				 preview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			} else {
		//	      自动聚焦不成功，不拍照，让控件重新可用 
				buttonClick.setClickable(true);
				buttonClick.setEnabled(true);
				mIsBusy=false;
			}
	     }
	 };
	 ShutterCallback shutterCallback = new ShutterCallback() {
	     @Override
	     public void onShutter() {
	     }
	 };
	 PictureCallback rawCallback = new PictureCallback() {
	     public void onPictureTaken(byte[] data, Camera camera) {
	
	     }
	 };
//	 拍照回调
	 PictureCallback jpegCallback = new PictureCallback() {
	     public void onPictureTaken(byte[] data, Camera camera) {
		 if (data != null && camera != null) {	
		   	 try {
		    		 
//					 设置一当前时间作唯一文件id
						long imgID = System.currentTimeMillis();
//						生成jpeg图片文件id
						setPicId(imgID);
						Bitmap mBitmap;
		    		 
//						大于picFieSizeLimit,缩小尺寸，重新生成新图像
						if(data.length > picFieSizeLimit){
							// Scale factors come from the camera's configured picture size, not
							// from the decoded bitmap's size.
							int mWidth = camera.getParameters().getPictureSize().width;
							int mHeight = camera.getParameters().getPictureSize().height;
							Bitmap mTemBitmap = BitmapFactory.decodeByteArray(
									 data, 0, data.length);
							Matrix matrix = new Matrix();    
							
//							通计算出的新图像尺寸与原图的尺寸比设置一个缩放比
							float scaleWidht = PIC_WIDTH/(float)mWidth; 
							float scaleHeight = PIC_HEIGHT/(float)mHeight;
							matrix.postScale(scaleWidht, scaleHeight);
							mBitmap = Bitmap.createBitmap(
								mTemBitmap, 0, 0, 
								mTemBitmap.getWidth(), 
								mTemBitmap.getHeight(), matrix, true);
						} else{
							
//							生成图像
						mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						}
					 		 
//						 手机正竖屏来拍的，拍出来是判断为横行的照片，因此需要调拍出的
//						 照片旋转90度，作正竖屏的显示。
						if (isRoationImg) {
							// Turns a 640x480 landscape bitmap into 480x640 for upright display.
							Matrix matrix = new Matrix();    
							matrix.setRotate(90);
							mBitmap = Bitmap.createBitmap(
									mBitmap, 0, 0, mBitmap.getWidth(), 
									mBitmap.getHeight(), matrix, true);
						}
							
					File fs_dir;
					
//					获取手机存储目录，并检查目录是否存在，若不存在创建一个该目录
					if(mIsHasSD){
						// Picks external storage or internal app storage from the HASSD extra,
						// then creates DIR_NAME beneath it if missing.
						fs_dir = new File(Environment.getExternalStorageDirectory(),DIR_NAME);
					}else{
						fs_dir = new File(getApplicationContext().getFilesDir().getAbsolutePath(),DIR_NAME);
					}
					if(!fs_dir.exists()){
						fs_dir.mkdirs();
					}
					
//					 生成一个jpeg图像文件
					File jpgFile = new File(fs_dir, PIC_PREFIX + mlImgID + PIC_SUFFIX);
					BufferedOutputStream bos = null;
					try {
						bos = new BufferedOutputStream(
									 new FileOutputStream(jpgFile));
//						压缩图像
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
						bos.flush();
						bos.close();
//						拍照得到的文件id和名称
						picId = DIR_NAME + PIC_PREFIX + mlImgID + PIC_SUFFIX;
//						通知系统重新扫描sd卡
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(jpgFile)));
		
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(TakePicActivity.this, "请检查sd卡是否存在或空间大小！", Toast.LENGTH_LONG).show();
						rntOnKey = false;
						returnResult(false);
						return;
					} catch (Exception e){
						System.out.println("拍照中出现的异常：" + e.toString());
						rntOnKey = false;
						returnResult(false);
						return;
					} finally {
						// Runs after success and after each caught failure, clearing the busy
						// flag, closing the stream if needed and re-enabling the button.
						mIsBusy=false;
						if (bos != null) {
							try { bos.close(); } catch (IOException ce) { }
						}
						drawable=null;
						
	//					拍照完毕，让按钮变为可用状态
						buttonClick.setEnabled(true);
					}
					 
				    returnResult(true);
			} catch (Exception e){
				rntOnKey = false;
				drawable=null;
				returnResult(false);
			}
		 } else {
			// Missing data or camera ends the screen as a cancel with rntOnKey left unchanged.
			mIsBusy=false;
			buttonClick.setEnabled(true);
			returnResult(false);
		 }
	     }
	 };
  
	 /**
	 * 返回拍照结果
	 */
	private void returnResult(boolean flag) {
		Log.i("m", "MyCameraActivity returnResult");
		// 注销传感器监听事件
		if (mManager != null && mListener != null) {
			mManager.unregisterListener(mListener);
			mListener = null;
			mManager = null;
		}

		// 首先取到通过Intent传过来的数据
		Intent intent = this.getIntent();
		// 定义一个Intent，用来存放返回数据
		Intent mIntent = new Intent();
		// On success, returns the saved path and echoes the caller's "customParam" extra back
		// unchanged.
		if (flag) {
			// 声明Bundle，用来存放数据
			Bundle bundle = new Bundle();
			// 将图片文件id放入Bundle
			bundle.putString("imgFile", picId);
			// 将intent中的自定义参数放入Bundle
			bundle.putString("customParam",
					intent.getStringExtra("customParam"));
			// 将Bundle传入Intent
			mIntent.putExtras(bundle);
			// 结果码为RESULT_OK说明是成功
			this.setResult(RESULT_OK, mIntent);

			getLongitude();
			getLatitude();
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("rntOnKey", rntOnKey);
			mIntent.putExtras(bundle);
			// 结果码为RESULT_CANCELED说明是失败
			this.setResult(RESULT_CANCELED, mIntent);
		}
		// 关闭该Activity，并将结果带回
		this.finish();
	}  
	 
	
	/**
	 * 获取经度信息
	 * 
	 * @return
	 */
	private String getLongitude() {
		// 拍照不到位置信息放空值
		if (longitude == 0) {
			return null;
		}
		// Converts decimal degrees to degree, minute and second parts by truncation: 116.357428
		// gives du=116, 0.357428*60=21.44568 so fen=21, then 0.44568*60≈26.74 so miao=26. A value
		// of exactly 0 is treated as no fix and returns null.
		int du = (int) longitude;
		int fen = (int) ((longitude - du) * 60);
		StringBuilder LON = new StringBuilder();
		LON.append(du + ",");
		LON.append(fen + "/1,");
		int miao = (int) (((longitude - du) * 60 - fen) * 60);
		LON.append(miao + "/1");
		LON.append(du + "/1,");
		LON.append(fen + "/1,");
		LON.append(miao + "/1");
		return LON.toString();
	}

	/**
	 * 获取纬度信息
	 * 
	 * @return
	 */

	private String getLatitude() {
		// 拍照不到位置信息放空值
		if (latitude == 0) {
			return null;
		}
		// Same truncating split as longitude: 39.90923 gives du=39, fen=54 (0.90923*60=54.5538),
		// miao=33 (0.5538*60≈33.2), so "39,54/1,33/1".
		int du = (int) latitude;
		int fen = (int) ((latitude - du) * 60);
		StringBuilder LAT = new StringBuilder();
		LAT.append(du + ",");
		LAT.append(fen + "/1,");
		int miao = (int) (((latitude - du) * 60 - fen) * 60);
		LAT.append(miao + "/1");
		return LAT.toString();
	}

	OnClickListener onClickListenerCallback = new OnClickListener() {
        @Override
        public void onClick(View v) {
         	// The button is disabled at once, so repeated taps cannot queue captures; it is
         	// re-enabled only by focus failure or the end of JPEG handling.
         	v.setEnabled(false);
        	v.setClickable(false);
            if(!(mIsBusy)){
	            mIsBusy=true;
	            preview.camera.autoFocus(afcb);
            }
        }
    };
        
    OrientationEventListener mOrientationListener;

    /**
     * Starts at -1, meaning unknown, until the orientation listener reports an angle.
     */
    private int orientation;  

}
