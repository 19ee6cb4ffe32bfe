package com.alsavo.ui.helper;

import android.app.Activity;

import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;

public class SeekhelpHelper {
	public static final String SECTION_DATA = "section_data", SECTION_LIST = "section_list", SEEKHELP_DATA = "seekhelp_data",
			COMMENT_DATA = "comment_data";
	public static final int LIST_PAGE_COUNT = 20;

	public static int getThemeColor() {
		return DDConfig.appConfig.module.getThemeColor();
	}

	/** 列表中的一段预览：null 为空串，换行换成空格 */
	public static String contentReplace(String text) {
		return text == null ? "" : text.replaceAll("\r?\n", " ");
	}

	public static void goToMyPage(Activity activity) {
		activity.startActivity(DDController.route(activity, "seekhelpmy"));
	}

	public static void goToHomePage(Activity activity, String memberId) {
		activity.startActivity(DDController.route(activity, "homepage").putExtra("memberId", memberId));
	}

	public static void goToCommentCreate(Activity activity, SeekhelpCommentBean data, int requestCode) {
		activity.startActivityForResult(DDController.route(activity, "seekhelpcomment").putExtra(COMMENT_DATA, data), requestCode);
	}
}
