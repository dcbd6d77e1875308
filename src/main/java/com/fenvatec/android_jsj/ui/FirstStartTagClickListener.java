/*
 * Jumps the first-run guide to the page whose indicator dot was tapped, updating the dot and the
 * page together.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 指导页面小圆点点击的侦听器
 * 
 */
class FirstStartTagClickListener implements View.OnClickListener {
    final UIFirstStart firstStart;

    FirstStartTagClickListener(UIFirstStart firstStart) {
        this.firstStart = firstStart;
    }

    @Override
    public void onClick(View view) {
        // Each dot's tag must be an Integer page index, because a missing tag would throw on
        // unboxing.
        int position = (Integer) view.getTag();
        // 选中对应的点
        firstStart.selectIndicator(position);
        // 选中对应的页面
        firstStart.showPage(position);
    }
}
