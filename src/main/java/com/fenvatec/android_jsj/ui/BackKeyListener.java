package com.fenvatec.android_jsj.ui;

import android.view.KeyEvent;
import android.view.View;

/** 物理返回键和菜单键的监听器 */
class BackKeyListener implements View.OnKeyListener {
    final UITestPager pager;

    BackKeyListener(UITestPager outer) { this.pager = outer; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true for every key and action, so this view consumes all key events. Back and
        // menu both call showMoreMenu, which closes the open popup, and only on key down.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    pager.showMoreMenu(v);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    pager.showMoreMenu(v);
                    break;
            }
            return true;
        }
        return true;
    }
}
