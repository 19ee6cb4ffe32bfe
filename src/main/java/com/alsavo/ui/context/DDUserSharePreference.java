package com.alsavo.ui.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsavo.commons.bean.DDUserBean;
import com.alsavo.utils.DDJsonUtils;

/**
 * 登录用户：token 与用户信息（JSON），由宿主应用的登录写入
 */
public class DDUserSharePreference {
	public static final String NAME = "dd_user", TOKEN = "token", USER = "user";
	private final SharedPreferences sp;

	private DDUserSharePreference(SharedPreferences sp) {
		this.sp = sp;
	}

	public static DDUserSharePreference getSp() {
		return new DDUserSharePreference(DDUIApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(getToken());
	}

	public String getToken() {
		return sp.getString(TOKEN, null);
	}

	public DDUserBean getUser() {
		return DDJsonUtils.parseBean(sp.getString(USER, null), DDUserBean.class);
	}

	public void clear() {
		sp.edit().clear().apply();
	}
}
