/*
 * Click handler for a UITheCountdown screen that pages its calendar forward one month with no
 * lower or upper limit, then refreshes the displayed year and month.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class CountdownSubmitListener implements View.OnClickListener {
    final UITheCountdown countdown;

    CountdownSubmitListener(UITheCountdown uITheCountdown) {
        this.countdown = uITheCountdown;
    }

    @Override
    public void onClick(View v) {
        countdown.calendar.showNextMonth();
        countdown.showYearMonth();
    }
}
