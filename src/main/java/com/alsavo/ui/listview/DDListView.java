package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.ui.utils.DDScreenUtils;

/**
 * ListViewLayout 中的列表：顶部是刷新进度和上次刷新时间，底部是加载更多、失败、无数据的提示
 */
public class DDListView extends ListView {
	final LinearLayout refreshBar;
	final ProgressBar progress;
	final TextView refreshTime, status;
	boolean pullLoadEnable;
	private ListAdapter myAdapter;

	DDListView(Context context) {
		super(context);
		refreshBar = new LinearLayout(context);
		refreshBar.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		refreshBar.addView(progress, DDScreenUtils.toDip(24), DDScreenUtils.toDip(24));
		refreshTime = new TextView(context);
		refreshTime.setTextColor(Color.GRAY);
		refreshBar.addView(refreshTime);
		refreshBar.setVisibility(GONE);
		status = new TextView(context);
		status.setGravity(Gravity.CENTER);
		status.setPadding(0, DDScreenUtils.toDip(16), 0, DDScreenUtils.toDip(16));
		status.setVisibility(GONE);
		addHeaderView(wrap(refreshBar), null, false);
		addFooterView(wrap(status), null, false);
	}

	/** 放进一个外层，隐藏时不占高度 */
	private View wrap(View view) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return layout;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		myAdapter = adapter;
		super.setAdapter(adapter);
	}

	/** 设置的 adapter，而不是加了头尾的包装 */
	public ListAdapter getMyAdapter() {
		return myAdapter;
	}

	/** 滚到底时是否加载下一页 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void showRefreshProgress() {
		refreshBar.setVisibility(VISIBLE);
	}
}
