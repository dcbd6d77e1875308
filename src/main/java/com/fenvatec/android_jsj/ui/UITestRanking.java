/*
 * Hosts the wrong-answer ranking and collection ranking screens under a two-cell header grid and
 * embeds the selected one in a container. onCreate sizes the cells from the screen size, binds the
 * container, opens the first tab and sets the title. Tapping a cell calls switchTab, which
 * highlights the cell, replaces the container's content with the target activity started through
 * the local activity manager, and adds its decor view.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.adapter.HeaderCellAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivityGroup;

public class UITestRanking extends BaseActivityGroup {
	View.OnClickListener tabClickListener = new RankingFinishClickListener(this);
	/**
	 * Order must match the cases in switchTab: 0 is wrong-answer ranking, 1 is collection ranking.
	 */
	int[] tabTitles = new int[] { R.string.ranking_wrong,
			R.string.ranking_collection };
	class RankingTabItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			switchTab(position);
		}
	}

	public LinearLayout tabContainer;
	private GridView topBarGrid;
	private HeaderCellAdapter topBarAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_grid);
		topBarGrid = (GridView) findViewById(R.id.tabGrid_gvTopBar);
		topBarGrid.setNumColumns(tabTitles.length);
		topBarGrid.setSelector(new ColorDrawable(0));
		topBarGrid.setGravity(Gravity.CENTER);
		topBarGrid.setVerticalSpacing(0);
		int gvWidth = getWindowManager().getDefaultDisplay().getWidth()
				/ tabTitles.length;
		// e.g. a 720×1280 display gives cells 360 px wide and 106 px high.
		int gvHeight = getWindowManager().getDefaultDisplay().getHeight() / 12;

		topBarAdapter = new HeaderCellAdapter(this, tabTitles, gvWidth,
				gvHeight, 0);
		topBarGrid.setAdapter(topBarAdapter);
		topBarGrid.setOnItemClickListener(new RankingTabItemClickListener());
		// Bound before switchTab(0), which adds the first embedded screen to it.
		tabContainer = (LinearLayout) findViewById(R.id.tabGrid_lltContainer);
		switchTab(0);
		setTitle("试题排行");
	}

    /**
     * position must be 0 or 1; the embedded activity's id is its short class name.
     */
    void switchTab(int position) {
        topBarAdapter.highlight(position);
        tabContainer.removeAllViews();
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(this, UITestRankingWrong.class);
                break;
            case 1:
                intent = new Intent(this, UITestRankingCollection.class);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final Window window = getLocalActivityManager().startActivity(
                intent.getComponent().getShortClassName(), intent);
        tabContainer.addView(window.getDecorView(), LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

    }
}
