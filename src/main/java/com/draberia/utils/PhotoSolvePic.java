/*
 * Stamps a watermark image, a report number and a time onto a stored photo, overwriting it as
 * JPEG, and writes EXIF tags kept per file name. add decodes the photo at exifFilePath(fileName)
 * and the watermark resource, createNewBitmap draws the result, save writes it back, then all
 * three bitmaps are recycled. The printed time comes from the time field, set by the constructors,
 * setTime, onActivityResult_doPhotoTime or setProperty. EXIF tags are merged into the static
 * mapExif, shared by all instances, before synPhotoMethod writes them.
 */
package com.draberia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.draberia.R;
import com.draberia.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 照片处理工具类
 * 
 */
public class PhotoSolvePic {
	private int threadPriority = 3;
	/**
	 * File name used by setProperty; it must be set before setPropertyThread, since the thread
	 * reads it when it runs.
	 */
	public String mfilePath = "";
	private String reportNo;
	private String time;
	private BaseActivity mContenxt;
	private boolean flag;
	private Activity act;
	private static Map<String, Map<String, String>> mapExif = new HashMap<String, Map<String, String>>();

	/**
	 * 照片处理工具类_构造方法
	 * 
	 * @param act
	 */
	public PhotoSolvePic(BaseActivity act) {
		this.mContenxt = act;
		time = "2001-01-02 12:08:16";
	}

	/**
	 * 照片处理工具类_构造方法（加参数）
	 * 
	 * @param bact
	 * @param reportNo
	 *            报案号
	 */
	public PhotoSolvePic(BaseActivity bact, String reportNo) {
		this.reportNo = reportNo;
		this.mContenxt = bact;
		this.time = "2001-01-02 12:08:16";
	}

	/**
	 * 照片处理工具类_构造方法（加参数）
	 * 
	 * @param bact
	 * @param reportNo
	 *            报案号
	 * @param aTime
	 *            时间
	 */
	public PhotoSolvePic(BaseActivity bact, String reportNo, String aTime) {
		this.time = aTime;
		this.reportNo = reportNo;
		this.mContenxt = bact;
	}

	/**
	 * 照片处理工具类_setter方法
	 * 
	 * @param aTime
	 *            时间
	 */
	public void setTime(String aTime) {
		this.time = aTime;
	}

	/**
	 * 照片处理工具类_照相回调触发方法
	 * 
	 * @param aTime
	 *            时间
	 * @param filePath
	 *            文件存储路径
	 * @param isImportTime
	 */
	public void onActivityResult_doPhotoTime(String aTime, String filePath, boolean isImportTime) {
		// time must be set before add, which reads it for the stamp.
		this.time = aTime;
		Log.d("test", "aTime" + aTime);
		add(filePath, isImportTime);
		flag = isImportTime;
	}

	/**
	 * 设置属性线程
	 * 
	 * @param isTime
	 * @param property
	 */
	public void setPropertyThread(final boolean isTime, final String property) {
		// Redraws off the calling thread; setProperty is synchronized, so it waits for any add or
		// synPhotoMethod running on this instance.
		Thread th = new Thread() {
			@Override
			public void run() {
				setProperty(isTime, property);
			}
		};
		th.setPriority(threadPriority);
		th.start();
	}

	/**
	 * 设置属性方法
	 * 
	 * @param isTime
	 * @param property
	 */
	private synchronized void setProperty(boolean isTime, String property) {
		// A blank property leaves the photo untouched; a null one passes, sets time to null, and
		// createNewBitmap then prints the current local time since isTime is true.
		if (isTime && !"".equals(property)) {
			time = property;
			add(mfilePath, isTime);
		}
	}

	/**
	 * 给照片添加水印并保存
	 * 
	 * @param fileName
	 * @param isImport
	 */
	public synchronized void add(String fileName, boolean isImport) {
		// The file is decoded from disk on each call; if decoding fails, createNewBitmap returns
		// null and nothing is saved.
		Bitmap photo = BitmapFactory.decodeFile(exifFilePath(fileName), null);
		Bitmap watermark = BitmapFactory.decodeResource(mContenxt.getResources(), R.drawable.watermark);

		Bitmap aBitmap = createNewBitmap(photo, watermark, reportNo, time, isImport);
		if (aBitmap != null) {
			save(aBitmap, fileName);
		}
		// Recycling comes after save, since compress still reads aBitmap.
		if (watermark != null && !watermark.isRecycled()) {
			watermark.recycle();
			watermark = null;
		}
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
		if (aBitmap != null && !aBitmap.isRecycled()) {
			aBitmap.recycle();
			aBitmap = null;
		}
		System.gc();
	}

