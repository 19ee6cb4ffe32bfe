package com.alsavo.commons.config;

public class DDNavBar {
	/** 1 天气，2 菜单，3 返回 */
	public int navLeftComponent;
}
