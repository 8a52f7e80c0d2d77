package com.draberia.agentcliaim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.WebViewActivity;
import com.draberia.photoutils.PhoneTools;
import com.draberia.services.pojo.PhotoList;
import com.draberia.utils.BitmapCompressUtil;
import com.draberia.utils.PhotoSolvePic;
import com.draberia.utils.imageHelper;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 单证拍照：the photos of one claim document, for UpLoadSimpleActivity / UpLoadSimpleActivity3.
 * The caller stores an ArrayList<PhotoList> under the document's photoCode in GlobalParameter
 * (the document itself when nothing was taken yet). This screen keeps under that key exactly the
 * photos taken for the document, each a PhotoList with the document's name, code and loss item,
 * mPhotoPath (relative to the storage root, e.g. "/DrabeRia/camera123.jpg") and a thumbnail in
 * mBitmap. Photos come from MyCameraActivity or from the gallery. Leaving the screen answers
 * RESULT_OK so the caller refreshes its count.
 */
public class TakeSimplePicActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {

	private static final int REG_CODE_TAKE_PHOTO = 1;
	private static final int REG_CODE_NATIVE_PHOTO = 2;

	/** 照片在存储根目录下的文件夹 */
	private static final String DIR_NAME = "/DrabeRia/";

	private String mPhotoCode;
	private String mPhotoName;
	private String mRegistNo;
	private String mTimeStr;

	/** 单证本身的信息，新照片从它复制名称、代码等 */
	private PhotoList mTemplate;
	/** 本单证已拍的照片，即GlobalParameter中photoCode对应的列表 */
	private ArrayList<PhotoList> mPhotos;

