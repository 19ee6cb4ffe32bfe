package com.alsavo.http;

/**
 * 连接失败或 HTTP 错误
 */
public class NetCode {
	public int code;
	public String codeStr;

	public NetCode(int code, String codeStr) {
		this.code = code;
		this.codeStr = codeStr;
	}
}
