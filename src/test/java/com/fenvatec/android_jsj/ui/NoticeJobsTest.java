/*
 * Drives a logged-in user from the start screen into the subject centre. It checks that the
 * subject's two notices pop up only after the first-use guide has returned its result, then that
 * the personal centre flags them and the notice list shows and deletes them. The helpers `started`
 * and `text` read which activities Robolectric recorded and what text views show, while the other
 * helpers are inherited. Order matters: the popup's intent is looked for only after the guide's
 * result has been fed back to the centre.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The subject's notices, the notice popup, the notice list and its mark. */
public class NoticeJobsTest extends AccountFixture {

	/** Waits until {@code from} starts an activity of this class and returns its intent. */
	static Intent started(Activity from, Class<?> cls) {
		// A one-element array lets the lambda record the match, since a lambda can only capture
		// effectively final locals.
		Intent[] found = { null };
		waitUntil(cls.getSimpleName(), () -> {
			// Drains the started-activity queue one intent at a time and stops at the first intent
			// for cls; intents for other classes before it are consumed, so a later call cannot
			// find them.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;)
				if (i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesPopUpAfterTheGuideAndAreListedInThePersonalCentre() throws Exception {
		login();
		SubjectBankFixture.rememberSubject();
		AppContext.getInstance().removeConfig("tutorial"); // the subject centre's guide not seen yet
		UIKsbaoStart start = open(UIKsbaoStart.class);
		// Advances the main looper's clock by three seconds so that whatever the start screen
		// posted for that span runs before its next activity is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		UISubjectCenter centre = (UISubjectCenter) follow(start);
		SubjectBankFixture.onTop(centre);
		// Both notices must be loaded on the session's subject before the guide and the popup are
		// checked.
		waitUntil("notices", () -> AppContext.getInstance().getSession().getSubject().getNotices().size() == 2);

		Intent guide = started(centre, UITutorial.class);
		Activity tutorial = Robolectric.buildActivity(UITutorial.class, guide).setup().get();
		click(tutorial, R.id.ivTutorial);
		// Feeds the guide's result code back to the centre; only after this is the popup's intent
		// searched for.
		shadowOf(centre).receiveResult(guide, shadowOf(tutorial).getResultCode(), null);
		Activity popup = open(UINoticePemt.class, started(centre, UINoticePemt.class));
		assertEquals("通知1", text(popup, R.id.notice_serial));
		click(popup, R.id.notice_next);
		assertEquals("通知2", text(popup, R.id.notice_serial));
		assertEquals("计算机基础科目的考试将于每年3月和9月举行，请合理安排复习时间。", text(popup, R.id.notice_content));
		click(popup, R.id.notice_next); // the last one stays
		assertEquals("通知2", text(popup, R.id.notice_serial));
		click(popup, R.id.notice_close);
		assertTrue(popup.isFinishing());

		UIPersonalCenter personal = SubjectBankFixture.openPersonalCentre(centre);
		assertEquals(View.VISIBLE, personal.findViewById(R.id.notice_tvIcon).getVisibility());
		assertEquals("有通知", text(personal, R.id.notice_tvIcon));
		// The flag is set in the background, so it is polled; tapping the notifications row then
		// resets it to false.
		waitUntil("new notice flagged", () -> "true".equals(AppContext.getInstance().getConfigValue("isNotice")));
		click(personal, R.id.notifications);
		assertEquals("false", AppContext.getInstance().getConfigValue("isNotice"));
		Activity list = follow(personal);
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		waitUntil("notice list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// getView with no convert view inflates a fresh row, so its text can be read without a
		// layout pass.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("    计算机基础题库已更新至第1批，请在“检查更新”中下载。", text(row, R.id.notice_content));
		row.findViewById(R.id.imageView_delete).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After the delete is confirmed the list has no rows, so the empty text view replaces it.
		assertEquals(View.VISIBLE, list.findViewById(R.id.textView).getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
