/*
 * Shows the photo slots of an inspection task and fills them with camera shots or gallery images.
 * changeData or changeDataIfRespNull splits a page bean's PhotoInfo entries by parent code ("1000"
 * or "2000") and shoot flag into must and choose groups, and stores them in GlobalParameter.
 * updatePage then builds one section per PhotoInfo: an indicator strip, a Gallery backed by
 * ImageAdapter, and take and pick buttons. A button press records its gallery in mCurTakeGallery,
 * and onActivityResult writes the new picture path into that gallery's selected slot. onCreate
 * must run first, because it sets directory and mPhotoTools, which the later steps read.
 */
package com.draberia.agentcliaim;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.analysis.Base64;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.AdvancePhotoActivity;
import com.draberia.modes.WebViewActivity;
import com.draberia.photoutils.PhoneTools;
import com.draberia.services.pojo.PhotoInfo;
import com.draberia.services.pojo.PhotoList;
import com.draberia.services.pojo.TakePhotoPageBean;
import com.draberia.services.request.RequestGetServerTime;
import com.draberia.services.response.ResponseDetailPic;
import com.draberia.utils.BitmapCompressUtil;
import com.draberia.utils.FileUtile;
import com.draberia.utils.PhotoSolvePic;
import com.draberia.utils.ResourceManager;
import com.draberia.utils.imageHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for every gallery it builds: selecting an item updates that
 * section's caption and indicator dots, and clicking an item that already has a photo opens it in
 * WebViewActivity.
 */
