/*
 * Shows a help screen with a custom title bar above a swipeable pager of help pages, with a tab
 * strip over the pager. onCreate has to request the custom-title feature before setContentView.
 * After that, initTitleBar installs the title layout and wires the title text and both buttons,
 * and initViewPager connects the adapter, the pager and the tabs. The inner adapter gives one
 * HelpImageFragment per entry of a fixed title array, and those entries also serve as the tab
 * labels. The back and close callbacks both just finish the activity. The copy callback shows the
 * tapped text as a toast. Resume and pause are reported to Analytics.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.widget.PagerSlidingTabStrip;
import com.fenvatec.android_jsj.util.Analytics;

public class UIHelp extends FragmentActivity {

	protected Button rightButton;
	protected Button leftButton;
	protected TextView titleView;

	private ViewPager viewPager;
	private HelpPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android needs window features requested before any content is added. Without this,
		// setFeatureInt in initTitleBar would have no custom title area to fill.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_help);
		initTitleBar();
		initViewPager();
	}

	public void initTitleBar() {
		// The title view and both buttons looked up below live in this title layout, so it must be
		// installed before those findViewById calls.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_and_button);
		titleView = (TextView) findViewById(R.id.custom_titile);
		titleView.setText(getTitle());
		titleView.setOnClickListener(new HelpCopyClickListener(this));

		leftButton = (Button) findViewById(R.id.custom_title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		// The padding values are raw pixels, 24 on the left and right. The return icon is drawn at
		// its intrinsic size to the left of the empty text.
		leftButton.setPadding(24, 0, 24, 0);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		leftButton.setOnClickListener(new HelpBackClickListener(this));

		// Unlike the left button, this button is not made visible here, so whether it shows
		// depends on the layout.
		rightButton = (Button) findViewById(R.id.custom_title_right_btn);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightButton.setPadding(24, 0, 24, 0);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
		rightButton.setOnClickListener(new HelpCloseClickListener(this));
	}

	public void onCloseClicked(android.view.View view) {
		finish();
	}

	public void onBackClicked(android.view.View view) {
		finish();
	}

	/**
	 * The clicked view must be a TextView, or the cast fails.
	 */
	public void onCopyClicked(android.view.View view) {
		TextView textView = (TextView) view;
		CommonUtils.showToast(this, textView.getText());
	}

	private void initViewPager() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.help_tabs);
		viewPager = (ViewPager) findViewById(R.id.help_pager);
		pagerAdapter = new HelpPagerAdapter(this.getSupportFragmentManager());
		// The offscreen limit equals the page count (5), so once created, each help page is kept
		// alive instead of being torn down when it is swiped far away.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		// Converts 4 dp to pixels for the current density. For example, at density 2.0 the margin
		// is 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with Analytics.onPause below, so every visible period is reported.
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	/**
	 * The page count and tab titles both come from the titles array. Position is used as a direct
	 * index, so only 0 to 4 are valid. FragmentPagerAdapter calls getItem only when no fragment
	 * for that position is already held by the manager.
	 */
	public class HelpPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The length of this array fixes how many pages exist. Adding or removing a title changes
		 * the range of positions passed to HelpImageFragment.newInstance.
		 */
		private final String[] titles = new String[] { "下载与安装", "登录", "注册", "充值", "题库升级" };

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return HelpImageFragment.newInstance(position);
		}
	}

}
