/*
 * Drives the feedback screens after a question bank is downloaded and a user logged in: plain
 * feedback from UIFeedback, wrong-question feedback reached from the answer pager's 更多 menu, and
 * the records list opened from that screen. openWrongFeedback is shared by both record tests. The
 * tests wait on toasts, adapter counts or view visibility because the answers come back
 * asynchronously.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Feedback, wrong-question feedback and the feedback records. */
public class FeedbackJobsTest extends AccountFixture {

	/**
	 * Subject centre returned by the bank download; intents to the feedback and practice screens
	 * are built from it.
	 */
	UISubjectCenter centre;

	@Before
	public void loggedInWithQuestionBank() throws Exception {
		// The bank is downloaded before the login, and both happen before every test.
		centre = SubjectBankFixture.downloadBank();
		login();
	}

	@Test
	public void feedbackIsSubmittedAndTheFieldCleared() {
		UIFeedback feedback = open(UIFeedback.class, new Intent(centre, UIFeedback.class));
		EditText text = (EditText) feedback.findViewById(R.id.etFeedback);
		text.setText("希望多加一些试题");
		click(feedback, R.id.btnFeedback);
		waitForToast("您提交的意见我们已收到,谢谢!");
		// A successful submit empties the feedback field.
		assertEquals("", text.getText().toString());
	}

	/** 更多 → 错题反馈 on the answer screen. */
	static Activity openWrongFeedback(UITestPager pager) throws Exception {
		// The title's right button opens a popup window; the wrong-feedback item is found in the
		// application's latest popup, clicked, and the activity it starts is followed.
		click(pager, R.id.custom_title_right_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_wrongreply).performClick();
		idle();
		return follow(pager);
	}

	@Test
	public void wrongQuestionFeedbackIsCheckedSentListedAndDeleted() throws Exception {
		UITestPager pager = open(UITestPager.class,
				NoteJobsTest.menu(centre, R.string.home_random_exercises));
		Activity wrong = openWrongFeedback(pager);
		EditText text = (EditText) wrong.findViewById(R.id.edtRevampPropose);
		((RadioButton) wrong.findViewById(R.id.RadioButton4)).setChecked(true);
		// With a type chosen but no text, the submit is refused with a toast.
		click(wrong, R.id.btnSubmit);
		waitForToast("反馈内容不能为空");
		// The slash in this text is refused as 非法字符; the next attempt drops it and picks another
		// type.
		text.setText("答案应为A/B");
		click(wrong, R.id.btnSubmit);
		waitForToast("非法字符");
		((RadioButton) wrong.findViewById(R.id.RadioButton3)).setChecked(true);
		text.setText("答案应为B");
		click(wrong, R.id.btnSubmit);
		waitForToast("您提交的错题反馈我们已收到,谢谢!");
		// An accepted wrong-question feedback finishes its screen, yet its textView1 is still
		// tapped to reach the records.
		assertTrue(wrong.isFinishing());

		click(wrong, R.id.textView1);
		Activity records = follow(wrong);
		ListView list = (ListView) records.findViewById(R.id.listView1);
		// Records load asynchronously; exactly one row is expected, the feedback just sent.
		waitUntil("records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("错题出自计算机基础", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		// The row's image asks to delete the record, and the positive button of the latest dialog
		// confirms.
		row.findViewById(R.id.imageView1).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reload is detected by the records screen's textView turning visible.
		waitUntil("records reloaded", () -> records.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
	}

	/** Feedback whose text ends in a slash is listed in the feedback records. */
	@Test
	public void feedbackEndingInASlashIsListedInTheRecords() throws Exception {
		UIFeedback feedback = open(UIFeedback.class, new Intent(centre, UIFeedback.class));
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("见 http://a.cn/");
		// Unlike the wrong-question text, plain feedback ending in a slash is accepted.
		click(feedback, R.id.btnFeedback);
		waitForToast("您提交的意见我们已收到,谢谢!");

		UITestPager pager = (UITestPager) open(UITestPager.class,
				NoteJobsTest.menu(centre, R.string.home_random_exercises));
		Activity wrong = openWrongFeedback(pager);
		click(wrong, R.id.textView1);
		Activity records = follow(wrong);
		ListView list = (ListView) records.findViewById(R.id.listView1);
		// The records list still shows one row, read the same way as in the wrong-question test.
		waitUntil("records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("错题出自计算机基础", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
	}
}
