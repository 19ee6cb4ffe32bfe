package com.alsavo.commons.config;

import android.graphics.Color;

/**
 * 模块配置：导航栏、主题色、底部留白
 */
public class DDModule {
	public DDNavBar navBar;
	public String themeColor;
	public int uiPaddingBottom;

	public int getThemeColor() {
		return Color.parseColor(themeColor);
	}
}
