/*
 * Base class for request components. It adds only logging to the AppComponent lifecycle, writing
 * an info entry tagged with the concrete class name when init and destroy run.
 */
package com.fenvatec.android_jsj.data;

import android.content.Context;
import android.util.Log;

import com.fenvatec.android_jsj.core.AppComponent;

public abstract class BaseRequest extends AppComponent {
	private static final long serialVersionUID = 3491750442826130877L;

	@Override
	public void init(Context context) {
		super.init(context);
		Log.i(getClass().getName(), "init " + getClass().getSimpleName());
	}

	@Override
	public void destroy(Context context) {
		super.destroy(context);
		Log.i(getClass().getName(), "destroy " + getClass().getSimpleName());
	}

}
