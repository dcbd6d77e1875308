/*
 * Shows a toast with the given text and duration through the given context.
 */
package com.fenvatec.android_jsj.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, CharSequence msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
