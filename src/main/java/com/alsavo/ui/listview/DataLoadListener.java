package com.alsavo.ui.listview;

public interface DataLoadListener<T> {
	/** isRefresh 为 true 时从头加载，否则加载下一页 */
	void onLoadData(T listView, boolean isRefresh);
}
