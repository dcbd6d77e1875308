/*
 * Html.TagHandler that turns every image span in parsed HTML into a click target opening
 * UIImageBrowse. It acts only when the closing html tag arrives, after Html has already placed its
 * ImageSpans in the output. All images in one text open the same file, because the handler holds a
 * single file name given at construction.
 */
package com.fenvatec.android_jsj.common;

import org.xml.sax.XMLReader;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.ui.UIImageBrowse;

/**
 * 试题图片点击：解析结束时给图片加上点击事件，点击后用 UIImageBrowse 查看大图
 */
public class ImageTagHandler implements Html.TagHandler {
	private final Context context;
	private final String imageName; // 图片文件名（相对图片目录）

	public ImageTagHandler(Context context, String imageName) {
		this.context = context;
		this.imageName = imageName;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// img 由 Html 自己处理，外层 html/body 结束时图片已在 output 中
		if (opening || !"html".equalsIgnoreCase(tag))
			return;
		// Collects every image span in the whole text at once, so one closing html tag handles all
		// images.
		ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
		for (ImageSpan image : images) {
			int start = output.getSpanStart(image);
			int end = output.getSpanEnd(image);
			// The clickable span covers exactly the image's range; SPAN_EXCLUSIVE_EXCLUSIVE keeps
			// text inserted at either edge outside it.
			output.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, UIImageBrowse.class);
					// The directory and the name are joined with no separator, so getImageDir must
					// already end with one.
					intent.putExtra("imageName", AppContext.getInstance().getImageDir() + imageName);
					context.startActivity(intent);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
