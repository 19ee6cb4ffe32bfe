package com.alsavo.commons.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转到宿主应用的页面：alsavo://包名/页面
 */
public class DDController {

	public static Intent route(Activity activity, String page) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("alsavo://" + activity.getPackageName() + "/" + page));
	}

	public static void goToLogin(Activity activity) {
		activity.startActivity(route(activity, "login"));
	}
}
