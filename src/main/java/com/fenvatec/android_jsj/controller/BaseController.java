/*
 * Base for controllers that turns a server response body into an Android Message for the UI.
 * makeMsg reads a JSON body's State, Message and LoginState fields and reacts to LoginState by
 * changing session flags or starting screens. makeTextMsg and makeErrorMsg build messages
 * directly, using negative what codes.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.core.AppComponent;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.UIMessage;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.util.TextUtil;

import org.json.JSONObject;

/**
 * @ClassName: BaseController
 * @Description: 控制层父类
 */
public abstract class BaseController extends AppComponent {
	private static final long serialVersionUID = 8470573307397072550L;

	public static final int CODE_FAILED = -1;
	public static final int NO_DATA_ARG = -10000; // 没有获取到请求内容

	public static final int WHAT_TEXT = -2;
	public static final int WHAT_ERROR = -4;

	public static final int STATE_THREE = 3;
	public static final int STATE_TEN = 10;

	public static final int LOGIN_NORMAL = 1;
	public static final int LOGIN_KICKED = 2;

	public void launch(Intent intent) {
		// setFlags replaces any flags the caller set; starting an activity from a context that is
		// not an Activity needs the new-task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getAppContext().startActivity(intent);
	}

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

	public Message makeErrorMsg(Throwable e) {
		// Message.obtain takes a pooled instance; what tells receivers whether obj holds a
		// Throwable or a String.
		Message msg = Message.obtain();
		msg.what = WHAT_ERROR;
		msg.obj = e;
		return msg;
	}

	public Message makeTextMsg(String txt) {
		Message msg = Message.obtain();
		msg.what = WHAT_TEXT;
		msg.obj = txt;
		return msg;
	}

	/**
	 * 根据 状态码 ，构建消息对象
	 * 
	 * @param body
	 *            响应的内容
	 * 
	 * @return Message 消息对象
	 */
	public Message makeMsg(String body) {
		Message msg = Message.obtain();
		try {
			// 如果body为空或者为"error"则报错
			if (TextUtil.isBlank(body) || body.equalsIgnoreCase("error")) {
				// arg1 set to NO_DATA_ARG lets receivers tell an empty response apart from a
				// server text.
				msg.what = WHAT_TEXT;
				msg.obj = "没有获取到请求内容";
				msg.arg1 = NO_DATA_ARG;
				return msg;
			}
			JSONObject json = new JSONObject(body);
			if (!json.has("State") && !json.has("Body")) {
				// With neither field, the message goes back with what still 0 and obj null.
				return msg;
			}
			msg.what = json.getInt("State");
			// 错误标志
			switch (msg.what) {
			case 200:
				msg.what = WHAT_TEXT;
				msg.obj = json.getString("Message");
				break;

			default:
				break;
			}

			// 登录状态检查（冲突登录时强制下线）
			if (json.has("LoginState")) {
				int loginState = json.getInt("LoginState");
				// 1 changes nothing, 0 marks the session online, 2 logs out and opens
				// UISubjectCenter, then UIMessage on top with the kicked-off notice.
				switch (loginState) {
				case LOGIN_NORMAL:
					break;
				case 0:
					getAppContext().getSession().setOnline(true);
					break;
				case LOGIN_KICKED:
					msg.obj = "请重新登录后继续操作";
					getAppContext().getSession().setLoggedIn(false);
					getAppContext().getSession().setOnline(false);
					launch(new Intent(getAppContext(), UISubjectCenter.class));
					Intent it = new Intent(getAppContext(), UIMessage.class);
					it.putExtra("message", "您的账号在另一地点登录，您被迫下线。如果这不是您本人操作，请注意账号安全。");
					it.putExtra("action", "login");
					launch(it);
					break;
				default:
					// Unexpected LoginState values are only toasted, not acted on.
					CommonUtils.showToast(getAppContext(), "Controller makeMsg - LoginState: " + loginState);
					break;
				}
			}

		} catch (Exception e) {
			// Any parse error leaves msg with whatever fields were set before the failure.
			Log.e("Controller", "检查状态码出错", e);
		}
		return msg;
	}

}
