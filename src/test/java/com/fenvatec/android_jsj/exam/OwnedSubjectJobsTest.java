package com.fenvatec.android_jsj.exam;

import static com.fenvatec.android_jsj.exam.PracticeJobsTest.choiceText;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.page;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.ui.UILogin;
import com.fenvatec.android_jsj.ui.UILookForQuestions;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UITestPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ExamServer;

/**
 * The jobs of issue 8 that only an owner of the subject reaches: the full simulated exam and the
 * question search. The stand-in grants the subject (the test's own call); the app learns it from
 * the account's subject list that the subject centre opened by the login loads.
 */
public class OwnedSubjectJobsTest extends AccountFixture {


	/** Bank downloaded, subject granted, logged in through UILogin; taps this home entry on the centre the login opens. */
	static UISubjectCenter ownerTaps(int title) throws Exception {
		SubjectBankFixture.downloadBank();
		register(EMAIL, PASSWORD);
		ExamServer.grantSubjectForTest(EMAIL, SubjectBankFixture.SUBJECT, "2099-12-31");
		UILogin login = loginAs(EMAIL, PASSWORD);
		Intent[] next = { null };
		waitUntil("the subject centre the login opens", () -> {
			for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null;)
				if (i.getComponent().getClassName().equals(UISubjectCenter.class.getName()))
					next[0] = i;
			return next[0] != null;
		});
		UISubjectCenter centre = (UISubjectCenter) open(UISubjectCenter.class, next[0]);
		ListView subjects = (ListView) centre.findViewById(R.id.userMenu_lvSubject);
		waitUntil("the account's subjects", () -> subjects.getAdapter() != null);
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		PracticeJobsTest.tapEntry(centre, title);
		return centre;
	}

	/** A row of the list as it is on screen. */
	static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(i);
	}

	/** Chapter 1's two sections, the A1 count typed as 2, the others as offered; the paper is answered in exam mode. */
	@Test
	public void simulatedExamFromChosenChaptersAndCounts() throws Exception {
		UISubjectCenter centre = ownerTaps(R.string.home_simulation_exam);
		Activity exam = follow(centre);
		ListView rows = (ListView) exam.findViewById(R.id.lv_check);
		assertEquals(4, rows.getAdapter().getCount());
		row(rows, 2).findViewById(R.id.cb_check).performClick(); // 第二章 第一节
		row(rows, 3).findViewById(R.id.cb_check).performClick(); // 第二章 第二节
		Object chapters = rows.getAdapter();
		click(exam, R.id.btnSelect); // 下一步
		waitUntil("question types", () -> rows.getAdapter() != chapters);
		assertEquals("A1型题", ((TextView) row(rows, 0).findViewById(R.id.tv_topic_tname)).getText().toString());
		EditText count = (EditText) row(rows, 0).findViewById(R.id.et_topic_count);
		count.getText().replace(0, count.length(), "2");
		click(exam, R.id.btnSelect); // 开始考试
		waitUntil("exam paper", () -> shadowOf(exam).peekNextStartedActivity() != null);
		UITestPager pager = (UITestPager) follow(exam);
		assertEquals("章节测试", text(pager, R.id.custom_titile));
		assertEquals(10, ((ViewPager) pager.findViewById(R.id.test_pager)).getAdapter().getCount());
		page(pager, 0).findViewWithTag("A").performClick();
		assertEquals("", choiceText(page(pager, 0))); // not graded during the exam
	}

	/** A keyword with no hit; a keyword whose hits fit one page of 20 (no keyword hits more in the stand-in's bank); a hit favourited from its menu. */
	@Test
	public void searchPagesTheHitsAndFavouritesOne() throws Exception {
		UISubjectCenter centre = ownerTaps(R.string.home_find_test);
		Activity search = follow(centre);
		EditText keyword = (EditText) search.findViewById(R.id.searchQuestions_etKeyword);
		keyword.setText("量子纠缠");
		click(search, R.id.button1);
		waitForToast("亲，我已经很努力地找了还是没有找到相关结果！");
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchQuestions_tvNoData).getVisibility());

		keyword.setText("计算");
		click(search, R.id.button1);
		ListView hits = (ListView) search.findViewById(R.id.search_listView);
		waitUntil("hits", () -> hits.getAdapter() != null);
		assertEquals("\"计算\"已查到10题", ((UILookForQuestions) search).getTitleView().getText().toString());
		assertEquals(11, hits.getAdapter().getCount()); // a shared-stem group shows its two questions
		assertEquals("1/1页", text(search, R.id.fav_btnDelete));
		click(search, R.id.fav_btnNextPage);
		waitForToast("已经是最后一页");

		row(hits, 0).performLongClick(); // the row's menu
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 收藏本题
		idle();
		waitUntil("favourite stored", () -> PracticeJobsTest.api("get_my_collection").contains("\"TestNum\""));
	}
}
