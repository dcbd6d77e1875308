package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamRequest;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 * 
 */
public class UIAboutUs extends BaseActivity {

	private ExamRequest accountService;
	private WebView webView = null;
	private TextView userIdText;
	private TextView phoneText;
	private TextView questionText;
	private TextView versionText;
	private LinearLayout phoneLayout;
	private LinearLayout questionLayout;
	private LinearLayout dailyLayout;
	private int position = 0;
	private ProgressDialog progressDialog;
	private TextView msgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about_us2);
		accountService = (ExamRequest) getContext().getComponent(
				ExamRequest.class);

		setTitleText();// 设置title
		initViews();// 初始化UI控件
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		accountService.requestQuestions(new ActivityHandler(this));
	}

	@Override
	// 处理消息
	public void handleMessage(Message msg) {
		// what == 1 carries the HTML text in obj; any other value only shows the no-network toast.
		if (msg.what == 1) {
			String aboutContent = ((String) msg.obj).replaceAll("\\\\u000d", "\r")
					.replaceAll("\\\\u000a", "\n");
			webView = (WebView) findViewById(R.id.wv_aboutUs);
			webView.getSettings().setJavaScriptEnabled(true);
			// The asset base URL lets relative links and images in the HTML resolve to the app's
			// assets.
			webView.loadDataWithBaseURL("file:///android_asset/", aboutContent,
					"text/html", "utf-8", null);
			webView.requestFocus();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			webView.setWebViewClient(new AboutUsWebViewClient(this));
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		} else {
			CommonUtils.showToast(this, R.string.network_not_connected);
		}
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	// 初始化UI控件
	private void initViews() {
		loadUserId();
		updateVersionInfo();
		initQuestion();
		initPhoneItem();
		initDailyItem();
	}

	/**
	 * 显示当前客户端的版本名称
	 */
	public void loadUserId() {
		// Despite the method name, this puts the client version name into the myId view.
		userIdText = (TextView) findViewById(R.id.myId);
		AppContext instance = AppContext.getInstance();
		String versionName = instance.getVersionName();
		userIdText.setText(versionName);
	}

	/**
	 * 更新客户端的版本号
	 */
	public void updateVersionInfo() {
		versionText = (TextView) findViewById(R.id.version_right);
		List<UpdateInfo> updateList = new ArrayList<UpdateInfo>();
		if (getContext().getSession().getSubject().getUpdatePackage() != null) {
			updateList = getContext().getSession().getSubject().getUpdatePackage().getUpdates();
			// The first update with status 4 shows "有更新" and returns. Each earlier entry resets
			// the text to the default message. An empty list leaves versionText unchanged.
			for (int i = 0; i < updateList.size(); i++) {
				if (updateList.get(i).isForced()) {
					versionText.setText("有更新");
					versionText.setVisibility(View.VISIBLE);
					return;
				}
				versionText.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
				versionText.setBackgroundResource(R.color.transparent);
				versionText.setTextSize(16.0f);
				versionText.setText(R.string.version_msg);
				versionText.setVisibility(View.VISIBLE);
			}
		} else {
			versionText.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
			versionText.setBackgroundResource(R.color.transparent);
			versionText.setTextSize(16.0f);
			versionText.setText(R.string.version_msg);
			versionText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化版本更新项
	 */
	public void initQuestion() {
		updateQuestionState();
	}

	/**
	 * 初始化电话联系项
	 */
	public void initPhoneItem() {
		phoneText = (TextView) findViewById(R.id.phone_right);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_item);
		// The number is read once here, so later changes to phone_right do not reach the listener.
		String phone = phoneText.getText().toString();
		phoneLayout.setOnClickListener(new DialPhoneClickListener(this, phone));
	}

	/**
	 * 初始化关于版本项
	 */
	public void initDailyItem() {
		dailyLayout = (LinearLayout) findViewById(R.id.daily);
		dailyLayout.setOnClickListener(new AboutVersionClickListener(this));
	}

	/**
	 * 设置titile
	 */
	private void setTitleText() {
		TextView tvTitle = getTitleView();
		// Clears any existing title text before appending the new one.
		tvTitle.setText("");
		tvTitle.append("关于软件");
	}

	/**
	 * 刷新版本更新栏的状态，有更新时显示提示并可点击， <br/>
	 * 否则显示已是最新版本且不可点击 <br/>
	 * 该方法在[关于我们]页面启动时调用 <br/>
	 */
	private void updateQuestionState() {
		questionLayout = (LinearLayout) findViewById(R.id.question);
		questionText = (TextView) findViewById(R.id.question_right);
		// Without an update the row is grey and not clickable; with one it is clickable and opens
		// the update flow.
		if (!getContext().getSession().getSubject().isUnlocked()) {
			// 无更新不显
			questionText = (TextView) findViewById(R.id.question_right);
			questionText.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
			questionText.setBackgroundResource(R.color.transparent);
			questionText.setTextSize(16.0f);
			questionText.setText("已是最新版本");
			questionText.setVisibility(View.VISIBLE);
			questionLayout.setClickable(false);
		} else {
			// 有更新显示
			questionText.setText("有更新");
			questionText.setVisibility(View.VISIBLE);
			questionLayout.setOnClickListener(new AboutUsClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode 1 is the update screen. Only RESULT_OK marks the version as current and
		// disables the row.
		questionLayout = (LinearLayout) findViewById(R.id.question);
		switch (requestCode) {
		case 1:// 版本更新调用
			if (resultCode == Activity.RESULT_OK) {
				questionText = (TextView) findViewById(R.id.question_right);
				questionText.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
				questionText.setBackgroundResource(R.color.transparent);
				questionText.setTextSize(16.0f);
				questionText.setText("已是最新版本");
				questionText.setVisibility(View.VISIBLE);
				questionLayout.setClickable(false);
			}
			break;
		}
	}
}
