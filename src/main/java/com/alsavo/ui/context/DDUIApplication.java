package com.alsavo.ui.context;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.http.DDHttp;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;

import java.io.IOException;

/**
 * 启动时读入配置 assets/app_config.json、屏幕尺寸，打开缓存数据库
 */
public class DDUIApplication extends Application {
	private static DDUIApplication instance;
	public static SQLiteDatabase db;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			DDConfig.appConfig = DDJsonUtils.parseBean(DDHttp.readAll(getAssets().open("app_config.json")), DDConfig.class);
		} catch (IOException e) {
			throw new IllegalStateException("assets/app_config.json", e);
		}
		DDScreenUtils.init(getResources().getDisplayMetrics());
		db = openOrCreateDatabase("dd_cache.db", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS dd_cache (url TEXT PRIMARY KEY, data TEXT, savetime TEXT)");
	}

	public static DDUIApplication getInstance() {
		return instance;
	}

	public static View getView(int layoutId) {
		return LayoutInflater.from(instance).inflate(layoutId, null);
	}
}
