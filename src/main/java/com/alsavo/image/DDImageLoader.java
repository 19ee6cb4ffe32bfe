package com.alsavo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 先显示加载中图片，后台取图，取到后在主线程显示；地址为空或取图失败时显示失败图片
 */
public class DDImageLoader {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/** 每个 ImageView 最近一次要显示的地址，行复用后旧的结果不再显示；只在主线程访问 */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	public interface ImageLoadListener {
		void onLoaded(Bitmap bitmap);
	}

	public static void loadImage(Context context, final String url, final ImageView view, final DDImageConfig config,
			final ImageLoadListener listener) {
		if (TextUtils.isEmpty(url)) {
			PENDING.remove(view);
			view.setImageResource(config.failRes);
			return;
		}
		view.setImageResource(config.loadingRes);
		PENDING.put(view, url);
		POOL.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// 取图失败，显示失败图片
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (!url.equals(PENDING.get(view))) {
							return;// 已取消，或该 View 已在显示别的图片
						}
						PENDING.remove(view);
						if (result == null) {
							view.setImageResource(config.failRes);
						} else {
							view.setImageBitmap(result);
							if (listener != null) {
								listener.onLoaded(result);
							}
						}
					}
				});
			}
		});
	}

	/** 加载不带各自的标签，同属一组：取消尚未显示的全部加载 */
	public static void cancel(Object tag) {
		PENDING.clear();
	}
}
