package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 服务器上的一张图片，按尺寸取用
 */
public class DDImage implements Serializable {
	public String url;

	public String getImageUrl(int size) {
		return url + "?size=" + size;
	}

	@Override
	public String toString() {
		return url == null ? "" : url;
	}
}
