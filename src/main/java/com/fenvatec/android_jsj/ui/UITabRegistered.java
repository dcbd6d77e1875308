/*
 * Hosts the two registration screens, phone and password, under a two-cell header grid and embeds
 * the selected one in a container. onCreate sizes each cell to the screen width divided by the tab
 * count and a twelfth of the screen height, then requestCustomTitle binds the container and opens
 * the phone tab. Tapping a cell calls switchTab: it highlights the cell, clears the container,
 * starts the target activity through the local activity manager and adds that activity's decor
 * view to the container.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.adapter.HeaderCellAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivityGroup;

public class UITabRegistered extends BaseActivityGroup {

    View.OnClickListener tabClickListener = new FinishClickListener(this);

    /**
     * Tab indices match the order of tabTitles in onCreate and the cases in switchTab.
     */
    public static final int TAB_PHONE = 0;

    public static final int TAB_PASS = 1;
    public LinearLayout tabContainer;
    private GridView tabGrid;
    private HeaderCellAdapter tabAdapter;
    public Button registerPhoneButton;
    public Button registerPassButton;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only on a non-repeated back press. Every other key event goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate; a window feature must be requested before any
        // content view is set.
        customTitleSupported = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_grid);
        tabGrid = (GridView) findViewById(R.id.tabGrid_gvTopBar);
        int[] tabTitles = new int[] { R.string.register_tab_phone, R.string.register_tab_pass };
        tabGrid.setNumColumns(tabTitles.length);
        // Integer division, e.g. a 720×1280 display gives cells 360 px wide and 106 px high.
        int cellWidth = getWindowManager().getDefaultDisplay().getWidth() / tabTitles.length;
        int cellHeight = getWindowManager().getDefaultDisplay().getHeight() / 12;
        tabAdapter = new HeaderCellAdapter(this, tabTitles, cellWidth, cellHeight, 0);
        tabGrid.setAdapter(tabAdapter);
        tabGrid.setOnItemClickListener(new RegisteredTabItemClickListener());
        // Must run after the adapter is created, because switchTab highlights through tabAdapter.
        requestCustomTitle();
    }

    private void requestCustomTitle() {
        tabContainer = (LinearLayout) findViewById(R.id.tabGrid_lltContainer);
        switchTab(TAB_PHONE);
    }

    /**
     * position must be TAB_PHONE or TAB_PASS; the embedded activity's id is its short class name,
     * so each tab keeps one id across switches.
     */
    void switchTab(int position) {
        tabAdapter.highlight(position);
        tabContainer.removeAllViews();
        Intent intent = null;
        switch (position) {
            case TAB_PHONE:
                intent = new Intent(this, UIRegisterPhone.class);
                break;
            case TAB_PASS:
                intent = new Intent(this, UIRegisterPass.class);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final Window window = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent);
        tabContainer.addView(window.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    }

    class RegisteredTabItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            System.out.println("redo: " + position);
            switchTab(position);
        }
    }
}
