/*
 * Shows the wrong-question redo screen as three tabs: a grid header built from tabTitles and a
 * container that holds one embedded child activity at a time. onCreate sets the layout and the
 * title text, then setTitleBar sizes the header cells to the screen, hooks up tab clicks and opens
 * tab 0. A click passes the grid position straight to switchTab, so the order of tabTitles must
 * match the TAB_ constants. switchTab starts the matching child through the local activity manager
 * and puts its window view into contentContainer.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.adapter.HeaderCellAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivityGroup;

/**
 * 错题重做
 * 
 * 
 */
public class UIWrongRedo extends BaseActivityGroup {
	/**
	 * 顶部栏
	 */
	private GridView tabBar;

	private HeaderCellAdapter tabAdapter;
	/**
	 * 内容页
	 */
	public LinearLayout contentContainer;
	/**
	 * 顶部栏文字
	 */
	int[] tabTitles = { R.string.wrong_subjects, R.string.wrong_curve,
			R.string.wrong_frequency };

	/**
	 * These values are both indexes into tabTitles and grid positions; switchTab maps each one to
	 * its child activity class.
	 */
	public static final int TAB_SUBJECTS = 0;
	public static final int TAB_CURVE = 1;
	public static final int TAB_FREQUENCY = 2;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键
		boolean flag = true;
		// Only the first back event (repeat count 0) closes the screen and is reported as handled;
		// held-key repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_grid);
		requestCustomTitle();
		setTitleBar();
	}

	private void requestCustomTitle() {
		TextView titleText = getTitleView();
		titleText.setText("");
		titleText.append("错题重做");
	}

	/**
	 * 设置头部菜单栏
	 */
	private void setTitleBar() {
		tabBar = (GridView) findViewById(R.id.tabGrid_gvTopBar);
		tabBar.setNumColumns(tabTitles.length);
		tabBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tabBar.setGravity(Gravity.CENTER);
		tabBar.setVerticalSpacing(0);

		// Each cell gets an equal share of the display width and a twelfth of its height, by
		// integer division: a 720 by 1280 display gives cells 240 wide and 106 high.
		int width = getWindowManager().getDefaultDisplay().getWidth()
				/ tabTitles.length;
		int height = getWindowManager().getDefaultDisplay().getHeight() / 12;

		tabAdapter = new HeaderCellAdapter(this, tabTitles, width, height, 0);
		tabBar.setAdapter(tabAdapter);
		tabBar.setOnItemClickListener(new TabItemClickListener());

		// 根据index来设置默认显示
		contentContainer = (LinearLayout) findViewById(R.id.tabGrid_lltContainer);
		switchTab(0);
	}

	/**
	 * 切换标签页
	 * 
	 * @param index
	 *            选中的标签页面
	 */
	void switchTab(int index) {
		tabAdapter.highlight(index);
		// The previous tab's view is removed first so the container only ever holds one child
		// view.
		contentContainer.removeAllViews();
		Intent intent = null;

		switch (index) {
		case TAB_SUBJECTS:
			intent = new Intent(UIWrongRedo.this, UIWrongRedoSubjects.class);
			break;
		case TAB_CURVE:
			intent = new Intent(UIWrongRedo.this, UIWrongRedoCurve.class);
			break;
		case TAB_FREQUENCY:
			intent = new Intent(UIWrongRedo.this, UIWrongRedoFrequency.class);
			break;
		default:
			break;
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The short class name serves as the id, so each tab has one entry in the local activity
		// manager; the decor view of the returned window is what gets embedded.
		Window newTab = getLocalActivityManager().startActivity(
				intent.getComponent().getShortClassName(), intent);
		contentContainer.addView(newTab.getDecorView(), LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	View.OnClickListener clickListener = new WrongRedoBackListener(this);

	class TabItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("redo: " + position);
			switchTab(position);
		}
	}

}
