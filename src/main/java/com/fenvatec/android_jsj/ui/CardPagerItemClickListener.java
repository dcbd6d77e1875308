/*
 * Jumps the running UITestPager to the question whose row id was tapped in the card grid, then
 * closes the card tab. The ActivityStack lookup must find a UITestPager, and the long id is cut to
 * an int page index.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.ActivityStack;

 class CardPagerItemClickListener implements AdapterView.OnItemClickListener {
	private final UITestCardTab cardTab;

	 CardPagerItemClickListener(UITestCardTab cardTab) {
		this.cardTab = cardTab;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		((UITestPager) ActivityStack.getInstance().find(UITestPager.class))
				.goToPage((int) id);
		cardTab.finish();
	}
}
