/*
 * Loads app resources: text from assets as UTF-8, and images from raw resources or assets as
 * bitmaps. Each method opens one stream, returns null on failure and closes the stream in finally
 * through closeQuietly.
 */
package com.draberia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets及res中的资源
 */
public class ResourceManager {

	/**
	 * 读取assets中的文本文件（UTF-8），读取失败时返回null
	 */
	public static String getDataFromAsset(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			// Reads in 4 KB chunks until read returns -1, so a whole asset is collected before it
			// is decoded as UTF-8. Multi-byte characters split across chunk borders therefore stay
			// intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * 以较省内存的方式（RGB_565）读取res中的图片，读取失败时返回null
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel instead of four and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			// decodeStream returns null for data it cannot decode; the catch covers thrown errors
			// such as an unknown resId.
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * 读取assets中的天气图标，文件不存在时返回null
	 */
	public static Bitmap getWeatherImageFromAssetsFile(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
