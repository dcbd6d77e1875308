/*
 * Follows page swipes in the first-run guide. Selecting the page at index 3 goes straight to the
 * main activity. Any other page is shown through showPage. The start button is set to GONE on
 * every selection.
 */
package com.fenvatec.android_jsj.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 指导页面切换的侦听器
 * 
 */
class FirstStartPageChangeListener implements ViewPager.OnPageChangeListener {
    final UIFirstStart firstStart;

    FirstStartPageChangeListener(UIFirstStart firstStart) {
        this.firstStart = firstStart;
    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the last page handled here. Swiping to it acts like pressing start.
        if (position == 3) {
            firstStart.startButton.setVisibility(View.GONE);
            firstStart.enterMainActivity();
        } else {
            firstStart.showPage(position);
            if (position == 2) {
                firstStart.startButton.setVisibility(View.GONE);
            } else {
                firstStart.startButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scroll progress and state changes are not needed, so these methods are empty.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
