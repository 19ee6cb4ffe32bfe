package com.alsavo.ui.listview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 列表及其加载状态：刷新、滚到底加载更多、失败（点击重试）、无数据；
 * 失败和无数据的提示只在列表没有数据时显示
 */
public class ListViewLayout extends FrameLayout implements AbsListView.OnScrollListener {
	private final DDListView listView;
	private DataLoadListener<ListViewLayout> loadCall;
	private boolean netWorkData, loading, failed;

	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new DDListView(context);
		listView.setOnScrollListener(this);
		listView.status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (failed) {
					onRefresh();
				}
			}
		});
		addView(listView);
	}

	public void setListLoadCall(DataLoadListener<ListViewLayout> loadCall) {
		this.loadCall = loadCall;
	}

	public void setProgressBarColor(int color) {
		listView.progress.setIndeterminateTintList(ColorStateList.valueOf(color));
	}

	public DDListView getListView() {
		return listView;
	}

	public void firstLoad() {
		onRefresh();
	}

	public void onRefresh() {
		load(true);
	}

	private void load(boolean isRefresh) {
		loading = true;
		failed = false;
		loadCall.onLoadData(this, isRefresh);
	}

	/** 是否已显示过网络返回的数据（此前显示的是缓存） */
	public boolean isNetWorkData() {
		return netWorkData;
	}

	/** time 为毫秒 */
	public void updateRefreshTime(String time) {
		listView.refreshTime.setText("上次刷新 " + DateFormat.format("MM-dd kk:mm", Long.parseLong(time)));
	}

	/** isNetWorkData 为 false 时是缓存数据，网络请求仍在进行 */
	public void showData(boolean isNetWorkData) {
		if (isNetWorkData) {
			netWorkData = true;
			finish(null);
		} else {
			listView.status.setVisibility(GONE);
		}
	}

	public void showFailure() {
		finish("加载失败，点击重试");
		failed = true;
	}

	public void showEmpty() {
		finish("暂无数据");
	}

	private void finish(String emptyText) {
		loading = false;
		listView.refreshBar.setVisibility(GONE);
		listView.status.setText(emptyText);
		boolean empty = listView.getMyAdapter().getCount() == 0;
		listView.status.setVisibility(emptyText != null && empty ? VISIBLE : GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.pullLoadEnable && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			listView.status.setText("正在加载…");
			listView.status.setVisibility(VISIBLE);
			load(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
