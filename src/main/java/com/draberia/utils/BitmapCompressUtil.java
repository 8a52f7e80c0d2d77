package com.draberia.utils;

import android.graphics.BitmapFactory;

/**
 * 图片压缩：根据图片原始尺寸计算解码时的采样率（inSampleSize）。
 */
public class BitmapCompressUtil {

	/**
	 * Picks the sample size for decoding an image whose bounds are in options (outWidth,
	 * outHeight, filled by a bounds-only decode), so that the decoded image keeps its shorter
	 * side at least minSideLength and holds at most maxNumOfPixels pixels. Either limit may be -1
	 * for "no limit". Sizes up to 8 are rounded up to a power of two, which the decoder handles
	 * exactly; larger ones to a multiple of 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		if (w <= 0 || h <= 0) {
			return 1;
		}
		// Smallest size that brings the pixel count under the limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// Largest size that keeps the shorter side at or above the minimum.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
