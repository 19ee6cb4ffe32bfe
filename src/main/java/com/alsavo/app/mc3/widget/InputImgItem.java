/*
 * Shows one chosen image as a square thumbnail. The constructor inflates the layout and sizes the
 * image view once, and setData decodes a reduced bitmap from the given path each time the holder
 * is bound.
 */
package com.alsavo.app.mc3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.utils.DDBitmapUtils;

/**
 * 上传图片
 * 
 */
public class InputImgItem extends ViewHolder {
	@InjectByName
	ImageView input_img;

	public InputImgItem(Context mContext) {
		holder = DDUIApplication.getView(R.layout.seekhelp3_input_img_item);
		// The annotated input_img is used right after this call, so injection must run before the
		// sizing below.
		Injection.init2(this, holder);

		// This fits five equal squares across the screen after 20 of margin and four 10 gaps. If
		// WIDTH is 1080 and toDip(20) and toDip(10) give 60 and 30, the side is (1080 - 60 - 120)
		// / 5 = 180.
		int width = (DDScreenUtils.WIDTH - DDScreenUtils.toDip(20) - DDScreenUtils.toDip(10) * 4) / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

		input_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		params.gravity = Gravity.CENTER;
		input_img.setLayoutParams(params);
	}

	@Override
	public void setData(int position, Object data) {
		// data must be a String path; any other type throws ClassCastException at this cast.
		Bitmap bit = DDBitmapUtils.getSmallBitmap((String) data);
		input_img.setImageBitmap(bit);
	}
}