	/**
	 * 同步照片方法
	 * 
	 * @param map
	 * @param fileName
	 */
	public synchronized void synPhotoMethod(Map<String, String> map, String fileName) {
		int prog = 0;
		// update exif info
		try {
			// Tags for a file accumulate across calls: later keys overwrite earlier ones, and a
			// null map just rewrites what is stored.
			if (map != null) {
				Map<String, String> exif_map = mapExif.get(fileName);
				if (exif_map == null) {
					mapExif.put(fileName, map);
				} else {
					exif_map.putAll(map);
				}
			}
			// prog marks the step reached, 0 while merging and 1 while writing EXIF, to pick the
			// toast text.
			prog++;
			// save to file
			Map<String, String> exif_map = mapExif.get(fileName);
			if (exif_map != null) {
				ExifInterface exif = new ExifInterface(exifFilePath(fileName));
				for (String key : exif_map.keySet()) {
					Object obj = exif_map.get(key);
					if (obj != null) {
						exif.setAttribute(key, (String) obj);
					}
				}
				exif.saveAttributes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (act != null) {
				String msg = null;
				if (prog == 0)
					msg = "照片水印出错";
				else if (prog == 1)
					msg = "照片exif出错";
				Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 水印
	 * 
	 * @param src
	 * @param watermark
	 *            水印
	 * @param title
	 *            标题
	 * @param isOragin
	 *            判断
	 * @return
	 */
	public Bitmap createNewBitmap(Bitmap src, Bitmap watermark, String title, String time, boolean isOragin) {
		int textH = 40;
		float textHper = 0.65f;
		int orW, orH;
		if (src == null) {
			return null;
		}
		orW = src.getWidth();
		orH = src.getHeight();
		Log.d("test", "srcWidth" + orW + "srcHeight" + orH);
		Bitmap newb = Bitmap.createBitmap(orW, orH, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图

		int ww = watermark.getWidth();
		int wh = watermark.getHeight();

		Paint paint = new Paint();
		// 水印的颜色
		paint.setColor(Color.RED);
		// 水印的透明度与字体大小
		paint.setAlpha(150);
		paint.setTextSize(14.0f);
		int fontHeight = (int) (textH * textHper);
		// Height target is 26 px; getFontHeight tries sizes from 50 down and leaves the paint at
		// the largest whose descent-to-top plus 2 fits, overriding the 14 above, or at 2 if none
		// fits.
		getFontHeight(paint, fontHeight);
		int textWidth = getTextWidth(paint, time);
		Log.d("test", "textWidth" + textWidth);

		int reportNoWidth = getTextWidth(paint, title);
		Log.d("test", "reportNoWidth" + reportNoWidth);

		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src

		// Text starts just right of the watermark: ww = 100 gives x = 110.
		int leftStart = (int) (ww * 1.10);

		if (leftStart < ww * 0.15)
			leftStart = (int) (ww * 0.15);

		Paint p = new Paint();
		p.setAlpha(150);
		// With wh = 40 and orH = 1000, the watermark's top is at y 880, the title baseline at 960
		// and the time baseline about 904.
		cv.drawBitmap(watermark, 0, (orH - wh * 3), p);
		if (title != null && !title.equals("")) {
			cv.drawText(title, leftStart, orH - (wh), paint);
		}
		// With no time given, the current local time is printed when isOragin is true, otherwise
		// nothing; only the local parameter changes, not the field.
		if (time == null || time.equals(""))
			if (isOragin) {
				time = StringUtil.getLocalTime();
			} else
				time = "";
		// 水印文字
		cv.drawText(time, leftStart, orH - (int) (wh * (3.0f - textHper)) - 2, paint);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	/**
	 * 获取文字宽度
	 * 
	 * @param paint
	 * @param str
	 * @return
	 */
	private int getTextWidth(Paint paint, String str) {
		// Sums each character's width rounded up, so the result can exceed the measured string
		// width; null or empty gives 0.
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	/**
	 * 获取字体高度
	 * 
	 * @param paint
	 * @param heightmax设定的最大值
	 * @return
	 */
	private int getFontHeight(Paint paint, int heightmax) {

		for (int i = 50; i > 1; i--) {
			paint.setTextSize(i);
			Paint.FontMetrics fm = paint.getFontMetrics();
			int height = (int) Math.ceil(fm.descent - fm.top) + 2;
			if (height <= heightmax)
				return i;
		}
		return 0;
	}

	public void save(Bitmap photo, String path) {
		try {
			// Writes back to the same resolved path the photo was read from, replacing it with a
			// quality-100 JPEG.
			File f = new File(exifFilePath(path));
			if (!f.exists()) {
				f.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private String exifFilePath(String fileName) {
		// fileName must begin with a slash: with storage mounted, "/DrabeRia/a.jpg" resolves to
		// "/sdcard/DrabeRia/a.jpg", otherwise it is appended to the app's files folder.
		String path = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? "/sdcard" + fileName :

				mContenxt.getApplicationContext().getFilesDir().getAbsolutePath() + fileName;
		return path;
	}

}
