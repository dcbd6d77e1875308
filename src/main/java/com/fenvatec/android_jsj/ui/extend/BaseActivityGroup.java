/*
 * ActivityGroup counterpart of BaseActivity: it caches the application context in onCreate, keeps
 * itself in the shared ActivityStack until onDestroy, and builds the same custom title bar each
 * time content is set. The title text and both buttons route clicks through the Group listener
 * classes to titleBarForTitle, titleBarForLeft and titleBarForRight. Unlike BaseActivity, it does
 * not copy the window title into the title view and has no left-button getter.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

public class BaseActivityGroup extends ActivityGroup {

	protected boolean customTitleSupported = true;

	protected TextView titleView;

	protected Button leftButton;

	protected Button rightButton;

	/**
	 * Set in onCreate, so getContext returns null before that.
	 */
	protected AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appContext = (AppContext) getApplicationContext();
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

	/**
	 * Returns the cached field rather than calling getApplicationContext, so it depends on
	 * onCreate having run.
	 */
	protected AppContext getContext() {
		return appContext;
	}

	public void handleMessage(Message msg) {
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		requestCustomTitle();
		super.setContentView(view, params);
		setTitleBar();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The custom title feature is requested before super.setContentView, because the window
		// accepts feature requests only before content is set.
		requestCustomTitle();
		super.setContentView(layoutResID);
		setTitleBar();
	}

	/**
	 * set default title bar
	 */
	public void setDefaultTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_and_button);

		titleView = (TextView) findViewById(R.id.custom_titile);
		titleView.setOnClickListener(new GroupTitleClickListener(
				this));
		leftButton = (Button) findViewById(R.id.custom_title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		leftButton.setPadding(24, 0, 24, 0);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		leftButton.setOnClickListener(new GroupTitleLeftClickListener(
				this));

		rightButton = (Button) findViewById(R.id.custom_title_right_btn);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightButton.setPadding(24, 0, 24, 0);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		rightButton.setOnClickListener(new GroupTitleRightClickListener(
				this));
	}

	/**
	 * Package-private and final: subclasses cannot override it, and classes outside this package
	 * cannot call it, unlike the right and title hooks.
	 */
	final void titleBarForLeft(View target) {
		finish();
	}

	public void titleBarForRight(View target) {
		finish();
	}

	public void titleBarForTitle(View target) {
		CommonUtils.showToast(getContext(), ((TextView) target).getText());
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getRightButton() {
		return rightButton;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// getTitleView is null until setDefaultTitleBar runs, so setTitle must follow
		// setContentView with customTitleSupported true.
		this.getTitleView().setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		this.getTitleView().setText(titleId);
	}

	private void requestCustomTitle() {
		if (customTitleSupported) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
	}

	private void setTitleBar() {
		if (customTitleSupported) {
			setDefaultTitleBar();
		}
	}
}
