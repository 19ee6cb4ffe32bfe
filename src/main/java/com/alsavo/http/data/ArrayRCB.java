package com.alsavo.http.data;

import com.alsavo.utils.DDJsonUtils;

import java.util.ArrayList;

/**
 * 数组回复是一个 JSON 数组；服务器拒绝时仍是带 code、msg 的对象
 */
public abstract class ArrayRCB<T> extends ObjectRCB<ArrayList<T>> {

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(String body) {
		if (body.trim().startsWith("[")) {
			onSuccess((ArrayList<T>) DDJsonUtils.parseList(body, beanClass()));
		} else {
			super.parse(body);
		}
	}
}
