/*
 * Shrinks encoded photos to a given width through one lazily created shared instance.
 * createThumbnail reads the image bounds first, decodes with a power-of-two sample, scales the
 * rest exactly, and then encodes the result again as JPEG or PNG.
 */
package com.draberia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理：由照片数据生成指定宽度的缩略图。
 */
public class imageHelper {

	private static imageHelper mInstance;

	private imageHelper() {
	}

	/**
	 * Synchronized, so two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized imageHelper getInstance() {
		if (mInstance == null) {
			mInstance = new imageHelper();
		}
		return mInstance;
	}

	/**
	 * 生成缩略图。
	 * 
	 * @param data
	 *            原图的编码数据（JPEG等）
	 * @param width
	 *            缩略图宽度（像素）；原图不比它宽时保持原尺寸
	 * @param sampleSize
	 *            解码时的最小采样率，"1"为不额外缩小；会按目标宽度再加大
	 * @param isJpeg
	 *            true 输出JPEG，false 输出PNG
	 * @return 缩略图的编码数据；数据为空、无法解码或参数不是数字时返回null
	 */
	public byte[] createThumbnail(byte[] data, String width, String sampleSize,
			boolean isJpeg) {
		if (data == null || data.length == 0) {
			return null;
		}
		int targetWidth;
		int minSample;
		try {
			// A null width or sampleSize throws on trim and is caught like a non-number, so the
			// method returns null.
			targetWidth = Integer.parseInt(width.trim());
			minSample = Integer.parseInt(sampleSize.trim());
		} catch (Exception e) {
			return null;
		}
		if (minSample < 1) {
			minSample = 1;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Decode at the largest power-of-two reduction that still leaves the image at least as
		// wide as the target, so the final scaling only ever shrinks.
		int sample = minSample;
		if (targetWidth > 0) {
			// For example, with outWidth 3000, a target of 400 and minSample 1: 3000/2 and 3000/4
			// stay at or above 400, but 3000/8 is 375, so the sample is 4 and the image decodes
			// about 750 wide.
			while (options.outWidth / (sample * 2) >= targetWidth) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length,
				options);
		if (decoded == null) {
			return null;
		}

		Bitmap thumb = decoded;
		if (targetWidth > 0 && decoded.getWidth() > targetWidth) {
			// Keeps the aspect ratio: 750×1000 scaled to width 400 gives round(533.3) = 533;
			// max(1) stops a very wide image from getting a height of 0.
			int targetHeight = Math.max(1, Math.round((float) decoded.getHeight()
					* targetWidth / decoded.getWidth()));
			thumb = Bitmap.createScaledBitmap(decoded, targetWidth,
					targetHeight, true);
			// createScaledBitmap may return the same object when the sizes already match, so the
			// source is recycled only when it is a different object.
			if (thumb != decoded) {
				decoded.recycle();
			}
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 applies to JPEG only; PNG is lossless and ignores it.
		thumb.compress(isJpeg ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG, 90, out);
		thumb.recycle();
		return out.toByteArray();
	}
}
