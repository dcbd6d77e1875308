/*
 * Support-library FragmentActivity base with the same stack bookkeeping, Analytics calls and
 * custom title bar as BaseActivity, plus a receiver that toasts network changes. onCreate pushes
 * the activity onto the shared ActivityStack and registers the ConnectivityReceiver for
 * connectivity broadcasts. onDestroy removes the activity from the stack and unregisters the
 * receiver, so the two calls stay paired over one lifetime. Both setContentView overloads request
 * the custom title feature, set the content, then build the title bar, whose text and buttons call
 * the titleBarFor hooks through the Fragment listener classes.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * log tag
	 */
	public static final String TAG = BaseFragmentActivity.class.getName();
	
	/**
	 * Read only inside setContentView, so it must be cleared before that call to skip the title
	 * bar.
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
		//add this activity to the stack
		ActivityStack.getInstance().push(this);	
		super.onCreate(savedInstanceState);
		//monitor network changes
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver lives as long as this activity: it is registered here and unregistered in
		// onDestroy.
		registerReceiver(connectivityReceiver, filter);

	}

	/**
	 * Created with the instance field initialisers, before onCreate runs, so it already exists
	 * when onCreate registers it.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//remove activity from all activity stack
		ActivityStack.getInstance().remove(this);
		//unregister network change  listener
		if (connectivityReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so this relies on onCreate having registered it.
			unregisterReceiver(connectivityReceiver);
		} 
	}

	public AppContext getContext() {
		return (AppContext) getApplicationContext();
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
		// requestWindowFeature throws once content has been set, so the request must precede
		// super.setContentView.
		requestCustomTitle();
		super.setContentView(layoutResID);
		setTitleBar();
	}

	/**
	 * set default title 
	 */
	public void setDefaultTitleBar() {
		//add custom_title_and_button content with title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_and_button);

		titleView = (TextView) findViewById(R.id.custom_titile);
		// Shows the title the activity already has, such as its label, in the new title view.
		titleView.setText(getTitle());
		titleView.setOnClickListener(new FragmentTitleClickListener(
				this));
		leftButton = (Button) findViewById(R.id.custom_title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		// Padding in pixels: 24 on the left and right, 0 on top and bottom.
		leftButton.setPadding(24, 0, 24, 0);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		leftButton.setOnClickListener(new FragmentTitleLeftClickListener(
				this));
		
		rightButton = (Button) findViewById(R.id.custom_title_right_btn);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightButton.setPadding(24, 0, 24, 0);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		rightButton.setOnClickListener(new FragmentTitleRightClickListener(
				this));

	}

	public void titleBarForLeft(View target) {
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

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// titleView is null until setDefaultTitleBar runs, so this needs setContentView with the
		// title bar enabled first.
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
