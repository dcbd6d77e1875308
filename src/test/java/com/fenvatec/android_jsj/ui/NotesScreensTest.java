/*
 * Drives the notes screens reached from a question's note panel: UIEveryoneNotes, opened from the
 * panel's list, where a note takes a reply, and UIMyNotes, opened from the own note, which shows
 * that note, its replies and everyone's notes, answers a reply, deletes the note and adds a new
 * one. saveNote writes a note through the panel and returns its page so a test can go on from
 * there; tapRow clicks a list row through its adapter view. Both tests start from the
 * random-exercise pager opened through NoteJobsTest.menu.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A question's notes screen UIMyNotes and everyone's notes UIEveryoneNotes. */
public class NotesScreensTest extends AccountFixture {

	/**
	 * Subject centre from the bank download, the source of the practice intent.
	 */
	UISubjectCenter centre;

	@Before
	public void loggedInWithQuestionBank() throws Exception {
		// The bank is downloaded before the login, in every test here.
		centre = SubjectBankFixture.downloadBank();
		login();
	}

	/**
	 * Clicks the row's own adapter view with its position as id, then idles so whatever screen or
	 * state the tap produces is in place.
	 */
	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	@Test
	public void everyonesNotesTakeRepliesAndTheNotesScreenShowsThem() throws Exception {
		UITestPager pager = open(UITestPager.class,
				NoteJobsTest.menu(centre, R.string.home_random_exercises));
		// Every list below expects exactly one note, the one saved here.
		View page = saveNote(pager, "先看定义");
		NoteJobsTest.openNotePanel(pager); // closes the panel
		NoteJobsTest.openNotePanel(pager); // and opens it again with everyone's notes
		ListView under = (ListView) page.findViewById(R.id.lvEveryoneNote);
		waitUntil("everyone's notes", () -> under.getAdapter() != null && under.getAdapter().getCount() == 1);
		// Tapping the panel's single note starts UIEveryoneNotes from the pager.
		tapRow(under, 0);
		UIEveryoneNotes everyone = (UIEveryoneNotes) follow(pager);
		ListView notes = (ListView) everyone.findViewById(R.id.lv_note);
		waitUntil("notes", () -> notes.getAdapter() != null && notes.getAdapter().getCount() == 1);
		tapRow(notes, 0);
		// Selecting a note opens the reply frame; an empty reply is refused before 同意 is sent.
		assertEquals(View.VISIBLE, everyone.findViewById(R.id.ll_replyFrame).getVisibility());
		click(everyone, R.id.btn_reply);
		waitForToast("您输入的内容不能为空");
		((EditText) everyone.findViewById(R.id.et_replyContent)).setText("同意");
		click(everyone, R.id.btn_reply);
		waitForToast("回复成功");
		ChapterInfo note = (ChapterInfo) notes.getAdapter().getItem(0);
		// The reply is added as a child of the note item.
		waitUntil("reply listed", () -> note.getChildren().size() == 1);

		// Tapping the own note's text starts UIMyNotes from the pager.
		page.findViewById(R.id.tvNote).performClick();
		UIMyNotes mine = (UIMyNotes) follow(pager);
		TextView text = (TextView) mine.findViewById(R.id.tvNoteContent);
		ListView replies = (ListView) mine.findViewById(R.id.lvReplyContent);
		// Note text and replies load asynchronously; the reply list must hold the 同意 reply.
		waitUntil("own note with its reply", () -> "先看定义".equals(text.getText().toString())
				&& replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
		ListView all = (ListView) mine.findViewById(R.id.lv_note);
		waitUntil("everyone's notes", () -> all.getAdapter() != null && all.getAdapter().getCount() == 1);

		click(mine, R.id.ib_showPop); // the note's menu, closed again unused
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Tapping the reply row prepares an answer to it, typed into edtReply and sent with
		// btnReply.
		tapRow(replies, 0);
		((EditText) mine.findViewById(R.id.edtReply)).setText("谢谢");
		click(mine, R.id.btnReply);
		// Exactly two items, the reply and the answer, so an answer listed twice fails the wait.
		waitUntil("the answer listed once beside the reply", () -> replies.getAdapter().getCount() == 2
				&& "谢谢".equals(((NoteReply) replies.getAdapter().getItem(1)).getPath()));
	}

	/** Saves a note on the pager's current question through its note panel; returns the page. */
	static View saveNote(UITestPager pager, String text) {
		// The add button shows only once the panel has finished loading.
		View page = NoteJobsTest.openNotePanel(pager);
		waitUntil("add button", () -> page.findViewById(R.id.btnAddNote).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.btnAddNote).performClick();
		((EditText) page.findViewById(R.id.edtNote)).setText(text);
		page.findViewById(R.id.btnSave).performClick();
		waitForToast("添加成功");
		return page;
	}

	@Test
	public void theNotesScreenDeletesTheNoteAndRefusesABlankOne() throws Exception {
		UITestPager pager = open(UITestPager.class,
				NoteJobsTest.menu(centre, R.string.home_random_exercises));
		// The own note's text on the returned page opens UIMyNotes.
		saveNote(pager, "先看定义").findViewById(R.id.tvNote).performClick();
		UIMyNotes mine = (UIMyNotes) follow(pager);
		// noteBlock becomes visible once the own note has loaded.
		waitUntil("own note", () -> mine.findViewById(R.id.noteBlock).getVisibility() == View.VISIBLE);

		click(mine, R.id.ib_showPop);
		// The delete item sits in the popup that the menu button opens; the latest dialog is its
		// confirmation.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_myAllNoteDel).performClick();
		AlertDialog confirm = (AlertDialog) latestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// With the note gone, the screen shows its add-note block.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.addNoteBlock).getVisibility());

		// The same add button first refuses an empty note.
		click(mine, R.id.btnAddNote);
		waitForToast("您输入的笔记内容不能为空");
		((EditText) mine.findViewById(R.id.edtNoteContent)).setText("再看例题");
		click(mine, R.id.btnAddNote);
		waitForToast("添加成功");
		TextView text = (TextView) mine.findViewById(R.id.tvNoteContent);
		// The new note takes the place of the deleted one.
		waitUntil("new note shown", () -> "再看例题".equals(text.getText().toString()));
	}
}
