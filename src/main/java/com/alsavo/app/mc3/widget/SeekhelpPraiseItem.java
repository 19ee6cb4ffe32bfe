package com.alsavo.app.mc3.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpJointBean;
import com.alsavo.image.DDImageConfig;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.view.RoundedImageView;

/**
 * Shows one praising member as a round avatar; tapping the cell opens that member's home page.
 */
public class SeekhelpPraiseItem extends ViewHolder{
	@InjectByName private RoundedImageView praise_header;
	private SeekhelpJointBean jointBean;
	
	public SeekhelpPraiseItem(Context context){
		// mContext is set here and later cast to Activity on click, so the context passed in must
		// be an Activity.
		mContext = context;
		holder = DDUIApplication.getView(R.layout.seekhelp3_praise_item);
		Injection.init(this, holder);
		
		holder.setOnClickListener(new View.OnClickListener() {
			
			// jointBean is read at click time, not when the listener is made. The tap therefore
			// opens the member bound by the latest setData, and setData must run before the cell
			// is clickable.
			@Override
			public void onClick(View v) {
				SeekhelpHelper.goToHomePage((Activity)mContext, jointBean.memberId);
			}
		});
	}

	@Override
	public void setData(int position, Object data) {
		jointBean = (SeekhelpJointBean) data;
		DDImage avatar = jointBean.memberAvatar;
		// A null avatar becomes an empty URL; this cell requests size 50, smaller than the 80 used
		// by the other rows.
		DDImageLoader.loadImage(mContext,avatar==null?"":avatar.getImageUrl(50), praise_header, new DDImageConfig(R.drawable.seekhelp_default_portrait, R.drawable.seekhelp_default_portrait),null);
	}

}
