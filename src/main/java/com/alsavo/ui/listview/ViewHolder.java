package com.alsavo.ui.listview;

import android.content.Context;
import android.view.View;

/**
 * 列表的一行：holder 为行的 View
 */
public abstract class ViewHolder {
	public View holder;
	protected Context mContext;

	public ViewHolder() {
	}

	public ViewHolder(Context context) {
		mContext = context;
	}

	public abstract void setData(int position, Object data);
}
