package com.alsavo.app.mc3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论的回复内容
 */
public class ExpandableTextView extends TextView {

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
