package com.alsavo.commons.constants;

public class DDConstants {
	/** 服务器地址，默认本机的 stub 服务器 */
	public static String API_HOST = "http://localhost:8080/";
	public static final String ACTION_USER_INFO = "com.alsavo.action.USER_INFO";
}
