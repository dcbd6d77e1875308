/*
 * Runs when the user confirms leaving UITestPager. If at least one topic was answered, the view
 * mode is reset to the paper's mode. A non-browse, non-redo paper also keeps its current page as
 * its tag and, for a logged-in user, is saved to history. The pager finishes in every case.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamMode;

 class PagerExitListener implements DialogInterface.OnClickListener {
	private final UITestPager pager;

	 PagerExitListener(UITestPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (pager.paper.getDoneTopics().size()> 0) {
			pager.paper.setViewMode(pager.paper.getMode());
			if (pager.paper.getMode() != ExamMode.Browse && !pager.redoMode) {
				pager.paper.setTag(pager.pager.getCurrentItem());
				if (pager.getContext().getSession().isLoggedIn()) {
					pager.saveHistory(pager.paper);
					pager.putExamHistory(pager.paper);
				}
			}
		}

		pager.finish();
	}
}