public class TakePhotoActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Relative folder under the storage root where images picked from the gallery are re-saved;
	 * the leading and trailing slashes matter because the folder is joined with file names and
	 * storage roots by plain concatenation.
	 */
	public static String DIR_NAME = "/DrabeRia/";
	/**
	 * Relative folder that receives copies of advance photos in careateNewFile; mPath points into
	 * it.
	 */
	public static String DIR_TEMP = "/DrabeRiaTemp/";

	/**
	 * Request codes that onActivityResult matches against to tell a camera result from a gallery
	 * pick; they are not final, so reassigning one changes which results are recognised.
	 */
	public static int REG_CODE_TAKE_PHOTO = 1;
	public static int REG_CODE_NATIVE_PHOTO = 2;

	/**
	 * Holds the gallery of the section built most recently by updatePage; each call replaces it.
	 */
	Gallery gallery;
	/**
	 * Set when a take or pick button is pressed, and read in onActivityResult to find the slot
	 * that receives the result, so it must refer to the pressing section's gallery.
	 */
	private Gallery mCurTakeGallery;
	/**
	 * The camera button that was disabled on press; onActivityResult re-enables it, or falls back
	 * to the take button of the last built section when this is null.
	 */
	private Button mCurTakeButton;
	/**
	 * Caption of the last built section; onItemSelected writes into it no matter which gallery
	 * fired the event.
	 */
	private TextView parentTilte;

	/**
	 * Content URI prefix chosen in onCreate; ImageAdapter.getView appends a slot's mPhotoPath to
	 * it to load the picture.
	 */
	String directory = "";
	protected boolean isThrought = true;
	/**
	 * Indicator dots of the last built section, one per photo slot; onItemSelected lights the dot
	 * whose index equals the selected position.
	 */
	private ImageView[] mImagesMust;
	/**
	 * When this is 2, getCameraResId picks the "ten_" masks for P1–P3, P5–P7 and P14–P16; any
	 * other value gives the "five_" masks for those codes.
	 */
	public int iAccidentType = 1;
	public String mOtherCarLicenseNO = "三者车";
	public String mOtherCarLinkMan = "";
	public String mOtherCarPhoneNo = "";
	protected String parammOtherCar = "";
	public TakePhotoPageBean mTakePhotoPageBean;
	private LinearLayout mLiean;
	protected ImageAdapter imageAdapter;
	protected String mParmRegNum = "";  // 流水号
	protected String mCrardNum = ""; // 任务单号
	/**
	 * These two strings are the parentCode values that changeData compares against; mType holds
	 * one of them and selects the drawable table in getPhotoResId and the rules in onItemSelected
	 * and checkUploadPhotoInfo.
	 */
	protected String mType_String_D = "1000";
	protected String mType_String_S = "2000";
	// 现场照片
	protected String mType = mType_String_D;
	// 现场照片必须
	protected String mType_String_Must = "0";
	// 现场照片可选
	protected String mType_String_Choose = "1";

	protected Boolean isOtherFlag = false;
	/**
	 * When true, updatePage gives each gallery a fixed height of 200 pixels and full width.
	 */
	protected Boolean setForsmScreen = false;
	// 照片处理
	protected PhotoSolvePic mPhotoTools = null;
	// 模拟提交
	protected boolean isSimulate = false;

	// 请求服务器时间
	private RequestGetServerTime mGetSertime;
	/**
	 * Passed to mPhotoTools together with the picture path after a camera result.
	 */
	protected String mTimeStr;

	/**
	 * These four holders are filled in place by changeData and changeDataIfRespNull and then
	 * handed to GlobalParameter.put, so their fields carry whatever the latest processed entry
	 * wrote.
	 */
	protected PhotoInfo aTempInfoDMust = new PhotoInfo();
	protected PhotoInfo aTempInfoDChoose = new PhotoInfo();
	protected PhotoInfo aTempInfoSMust = new PhotoInfo();
	protected PhotoInfo aTempInfoSChoose = new PhotoInfo();

	ImageAdapter imageAdapter_Other;
	/**
	 * Set by careateNewFile to the temp copy's relative path; importAdvancePhoto reads it right
	 * after each copy, so the copy has to come before the read.
	 */
	String mPath = "";
	/**
	 * Last section view inflated by updatePage; onActivityResult uses its take button when no
	 * button was recorded.
	 */
	View view = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.add_photo_view);
		super.onCreate(savedInstanceState);
		// mTextTile comes from the base class and is used only after super.onCreate has run, and
		// initId is called before it with this layout.
		mTextTile.setText("事故查勘");
		Intent aIntent = getIntent();
		// getStringExtra returns null when the caller did not supply the extra.
		mCrardNum = aIntent.getStringExtra("card_num_survey_task");
		mParmRegNum = aIntent.getStringExtra("card_num_reg");
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
		// In simulate mode the registration number is replaced before PhotoSolvePic is built;
		// changeData also skips the advance-photo import and the choose-list merge while
		// isSimulate is true.
		if (isSimulate) {
			mParmRegNum = "RDAA201332010000000990";
		}
		// Must come after the simulate override so that the tools receive the final registration
		// number.
		mPhotoTools = new PhotoSolvePic(this, mParmRegNum);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 检查sd卡是否挂载
			// The prefix is joined directly with paths that begin with "/". "/DrabeRia/123.jpg"
			// becomes the sdcard provider URI followed by that path.
			directory = "content://com.draberia.htmlfileprovider/sdcard";
		} else {
			// Without mounted external storage the prefix ends in the app's files directory, e.g.
			// files dir "/data/x/files" gives the provider prefix followed by "/data/x/files", and
			// slot paths are appended after that.
			String path = getApplicationContext().getFilesDir()
					.getAbsolutePath();
			directory = "content://com.draberia.htmlfileprovider" + path;
		}
	}

	/**
	 * 递归清空所有View
	 */
	protected void clearViewFromViewGroup(ViewGroup viewgroup) {
		// Walks children from last to first so that removing one does not shift the indexes still
		// to be visited. Nested groups are recursed into but not removed themselves; when the
		// parent is a Gallery its adapter is cleared instead of removing the child.
		int count = viewgroup.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			View view = viewgroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				clearViewFromViewGroup((ViewGroup) view);
			} else if (viewgroup instanceof Gallery) {
				((Gallery) viewgroup).setAdapter(null);
			} else {
				viewgroup.removeView(view);
			}
		}
	}

	/**
	 * Each entry's non-null photos go to the must list when isShootFlag equals "0" and to the
	 * choose list otherwise; parentCode and isShootFlag must be non-null. The lists are declared
	 * once per call, so two entries with the same parent code add to the same lists. A null bean
	 * does nothing. The "2000" branch calls the private changeData, which reads claim_d_choose, so
	 * the "1000" entry must come earlier in the list or from an earlier call.
	 */
	protected void changeData(TakePhotoPageBean aTakePhotoPageBean) {
		ArrayList<PhotoList> aTempMustD = new ArrayList<PhotoList>();
		ArrayList<PhotoList> aTempChooseD = new ArrayList<PhotoList>();

		ArrayList<PhotoList> aTempMustS = new ArrayList<PhotoList>();
		ArrayList<PhotoList> aTempChooseS = new ArrayList<PhotoList>();
		if (aTakePhotoPageBean != null) {
			// 正常执行
			ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
			// Iterates a shallow copy of the bean's list, so the loop works on the entries present
			// when the call starts.
			photoInfoList.addAll(aTakePhotoPageBean.mPhotoInfoList);
			int aSize = photoInfoList.size();

			for (int a = 0; a < aSize; a++) {
				PhotoInfo aTempInfo = photoInfoList.get(a);
				if (aTempInfo.parentCode.equals(mType_String_D)) {
					ArrayList<PhotoList> aListInfo = aTempInfo.photoList;
					int aTemDSize = aListInfo.size();
					for (int b = 0; b < aTemDSize; b++) {
						PhotoList aTemInfo = aListInfo.get(b);
						if (aTemInfo != null) {

							if (aTemInfo.isShootFlag
									.equals(mType_String_Must)) {
								aTempMustD.add(aTemInfo);
							} else {
								aTempChooseD.add(aTemInfo);
							}
						}
					}
					// Only the header fields of the latest "1000" entry remain on the holders; the
					// photo lists are the same objects as the local lists.
					aTempInfoDMust.photoList = aTempMustD;
					aTempInfoDChoose.photoList = aTempChooseD;
					aTempInfoDMust.licenseNo = aTempInfo.licenseNo;
					aTempInfoDMust.parentCode = aTempInfo.parentCode;
					aTempInfoDMust.parentName = aTempInfo.parentName;
					aTempInfoDMust.plate_name = aTempInfo.plate_name;
					aTempInfoDMust.plate_phone = aTempInfo.plate_phone;
					aTempInfoDChoose.licenseNo = aTempInfo.licenseNo;
					aTempInfoDChoose.parentCode = aTempInfo.parentCode;
					aTempInfoDChoose.parentName = aTempInfo.parentName;
					aTempInfoDChoose.plate_name = aTempInfo.plate_name;
					aTempInfoDChoose.plate_phone = aTempInfo.plate_phone;
					
					// With the is_on_take flag set and outside simulate mode, the must group first
					// gets its first two slots from the advance photos before it is stored.
					if(GlobalParameter.getBoolean("is_on_take") && !isSimulate){
						GlobalParameter.put("claim_dd_need", importAdvancePhoto(aTempInfoDMust));
					}
					else{
						GlobalParameter.put("claim_dd_need", aTempInfoDMust);
					}					
					GlobalParameter.put("claim_d_choose", aTempInfoDChoose);

				} else if (aTempInfo.parentCode.equals(mType_String_S)) {
					ArrayList<PhotoList> aListInfo = aTempInfo.photoList;
					int aTemDSize = aListInfo.size();
					for (int b = 0; b < aTemDSize; b++) {
						PhotoList aTemInfo = aListInfo.get(b);
						if (aTemInfo != null) {

							if (aTemInfo.isShootFlag
									.equals(mType_String_Must)) {
								aTempMustS.add(aTemInfo);
							} else {
								aTempChooseS.add(aTemInfo);
							}
						}
					}
					aTempInfoSChoose.photoList = aTempChooseS;
					aTempInfoSMust.photoList = aTempMustS;
					aTempInfoSMust.licenseNo = aTempInfo.licenseNo;
					aTempInfoSMust.parentCode = aTempInfo.parentCode;
					aTempInfoSMust.parentName = aTempInfo.parentName;
					aTempInfoSMust.plate_name = aTempInfo.plate_name;
					aTempInfoSMust.plate_phone = aTempInfo.plate_phone;
					aTempInfoSChoose.licenseNo = aTempInfo.licenseNo;
					aTempInfoSChoose.parentCode = aTempInfo.parentCode;
					aTempInfoSChoose.parentName = aTempInfo.parentName;
					aTempInfoSChoose.plate_name = aTempInfo.plate_name;
					aTempInfoSChoose.plate_phone = aTempInfo.plate_phone;
					
					if(GlobalParameter.getBoolean("is_on_take") && !isSimulate){
						GlobalParameter.put("claim_s_need", importAdvancePhoto(aTempInfoSMust));
					}
					else{
						GlobalParameter.put("claim_s_need", aTempInfoSMust);
					}
					GlobalParameter.put("claim_s_choose", aTempInfoSChoose);
					// Outside simulate mode the D choose photos are copied to the front of the S
					// choose list; see the private changeData below.
					if (!isSimulate) {
						changeData();
					}
				} else if (aTempInfo.parentCode.equals("")) {

				}

			}
		}

	}

	/**
	 * Like changeData, but it reads the ResponseDetailPic stored under key_take_pic_state, which
	 * must be present. When that response holds exactly two photo infos, every bean entry feeds
	 * the S lists: a "1000" entry supplies licence, name and phone to the S must holder and its
	 * licence to the S choose holder, and parentCode is forced to "2000". Any other entry attaches
	 * the lists and saves its licence, name and phone in the otherCarinfo preferences. Otherwise
	 * codes "1000" and "2000" are handled as in changeData, without import or merge, and the
	 * "2000" case also saves the preferences.
	 */
	protected void changeDataIfRespNull(TakePhotoPageBean aTakePhotoPageBean) {
		ArrayList<PhotoList> aTempMustD = new ArrayList<PhotoList>();
		ArrayList<PhotoList> aTempChooseD = new ArrayList<PhotoList>();

		ArrayList<PhotoList> aTempMustS = new ArrayList<PhotoList>();
		ArrayList<PhotoList> aTempChooseS = new ArrayList<PhotoList>();
		if (aTakePhotoPageBean != null) {
			// 正常执行
			ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
			photoInfoList.addAll(aTakePhotoPageBean.mPhotoInfoList);
			int aSize = photoInfoList.size();
			for (int a = 0; a < aSize; a++) {
				PhotoInfo aTempInfo = photoInfoList.get(a);
				// Fetched inside the loop, so the two-info test is re-evaluated for each entry
				// against whatever is currently stored under the key.
				ResponseDetailPic res = (ResponseDetailPic) GlobalParameter.get("key_take_pic_state");
				Log.d("info", "aSize:" + res.photoInfoList.getPhotoInfo().size());
				if(res.photoInfoList.getPhotoInfo().size() == 2){//两车状态
					
					// Example: if entry "1000" has flags 0,0,1 and the second entry has 0,1, the S
					// must list ends with three photos and the S choose list with two, because
					// both entries add to the same local lists.
					ArrayList<PhotoList> aListInfo = aTempInfo.photoList;
					int aTemDSize = aListInfo.size();
					for (int b = 0; b < aTemDSize; b++) {
						PhotoList aTemInfo = aListInfo.get(b);
						if (aTemInfo != null) {
							if (aTemInfo.isShootFlag.equals(mType_String_Must)) {
								aTempMustS.add(aTemInfo);
							} else {
								aTempChooseS.add(aTemInfo);
							}
						}
					}
					// The photo lists are attached to the holders only in the other branch; since
					// they are shared list objects, items added by later entries still appear
					// through the holders.
					if(aTempInfo.parentCode.equals("1000")){
						aTempInfoSMust.licenseNo = aTempInfo.licenseNo;
						aTempInfoSMust.parentCode = "2000";
						aTempInfoSMust.parentName = aTempInfo.parentName;
						aTempInfoSMust.plate_name = aTempInfo.plate_name;
						aTempInfoSMust.plate_phone = aTempInfo.plate_phone;
						aTempInfoSChoose.licenseNo = aTempInfo.licenseNo;
					}else{
						aTempInfoSChoose.photoList = aTempChooseS;
						aTempInfoSMust.photoList = aTempMustS;
						aTempInfoSChoose.parentCode = "2000";
						aTempInfoSChoose.parentName = aTempInfo.parentName;
						aTempInfoSChoose.plate_name = aTempInfo.plate_name;
						aTempInfoSChoose.plate_phone = aTempInfo.plate_phone;
						// These preferences are read back in onItemSelected, where the saved
						// licence replaces the title for codes P20–P26 in S mode; commit writes
						// them before the call returns.
						SharedPreferences sharedDate = getSharedPreferences(
								"otherCarinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editorDate = sharedDate.edit();
						editorDate.putString("mOtherCarLicenseNO", aTempInfo.licenseNo);
						editorDate.putString("mOtherCarLinkMan", aTempInfo.plate_name);
						editorDate.putString("mOtherCarPhoneNo", aTempInfo.plate_phone);
						editorDate.commit();
					}
					GlobalParameter.put("claim_s_need", aTempInfoSMust);
					GlobalParameter.put("claim_s_choose", aTempInfoSChoose);
				}else{
					if (aTempInfo.parentCode.equals(mType_String_D)) {
						ArrayList<PhotoList> aListInfo = aTempInfo.photoList;
						int aTemDSize = aListInfo.size();
						for (int b = 0; b < aTemDSize; b++) {
							PhotoList aTemInfo = aListInfo.get(b);
							if (aTemInfo != null) {
								if (aTemInfo.isShootFlag.equals(mType_String_Must)) {
									aTempMustD.add(aTemInfo);
								} else {
									aTempChooseD.add(aTemInfo);
								}
							}
						}
						aTempInfoDMust.photoList = aTempMustD;
						aTempInfoDChoose.photoList = aTempChooseD;
						aTempInfoDMust.licenseNo = aTempInfo.licenseNo;
						aTempInfoDMust.parentCode = aTempInfo.parentCode;
						aTempInfoDMust.parentName = aTempInfo.parentName;
						aTempInfoDMust.plate_name = aTempInfo.plate_name;
						aTempInfoDMust.plate_phone = aTempInfo.plate_phone;
						aTempInfoDChoose.licenseNo = aTempInfo.licenseNo;
						aTempInfoDChoose.parentCode = aTempInfo.parentCode;
						aTempInfoDChoose.parentName = aTempInfo.parentName;
						aTempInfoDChoose.plate_name = aTempInfo.plate_name;
						aTempInfoDChoose.plate_phone = aTempInfo.plate_phone;
						
						GlobalParameter.put("claim_dd_need", aTempInfoDMust);
						GlobalParameter.put("claim_d_choose", aTempInfoDChoose);						

					} else if (aTempInfo.parentCode.equals(mType_String_S)) {
						ArrayList<PhotoList> aListInfo = aTempInfo.photoList;
						int aTemDSize = aListInfo.size();
						for (int b = 0; b < aTemDSize; b++) {
							PhotoList aTemInfo = aListInfo.get(b);
							if (aTemInfo != null) {
								if (aTemInfo.isShootFlag.equals(mType_String_Must)) {
									aTempMustS.add(aTemInfo);
								} else {
									aTempChooseS.add(aTemInfo);
								}
							}
						}
						aTempInfoSChoose.photoList = aTempChooseS;
						aTempInfoSMust.photoList = aTempMustS;
						aTempInfoSMust.licenseNo = aTempInfo.licenseNo;
						aTempInfoSMust.parentCode = aTempInfo.parentCode;
						aTempInfoSMust.parentName = aTempInfo.parentName;
						aTempInfoSMust.plate_name = aTempInfo.plate_name;
						aTempInfoSMust.plate_phone = aTempInfo.plate_phone;
						aTempInfoSChoose.licenseNo = aTempInfo.licenseNo;
						aTempInfoSChoose.parentCode = aTempInfo.parentCode;
						aTempInfoSChoose.parentName = aTempInfo.parentName;
						aTempInfoSChoose.plate_name = aTempInfo.plate_name;
						aTempInfoSChoose.plate_phone = aTempInfo.plate_phone;
						SharedPreferences sharedDate = getSharedPreferences(
								"otherCarinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editorDate = sharedDate.edit();
						editorDate.putString("mOtherCarLicenseNO", aTempInfo.licenseNo);
						editorDate.putString("mOtherCarLinkMan", aTempInfo.plate_name);
						editorDate.putString("mOtherCarPhoneNo", aTempInfo.plate_phone);
						editorDate.commit();
						GlobalParameter.put("claim_s_need", aTempInfoSMust);
						GlobalParameter.put("claim_s_choose", aTempInfoSChoose);
						
					} else if (aTempInfo.parentCode.equals("")) {

					}
				}

			}

		}

	}

	/**
	 * Copies an image stored at imgFilePath, relative to the storage root, into the temp folder,
	 * sets mPath to the copy and asks the media scanner to index it. The temp folder is created
	 * under external storage before the mount check, while the source and target files follow that
	 * check.
	 */
	private void careateNewFile(String imgFilePath) {

		File dirFile = null;
		File dirFileTemp = null;
		String s = imgFilePath;
		String sdcardState = Environment.getExternalStorageState();
		String[] arrs = s.split("/");
		dirFileTemp = new File(Environment.getExternalStorageDirectory(),
				DIR_TEMP);
		if (!dirFileTemp.exists()) {
			dirFileTemp.mkdirs();
		}
		// The temp name is the third "/"-separated segment. "/DrabeRia/abc.jpg" splits into "",
		// "DrabeRia", "abc.jpg", so mPath becomes "/DrabeRiaTemp/abc.jpg". The path needs a leading
		// slash and at least two separators, and in deeper paths only that segment is kept.
		mPath = DIR_TEMP + arrs[2];
		Log.d("test", "mPath" + mPath);
		// Source and copy both resolve against external storage when it is mounted, otherwise
		// against the app's files directory.
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			dirFile = new File(Environment.getExternalStorageDirectory(),
					imgFilePath);
			dirFileTemp = new File(Environment.getExternalStorageDirectory(),
					mPath);
		} else {
			dirFile = new File(getApplicationContext().getFilesDir()
					.getAbsolutePath(), imgFilePath);

			dirFileTemp = new File(getApplicationContext().getFilesDir()
					.getAbsolutePath(), mPath);
		}
		FileUtile.copyFile(dirFile, dirFileTemp);
		// 重新扫描文件库
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(dirFileTemp)));
	}

	/**
	 * Copies every D choose photo into a new PhotoList and inserts the copies at the front of the
	 * S choose list, in their original order. The copies get photo codes counted from P13: with
	 * three D choose photos the codes are P13, P14 and P15 at positions 0–2, and the former S
	 * choose items move to position 3 onwards. Bitmap and string fields are shared with the source
	 * items. Each call inserts another set of copies.
	 */
	private void changeData() {
		PhotoInfo mInfo = (PhotoInfo) GlobalParameter.get("claim_d_choose");
		PhotoInfo aTemp = (PhotoInfo) GlobalParameter.get("claim_s_choose");
		ArrayList<PhotoList> tt = mInfo.photoList;
		ArrayList<PhotoList> tta = aTemp.photoList;
		int mA = tt.size();
		for (int a = 0; a < mA; a++) {
			PhotoList aTemInfo = tt.get(a);
			PhotoList aTemPhotoList = new PhotoList();
			aTemPhotoList.photoCode = "P" + (a + 13);
			aTemPhotoList.isShootFlag = aTemInfo.isShootFlag;
			aTemPhotoList.isSingleOrDouble = aTemInfo.isSingleOrDouble;
			aTemPhotoList.lossItemId = aTemInfo.lossItemId;
			aTemPhotoList.mBitmap = aTemInfo.mBitmap;
			aTemPhotoList.mPhotoPath = aTemInfo.mPhotoPath;
			aTemPhotoList.photoData64 = aTemInfo.photoData64;
			aTemPhotoList.photoLocalPath = aTemInfo.photoLocalPath;
			aTemPhotoList.photoName = aTemInfo.photoName;
			aTemPhotoList.remark = aTemInfo.remark;
			aTemPhotoList.status = aTemInfo.status;
			aTemPhotoList.uploadFlag = aTemInfo.uploadFlag;

			// Inserting at index a rather than appending keeps the copies ahead of the existing S
			// items and in D order.
			tta.add(a, aTemPhotoList);

		}
		GlobalParameter.put("claim_s_choose", aTemp);
	}

	// 导入预先拍摄的照片（前两张）
	private PhotoInfo importAdvancePhoto(PhotoInfo photoInfo) {
		// aphotoList is the same object as the argument, so the slots change in place and the
		// argument is returned. Only slots 0 and 1 are filled, from the rake and relief
		// advance-photo keys; other slots keep an empty path and are skipped. For a non-empty path
		// the file is copied to the temp folder, timestamped by mPhotoTools when the matching
		// "need" flag is false, and then read back from mPath to make a thumbnail.
		PhotoInfo aphotoList = photoInfo;
		int temSize = photoInfo.getPhotoList().size();

		for (int i = 0; i < temSize; i++) {
			PhotoList photoList = photoInfo.getPhotoList().get(i);
			String imgFilePath = "";
			if (i == 0) {
				imgFilePath = GlobalParameter
						.getString("KEY_ADVANCE_PHOTO_RAKE");

				// The slot first points at the original file; it is switched to the temp copy only
				// when a thumbnail is produced below.
				aphotoList.getPhotoList().get(i).mPhotoPath = imgFilePath;
				if (GlobalParameter
						.getBoolean(AdvancePhotoActivity.rakePhotoCode)) {
					GlobalParameter.getBoolean("is_enter_first");
				}
				if (imgFilePath != null && imgFilePath.length() > 0) {
					careateNewFile(imgFilePath);
				}
				if (!GlobalParameter
						.getBoolean("KEY_ADVANCE_PHOTO_RAKE_IS_NEED")) {
					mPhotoTools.onActivityResult_doPhotoTime("", mPath, false);
				}
			} else if (i == 1) {
				imgFilePath = GlobalParameter
						.getString("KEY_ADVANCE_PHOTO_RELIEF");
				aphotoList.getPhotoList().get(i).mPhotoPath = imgFilePath;
				if (GlobalParameter
						.getBoolean(AdvancePhotoActivity.reliefPhotoCode)) {
					GlobalParameter.getBoolean("is_enter_first");
				}
				if (imgFilePath != null && imgFilePath.length() > 0) {

					careateNewFile(imgFilePath);
				}
				if (!GlobalParameter
						.getBoolean("KEY_ADVANCE_PHOTO_RELIEF_ISNEED")) {
					mPhotoTools.onActivityResult_doPhotoTime("", mPath, false);
				}
			}
			// Reads the temp copy through mPath, which careateNewFile set for this slot just
			// before.
			if (imgFilePath != null && imgFilePath.length() != 0) {

				imageHelper ih = imageHelper.getInstance();
				String sdcardState = Environment.getExternalStorageState();
				// 取得照片路径
				File file = null;
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(),
							mPath);
				} else {
					file = new File(getApplicationContext().getFilesDir()
							.getAbsolutePath(), mPath);
				}
				// The buffer is sized from the file length; when the file does not exist the
				// length is 0 and the open fails, so an empty array reaches createThumbnail.
				byte[] bytes = new byte[(int) file.length()];

				// 读取照片
				try {
					DataInputStream in = new DataInputStream(
							new FileInputStream(file));
					in.readFully(bytes);
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 取得图片规定大小
				int width = getResources().getDimensionPixelSize(
						R.dimen.photo_width);

				// 生成缩略图
				byte[] finalBytes = ih.createThumbnail(bytes, "" + width, "1",
						true);
				// When no thumbnail is made the slot keeps its original path and any bitmap it
				// already had.
				if (finalBytes != null) {
					Bitmap aC = BitmapFactory.decodeByteArray(finalBytes, 0,
							finalBytes.length);
					photoList.mBitmap = aC;
					photoList.mPhotoPath = mPath;
				}

			}
		}
		// Set after the loop, even when neither advance photo existed.
		GlobalParameter.putboolean("is_enter_first", true);
		return aphotoList;
	}

	/**
	 * Builds one section for the given PhotoInfo and appends it to l_linearlayout: one indicator
	 * dot per slot, a gallery bound to a new ImageAdapter, and take and pick buttons. The type
	 * argument is not read and the method returns false every time. isShoot on the PhotoInfo is
	 * overwritten with code. When photoList is null or empty no section is added and a quit alert
	 * is shown instead.
	 */
	protected boolean updatePage(final PhotoInfo aTakePhotoPageBean,
			String type, String code) {

		if (aTakePhotoPageBean != null) {
			ViewGroup vvvv = (ViewGroup) this.findViewById(R.id.l_linearlayout);
			if (aTakePhotoPageBean != null) {
				LayoutInflater inflater = getLayoutInflater();

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Runs exactly once; view, mLiean, gallery and mImagesMust are all replaced by
				// this section's objects.
				for (int i = 0; i < 1; i++) {
					view = inflater.inflate(R.layout.photo_info_view, null);
					final PhotoInfo photoInfo = aTakePhotoPageBean;
					photoInfo.isShoot = code;
					mLiean = (LinearLayout) view.findViewById(R.id.liear_content_image);
					ArrayList<PhotoList> aPotoList = photoInfo.photoList;
					ViewGroup addViewGroup = null;
					ArrayList<PhotoList> aTempMust = null;
					// 处理照片标识标注
					aTempMust = aPotoList;
					if (aTempMust != null) {
						int b = aTempMust.size();
						// Replacing the array means onItemSelected only lights dots of the section
						// built last.
						mImagesMust = new ImageView[b];
						for (int m = 0; m < b; m++) {
							ImageView mView = new ImageView(this);
							mView.setLayoutParams(param);
							mImagesMust[m] = mView;
							mView.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.caculator_block));
							mLiean.addView(mView);
							// The target group is assigned only inside this loop, so a section is
							// added only when the PhotoInfo has at least one slot.
							addViewGroup = vvvv;
						}
					}
					if (gallery != null) {
						gallery = null;
					}
					gallery = (Gallery) view.findViewById(R.id.gallery);
					if (setForsmScreen) {
						LinearLayout.LayoutParams layout_gallery = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, 200);
						gallery.setLayoutParams(layout_gallery);
					}
					// The adapter constructor fills missing slot bitmaps with placeholders chosen
					// by getPhotoResId.
					imageAdapter = new ImageAdapter(this, view, photoInfo);
					// The PhotoInfo tag is what onItemSelected, onItemClick and updatePhoto read
					// back to find the slot data for a position.
					gallery.setTag(photoInfo);
					gallery.setAdapter(imageAdapter);
					gallery.setSelection(0);
					gallery.setOnItemSelectedListener(this);
					gallery.setOnItemClickListener(this);
					parentTilte = (TextView) view
							.findViewById(R.id.tv_parentName);
					parentTilte.setText(photoInfo.licenseNo
							+ photoInfo.parentName);

					Button btnTakePhoto = (Button) view.findViewById(R.id.btn_take_pic);
					// Each button carries its own section's gallery as tag, so a press can be tied
					// to the right slots.
					btnTakePhoto.setTag(gallery);
					btnTakePhoto.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The take button stays disabled until onActivityResult re-enables the
							// pressed button, and that only happens when a result intent arrives.
							if (!isMemoryEnough()) {
								popOutofMemory();
								return;
							} else {
								v.setEnabled(false);
								mCurTakeButton = (Button) v;
								mCurTakeGallery = (Gallery) v.getTag();
								Intent intent = new Intent(TakePhotoActivity.this, MyCameraActivity.class);
								Bundle b = new Bundle();
								// The photo code and position come from mCurTakeGallery, this
								// button's tag, which also receives the result.
								PhotoInfo photoinfo = (PhotoInfo) mCurTakeGallery.getTag();
								// The gallery is set to item 0 when built, so this is the slot the
								// user has scrolled to.
								int takePhotoIndex = mCurTakeGallery.getSelectedItemPosition();
								PhotoList photoList = photoinfo.photoList.get(takePhotoIndex);
								// HASSD is true only when storage reports mounted and PhoneTools
								// also detects the card as available.
								b.putBoolean("TENIMG", true);
								String prompt = Environment.getExternalStorageState();
								b.putBoolean("HASSD", prompt.equals(Environment.MEDIA_MOUNTED) && 
							               PhoneTools.detectSDCardAvailability());
							
								// The overlay mask shown by the camera depends on the slot's photo
								// code and on iAccidentType.
								int imgID = getCameraResId(photoList.photoCode);
								b.putInt("MASKIMGID", imgID);
								intent.putExtras(b);
								startActivityForResult(intent,REG_CODE_TAKE_PHOTO);
							}
						}
					});

					Button btnNativePhoto = (Button) view.findViewById(R.id.btn_native_pic);
					btnNativePhoto.setTag(gallery);
					btnNativePhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isMemoryEnough()) {
								popOutofMemory();
								return;
							}
							// Unlike the camera button, this one is not disabled and not stored in
							// mCurTakeButton, so the result handler re-enables whichever take
							// button was recorded last, or the fallback.
							mCurTakeGallery = (Gallery)v.getTag();
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回本画面 */
							startActivityForResult(intent, REG_CODE_NATIVE_PHOTO);
						}
					});
					
					// addViewGroup is still null when the slot list was empty.
					if (addViewGroup != null) {
						addViewGroup.addView(view);
					}
					else{					
						showQuitAlert("没有新任务");

					}
					
				}

			}
		}
		// Asks the VM to collect garbage after the views and bitmaps are built.
		System.gc();
		return false;

	}

	/**
	 * Resolves the picture against the storage root picked by the mount check and reads it to
	 * build a thumbnail, then stores the relative path in the gallery's selected slot and
	 * refreshes the adapter. getView then loads the slot from directory plus this path. The slot
	 * is taken from the selection at the time the result arrives, and the gallery must be
	 * non-null.
	 */
	private void updatePhoto(String imgFilePath, Gallery gallery) {

		imageHelper ih = imageHelper.getInstance();

		// 取得照片路径
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 检查sd卡是否挂载
			file = new File(Environment.getExternalStorageDirectory(),
					imgFilePath);
		} else {
			file = new File(getApplicationContext().getFilesDir()
					.getAbsolutePath(), imgFilePath);
		}

		byte[] bytes = new byte[(int) file.length()];

		// 读取照片
		try {
			DataInputStream in = new DataInputStream(
					new FileInputStream(file));
			in.readFully(bytes);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 取得图片规定大小
		int width = getResources().getDimensionPixelSize(
				R.dimen.photo_width);

		// 生成缩略图
		ih.createThumbnail(bytes, "" + width, "1", true);

		// 重新显示图片
		PhotoInfo photoinfo = (PhotoInfo) gallery.getTag();
		int takePhotoIndex = gallery.getSelectedItemPosition();
		PhotoList photoList = photoinfo.photoList.get(takePhotoIndex);
		photoList.mPhotoPath = imgFilePath;
		// 调用ImageAdapter 的notifyDataSetChanged 函数;
		((ImageAdapter) gallery.getAdapter()).notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With a null intent nothing runs, so the recorded button stays disabled.
		if (data != null) {
			// When no button was recorded, the take button of the last built section is used,
			// which needs updatePage to have run.
			Button btn_take = mCurTakeButton != null ? mCurTakeButton
					: (Button) view.findViewById(R.id.btn_take_pic);
			btn_take.setEnabled(true);
			// A cancelled camera result shows an alert only when its rntOnKey extra is false; the
			// extras bundle must be present.
			if (resultCode == RESULT_CANCELED && REG_CODE_TAKE_PHOTO == requestCode) {
				boolean rtnOnKey = data.getExtras().getBoolean("rntOnKey");
				if (!rtnOnKey) {
					showAlert("拍照中出现问题，请检查！");
				}

			} else if (REG_CODE_TAKE_PHOTO == requestCode && resultCode == RESULT_OK) {
				// 更新地址
				String picFile = data.getExtras().getString("imgFile");
				// The picture path from the camera is first passed to mPhotoTools with mTimeStr,
				// then shown in the slot of the gallery that started the request.
				mPhotoTools.onActivityResult_doPhotoTime(mTimeStr, picFile, true);
				updatePhoto(picFile, mCurTakeGallery);
				
			} else if (REG_CODE_NATIVE_PHOTO == requestCode
					&& resultCode == RESULT_OK) {
				String imgPath = "";
				// A content URI is resolved through the media DATA column, a file URI gives its
				// path directly, and any other scheme is rejected.
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				if (scheme != null && scheme.equalsIgnoreCase("content")) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null,
							null);
					int column_index = cursor == null ? -1 : cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// A null cursor gives index -1, so the short-circuit rejects it before
					// moveToFirst is called.
					if (column_index < 0 || !cursor.moveToFirst()) {
						showAlert("所选图片有问题，请选择正确的图片！");
						return ;
					}
					imgPath = cursor.getString(column_index);
					if (imgPath == null) {
						showAlert("所选图片有问题，请选择正确的图片！");
						return ;
					}
				} else if (scheme != null
						&& scheme.equalsIgnoreCase("file")) {
					imgPath = uri.getPath();
				} else {
					showAlert("所选图片有问题，请选择正确的图片！");
					return ;
				}
				// 文件系统图片格式
				String tmp_uppercase = imgPath.toUpperCase();
				if (tmp_uppercase.endsWith("JPEG") || tmp_uppercase.endsWith("JPG")) {
					;
				} else {
					showAlert("系统仅支持JPG格式的图片，请选择正确格式的图片！");
					return ;
				}
			
				Bitmap bitmap;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the dimensions; the sample size is computed from
				// them with the arguments -1 and 300*1024 = 307200, and the second decode loads
				// the reduced bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);
				options.inSampleSize = BitmapCompressUtil.computeSampleSize(options, -1, 300*1024);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imgPath, options);
				
				if(bitmap==null){
					showAlert("您选择的图片不存在，请检查并选择正确的图片！");
					return ;
				}
				// The new file is named after the current time in milliseconds, so two picks in
				// the same millisecond would write to the same file.
				String nativePath=System.currentTimeMillis()+"";
				// 创建将要保存的图像文件
				String sdcardState = Environment.getExternalStorageState();
				File dirFile = null;
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					dirFile = new File(Environment.getExternalStorageDirectory(),
							DIR_NAME);
				} else {
					dirFile = new File(getApplicationContext().getFilesDir()
							.getAbsolutePath(), DIR_NAME);
				}
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(dirFile,nativePath+".jpg"); // 创建文件
				BufferedOutputStream bos;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					// The decoded, possibly downsampled bitmap is re-encoded as JPEG at quality
					// 100 into the app's own folder, so the slot never points at the user's
					// original file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					try {
						bos.flush();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {						
					e.printStackTrace();
					// If the file cannot be created the slot is left unchanged.
					return ;
				}
				// The relative path "/DrabeRia/<millis>.jpg" matches the storage root that
				// updatePhoto picks by the same mounted check.
				updatePhoto(DIR_NAME+nativePath+".jpg", mCurTakeGallery);
			}
		}
	}

	/**
	 * The item view's tag is its section view, set in ImageAdapter.getView, so the caption shown
	 * is the slot's name and remark. In S mode, codes P20–P26 title the section with the other
	 * car's saved licence, or with nothing before the suffix when none was saved; all other cases
	 * use licenseNo and parentName. Finally the dot at the selected position is lit and the rest
	 * are dimmed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences sharedDate = getSharedPreferences("otherCarinfo",Context.MODE_PRIVATE);
		String aTemname = sharedDate.getString("mOtherCarLicenseNO", "");
		TextView parentName = (TextView) ((View) view.getTag())
				.findViewById(R.id.tv_title);
		PhotoInfo photoInfo = (PhotoInfo) parent.getTag();
		PhotoList photoList = photoInfo.photoList.get(position);
		String tem = photoList.photoName +"\n"+ photoList.remark;
		parentName.setText(tem);

		List<String> mStrList = new ArrayList<String>();
		mStrList.add("P20");
		mStrList.add("P21");
		mStrList.add("P22");
		mStrList.add("P23");
		mStrList.add("P24");
		mStrList.add("P25");
		mStrList.add("P26");
		if (mType.equals(mType_String_S) && mStrList.contains(photoList.photoCode)) {
			parentTilte.setText(aTemname + "事故照片");
		} else {
			parentTilte.setText(photoInfo.licenseNo + photoInfo.parentName);
		}

		for (int a = 0; a < mImagesMust.length; a++) {
			if (position == a) {
				mImagesMust[a].setBackgroundDrawable(getResources().getDrawable(R.drawable.caculator_light));
			} else {
				mImagesMust[a].setBackgroundDrawable(getResources().getDrawable(R.drawable.caculator_block));
			}
		}

	}

	/**
	 * Picks the placeholder drawable for a slot from one of two tables chosen by mType, e.g. "P20"
	 * gives photo_1004 in S mode and photo_3002 otherwise. A null code or one outside P1–P26 falls
	 * through to docinfo_img.
	 */
	public int getPhotoResId(String photoCode) {
		if (photoCode != null) {
			if (mType.equals(mType_String_S)) {
				if (photoCode.equals("P1")) {
					return R.drawable.photo_2001;
				} else if (photoCode.equals("P2")) {
					return R.drawable.photo_2002;
				} else if (photoCode.equals("P3")) {
					return R.drawable.photo_2003;
				} else if (photoCode.equals("P4")) {
					return R.drawable.photo_2004;
				} else if (photoCode.equals("P5")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P6")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P7")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P8")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P9")) {
					return R.drawable.photo_1009;
				}

				else if (photoCode.equals("P10")) {
					return R.drawable.photo_2001;
				} else if (photoCode.equals("P11")) {
					return R.drawable.photo_2002;
				} else if (photoCode.equals("P12")) {
					return R.drawable.photo_2003;
				} else if (photoCode.equals("P13")) {
					return R.drawable.photo_2004;
				} else if (photoCode.equals("P14")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P15")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P16")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P17")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P18")) {
					return R.drawable.photo_1009;
				} else if (photoCode.equals("P19")) {
					return R.drawable.photo_1003;
				} else if (photoCode.equals("P20")) {
					return R.drawable.photo_1004;
				} else if (photoCode.equals("P21")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P22")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P23")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P24")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P25")) {
					return R.drawable.photo_1009;
				} else if (photoCode.equals("P26")) {
					return R.drawable.photo_3004;
				}
			} else {
				if (photoCode.equals("P1")) {
					return R.drawable.photo_1001;
				} else if (photoCode.equals("P2")) {
					return R.drawable.photo_1002;
				} else if (photoCode.equals("P3")) {
					return R.drawable.photo_1003;
				} else if (photoCode.equals("P4")) {
					return R.drawable.photo_1004;
				} else if (photoCode.equals("P5")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P6")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P7")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P8")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P9")) {
					return R.drawable.photo_1009;
				}

				else if (photoCode.equals("P10")) {
					return R.drawable.photo_1001;
				} else if (photoCode.equals("P11")) {
					return R.drawable.photo_1002;
				} else if (photoCode.equals("P12")) {
					return R.drawable.photo_2003;
				} else if (photoCode.equals("P13")) {
					return R.drawable.photo_2004;
				} else if (photoCode.equals("P14")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P15")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P16")) {
					return R.drawable.photo_2005;
				} else if (photoCode.equals("P17")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P18")) {
					return R.drawable.photo_1009;
				} else if (photoCode.equals("P19")) {
					return R.drawable.photo_1003;
				} else if (photoCode.equals("P20")) {
					return R.drawable.photo_3002;
				} else if (photoCode.equals("P21")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P22")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P23")) {
					return R.drawable.photo_1005;
				} else if (photoCode.equals("P24")) {
					return R.drawable.photo_1008;
				} else if (photoCode.equals("P25")) {
					return R.drawable.photo_1009;
				} else if (photoCode.equals("P26")) {
					return R.drawable.photo_3004;
				}
			}

		}
		return R.drawable.docinfo_img;
	}

	/**
	 * Picks the camera overlay mask for a photo code, e.g. P1 gives ten_1 when iAccidentType is 2
	 * and five_1 otherwise; the two tables differ only for P1–P3, P5–P7 and P14–P16. A null or
	 * unknown code returns ten_1.
	 */
	public int getCameraResId(String photoCode) {
		if (photoCode != null) {
			if (iAccidentType == 2) {

				if (photoCode.equals("P1")) {
					return R.drawable.ten_1;
				} else if (photoCode.equals("P2")) {
					return R.drawable.ten_2;
				} else if (photoCode.equals("P3")) {
					return R.drawable.ten_3;
				} else if (photoCode.equals("P4")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P5")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P6")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P7")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P8")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P9")) {
					return R.drawable.five_9;
				}

				else if (photoCode.equals("P10")) {
					return R.drawable.ten_1;
				} else if (photoCode.equals("P11")) {
					return R.drawable.ten_2;
				} else if (photoCode.equals("P12")) {
					return R.drawable.ten_3;
				} else if (photoCode.equals("P13")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P14")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P15")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P16")) {
					return R.drawable.ten_5;
				} else if (photoCode.equals("P17")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P18")) {
					return R.drawable.five_9;
				} else if (photoCode.equals("P19")) {
					return R.drawable.five_3;
				} else if (photoCode.equals("P20")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P21")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P22")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P23")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P24")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P25")) {
					return R.drawable.five_9;
				} else if (photoCode.equals("P26")) {
					return R.drawable.ten_7;
				}

			} else {

				if (photoCode.equals("P1")) {
					return R.drawable.five_1;
				} else if (photoCode.equals("P2")) {
					return R.drawable.five_2;
				} else if (photoCode.equals("P3")) {
					return R.drawable.five_3;
				} else if (photoCode.equals("P4")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P5")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P6")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P7")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P8")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P9")) {
					return R.drawable.five_9;
				}

				else if (photoCode.equals("P10")) {
					return R.drawable.ten_1;
				} else if (photoCode.equals("P11")) {
					return R.drawable.ten_2;
				} else if (photoCode.equals("P12")) {
					return R.drawable.ten_3;
				} else if (photoCode.equals("P13")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P14")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P15")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P16")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P17")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P18")) {
					return R.drawable.five_9;
				} else if (photoCode.equals("P19")) {
					return R.drawable.five_3;
				} else if (photoCode.equals("P20")) {
					return R.drawable.five_4;
				} else if (photoCode.equals("P21")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P22")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P23")) {
					return R.drawable.five_5;
				} else if (photoCode.equals("P24")) {
					return R.drawable.five_8;
				} else if (photoCode.equals("P25")) {
					return R.drawable.five_9;
				} else if (photoCode.equals("P26")) {
					return R.drawable.ten_7;
				}
			}

		}

		return R.drawable.ten_1;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Only slots that already have a path open a preview. The URL joins the same provider prefix
	 * used by directory with the path, e.g. "/DrabeRia/42.jpg" on mounted storage becomes the
	 * sdcard prefix followed by "/DrabeRia/42.jpg".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoInfo photoInfo = (PhotoInfo) parent.getTag();
		PhotoList photoList = photoInfo.photoList.get(position);
		if (photoList.mPhotoPath != null && photoList.mPhotoPath.length() > 0) {
			Intent intent = new Intent(TakePhotoActivity.this, WebViewActivity.class);
			String aTempStr = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 检查sd卡是否挂载
				aTempStr = "content://com.draberia.htmlfileprovider/sdcard";
			} else {
				String path = getApplicationContext().getFilesDir()
						.getAbsolutePath();
				aTempStr = "content://com.draberia.htmlfileprovider" + path;
			}
			intent.putExtra("Url", aTempStr + photoList.mPhotoPath);
			startActivity(intent);

		}
	}

	/**
	 * Reports enough memory unless the system flags low memory or less than 100*1024 = 102400
	 * bytes are available; both buttons check this before starting another activity.
	 */
	private boolean isMemoryEnough() {
		ActivityManager actMgr = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		actMgr.getMemoryInfo(outInfo);
		long freeMemory = outInfo.availMem;
		boolean isLowMemory = outInfo.lowMemory;
		int picFieSizeLimit = 100 * 1024;
		return !(isLowMemory || (freeMemory < picFieSizeLimit));
	}

	/**
	 * The OK button has an empty handler, so the dialog only informs and the caller returns
	 * without acting.
	 */
	private void popOutofMemory() {
		AlertDialog.Builder bld = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("内存过低，请清理内存后再执行该操作！")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		bld.create().show();
	}

	/**
	 * In D mode the result is true only when every slot of claim_dd_need has a path; in S mode
	 * claim_s_need is checked the same way. A missing key, an empty list or any other mType gives
	 * true.
	 */
	protected boolean checkUploadPhotoInfo() {
		boolean flag = true;
		if (mType.equals(mType_String_D)) {
			PhotoInfo aSingleInfo = (PhotoInfo) GlobalParameter.get("claim_dd_need");
			if (aSingleInfo != null) {
				ArrayList<PhotoList> photoListArrayList = aSingleInfo.photoList;
				int aIntSize = photoListArrayList.size();
				for (int a = 0; a < aIntSize; a++) {

					PhotoList aTemPhotoList = photoListArrayList.get(a);
					if (aTemPhotoList.mPhotoPath == null
							|| aTemPhotoList.mPhotoPath.length() == 0) {
						flag = false;
					}
				}
				if (!flag) {
					return false;
				}else{
					return true;
				}
			}
		} else if (mType.equals(mType_String_S)) {
			PhotoInfo aSingleInfo = (PhotoInfo) GlobalParameter.get("claim_s_need");
			if (aSingleInfo != null) {
				ArrayList<PhotoList> photoListArrayList = aSingleInfo.photoList;
				int aIntSize = photoListArrayList.size();
				for (int a = 0; a < aIntSize; a++) {

					PhotoList aTemPhotoList = photoListArrayList.get(a);
					if (aTemPhotoList.mPhotoPath == null
							|| aTemPhotoList.mPhotoPath.length() == 0) {
						flag = false;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 检查所有照片均已拍摄
	 * 
	 * @return
	 */
	protected boolean checkUploadPhoto() {
		// Walks every slot of mTakePhotoPageBean, which must be non-null, and stops at the first
		// slot without a path, showing an alert and returning false. Entries whose photoList is
		// null are skipped.
		TakePhotoPageBean aTakePhotoPageBean = mTakePhotoPageBean;
		ArrayList<PhotoInfo> photoInfoList = aTakePhotoPageBean.mPhotoInfoList;
		for (int i = 0; i < photoInfoList.size(); i++) {
			PhotoInfo photoInfo = photoInfoList.get(i);
			if (photoInfo.photoList != null) {
				ArrayList<PhotoList> photoListArrayList = photoInfo.photoList;
				for (int j = 0; j < photoListArrayList.size(); j++) {
					PhotoList photoList = photoListArrayList.get(j);
					if (photoList.mPhotoPath == null
							|| photoList.mPhotoPath.length() == 0) {
						showAlert("请拍摄所有照片后再进行提交");
						return false;
					}
				}

			}
		}
		return true;
	}

	/**
	 * Always resolves imgPath against external storage, even when updatePhoto used the files
	 * directory, and returns null when that file does not exist. The whole file is read into one
	 * buffer sized from its length and returned Base64-encoded.
	 */
	public String getImgDataEncodeBase64(String imgPath) {
		String imgData = null;
		File photoPath = new File(Environment.getExternalStorageDirectory(),
				imgPath);

		if (photoPath.exists()) {

			try {
				FileInputStream fis = new FileInputStream(photoPath);
				BufferedInputStream bis = new BufferedInputStream(fis);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[(int) photoPath.length()];

				// 读取二进制流
				try {
					DataInputStream in = new DataInputStream(fis);
					in.readFully(buffer);
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				imgData = Base64.encodeBytes(buffer);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imgData;
	}

	/**
	 * Feeds one section's gallery from a PhotoInfo, showing the saved picture for slots with a
	 * path and the placeholder bitmap for the rest.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private PhotoInfo mPhotoInfo;
		private View mParentView;
		int mGalleryItemBackground;

		/**
		 * Placeholders are loaded only for slots without a bitmap, using getPhotoResId, so they
		 * follow mType as it is when the adapter is built.
		 */
		public ImageAdapter(Context context, View view, PhotoInfo photoInfo) {

			mContext = context;
			mParentView = view;
			mPhotoInfo = photoInfo;
			// 同一张图片的id一样
			if (mPhotoInfo.photoList != null) {
				Log.d("test",
						"mPhotoInfo.photoList.size()"
								+ mPhotoInfo.photoList.size());
				for (int i = 0; i < mPhotoInfo.photoList.size(); i++) {
					PhotoList photoList = mPhotoInfo.photoList.get(i);
					int aTemResId = getPhotoResId(photoList.photoCode);
					if (photoList.mBitmap == null) {
						Bitmap bit = ResourceManager.readBitMap(context,
								aTemResId);
						photoList.mBitmap = bit;
					}

				}

			}
		}

		/**
		 * A null argument keeps the current PhotoInfo, but the gallery is still refreshed.
		 */
		public void dataChanged(PhotoInfo aPhotoInfo) {
			if (aPhotoInfo != null) {
				mPhotoInfo = aPhotoInfo;
			}
			this.notifyDataSetChanged();
		}

		public int getCount() {
			if (mPhotoInfo.photoList != null) {
				return mPhotoInfo.photoList.size();
			}
			return 0;
		}

		/**
		 * Items are identified only by position, and listeners look the slot up in the gallery's
		 * tag instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same behaviour as dataChanged: replaces the PhotoInfo only when it is non-null, then
		 * refreshes.
		 */
		public void chageData(PhotoInfo aPhotoInfo) {
			if (aPhotoInfo != null) {
				mPhotoInfo = aPhotoInfo;
			}
			notifyDataSetChanged();
		}

		/**
		 * Builds a new ImageView on every call without reusing convertView. A slot with a path
		 * loads directory plus that path, any other slot shows its bitmap, and a position past the
		 * list end returns an empty view. The tag set here is the section view that onItemSelected
		 * reads.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = null;
			i = new ImageView(mContext);
			if (position<mPhotoInfo.photoList.size()) {
				if (mPhotoInfo != null) {
					PhotoList photo = mPhotoInfo.photoList.get(position);
					if (photo.mPhotoPath != null
							&& photo.mPhotoPath.length() > 0) {
						i.setImageURI(Uri.parse(directory + photo.mPhotoPath));
					} else {
						i.setImageBitmap(photo.mBitmap);
					}
					i.setScaleType(ImageView.ScaleType.FIT_XY);
					i.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.WRAP_CONTENT,
							Gallery.LayoutParams.WRAP_CONTENT));
					i.setBackgroundDrawable(getResources().getDrawable(R.drawable.need_take_pic_bg));
					i.setTag(mParentView);
				}
			}

			return i;
		}
	}

}
