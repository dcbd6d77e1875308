/*
 * Click handler for a UITheCountdown screen that pages its calendar back one month and refreshes
 * the displayed year and month. The month is parsed from the part of getYearAndMonth after the
 * '-', and paging happens only while that month is greater than the screen's month field.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class CountdownNextListener implements View.OnClickListener {
    final UITheCountdown countdown;

    CountdownNextListener(UITheCountdown uITheCountdown) {
        this.countdown = uITheCountdown;
    }

    @Override
    public void onClick(View v) {
        // 得到日历上的日期
        int m = Integer.parseInt(countdown.calendar.getYearAndMonth().split("-")[1]);
        // 日历月份大于 month 时才翻到上一月
        if (m > countdown.month) {
            countdown.calendar.showPreviousMonth();
            // 设置日历上显示的月份
            countdown.showYearMonth();
        }
    }
}
