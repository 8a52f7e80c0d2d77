/*
 * Runs a full-screen camera screen that takes one photo, saves it as a JPEG and returns its path
 * to the caller. A button click or the hardware camera key starts autofocus. When focus succeeds,
 * the camera takes the picture and jpegCallback receives the JPEG bytes. That callback scales the
 * image if needed, rotates it according to the accelerometer listener's isRoationImg flag, writes
 * the file and calls returnResult. returnResult stops the sensor listener, sets RESULT_OK or
 * RESULT_CANCELED and finishes. mIsBusy and the button's enabled state together keep a second
 * click from starting another capture while one is in progress.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.draberia.R;
import com.draberia.photoutils.Preview;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MyCameraActivity extends Activity{
	private static final String TAG = "CameraDemo";
	/**
	 * Only getLatitude and getLongitude read these; while a value is 0.0, its getter returns a
	 * fixed string instead of converting the number.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * Holds the path below the storage root, set only after a successful write; it is returned as
	 * "imgFile" and passed to writeGPS2File.
	 */
	private String picId = "";
	OrientationEventListener mOrientationListener;
	private static final String PIC_SUFFIX=".jpg";
	private static final String PIC_PREFIX="camera";
	public static final String TENIMG="TENIMG";
	private SensorManager mManager =null;
	private Sensor mSensor =null;
	/**
	 * Static, so a directory passed through EXTRA_DIR stays in effect for later instances in the
	 * same process.
	 */
	public static String DIR_NAME="/DrabeRia/";
	public static final String MASKIMGID="MASKIMGID";
	public static final String EXTRA_DIR = "DirName";
	public static final String HASSD = "HASSD";
	public static final String TAKE_PIC_POSTION = "position";
	/**
	 * Written by the accelerometer listener and read by jpegCallback to decide whether to rotate
	 * the saved bitmap.
	 */
	private boolean isRoationImg=false;
	private boolean mIsTenImg=false;	
	/**
	 * Set when a click starts a capture; cleared when focus fails or when the JPEG callback
	 * finishes.
	 */
	private boolean mIsBusy=false;
	/**
	 * Chooses external storage over the app's internal files directory for the saved picture.
	 */
	private boolean mIsHasSD = true;
	private int position=0;
	private int orientation;
	/**
	 * True only when the back key caused the cancel, so the caller can tell that case apart from a
	 * failed capture.
	 */
	private boolean rntOnKey = false;
	/**
	 * Capture time in milliseconds; it becomes the file name, so 12345 gives camera12345.jpg.
	 */
	private long mlImgID;
	
	/** Called when the activity is first created. */
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientation=-1;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;// 去掉标题栏
		setContentView(R.layout.camera_surface);
		String dir = getIntent().getStringExtra(EXTRA_DIR);
		mIsHasSD = getIntent().getBooleanExtra(HASSD, false);
		
		position = getIntent().getIntExtra(TAKE_PIC_POSTION, 0);
		// Only a non-null extra replaces DIR_NAME; otherwise the current static value is kept.
		if (null != dir) {
			DIR_NAME = dir;
		}
		// The preview's camera field is used later by the click, key and focus handlers.
		preview = new Preview(getApplicationContext());
		((FrameLayout) findViewById(R.id.preview)).addView(preview);
		mIsTenImg=getIntent().getBooleanExtra(TENIMG,false);
		
	    // The mask image is added after the preview, so it is drawn over the preview at full size.
	    if(mIsTenImg){
	    	int maskImgID=getIntent().getIntExtra(MASKIMGID,-1);
	    	ImageView imgView = new ImageView(this);
	    	drawable = getResources().getDrawable(maskImgID);
	    	imgView.setImageDrawable(drawable);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			((FrameLayout) findViewById(R.id.preview)).addView(imgView, lp); 
	    }
		buttonClick = (Button) findViewById(R.id.buttonClick);
		buttonClick.setOnClickListener(onClickListenerCallback);
		
		mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int neworientation) {
           	   orientation=neworientation;
           }
        };
       mManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
       mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
        isRoationImg = false;
  	   
	    mListener = new SensorEventListener(){ 
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) { 
	 			
			} 
			@Override
			public void onSensorChanged(SensorEvent event) { 
				// Compares the size of the x and y acceleration; a phone held upright in portrait
				// has gravity mostly on y (about 9.8 against 0), which sets the flag and rotates
				// the saved image.
				float x = event.values[0];
				float y = event.values[1]; 
				if(Math.abs(y) > Math.abs(x)){
					isRoationImg = true;
				}else{
					isRoationImg = false;
				} 
			}
	  	   
        } ;
	   // Normal sampling rate is enough to keep isRoationImg up to date
	   mManager.registerListener(mListener,mSensor,SensorManager.SENSOR_DELAY_NORMAL);
	   mIsBusy=false;
	}
	
	public void setPicId(long sa) {
		mlImgID=sa;
	}
	
	Preview preview;
	Button buttonClick;
	Drawable drawable;
	View.OnClickListener onClickListenerCallback = new View.OnClickListener() {

		// The button is disabled at once; it is re-enabled on focus failure or in the JPEG
		// callback's finally block.
		public void onClick(View v) {
			v.setEnabled(false);
			v.setClickable(false);
			if (!mIsBusy) {
				mIsBusy=true;
				preview.camera.autoFocus(afcb);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels with rntOnKey true. The camera key starts focus without checking or setting
		// mIsBusy. Both keys are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rntOnKey = true;
			returnResult(false);
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			preview.camera.autoFocus(afcb);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	Camera.AutoFocusCallback afcb = new Camera.AutoFocusCallback() {
		// A picture is taken only after focus succeeds; on failure the busy flag and button are
		// reset so the user can try again.
		public void onAutoFocus(boolean success, Camera camera) {
			Log.d("info", "success:" + success);
			if (success) {
				preview.camera.takePicture(shutterCallback,rawCallback, jpegCallback);
			} else {
				mIsBusy=false;
				buttonClick.setClickable(true);
				buttonClick.setEnabled(true);
			}
		}
	};
	
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		
		public void onPictureTaken(byte[] data, Camera camera) {
			// If the data or the camera is missing, there is nothing to save, so the screen
			// cancels.
			if (data != null && camera != null) {
				try{
				long datetime = new Date().getTime();
				setPicId(datetime);   //设置图片ID(以时间戳为id)
				
				Bitmap mBitmap;		
				
				//原图数据超过60KB时，缩放到640x480
				int pictureSize=data.length;
				int picFieSizeLimit=60*1024;// 图片大小限制，60kbs
				// Images over 61440 bytes are scaled by the ratio of 640x480 to the configured
				// picture size. For example, if the decoded image is 2592x1944, both factors are
				// about 0.247 and the result is 640x480.
				if(pictureSize>picFieSizeLimit)
				{
				int sourceWidth=camera.getParameters().getPictureSize().width;//原图的宽
				int sourceHeight=camera.getParameters().getPictureSize().height;//原图的高
				Bitmap mTemBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix matrix = new Matrix();
				matrix.postScale(640f/sourceWidth,480f/sourceHeight);
				mBitmap = Bitmap.createBitmap(mTemBitmap, 0, 0, mTemBitmap.getWidth(), mTemBitmap.getHeight(), matrix, true);
				Log.d("info", "KG:"+mBitmap.getWidth()+"X"+mBitmap.getHeight());
				} 
				else
				{
					mBitmap = BitmapFactory
					.decodeByteArray(data, 0, data.length);
				}
				
				// A 90-degree rotation swaps the dimensions, so a 640x480 bitmap becomes 480x640.
				if(isRoationImg)
				{
				Matrix matrix = new Matrix();
				matrix.setRotate(90);
				mBitmap = Bitmap.createBitmap(mBitmap, 0,0, mBitmap.getWidth(), mBitmap.getHeight(),matrix, true);
				}
				else
				{
				mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap
						.getWidth(), mBitmap.getHeight());
				}
				File cacheDir = null; 
				
 				File dir = null;
				// The default DIR_NAME begins and ends with a slash; File(parent, child) joins it
				// under the chosen root.
				if (mIsHasSD) {
					cacheDir = Environment.getExternalStorageDirectory();
					dir = new File(cacheDir, DIR_NAME);
				}else {
					cacheDir = getApplicationContext().getFilesDir();
					dir = new File(cacheDir.getAbsolutePath(), DIR_NAME);
				}
				if (!dir.exists()) {
					dir.mkdirs();   //创建文件夹
				}
				
				File f = new File(dir,PIC_PREFIX+mlImgID +PIC_SUFFIX);
				try {
					BufferedOutputStream os = new BufferedOutputStream(
							new FileOutputStream(f));
					
					// The picture is always re-encoded at JPEG quality 80, whichever size branch
					// produced the bitmap.
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
					
					@SuppressWarnings("unused")
					Bitmap mBitmap2 = ThumbnailUtils.extractThumbnail(mBitmap,160, 250);
					os.flush();
					os.close();
					// For example, this gives "/DrabeRia/camera12345.jpg"; writeGPS2File prefixes
					// the storage root again.
					picId=DIR_NAME+PIC_PREFIX+mlImgID +PIC_SUFFIX;
					
					//发送广播通知系统相册刷新图片 
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(MyCameraActivity.this, "请检查sd卡是否存在或空间大小！", Toast.LENGTH_LONG).show();
						rntOnKey = false;
						returnResult(false);
						return;
					} catch (Exception e) { 
	  					System.out.println("拍照中出现的异常："+e.toString());
	  				} finally {	
	  					// 释放图片
	  					mIsBusy=false;
						drawable=null;
						buttonClick.setEnabled(true);
					}
					returnResult(true); 
			    } catch(Exception e) {
			    	rntOnKey = false;
			    	drawable=null;
			    	returnResult(false);
			    }
			} else {
				mIsBusy=false;
				buttonClick.setEnabled(true);
				returnResult(false);
			}
		}
	};
	
	private SensorEventListener mListener=null;
	
	private void returnResult(boolean succ) {
		// The listener and manager are set to null, so a second call to returnResult skips
		// unregistering.
		if(mManager!=null && mListener != null){
			mManager.unregisterListener(mListener);
			mListener = null;
			mManager = null;
		}
		Intent intent = getIntent();
		Intent mIntent = new Intent();
		if (succ) {
			Bundle bundle = new Bundle();
			bundle.putString("imgFile", picId);
			bundle.putInt("position", position);
			bundle.putString("customParam",
					intent.getStringExtra("customParam"));
			mIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, mIntent);
			// The EXIF tags are written after setResult but before finish, while the file is known
			// to exist.
			writeGPS2File(picId);
		}else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("rntOnKey", rntOnKey);
			mIntent.putExtras(bundle);
			setResult(Activity.RESULT_CANCELED, mIntent);
		}
		finish();
	}

	/**
	 * The root is chosen by whether external storage is currently mounted. The full name is made
	 * by string concatenation because sFileName starts with a separator, and only an existing file
	 * is tagged. An IOException is only printed.
	 */
	private void writeGPS2File(String sFileName)
	{
		// 写入GPS数据
		String longitude2=getLongitude();
		String latitude2 = getLatitude();
		try
		{
			ExifInterface exif;
			String sdcardState = Environment.getExternalStorageState();
			File f;
			String filename=null;
			
			if(sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
			  f  = new File(Environment.getExternalStorageDirectory(),sFileName);
			  if(f.exists()){
			  filename = Environment.getExternalStorageDirectory()+sFileName;
			  }
			}
			else
			{
				f  = new File(this.getApplicationContext().getFilesDir().getAbsolutePath(),sFileName);
				if(f.exists()){
				filename = this.getApplicationContext().getFilesDir().getAbsolutePath()+sFileName;
				}
			}
			
			if(filename!=null&&!filename.trim().equals(""))
			{
			exif = new ExifInterface(filename);
			Log.d("test", "sFileName"+sFileName );
			Log.d("test", "longitude2"+longitude2 );
			Log.d("test", "latitude2"+latitude2 );
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude2);
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude2);
			//当前日期
			exif.setAttribute(ExifInterface.TAG_DATETIME, new Date().getDate()+"");
			
			// Rewrites the file with the GPS and date tags set above.
			exif.saveAttributes();
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts decimal degrees to the "deg,min/1,sec/1" form by truncating each part. For example,
	 * 22.5 gives 22, then 0.5*60 = 30 minutes, then 0 seconds, so "22,30/1,0/1". Casting truncates
	 * toward zero, so -22.5 gives "-22,-30/1,0/1".
	 */
	private String getLatitude()
	{
		String s = "";
		if (latitude == 0.0)
			return "-122.084095";
			int lat = (int)latitude;
			int latfen = (int)((latitude - lat)*60);
			int latmiao = (int)(((latitude - lat)*60 - latfen)*60);
			s = (new StringBuilder(String.valueOf(lat))).append(",").toString() + (new StringBuilder(String.valueOf(latfen))).append("/1,").toString() + (new StringBuilder(String.valueOf(latmiao))).append("/1").toString();
		return s;
	}

	private String getLongitude()
	{
		String s = "";
		
		if (longitude == 0.0)
			return "22.279799";
		
			// Splits the value into degrees, minutes and seconds with the same truncation as
			// getLatitude.
			int lon = (int)longitude;
			int lonfen = (int)((longitude - lon)*60);
			int lonmiao = (int)(((longitude - lon)*60 - lonfen)*60);
			StringBuilder LON = new StringBuilder();
			
			LON.append(new StringBuilder(String.valueOf(lon)).append(",").toString())
			.append(new StringBuilder(String.valueOf(lonfen)).append("/1,").toString())
			.append(new StringBuilder(String.valueOf(lonmiao)).append("/1").toString()).toString();
			LON.append(new StringBuilder(String.valueOf(lon)).append("/1,").toString())
			.append(new StringBuilder(String.valueOf(lonfen)).append("/1,").toString())
			.append(new StringBuilder(String.valueOf(lonmiao)).append("/1").toString()).toString();
			s =LON.toString();
			return s;
	}
}
