/*
 * Decodes an image file, downsampled by a power of two, after first reading only its bounds.
 */
package com.alsavo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DDBitmapUtils {
	private static final int MAX_SIDE = 480;

	/** 按缩小的采样率解码图片文件，长边不超过约 MAX_SIDE 像素 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles until the longer side divided by the sample fits 480: for 1000×800 it tries
		// 1000, then 500, then stops at 250 with sample 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
