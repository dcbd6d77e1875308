/*
 * Full-screen guide shown on first start, built from a ViewPager with page images and a row of
 * indicator images. Leaving, by the back key or by enterMainActivity, sets the "version" config to
 * "new", opens UINewKsbaoSub and finishes. Indicators are the first three children of the pagelist
 * layout. The disabled one marks the current page. selectIndicator and showPage accept only
 * indexes 0 to 2, and the listener classes are built on this activity.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.adapter.GuidePagerAdapter;

/**
 * 第一次登陆时候显示的界面类
 */
public class UIFirstStart extends Activity {
	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	Button startButton;
	private int currentIndex;
	private Drawable[] pageDrawables = new Drawable[4];
	private ImageView[] pageIndicators = new ImageView[3];
	/**
	 * 点击监听器.
	 */
	View.OnClickListener startClickListener = new FirstStartClickListener(this);
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// A repeat count of 0 ignores auto-repeat, so a held back key only navigates once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppContext.getInstance().setConfig("version", "new");
			startActivity(new Intent(this, UINewKsbaoSub.class));
			finish();
			bool = true;
		}
		else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_first_start);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadDrawables();
		pagerAdapter = new GuidePagerAdapter(this, pageDrawables);
		pager = (ViewPager) findViewById(R.id.awesomepager);
		pager.setAdapter(pagerAdapter);
		initViews();
		pager.setOnPageChangeListener(new FirstStartPageChangeListener(this));
	}

	final void enterMainActivity() {
		Intent intent = new Intent();
		AppContext.getInstance().setConfig("version", "new");
		intent.setClass(this, UINewKsbaoSub.class);
		startActivity(intent);
		finish();
	}

	public void loadDrawables() {
		pageDrawables[0] = getResources().getDrawable(R.drawable.app_new_iv01);
		pageDrawables[1] = getResources().getDrawable(R.drawable.app_new_iv02);
		pageDrawables[2] = getResources().getDrawable(R.drawable.app_new_iv03);
	}

	private void initViews() {
		startButton = (Button) findViewById(R.id.btnStart);
		startButton.setOnClickListener(startClickListener);
		LinearLayout pagelistLinearLayout = (LinearLayout) findViewById(R.id.pagelist);
		for (int i = 0; i < 3; i++) {
			pageIndicators[i] = (ImageView) pagelistLinearLayout.getChildAt(i);
			// The indicators are hidden but still kept in sync with the current index.
			pageIndicators[i].setVisibility(View.GONE);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setOnClickListener(new FirstStartTagClickListener(this));
			pageIndicators[i].setTag(i);
		}
		currentIndex = 0;
		// Index 0 starts as current, marked by its indicator being disabled.
		pageIndicators[currentIndex].setEnabled(false);
	}

	final void selectIndicator(int tag) {
		// With currentIndex 0 and tag 2, indicator 2 is disabled, 0 is re-enabled and currentIndex
		// becomes 2. A tag of 3, or the current index, changes nothing.
		if ((tag >= 0) && (tag <= 2) && (currentIndex != tag)) {
			pageIndicators[tag].setEnabled(false);
			pageIndicators[currentIndex].setEnabled(true);
			currentIndex = tag;
		}
	}

	final void showPage(int position) {
		// Positions outside 0 to 2 are ignored.
		if ((position >= 0) && (position < 3)) {
			pager.setCurrentItem(position);
		}
	}
}