	private TextView mNeedToPic;
	private GridView mGrid;
	private PicAdapter mAdapter;
	private PhotoSolvePic mPhotoTools;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.simple_take_pic);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mPhotoName = intent.getStringExtra(UpLoadSimpleActivity3.SHOW_TITLE_CONTENT);
		mPhotoCode = intent.getStringExtra(UpLoadSimpleActivity3.PHOTO_CODE);
		mRegistNo = intent.getStringExtra(UpLoadSimpleActivity3.PICC_REGCODE);
		// The server time (null until the server answered).
		mTimeStr = intent.getStringExtra(UpLoadSimpleActivity3.GET_TIME_FROM_SERVER);
		mPhotoTools = new PhotoSolvePic(this, mRegistNo, mTimeStr);

		initPhotos();

		super.setTileName(mPhotoName == null ? "单证拍照" : mPhotoName);
		mRight.setText("完成");
		mRight.setVisibility(View.VISIBLE);
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});

		mNeedToPic = (TextView) findViewById(R.id.need_to_pic);
		mGrid = (GridView) findViewById(R.id.contain_pic);
		mAdapter = new PicAdapter(this);
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(this);

		Button btnTake = (Button) findViewById(R.id.btn_take_pic);
		btnTake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent camera = new Intent(TakeSimplePicActivity.this,
						MyCameraActivity.class);
				camera.putExtra(MyCameraActivity.TENIMG, false);
				camera.putExtra(MyCameraActivity.HASSD, isSdMounted()
						&& PhoneTools.detectSDCardAvailability());
				startActivityForResult(camera, REG_CODE_TAKE_PHOTO);
			}
		});
		Button btnNative = (Button) findViewById(R.id.btn_native_pic);
		btnNative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REG_CODE_NATIVE_PHOTO);
			}
		});

		updateTips();
	}

	/**
	 * Splits what the caller stored under the photoCode: entries with a photo are kept as this
	 * document's photos, the first entry serves as the template for new ones. The list stored
	 * back holds the photos only.
	 */
	private void initPhotos() {
		mPhotos = new ArrayList<PhotoList>();
		Object stored = mPhotoCode == null ? null : GlobalParameter.get(mPhotoCode);
		if (stored instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) stored;
			for (Object o : list) {
				if (!(o instanceof PhotoList)) {
					continue;
				}
				PhotoList p = (PhotoList) o;
				if (mTemplate == null) {
					mTemplate = p;
				}
				if (p.mPhotoPath != null && p.mPhotoPath.length() > 0
						&& p.mBitmap != null) {
					mPhotos.add(p);
				}
			}
		}
		if (mTemplate == null) {
			mTemplate = new PhotoList();
			mTemplate.photoName = mPhotoName;
			mTemplate.photoCode = mPhotoCode;
			mTemplate.status = "0";
		}
		if (mPhotoName == null) {
			mPhotoName = mTemplate.photoName;
		}
		if (mPhotoCode != null) {
			GlobalParameter.put(mPhotoCode, mPhotos);
		}
	}

	private void updateTips() {
		StringBuilder sb = new StringBuilder();
		sb.append("请拍摄：").append(mPhotoName == null ? "" : mPhotoName);
		if (mTemplate.remark != null && mTemplate.remark.length() > 0) {
			sb.append("\n").append(mTemplate.remark);
		}
		sb.append("\n已拍摄").append(mPhotos.size()).append("张");
		mNeedToPic.setText(sb.toString());
	}

	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REG_CODE_TAKE_PHOTO) {
			if (resultCode == RESULT_OK && data != null) {
				String picFile = data.getStringExtra("imgFile");
				if (picFile == null || picFile.length() == 0) {
					showAlert("拍照中出现问题，请检查！");
					return;
				}
				addWatermark(picFile);
				addPhoto(picFile);
			} else if (data != null && !data.getBooleanExtra("rntOnKey", true)) {
				// Cancelled without the back key: the capture itself failed.
				showAlert("拍照中出现问题，请检查！");
			}
		} else if (requestCode == REG_CODE_NATIVE_PHOTO) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				String path = saveChosenPicture(data.getData());
				if (path != null) {
					addPhoto(path);
				}
			}
		}
	}

	/**
	 * Report number and server time go on a camera photo, as on the survey photos. The photo
	 * stays as taken when it is not under /sdcard or the watermark cannot be drawn.
	 */
	private void addWatermark(String picFile) {
		if (!isSdMounted() || !new File("/sdcard" + picFile).exists()) {
			return;
		}
		try {
			mPhotoTools.onActivityResult_doPhotoTime(mTimeStr, picFile, true);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a picture chosen in the gallery (JPG only, scaled down to about 300K pixels) to the
	 * photo folder and returns its path relative to the storage root, or null after telling the
	 * user why it cannot be used.
	 */
	private String saveChosenPicture(Uri uri) {
		String type = getContentResolver().getType(uri);
		String uriPath = uri.getPath() == null ? "" : uri.getPath().toUpperCase();
		boolean isJpg = "image/jpeg".equalsIgnoreCase(type)
				|| "image/jpg".equalsIgnoreCase(type)
				|| uriPath.endsWith("JPG") || uriPath.endsWith("JPEG");
		if (!isJpg) {
			showAlert("系统仅支持JPG格式的图片，请选择正确格式的图片！");
			return null;
		}

		Bitmap bitmap = null;
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = BitmapCompressUtil.computeSampleSize(options,
					-1, 300 * 1024);
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (bitmap == null) {
			showAlert("您选择的图片不存在，请检查并选择正确的图片！");
			return null;
		}

		File dir = new File(getStorageRoot(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, name);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			showAlert("请检查sd卡是否存在或空间大小！");
			return null;
		} finally {
			bitmap.recycle();
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return DIR_NAME + name;
	}

	/**
	 * Adds the photo at path (relative to the storage root) to this document's list, with a
	 * thumbnail for the grid and for the upload check.
	 */
	private void addPhoto(String path) {
		File file = new File(getStorageRoot(), path);
		byte[] bytes = readFile(file);
		byte[] thumb = null;
		if (bytes != null) {
			int width = getResources().getDimensionPixelSize(R.dimen.photo_width);
			thumb = imageHelper.getInstance().createThumbnail(bytes, "" + width,
					"1", true);
		}
		Bitmap bitmap = thumb == null ? null : BitmapFactory.decodeByteArray(
				thumb, 0, thumb.length);
		if (bitmap == null) {
			showAlert("照片读取失败，请重新拍摄！");
			return;
		}

		PhotoList photo = new PhotoList();
		photo.photoName = mTemplate.photoName;
		photo.photoCode = mTemplate.photoCode;
		photo.lossItemId = mTemplate.lossItemId;
		photo.remark = mTemplate.remark;
		photo.status = mTemplate.status;
		photo.isShootFlag = mTemplate.isShootFlag;
		photo.isSingleOrDouble = mTemplate.isSingleOrDouble;
		photo.mPhotoPath = path;
		photo.mBitmap = bitmap;
		mPhotos.add(photo);
		mAdapter.notifyDataSetChanged();
		updateTips();
	}

	private void removePhoto(int position) {
		PhotoList photo = mPhotos.remove(position);
		if (photo.mPhotoPath != null) {
			File file = new File(getStorageRoot(), photo.mPhotoPath);
			if (file.exists()) {
				file.delete();
			}
		}
		mAdapter.notifyDataSetChanged();
		updateTips();
	}

	/**
	 * Tapping a photo shows it full size.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoList photo = mPhotos.get(position);
		String prefix;
		if (isSdMounted()) {
			prefix = "content://com.draberia.htmlfileprovider/sdcard";
		} else {
			prefix = "content://com.draberia.htmlfileprovider"
					+ getApplicationContext().getFilesDir().getAbsolutePath();
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRAL_URL, prefix + photo.mPhotoPath);
		startActivity(intent);
	}

	private static boolean isSdMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * The root the camera screen saves under: external storage when mounted, else the app's
	 * files directory.
	 */
	private File getStorageRoot() {
		if (isSdMounted()) {
			return Environment.getExternalStorageDirectory();
		}
		return getApplicationContext().getFilesDir();
	}

	private static byte[] readFile(File file) {
		if (!file.exists()) {
			return null;
		}
		byte[] bytes = new byte[(int) file.length()];
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			in.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Grid of the photos taken: the thumbnail and a delete mark.
	 */
	private class PicAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		PicAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.simple_pic_grid, null);
			}
			ImageView pic = (ImageView) convertView.findViewById(R.id.grid_pics_bg);
			ImageView delete = (ImageView) convertView.findViewById(R.id.delet_image);
			pic.setImageBitmap(mPhotos.get(position).mBitmap);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(TakeSimplePicActivity.this)
							.setTitle("提示")
							.setMessage("确定删除这张照片？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											if (position < mPhotos.size()) {
												removePhoto(position);
											}
										}
									}).show();
				}
			});
			return convertView;
		}
	}
}
