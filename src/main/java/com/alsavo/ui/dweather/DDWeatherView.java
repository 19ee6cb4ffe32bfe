package com.alsavo.ui.dweather;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.http.DDHttp;
import com.alsavo.http.NetCode;
import com.alsavo.http.data.ObjectRCB;
import com.google.gson.JsonObject;

/**
 * 导航栏左侧的天气：weather/{appId}
 */
public class DDWeatherView extends TextView {

	public DDWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return this;
	}

	public void init() {
		DDHttp.GET(DDConstants.API_HOST + "weather/" + DDConfig.appConfig.appInfo.id, new ObjectRCB<JsonObject>() {

			@Override
			public void onSuccess(JsonObject weather) {
				setText(weather.get("weather").getAsString() + " " + weather.get("temperature").getAsString() + "°");
			}

			@Override
			public void onError(NetCode netCode) {
				setText("");
			}

			@Override
			protected void onFail(int code, String msg) {
				setText("");
			}
		});
	}
}
