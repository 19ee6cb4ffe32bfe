/*
 * An ImageView that, while oval is set, clips the canvas to an ellipse over its current bounds
 * before the normal drawing; setOval invalidates so the change shows on the next draw.
 */
package com.alsavo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * setOval(true) 时图片画成椭圆（宽高相等时为圆）
 */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();
	private boolean oval;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (oval) {
			clip.reset();
			clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
