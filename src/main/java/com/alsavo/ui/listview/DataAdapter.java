package com.alsavo.ui.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有自己的一份数据；行 View 的 tag 是它的 ViewHolder
 */
public class DataAdapter extends BaseAdapter {
	private final ViewHolderDelegate delegate;
	private final ArrayList<Object> data = new ArrayList<Object>();

	public DataAdapter(ViewHolderDelegate delegate) {
		this.delegate = delegate;
	}

	public void appendData(List<?> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	public void setItem(int position, Object item) {
		data.set(position, item);
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		data.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = delegate.getItemView();
			convertView = viewHolder.holder;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(position, getItem(position));
		return convertView;
	}
}
