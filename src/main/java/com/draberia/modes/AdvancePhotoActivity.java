/*
 * Runs a photo-capture screen where the user records the two required accident-scene shots, by
 * camera or by picking a JPEG, then submits their paths through GlobalParameter and is offered a
 * phone-dial prompt. onCreate builds a fixed model of one PhotoInfo holding two PhotoList slots,
 * builds the page, and opens a modal dialog whose single or double choice sets isDouble and
 * rebuilds the page. Each capture button launches an activity for a result; onActivityResult turns
 * the result into a path relative to the storage root, and updatePhoto writes that path and a
 * thumbnail into the slot currently selected in mCurTakeGallery. The isChoose and isTakeOrChoose
 * flags are set before a launch and read when the result arrives, and the server time fetched at
 * startup is later used to stamp camera photos.
 */
package com.draberia.modes;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.photoutils.PhoneTools;
import com.draberia.photoutils.TakePicActivity;
import com.draberia.services.pojo.AdvancePhotoPageBean;
import com.draberia.services.pojo.PhotoInfo;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.response.ResponseGetServerTime;
import com.draberia.utils.BitmapCompressUtil;
import com.draberia.utils.PhotoSolvePic;
import com.draberia.utils.ResourceManager;
import com.draberia.utils.imageHelper;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the selection and click listener of every gallery it builds, so onItemSelected and
 * onItemClick find their data through the gallery tag and the item view tag.
 */
