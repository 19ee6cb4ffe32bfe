/*
 * Binds one SeekhelpSectionBean into a menu cell. It shows the section name, a highlight layer
 * visible only when the section is chosen, and a rounded avatar. The avatar is loaded through
 * DDImageLoader, with the default logo set as both drawables of the config.
 */
package com.alsavo.app.mc3.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.image.DDImageConfig;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.view.RoundedImageView;

public class InputMenuSectionItem extends ViewHolder {

	@InjectByName
	private TextView menu_section_name;
	@InjectByName
	private RoundedImageView menu_section_header;
	@InjectByName
	private TextView menu_section_header_bg;

	public InputMenuSectionItem(Context context) {
		super(context);
		holder = DDUIApplication.getView(R.layout.seekhelp3_input_menu_section_item);
		// The three annotated views are read in setData, so injection must finish here before any
		// binding.
		Injection.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		SeekhelpSectionBean item = (SeekhelpSectionBean) data;
		menu_section_name.setText(item.name);
		// Both branches set visibility so that a recycled cell never keeps the highlight of the
		// entry it showed before.
		if (item.isChoose) {
			menu_section_header_bg.setVisibility(View.VISIBLE);
		} else {
			menu_section_header_bg.setVisibility(View.GONE);
		}
		DDImage img = item.avatar;
		// A null avatar becomes an empty URL instead of a null dereference; 80 is the size passed
		// to getImageUrl.
		DDImageLoader.loadImage(mContext, img == null ? "" : img.getImageUrl(80), menu_section_header, new DDImageConfig(R.drawable.seekhelp_default_logo, R.drawable.seekhelp_default_logo), null);
		
	}

}
