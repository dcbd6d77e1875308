/*
 * Draws a number badge onto a copy of a bitmap resource at a fixed dp position and caches the
 * result in AppContext, so each number is rendered only once.
 */
package com.fenvatec.android_jsj.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenvatec.android_jsj.AppContext;

public class MarkDrawableFactory {
	public static Drawable createMarkDrawable(AppContext context, int drawableId, int weidaNumber) {
		// The cache key is built from weidaNumber alone, so drawableId plays no part in the
		// lookup.
		String cacheKey = "makeUIconMark" + weidaNumber;
		Drawable cacheDrawable = (Drawable) context.getCache(cacheKey);
		if (cacheDrawable == null) {
			Resources res = context.getResources();
			Bitmap icon = BitmapFactory.decodeResource(res, drawableId);
			// Decoded bitmaps are immutable, so Canvas needs a mutable ARGB_8888 copy to draw on.
			icon = icon.copy(Bitmap.Config.ARGB_8888, true);
			Paint paintFill = new Paint();
			paintFill.setStyle(Style.FILL); // 设置填充
			paintFill.setColor(Color.rgb(220, 50, 0)); // 设置颜色
			Paint paintText = new Paint();
			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			paintText.setStyle(Style.FILL_AND_STROKE);
			paintText.setTypeface(font);
			paintText.setColor(Color.WHITE);
			paintText.setTextSize(CommonUtils.dpToPx(context, 42));
			Canvas canvas = new Canvas(icon);
			// The box spans 70 to 130 dp across and 0 to 50 dp down; the text baseline sits at 90
			// dp across and 40 dp down, at a 42 dp text size.
			Rect rect = new Rect(CommonUtils.dpToPx(context, 70), CommonUtils.dpToPx(context, 0), CommonUtils.dpToPx(context, 130), CommonUtils.dpToPx(context, 50));
			canvas.drawRect(rect, paintFill);
			canvas.drawText(weidaNumber + "", CommonUtils.dpToPx(context, 90), CommonUtils.dpToPx(context, 40), paintText);
			cacheDrawable = new BitmapDrawable(icon);
			context.putCache(cacheKey, cacheDrawable, true);
		}
		return cacheDrawable;
	}
}