public class AdvancePhotoActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * GlobalParameter key that is set to true when the submit prompt is shown.
	 */
	public static final String IS_TAKE_TYPE_PIC = "is_on_take";
	/**
	 * Directory under either the external storage root or the app files dir; picked images are
	 * saved here, and the relative paths built from it are resolved against the same root in
	 * updatePhoto and onItemClick.
	 */
	public static String DIR_NAME = "/IMGCompress/";
	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery-picker results.
	 */
	public static int REG_CODE_TAKE_PHOTO = 0x01;
	public static int REG_CODE_NATIVE_PHOTO = 0x02;
	/**
	 * Slot codes for the two shots; they select drawables and serve as GlobalParameter keys for
	 * each slot's source flag.
	 */
	public static String rakePhotoCode = "AP1";
	public static String reliefPhotoCode = "AP2";
	ViewFlipper mViewFlipper;
	private Dialog dlg;

	private AdvancePhotoPageBean mAdvancePhotoPageBean;

	private Gallery mCurTakeGallery;
	/**
	 * One indicator view per slot of the last built page; onItemSelected lights the one at the
	 * selected position.
	 */
	private ImageView[] mImages;

	private LinearLayout mLiean;

	/**
	 * Relative paths of the two shots, filled by updatePhoto and copied to GlobalParameter on
	 * submit.
	 */
	private String mPath_key_rank_first = "";
	private String mPath_key_rank_sencond = "";
	String picFile = "";
	protected PhotoSolvePic mPhotoTools = null;

	private RequestGetServerTime mGetSertime; // get servertime

	/**
	 * Stays null until a successful server-time response reaches handleMessage.
	 */
	private String mTimeStr; // servertime
	private ResponseGetServerTime mresTime;
	private String mType = "";

	private String mType_D = "m_d_take";

	private String mType_S = "m_s_take";

	/**
	 * True for a multi-vehicle accident; it picks which placeholder and camera-overlay drawables
	 * are used, and it defaults to true until the dialog choice is made.
	 */
	private boolean isDouble = true;
	/**
	 * True when the last photo came from the camera and false when it came from the picker;
	 * updatePhoto stores it under the slot's code.
	 */
	private boolean isTakeOrChoose = true;
	/**
	 * Set true just before the picker is launched and false before the camera; updatePhoto stores
	 * it as the slot's need flag and then resets it.
	 */
	private boolean isChoose = false;
	Window window;
	Dialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.initId(R.layout.advance_photo_view);
		super.onCreate(savedInstanceState);
		// Must run before clearAllPhoto and updatePage below, which read mAdvancePhotoPageBean.
		createData();
		// 初始化画面标题
		this.updateTitle("现场拍照");
		// Right
		mRight.setText(R.string.btn_submit);
		mRight.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Paths are published only when every slot has one; otherwise checkUploadPhoto has
				// already shown an alert.
				if (checkUploadPhoto()) {
					GlobalParameter.putString(
							"KEY_ADVANCE_PHOTO_RAKE",
							mPath_key_rank_first);
					GlobalParameter.putString(
							"KEY_ADVANCE_PHOTO_RELIEF",
							mPath_key_rank_sencond);
					showMoveAndDialAlert();
				}
			}
		});

		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		// Opens the non-cancelable type dialog at once; its buttons rebuild the page with the
		// chosen isDouble.
		newQueryPage(this);

		
		Animation rInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in); // 淡入效果
        Animation rOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out); // 淡出效果
          
        mViewFlipper.setInAnimation(rInAnim);  
        mViewFlipper.setOutAnimation(rOutAnim); 
		
		// clearAllPhoto empties the container before updatePage inflates into it, so rebuilding
		// never stacks duplicate blocks.
		clearAllPhoto();
		updatePage(mAdvancePhotoPageBean);
		// Asynchronous; the answer arrives later through handleMessage.
		getServerTime();
		mPhotoTools = new PhotoSolvePic(this, "");
	}

	private void updateTitle(String aTile) {
		this.mTextTile.setText(aTile);
	}
	
	
	private void createData() {

		// The order of the PhotoList entries, rake then relief, is the gallery position order used
		// by every handler.
		mAdvancePhotoPageBean = new AdvancePhotoPageBean();
		ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
		ArrayList<PhotoList> photoListList = null;
		
		photoListList = new ArrayList<PhotoList>();
		PhotoInfo photoInfo = new PhotoInfo();

		PhotoList photolist = new PhotoList();
		photolist.photoCode = rakePhotoCode;
		photolist.photoName = "事故现场全貌车头45度\n要求：牌照号码清晰，反映事故全貌，整车45度角拍摄";
		photoListList.add(photolist);

		PhotoList photolist1 = new PhotoList();
		photolist1.photoCode = reliefPhotoCode;
		photolist1.photoName = "事故现场全貌车尾45度\n要求：牌照号码清晰，反映事故全貌，整车45度角拍摄";
		photoListList.add(photolist1);

		photoInfo.photoList = photoListList;
		photoList.add(photoInfo);

		mAdvancePhotoPageBean.mPhotoInfoList = photoList;

	}
	
	/**
	 * Queues the request on the base task runner; its response is tagged "REQ_00018" in
	 * handleMessage.
	 */
	private void getServerTime() {
		mGetSertime = new RequestGetServerTime();
		MultiObjeReq req = new MultiObjeReq(mGetSertime, this);
		NetTask task = new NetTask(req);
		this.addTask(task, false, "", "");
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle dataRes = msg.getData();
		Gson gson = new Gson();
		String returnBean;
		// Only a successful server-time response (arg1 of 0) is parsed; every message still passes
		// on to super.
		if (msg.obj.equals("REQ_00018") && msg.arg1 == 0) { // 取得服务器时间
			returnBean = dataRes.getString("returnBean");
			mresTime = gson.fromJson(returnBean, ResponseGetServerTime.class);
			mTimeStr = mresTime.currentDateTime;
		}
		return super.handleMessage(msg);
	}

	private void newQueryPage(Context aContxt) {

		// Back is intercepted so it closes the dialog and finishes the activity; the user must
		// either choose a type or leave the screen.
		dlg = new Dialog(this, R.style.Dialog);
		dlg.show();
		dlg.setCancelable(false);
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						dlg.cancel();
						dlg = null;

					}
					finish();
					return true;
				} else {
					return false;
				}
			}
		});
		window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.pop_window_show);
		dlg.findViewById(R.id.pop_back).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
						finish();
					}
				});
		dlg.findViewById(R.id.singl_accident).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isDouble is set before updatePage runs, because ImageAdapter's
						// constructor loads its placeholders according to it; clearAllPhoto also
						// drops any paths already taken.
						isDouble = false;

						clearAllPhoto();
						updatePage(mAdvancePhotoPageBean);
						mType = mType_D;
						dlg.cancel();

					}
				});
		dlg.findViewById(R.id.double_accident).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isDouble = true;
						clearAllPhoto();
						mType = mType_S;
						updatePage(mAdvancePhotoPageBean);
						dlg.cancel();

					}
				});
	}

	/**
	 * Inflates one block per PhotoInfo into l_linearlayout, each with indicators, a gallery and
	 * two capture buttons, and returns false on every path.
	 */
	protected boolean updatePage(AdvancePhotoPageBean aExceptionsPageBean) {
		if (aExceptionsPageBean == null) {
			return false;
		}

		final AdvancePhotoPageBean exceptionsPageBean = aExceptionsPageBean;
		LinearLayout.LayoutParams param;
		ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);

		if (exceptionsPageBean.mPhotoInfoList == null) {
			return false;
		}

		ArrayList<PhotoInfo> photoInfoList = exceptionsPageBean.mPhotoInfoList;

		LayoutInflater inflater = getLayoutInflater();

		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each pass overwrites mLiean, mImages and mCurTakeGallery, so only the last block stays
		// tracked; createData builds a single PhotoInfo.
		for (int i = 0; i < photoInfoList.size(); i++) {
			View view = inflater.inflate(R.layout.photo_info_view, null);
			mLiean = (LinearLayout)view.findViewById(R.id.liear_content_image);
			ViewGroup addViewGroup = viewgroup;
			final PhotoInfo photoInfo = photoInfoList.get(i);
			int photoCount=photoInfo.photoList.size();
			mImages=new ImageView[photoCount];
			// Adds one indicator per slot, starting unlit; for example, two slots give mImages of
			// length 2.
			for(int m=0;m<photoCount;m++){
				ImageView mView=new ImageView(this);
		
				mView.setLayoutParams(param);
				mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				mImages[m]=mView;
				mView.setBackgroundDrawable(getResources().getDrawable(R.drawable.caculator_block)); 
				mLiean.addView(mView);
			}
			mCurTakeGallery = (Gallery) view.findViewById(R.id.gallery);
			// Built as an inner instance so the adapter can call getPhotoResId, which depends on
			// isDouble.
			ImageAdapter imgAdapter = AdvancePhotoActivity.this.new ImageAdapter(
					this, view, photoInfo);
			// The tag is how the listeners and updatePhoto get back the PhotoInfo behind a
			// gallery.
			mCurTakeGallery.setTag(photoInfo);
			mCurTakeGallery.setAdapter(imgAdapter);
			mCurTakeGallery.setSelection(0);
			mCurTakeGallery.setOnItemSelectedListener(this);
			mCurTakeGallery.setOnItemClickListener(this);

			
			TextView parentName = (TextView) view.findViewById(R.id.tv_parentName);
			parentName.setText(photoInfo.parentName);
			Log.d("test","photoInfo.parentName"+photoInfo.parentName);
			Button btnTakePhoto = (Button) view.findViewById(R.id.btn_take_pic);
			btnTakePhoto.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Aborts with an alert before launching anything when isMemoryEnough reports
					// low memory.
					if (!isMemoryEnough()) {
						popOutofMemory();
						return;
					}
					
					isChoose = false;
					Intent intent = new Intent(AdvancePhotoActivity.this, TakePicActivity.class);
					Bundle bundle = new Bundle();
					PhotoInfo photoinfo = (PhotoInfo) mCurTakeGallery.getTag();
					// The slot is chosen by the current selection; updatePhoto reads the selection
					// again when the result returns and fills that slot.
					int takePhotoIndex = mCurTakeGallery.getSelectedItemPosition();
					PhotoList photoList = photoinfo.photoList.get(takePhotoIndex);
					
					bundle.putBoolean("TENIMG", true);
					// HASSD is true only when storage reports "mounted" and PhoneTools also
					// confirms the card.
					if ((Environment.getExternalStorageState().equals("mounted") && PhoneTools
							.detectSDCardAvailability())) {
						bundle.putBoolean("HASSD", true);
					} else {
						bundle.putBoolean("HASSD", false);
					}
					// Overlay drawable chosen from the slot code and isDouble, e.g. ten_2 for the
					// relief shot in a double accident.
					int photoResId = getCameraResId(photoList.photoCode);
					bundle.putInt("MASKIMGID", photoResId);			
					intent.putExtras(bundle);			
					startActivityForResult(intent, REG_CODE_TAKE_PHOTO);
				}
			});
			Button btnNativePhoto = (Button) view.findViewById(R.id.btn_native_pic);
			btnNativePhoto.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if (!isMemoryEnough()) {
						popOutofMemory();
						return;
					}

					isChoose = true;
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intent.setAction(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, REG_CODE_NATIVE_PHOTO);
				}
			});
			addViewGroup.addView(view);
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, for instance from a cancelled picker, is silently ignored.
		if (data == null)
			return;
		// A cancelled shot shows an alert unless the camera screen set rntOnKey to true.
		if (resultCode == Activity.RESULT_CANCELED && REG_CODE_TAKE_PHOTO == requestCode) {// 拍照未成功返回
			// A cancel whose rntOnKey extra is missing or false shows the alert; only true
			// suppresses it.
			boolean rtnOnKey = data.getExtras().getBoolean("rntOnKey");
			if (rtnOnKey == false) {
				showAlert("拍照中出现问题，请检查！");
			}

		} else if (REG_CODE_TAKE_PHOTO == requestCode
				&& resultCode == Activity.RESULT_OK) {
			// The imgFile extra goes straight to updatePhoto, which resolves it against external
			// storage or the files dir.
			picFile = data.getExtras().getString("imgFile");
			isTakeOrChoose=true;
			// Passes the server time, which is still null if the response has not arrived yet.
			mPhotoTools.onActivityResult_doPhotoTime(mTimeStr, picFile, true);
			updatePhoto(picFile);

		} else if (REG_CODE_NATIVE_PHOTO == requestCode
				&& resultCode == Activity.RESULT_OK) {

			Uri uri = data.getData();
			String scheme = uri.getScheme();
			String path;
			// Content URIs are resolved through the MediaStore DATA column and file URIs use their
			// path; any other scheme, or a null one, is rejected.
			if (scheme != null && scheme.equalsIgnoreCase("content")) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);

				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// A null cursor gives index -1, so the short-circuit skips moveToFirst on it.
				if (column_index < 0 || !cursor.moveToFirst()) {
					showAlert("所选图片有问题，请选择正确的图片！");
					return;
				}

				path = cursor.getString(column_index);
				if (path == null) {
					showAlert("所选图片有问题，请选择正确的图片！");
					return;
				}
			} else if (scheme != null && scheme.equalsIgnoreCase("file")) {
				path = uri.getPath();
			} else {
				showAlert("所选图片有问题，请选择正确的图片！");
				return;
			}

			// Case-insensitive extension check: "a.Jpeg" passes and "a.png" is rejected.
			String tmp_uppercase = path.toUpperCase();
			if (!(tmp_uppercase.endsWith("JPEG") || tmp_uppercase
					.endsWith("JPG"))) {
				showAlert("系统仅支持JPG格式的图片，请选择正确格式的图片！");
				return;
			}

			// The first decode reads only the bounds into options, so computeSampleSize can set
			// inSampleSize from them and 300 * 1024 before the second decode loads the downsampled
			// bitmap.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			isTakeOrChoose=false;
			BitmapFactory.decodeFile(path, options);
			int sampSize = BitmapCompressUtil.computeSampleSize(options, -1,
					300 * 1024);
			options.inSampleSize = sampSize;
			options.inJustDecodeBounds = false;
			Bitmap bitMap = BitmapFactory.decodeFile(path, options);
			if (bitMap == null) {
				showAlert("您选择的图片不存在或格式有问题，请检查并选择正确格式的图片！");
				return;
			}

			// Re-encodes the picked image into a new file named by the current millis, under the
			// same root that updatePhoto resolves.
			String timeMillis = "" + System.currentTimeMillis();
			String status = Environment.getExternalStorageState();
			File datadir = null;

			// 判断是否存在sd卡
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				datadir = new File(Environment.getExternalStorageDirectory(),
						DIR_NAME);
			} else {
				datadir = new File(getApplicationContext().getFilesDir()
						.getAbsolutePath(), DIR_NAME);
			}
			if (!datadir.exists()) {
				datadir.mkdirs(); // 目录不存在则创建
			}

			// The path is relative to the root; for example, millis 12345 gives
			// "/IMGCompress/12345.jpg".
			String filePath = DIR_NAME + timeMillis + ".jpg";

			BufferedOutputStream bos = null;

			try {
				bos = new BufferedOutputStream(new FileOutputStream(
						new File(datadir, timeMillis + ".jpg")));
				// 质量参数100表示保存完全的图像信息(0--->100)
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// On a write failure the user is alerted and the slot is left unchanged; the
				// finally block closes the stream in every case.
				bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				showAlert("图片保存失败，请检查存储空间后重试！");
				return;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			updatePhoto(filePath);
		}
	}

	/**
	 * Placeholder bitmap for a slot depends on isDouble and the code; a null or unknown code falls
	 * back to docinfo_img.
	 */
	public int getPhotoResId(String photoCode) {
		if (photoCode != null) {

			if (isMultiAccident()) {
				if (photoCode.equals(rakePhotoCode)) {
					return R.drawable.photo_2001;
				} else if (photoCode.equals(reliefPhotoCode)) {
					return R.drawable.photo_2002;
				}
			} else {
				if (photoCode.equals(rakePhotoCode)) {
					return R.drawable.photo_1001;
				} else if (photoCode.equals(reliefPhotoCode)) {
					return R.drawable.photo_1002;
				}
			}
		}
		return R.drawable.docinfo_img;
	}
	
	/**
	 * Camera overlay; starts at ten_1, so a null or unknown code keeps it.
	 */
	public int getCameraResId(String photoCode) {
		int resId=R.drawable.ten_1;
		
		if (photoCode != null) 
		{
			if (isMultiAccident()) {
				if (photoCode.equals(rakePhotoCode)) 
				{
					 resId=R.drawable.ten_1;
				} else if (photoCode.equals(reliefPhotoCode)) 
				{
					 resId=R.drawable.ten_2;
				}
			} else {
				if (photoCode.equals(rakePhotoCode)) 
				{
					resId= R.drawable.five_1;
				} else if (photoCode.equals(reliefPhotoCode)) {
					resId=R.drawable.five_2;
				}
			}
		}
		return resId;
	}


	/**
	 * The constructor fills each slot's mBitmap with its placeholder, and updatePhoto later
	 * replaces it with the taken photo's thumbnail.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private PhotoInfo mPhotoInfo;
		private View mParentView;
		int mGalleryItemBackground;

		public ImageAdapter(Context c, View parentView, PhotoInfo pPhotoInfo) {
			mContext = c;
			mParentView = parentView;
			mPhotoInfo = pPhotoInfo;

			if (mPhotoInfo.photoList != null) {
				for (int i = 0; i < mPhotoInfo.photoList.size(); i++) {
					PhotoList photoList = mPhotoInfo.photoList.get(i);
					int photoResId = getPhotoResId(photoList.photoCode);
					photoList.mBitmap = ResourceManager.readBitMap(c,
							photoResId);
				}
			}

			// Reads the first Gallery styleable attribute as a resource id, defaulting to 0, and
			// recycles the TypedArray as required.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery);
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
			 
		}

		public int getCount() {
			return mPhotoInfo.photoList != null ? mPhotoInfo.photoList.size()
					: 0;
		}

		/**
		 * Items are identified by position alone.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new view on every call without reusing convertView; the tag holds the block
		 * view so onItemSelected can reach tv_title.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ArrayList<PhotoList> photoList = mPhotoInfo.photoList;
			// 图片
			PhotoList photo = photoList.get(position);
			ImageView i = new ImageView(mContext);
			i.setImageBitmap(photo.mBitmap);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			Gallery.LayoutParams param = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT); 
			i.setLayoutParams(param);
			i.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.need_take_pic_bg));			
			i.setTag(mParentView);
			
			return i;
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The item view's tag is the inflated block set in getView, and the gallery's tag is its
		// PhotoInfo.
		TextView tv = (TextView) ((View) view.getTag())
				.findViewById(R.id.tv_title);

		PhotoInfo photoInfo = (PhotoInfo) parent.getTag();
		PhotoList photoList = photoInfo.photoList.get(position);
		tv.setText(photoList.photoName);
		
		// Exactly one indicator is lit: with position 1 and two indicators, index 0 goes dark and
		// index 1 lights.
		for (int i = 0; i < mImages.length; i++) {
			if (position == i) {
				mImages[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.caculator_light));
			} else {
				mImages[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.caculator_block));
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Loads the photo at a root-relative path, shrinks it, puts it into the currently selected
	 * slot of mCurTakeGallery, and records the path and source flags.
	 */
	private void updatePhoto(String imgFilePath) {

		imageHelper ih = imageHelper.getInstance();
		 File jpeg=null;
		 if (Environment.getExternalStorageState().equals("mounted")) 
		 {
		   jpeg = new File (Environment.getExternalStorageDirectory(), imgFilePath); 
		 } 
		 else
		 {
		   jpeg = new File(getApplicationContext().getFilesDir().getAbsolutePath(), imgFilePath); 
		 }
				
		// 将内容装入byte数组
		byte[] data = new byte[(int) jpeg.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(jpeg));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int width = getResources().getDimensionPixelSize(R.dimen.photo_width);
		// The width comes from the photo_width dimension and is passed as a string.
		data = ih.createThumbnail(data, width + "", "1", true);
		PhotoInfo photoinfo = (PhotoInfo) mCurTakeGallery.getTag();
		int takePhotoIndex = mCurTakeGallery.getSelectedItemPosition();
		PhotoList photoList = photoinfo.photoList.get(takePhotoIndex);

		photoList.mBitmap = BitmapFactory
				.decodeByteArray(data, 0, data.length);
		photoList.mPhotoPath = imgFilePath;
		// Camera or picker source, keyed by slot code.
		GlobalParameter.putboolean(photoList.photoCode, isTakeOrChoose);
		// The slot code decides which path field and which need flag receive the result; isChoose
		// is reset after either one.
		if (photoList.photoCode.equals(rakePhotoCode)) {
			mPath_key_rank_first = imgFilePath;
			GlobalParameter.putboolean(
					"KEY_ADVANCE_PHOTO_RAKE_IS_NEED", isChoose);
			isChoose = false;
		} else if (photoList.photoCode.equals(reliefPhotoCode)) {
			mPath_key_rank_sencond = imgFilePath;
			GlobalParameter.putboolean(
					"KEY_ADVANCE_PHOTO_RELIEF_ISNEED", isChoose);
			isChoose = false;
		}

		((ImageAdapter) mCurTakeGallery.getAdapter()).notifyDataSetChanged();
	}

	public void onDestroy() {
		// Clears the model and views; with mAdvancePhotoPageBean set to null, clearAllPhoto and
		// checkUploadPhoto must not run after this.
		mAdvancePhotoPageBean.mPhotoInfoList.clear();
		mAdvancePhotoPageBean = null;
		mViewFlipper.clearAnimation();
		mViewFlipper.removeAllViews();
		mViewFlipper = null;
		if (mCurTakeGallery != null) {
			mCurTakeGallery.destroyDrawingCache();
		}

		mCurTakeGallery = null;
		super.onDestroy();
	}

	private boolean isMultiAccident() {
		return isDouble;
	}

	/**
	 * Sets IS_TAKE_TYPE_PIC, then shows the dial prompt; dialing opens the dialer with a tel URI,
	 * and the dial button, the cancel button and back all finish the activity.
	 */
	private void showMoveAndDialAlert() {
		GlobalParameter.putboolean(IS_TAKE_TYPE_PIC, true);
		String message = "        按照指引拍摄照片后，您可将车辆移至不妨碍交通的安全地带。\n      拨打95518进行报案。如您已完成报案，请直接进入电子查勘员或电子理赔员进行操作。\n      是否拨打95518 报案电话？";
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton(
				"拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.DIAL");
						intent.setData(Uri.parse("tel:95518"));
						startActivity(intent);
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dlg.isShowing()) {
						dlg.dismiss();
						dlg.cancel();
						dlg = null;
					}
					finish();
					return true;
				} else {
					return false;
				}
			}
		});
		builder.show();
	}
	
	/**
	 * 全角字符转半角
	 */
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
	/**
	 * Nulls every slot's mPhotoPath and removes all inflated blocks; mBitmap and the two path
	 * fields keep their values, so updatePage has to rebuild the view.
	 */
	protected void clearAllPhoto() {
		ArrayList<PhotoInfo> photoInfoList = mAdvancePhotoPageBean.mPhotoInfoList;

		for (int i = 0; i < photoInfoList.size(); i++) {
			PhotoInfo photoInfo = photoInfoList.get(i);
			if (photoInfo.photoList != null) {
				ArrayList<PhotoList> photoListArrayList = photoInfo.photoList;
				for (int j = 0; j < photoListArrayList.size(); j++) {
					PhotoList photoList = photoListArrayList.get(j);
					photoList.mPhotoPath = null;
				}
			}
		}

		ViewGroup viewgroup = (ViewGroup) findViewById(R.id.l_linearlayout);
		viewgroup.removeAllViews();

	}
	
	/**
	 * Returns false with an alert at the first slot whose path is null or empty; a PhotoInfo whose
	 * photoList is null is skipped, and a null list gets its own alert.
	 */
	protected boolean checkUploadPhoto() {
		boolean uploadable = false;
		ArrayList<PhotoInfo> photoInfoList = mAdvancePhotoPageBean.mPhotoInfoList;
		if (photoInfoList != null) {
			for (int i = 0; i < photoInfoList.size(); i++) {
				PhotoInfo photoInfo = photoInfoList.get(i);
				if (photoInfo.photoList != null) {
					ArrayList<PhotoList> photoListArrayList = photoInfo.photoList;
					for (int j = 0; j < photoListArrayList.size(); j++) {
						PhotoList photoList = photoListArrayList.get(j);
						if (photoList.mPhotoPath == null
								|| photoList.mPhotoPath.length() == 0) {
							this.showAlert("请拍摄所有照片后再进行提交");
							uploadable = false;
							return uploadable;
						}
					}
				}
			}
		} else {
			this.showAlert("拍照任务异常，无法进行下一步");
			uploadable = false;
			return uploadable;
		}
		uploadable = true;
		return uploadable;
	}
	/**
	 * Only a slot that has a path opens a viewer, and the path is appended to a content-provider
	 * base chosen by storage state.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoInfo photoInfo = (PhotoInfo) parent.getTag();
		PhotoList photoList = photoInfo.photoList.get(position);
		if (photoList.mPhotoPath != null
				&& photoList.mPhotoPath.length() > 0) {
			Intent intent = new Intent(this, WebViewActivity.class);
			String path="";
			if (Environment.getExternalStorageState().equals("mounted")) 
			{
				path="content://com.draberia.htmlfileprovider/sdcard";
			} 
			else
			{
				path="content://com.draberia.htmlfileprovider"+getApplicationContext().getFilesDir().getAbsolutePath();
			}
			// For example, "/IMGCompress/12345.jpg" on external storage gives the provider base
			// plus "/sdcard/IMGCompress/12345.jpg".
			intent.putExtra("Url",path+ photoList.mPhotoPath);
			this.startActivity(intent);
		}

	}
	
	public String getResString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * True only when the system is not in low-memory state and availMem is at least 100 * 1024 =
	 * 102400 bytes.
	 */
	private boolean isMemoryEnough() {
		ActivityManager actMgr = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		actMgr.getMemoryInfo(outInfo);
		long freeMemory = outInfo.availMem;
		boolean isLowMemory = outInfo.lowMemory;
		int picFieSizeLimit = 100 * 1024;
		if (!isLowMemory && freeMemory >= picFieSizeLimit) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * An informational alert whose OK button only dismisses it.
	 */
	private void popOutofMemory() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
		  .setMessage("内存过低，请清理内存后再执行该操作！")
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {  
		  
		  }
		  });
		builder.create().show();
	}
	
	
}
