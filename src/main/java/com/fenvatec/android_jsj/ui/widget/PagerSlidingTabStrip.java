/*
 * A horizontally scrolling tab row bound to a ViewPager. setViewPager builds one equal-width
 * TextView per page and installs a page listener. A tab click calls setCurrentItem on the pager.
 * The resulting onPageSelected updates currentPosition, recolors the tabs, scrolls the chosen tab
 * toward the center and invalidates, so that onDraw paints the underline under the current tab.
 */
package com.fenvatec.android_jsj.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标签（文字取自适配器的 getPageTitle），
 * 点标签切换到该页；翻页时当前标签高亮、下方画指示线并滚到可见处。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int COLOR_SELECTED = 0xFF3E8EDE;
	private static final int COLOR_NORMAL = Color.DKGRAY;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;

	private ViewPager pager;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the container to the strip's width, so a few weighted tabs
		// spread across it instead of packing to the left.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default. Without this call, the indicator in onDraw would
		// never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		// Converts dp to pixels: at density 2 the indicator is 6px tall and the tab padding is
		// 32px.
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		indicatorPaint.setColor(COLOR_SELECTED);
		indicatorPaint.setStyle(Paint.Style.FILL);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 绑定 ViewPager（须已设置适配器），按其页数和标题建立标签 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// ViewPager holds one such listener, so this replaces any listener set on the pager
		// before.
		pager.setOnPageChangeListener(new PageListener());

		// Clears old tabs, so calling setViewPager again rebuilds the row for the new adapter.
		tabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(i));
			// A width of 0 with weight 1 gives every tab an equal share of the container.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// Matches the highlight to whatever page the pager already shows.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// Redraws so onDraw moves the indicator to the new currentPosition.
		invalidate();
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// 让选中的标签尽量居中
			scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		int height = getHeight();
		// Tab bounds are in the container's coordinates, which scroll with the content, so the bar
		// stays under its tab as the strip scrolls.
		canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height,
				indicatorPaint);
	}

	private class TabClickListener implements View.OnClickListener {
		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The tab index is the page index, since setViewPager creates tabs in adapter order.
			pager.setCurrentItem(position);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			updateTabStyles();
			scrollToTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
