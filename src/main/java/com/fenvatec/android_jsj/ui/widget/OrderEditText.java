/*
 * An EditText subclass whose only addition is formatCode, which regroups a whole code string into
 * space-separated blocks of four.
 */
package com.fenvatec.android_jsj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 充值码输入框：充值码按四个字符一组、组间以空格分隔显示，例如 "ABCD EFGH IJ"。
 * 输入时的分组由界面的 TextWatcher 完成，formatCode 把整段充值码排成同样的分组。
 */
public class OrderEditText extends EditText {

	public OrderEditText(Context context) {
		super(context);
	}

	public OrderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 去掉原有空格后每四个字符一组，组间加一个空格，末尾不加空格。
	 * 例如 "ABCDEFGHIJ" -> "ABCD EFGH IJ"。
	 */
	public String formatCode(String code) {
		String plain = code.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			// A space goes before each index that is a positive multiple of 4, so 8 characters
			// give "ABCD EFGH" and empty input gives "".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(plain.charAt(i));
		}
		return sb.toString();
	}
}
