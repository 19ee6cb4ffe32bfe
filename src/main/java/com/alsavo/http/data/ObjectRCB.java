package com.alsavo.http.data;

import com.alsavo.http.NetCode;
import com.alsavo.utils.DDJsonUtils;

import java.lang.reflect.ParameterizedType;

/**
 * 对象回复 {"code":0,"msg":"","data":{...}}：code 为 0 时 onSuccess，否则 onFail
 */
public abstract class ObjectRCB<T> {
	private String data;

	public abstract void onSuccess(T t);

	public abstract void onError(NetCode netCode);

	protected abstract void onFail(int code, String msg);

	/** 原始返回数据 */
	public String getData() {
		return data;
	}

	/** 子类声明的类型参数，如 new ObjectRCB<SeekhelpHomeList>() 中的 SeekhelpHomeList */
	protected Class<?> beanClass() {
		return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public void onResponse(String body) {
		data = body;
		parse(body);
	}

	@SuppressWarnings("unchecked")
	protected void parse(String body) {
		int code = Integer.parseInt(DDJsonUtils.parseJsonBykey(body, "code"));
		if (code == 0) {
			onSuccess((T) DDJsonUtils.parseBean(DDJsonUtils.parseJsonBykey(body, "data"), beanClass()));
		} else {
			onFail(code, DDJsonUtils.parseJsonBykey(body, "msg"));
		}
	}
}
