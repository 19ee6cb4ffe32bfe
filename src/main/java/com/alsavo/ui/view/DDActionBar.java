/*
 * Horizontal bar whose children keep a fixed order: a wrap-width left frame, a center frame that
 * takes the remaining width through weight 1, then each custom menu appended at the end.
 * setActionView swaps the left frame's content, setTitle centers a container in the middle frame,
 * and menu clicks go to the owning fragment's onMenuClick with the menu id.
 */
package com.alsavo.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.ui.base.DDBaseModuleFragment;

/**
 * 顶部导航栏：左侧组件、居中的标题、右侧的自定义菜单
 */
public class DDActionBar extends LinearLayout {
	private final DDBaseModuleFragment fragment;
	private final FrameLayout left, center;

	public DDActionBar(DDBaseModuleFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		left = new FrameLayout(getContext());
		addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		center = new FrameLayout(getContext());
		addView(center, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public View setActionView(View view) {
		left.removeAllViews();
		left.addView(view);
		return view;
	}

	/** 点击菜单时回调 fragment 的 onMenuClick(id, view) */
	public void addCustomerMenu(final int id, final View view) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.onMenuClick(id, v);
			}
		});
		addView(view);
	}

	public void setTitle(TextView title, View container) {
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		// Only container is added, so title must already sit inside it to show; earlier containers
		// are not removed, so a second call stacks them.
		center.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}
}
