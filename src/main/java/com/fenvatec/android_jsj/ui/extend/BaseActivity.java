/*
 * Base activity that keeps itself in the shared ActivityStack from onCreate to onDestroy, reports
 * resume and pause to Analytics, and builds a custom title bar each time content is set. Both
 * setContentView overloads request the custom title feature, let the platform set the content,
 * then fill the title layout. They wire its text and two buttons through small listener classes to
 * titleBarForTitle, titleBarForLeft and titleBarForRight, which subclasses may override.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

public class BaseActivity extends Activity {
	
	/**
	 * log tag
	 */
	public static final String TAG = BaseActivity.class.getName();
	
	/**
	 * Both setContentView overloads check this, so a subclass that wants no title bar must clear
	 * it before calling setContentView.
	 */
	protected boolean customTitleSupported = true;

	protected TextView titleView;

	protected Button leftButton;

	protected Button rightButton;

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//add activity to stack
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//remove the activity from the stack
		ActivityStack.getInstance().remove(this);
	}

	public AppContext getContext() {
		AppContext app = (AppContext) getApplicationContext();
		return app;
	}

	/**
	 * Empty hook that ActivityHandler calls for each message while this activity is still
	 * reachable.
	 */
	public void handleMessage(Message msg) {
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The window feature has to be requested before content is set, hence before
		// super.setContentView.
		requestCustomTitle();
		super.setContentView(view, params);
		setTitleBar();
	}

	@Override
	public void setContentView(int layoutResID) {
		requestCustomTitle();
		super.setContentView(layoutResID);
		setTitleBar();
	}
	
	/**
	 * set default title bar
	 */
	public void setDefaultTitleBar() {
		// Installs the title layout in the window's custom title area, which the view lookups
		// below depend on.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_and_button);
		titleView = (TextView)findViewById(R.id.custom_titile);
		titleView.setText(getTitle());
		titleView.setOnClickListener(new TitleTextClickListener(this));
		leftButton = (Button)findViewById(R.id.custom_title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		// Padding is in pixels: 24 on the left and right, none above or below.
		leftButton.setPadding(24, 0, 24, 0);
		// The drawable goes on the left side only; each 0 means no drawable for that side.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		leftButton.setOnClickListener(new TitleLeftClickListener(this));
		rightButton = (Button)findViewById(R.id.custom_title_right_btn);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightButton.setPadding(24, 0, 24, 0);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		rightButton.setOnClickListener(new TitleRightClickListener(this));
	}
	
	public void titleBarForLeft(View target) {
		this.finish();
	}
	
	public void titleBarForRight(View target) {
		this.finish();
	}
	
	public void titleBarForTitle(View target) {
		CommonUtils.showToast(getContext(), ((TextView)target).getText());
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// titleView stays null until setDefaultTitleBar has run, so setTitle must follow
		// setContentView with the title bar enabled.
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
