package com.alsavo.ui.utils;

import android.util.DisplayMetrics;

public class DDScreenUtils {
	public static int WIDTH, HEIGHT;
	private static float density;

	public static void init(DisplayMetrics metrics) {
		WIDTH = metrics.widthPixels;
		HEIGHT = metrics.heightPixels;
		density = metrics.density;
	}

	public static int toDip(float dp) {
		return (int) (dp * density + 0.5f);
	}

	/** 按 320 宽的设计稿换算成当前屏幕的像素 */
	public static int to320(float value) {
		return (int) (value * WIDTH / 320f + 0.5f);
	}
}
