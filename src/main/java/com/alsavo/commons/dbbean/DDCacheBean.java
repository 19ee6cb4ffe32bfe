package com.alsavo.commons.dbbean;

/**
 * 一条缓存：url 对应的返回数据及保存时间（毫秒）
 */
public class DDCacheBean {
	private String url, data, savetime;

	public DDCacheBean(String url, String data) {
		this(url, data, String.valueOf(System.currentTimeMillis()));
	}

	public DDCacheBean(String url, String data, String savetime) {
		this.url = url;
		this.data = data;
		this.savetime = savetime;
	}

	public String getUrl() {
		return url;
	}

	public String getData() {
		return data;
	}

	public String getSavetime() {
		return savetime;
	}
}
