package com.alsavo.http;

import android.net.Uri;

public class DDUrlBuilder {
	private final StringBuilder url;

	public DDUrlBuilder(String host) {
		url = new StringBuilder(host);
	}

	public void add(String text) {
		url.append(text);
	}

	/** 追加 key=value，地址不以 ? 结尾时先加 & */
	public void add(String key, Object value) {
		if (url.charAt(url.length() - 1) != '?') {
			url.append('&');
		}
		url.append(key).append('=').append(Uri.encode(String.valueOf(value)));
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
