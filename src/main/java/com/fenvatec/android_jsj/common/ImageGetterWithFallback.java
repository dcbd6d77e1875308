/*
 * Supplies drawables for <img> sources when question text is rendered. An image is looked up in
 * the AppContext cache, then read from the image directory. If neither works, a download starts
 * and the failed2load drawable is returned. A readable image is sized against the text line height
 * and the screen.
 */
package com.fenvatec.android_jsj.common;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;

	/**
	 * 根据img标签的src加载图片，本地无法读取时下载图片并显示缺省图。
	 */
	class ImageGetterWithFallback implements Html.ImageGetter {

		private final TextView view;
		private final String html;
		private final boolean clickable;

		ImageGetterWithFallback(TextView textView, String htmlString,
								boolean isClickable) {
			view = textView;
			html = htmlString;
			clickable = isClickable;
		}

		@Override
		public Drawable getDrawable(String source) {
			int lineHeight = view.getLineHeight();// 当前TextView的一行字的高度
			Drawable returnDrawable = null;

			String sourcePath = AppContext.getInstance().getImageDir() + source;
			Drawable sourceDrawable = (Drawable) AppContext.getInstance()
					.getCache(source);
			Log.i("Load Image", "getDrawable: " + sourcePath);

			if (sourceDrawable == null) {
				sourceDrawable = Drawable.createFromPath(sourcePath);
				AppContext.getInstance().putCache(source, sourceDrawable, false);
				Log.i("Load Image", "放入缓存 Drawable: " + sourcePath);
			}

			// 当前情况：图片无法读取
			if (sourceDrawable == null) {
				// When the download finishes the whole text is rendered again, and this getter is
				// asked for the image once more.
				ExamViewUtils.loadOnlineImage(source, view, html, clickable);
				returnDrawable = ActivityStack.getInstance().top()
						.getResources().getDrawable(R.drawable.failed2load);
			} else // 当前情况：图片可以正常读取
			{
				DisplayMetrics dm = new DisplayMetrics();

				ActivityStack.getInstance().bottom()
						.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				int screenWidth = dm.widthPixels; // 屏幕宽
				int screenHeight = dm.heightPixels; // 屏幕高

				int originW, originH, resultW, resultH;
				originW = sourceDrawable.getIntrinsicWidth();
				originH = sourceDrawable.getIntrinsicHeight();
				resultW = originW * 1;
				resultH = originH * 1;

				// 如果图片尺寸不大于屏幕
				if (originW <= screenWidth && originH <= screenHeight) {
					if (originH < lineHeight)// 如果图片高度小于当前文字的高度，设置图片的长度为原来的line
					// Height/originalHeight(倍)
					{
						// The height rises to the line height and the width scales by the same
						// ratio, using integer division: a 20×10 image with a 40-pixel line
						// becomes 80×40.
						resultW = originW * lineHeight / originH;
						resultH = lineHeight;
						// LinkMovementMethod lets clickable spans in the view respond to taps.
						if (clickable)
							view.setMovementMethod(LinkMovementMethod
									.getInstance());
					} else// 文字的高度大于图片，无需放大
					{
						if (clickable)
							view.setMovementMethod(LinkMovementMethod
									.getInstance());
					}

				} else// 图片大于屏幕的，进行缩放，达到屏幕的0.9倍
				{
					// If either side is larger than the screen, the width becomes 90% of the
					// screen width and the height keeps the aspect ratio: 2000×1000 on a
					// 1080-pixel-wide screen gives 972×486.
					resultW = (int) (screenWidth * 0.9);
					resultH = resultW * originH / originW;
					if (clickable)
						view.setMovementMethod(LinkMovementMethod
								.getInstance());
				}

				sourceDrawable.setBounds(0, 0, resultW, resultH);
				returnDrawable = sourceDrawable;

			}
			return returnDrawable;
		}
	}
