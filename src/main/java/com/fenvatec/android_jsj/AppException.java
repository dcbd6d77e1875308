/*
 * Wraps failures from networking, parsing and app code in one exception that carries a byte
 * category and, for HTTP status errors, the status code; the static from* factories choose the
 * category. Each wrapping constructor logs the cause and reports it to analytics with a version
 * and device report built from the top activity, except for null causes and common connection
 * errors. A separate instance from createDefault serves as an uncaught exception handler: it shows
 * an error dialog over the top activity, or else passes the crash to the default handler it
 * captured when created.
 */
package com.fenvatec.android_jsj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.core.Session;
import com.fenvatec.android_jsj.util.Analytics;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
	private static final long serialVersionUID = 6398422635088927043L;
	private static final boolean DEBUG_ENABLED = false;

	/**
	 * Category codes read by showError; the createDefault instance keeps errorType 0, which
	 * matches no case.
	 */
	public static final byte TYPE_NETWORK = 0X01;
	public static final byte TYPE_SOCKET = 0X02;
	public static final byte TYPE_HTTP_STATUS = 0X03;
	public static final byte TYPE_HTTP = 0X04;
	public static final byte TYPE_XML = 0X05;
	public static final byte TYPE_IO = 0X06;
	public static final byte TYPE_APP_RUN = 0X07;
	public static final byte TYPE_JSON = 0X08;
	public static final byte TYPE_TIMEOUT = 0X09;
	private byte errorType;
	private int statusCode;
	private static final String TAG = AppException.class.getName();
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Captures whatever default handler is set at this moment, for uncaughtException to fall back
	 * on.
	 */
	private AppException() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	private AppException(byte type, int statusCode, Throwable excp) {
		super(excp);
		this.errorType = type;
		this.statusCode = statusCode;
		// Reporting runs in the constructor, so every factory call sends a report unless
		// reportError filters the cause out.
		reportError(excp);
		Log.e(TAG, "DEBUG", excp);
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Widens the byte category to int; for example, TYPE_TIMEOUT gives 9.
	 */
	public int getErrorType() {
		return errorType;
	}

	public void showError(final Context context) {

		switch (errorType) {
		case TYPE_NETWORK:
			CommonUtils.showToast(context, R.string.network_not_connected);
			break;
		case TYPE_SOCKET:
			CommonUtils.showToast(context, R.string.socket_exception_error);
			break;
		case TYPE_HTTP_STATUS:
			// The status code is formatted into the string resource, so a 404 response shows that
			// code in the toast.
			CommonUtils.showToast(context, context.getString(R.string.http_status_code_error, getStatusCode()));
			break;
		case TYPE_HTTP:
			CommonUtils.showToast(context, R.string.http_exception_error);
			break;
		case TYPE_XML:
			CommonUtils.showToast(context, R.string.xml_parser_failed);
			break;
		case TYPE_IO:
			CommonUtils.showToast(context, R.string.io_exception_error);
			break;
		case TYPE_APP_RUN:
			CommonUtils.showToast(context, R.string.app_run_code_error);
			break;
		case TYPE_JSON:
			CommonUtils.showToast(context, R.string.json_exception_error);
			break;
		case TYPE_TIMEOUT:
			CommonUtils.showToast(context, R.string.timeout_exception_error);
			break;
		}
	}

	public void reportError(Throwable e) {
		// Null causes, such as the one from fromStatusCode, and expected connectivity failures are
		// not reported; a report also needs a top activity.
		if (e == null || e instanceof UnknownHostException || e instanceof ConnectTimeoutException
				|| e instanceof SocketTimeoutException || e instanceof HttpHostConnectException
				|| e instanceof HttpResponseException || e instanceof SocketException || e instanceof ConnectException) {

			return;
		}
		Activity activity = ActivityStack.getInstance().top();
		if (activity != null) {
			String msg = buildReport(activity, e);
			Analytics.reportError(activity, msg);
		}
	}

	public static AppException fromStatusCode(int statusCode) {
		return new AppException(TYPE_HTTP_STATUS, statusCode, null);
	}

	public static AppException fromHttpException(Throwable e) {
		return new AppException(TYPE_HTTP, 0, e);
	}

	public static AppException fromSocketException(Throwable e) {
		return new AppException(TYPE_SOCKET, 0, e);
	}

	/**
	 * UnknownHostException and ConnectException map to TYPE_NETWORK, any other IOException to
	 * TYPE_IO, and everything else to TYPE_APP_RUN.
	 */
	public static AppException fromNetworkException(Throwable e) {
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, e);
		} else if (e instanceof IOException) {
			return new AppException(TYPE_IO, 0, e);
		}
		return fromAppException(e);
	}

	public static AppException fromXmlException(Throwable e) {
		return new AppException(TYPE_XML, 0, e);
	}

	public static AppException fromHttpFailure(Throwable e) {
		// Order matters: ConnectException is a SocketException, so checking it first makes a
		// refused connection a network error rather than a socket error; anything unmatched falls
		// back to TYPE_HTTP.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, e);
		} else if (e instanceof HttpException) {
			return fromHttpException(e);
		} else if (e instanceof SocketException) {
			return fromSocketException(e);
		} else if (e instanceof ConnectTimeoutException) {
			return fromTimeoutException(e);
		} else {
			return fromHttpException(e);
		}
	}

	public static AppException fromTimeoutException(Throwable e) {
		return new AppException(TYPE_TIMEOUT, 0, e);
	}

	public static AppException fromJsonException(Throwable e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	public static AppException fromAppException(Throwable e) {
		Log.e(TAG, "未知异常", e);
		return new AppException(TYPE_APP_RUN, 0, e);
	}

	public static AppException createDefault() {
		return new AppException();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Once a dialog thread is started, the saved handler is not called; otherwise the crash
		// goes to it when one was saved.
		if (!showInActivity(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
		Log.e(TAG, "DEBUG", ex);
	}

	private boolean showInActivity(Throwable excp) {
		boolean shown = false;
		if (excp == null) {
			return shown;
		}
		Analytics.reportException(excp);

		Activity activity = ActivityStack.getInstance().top();
		if (activity == null) {
			return shown;
		}
		String msg = buildReport(activity, excp);

		// Shows the report from a new thread that prepares its own Looper; this method returns
		// without waiting for it.
		new ErrorReportThread(this, activity, msg, excp).start();

		shown = true;
		return shown;
	}

	private String buildReport(Context context, Throwable e) {
		// Needs the application object to be an AppContext, or the cast throws.
		PackageInfo packageInfo = ((AppContext) context.getApplicationContext()).getPackageInfo();

		StringBuffer errorMsg = new StringBuffer();
		String canonicalName = e.getClass().getCanonicalName();
		// The report starts with the exception class and message, then one tab-indented line per
		// stack frame, then the app version and Android release.
		errorMsg.append(canonicalName + ": " + e.getMessage() + "\n");
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			errorMsg.append("\t" + trace[i].toString() + "\n");
		}

		errorMsg.append("Version: " + packageInfo.versionName + "(" + packageInfo.versionCode + ")" + "\n");
		errorMsg.append("Android: " + Build.VERSION.RELEASE);

		// The subject name is added only when a session with a user exists.
		Session session = AppContext.getInstance().getSession();
		if (session != null) {
			if (session.getUser() != null) {
				String subject = session.getUser().getSubjectName();
				errorMsg.append("Suject: " + subject + "\n");
			}
		}
		return errorMsg.toString();
	}
}
