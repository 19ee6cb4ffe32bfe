package com.alsavo.ui.listview;

public interface ViewHolderDelegate {
	ViewHolder getItemView();
}
