package com.alsavo.app.mc3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsavo.ui.helper.SeekhelpHelper;

/**
 * 启动页：显示求助首页，intent 中的 SECTION_DATA 为要显示的版块，没有时显示全部版块
 */
public class SeekhelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putSerializable(SeekhelpHelper.SECTION_DATA, getIntent().getSerializableExtra(SeekhelpHelper.SECTION_DATA));
			SeekhelpFragment fragment = new SeekhelpFragment();
			fragment.setArguments(args);
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	/** 经由 Activity 打开的页面（发表评论）的结果交给首页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
	}
}
