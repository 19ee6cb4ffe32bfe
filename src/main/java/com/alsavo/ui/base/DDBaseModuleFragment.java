package com.alsavo.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dweather.DDWeatherView;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.view.DDActionBar;

/**
 * 模块页面：导航栏在上，getContentView 的内容在下；之后调用 initActionBar、resetUserInfo
 */
public abstract class DDBaseModuleFragment extends Fragment {
	protected DDModule module;
	protected DDActionBar actionBar;
	protected View actionView;
	protected DDWeatherView actionWedget;
	protected Activity mActivity;
	protected Context mContext;
	protected Handler mHandler;
	protected SQLiteDatabase db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mContext = mActivity;
		mHandler = new Handler();
		db = DDUIApplication.db;
		module = DDConfig.appConfig.module;

		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new DDActionBar(this);
		root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, DDScreenUtils.toDip(50));
		root.addView(getContentView(inflater), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		initActionBar();
		resetUserInfo();
		return root;
	}

	protected abstract View getContentView(LayoutInflater inflater);

	protected abstract void initActionBar();

	protected abstract void resetUserInfo();

	/** 导航栏左侧的按钮，点击关闭当前页面 */
	protected View getActionView(int drawable) {
		ImageView view = new ImageView(mContext);
		view.setImageResource(drawable);
		int p = DDScreenUtils.toDip(8);
		view.setPadding(p, p, p, p);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		return view;
	}

	/** 导航栏自定义菜单的点击 */
	public void onMenuClick(int mid, View view) {
	}

	protected boolean activityIsNULL() {
		return getActivity() == null || getActivity().isFinishing();
	}
}
