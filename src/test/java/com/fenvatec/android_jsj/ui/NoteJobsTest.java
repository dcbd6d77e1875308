/*
 * Drives the note features against a downloaded question bank with a logged-in user: a question's
 * own note from the answer pager's note panel, and the my-notes page with paging, editing,
 * replying, deleting and practising. menu and openNotePanel are static so other tests reuse them;
 * menu finds a home entry, taps it and hands back the started intent for the caller to open.
 * addNote saves notes through NoteService directly, which fills the my-notes list with eleven
 * notes without opening a pager for each.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.controller.NoteService;

import org.junit.Before;
import org.junit.Test;

public class NoteJobsTest extends AccountFixture {

	/**
	 * Subject centre from the bank download; menu taps its home grid.
	 */
	UISubjectCenter centre;

	@Before
	public void loggedInWithQuestionBank() throws Exception {
		centre = SubjectBankFixture.downloadBank();
		login();
	}

	/** Taps the home menu entry with this title in the subject centre; returns the intent it starts. */
	static Intent menu(UISubjectCenter centre, int title) {
		// Entries are matched by comparing each item's getFinishedCount with the title resource id
		// passed in.
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((ProgressRecord) grid.getAdapter().getItem(i)).getFinishedCount() == title) {
				// Draining the queue first means the peek below can only see the intent this tap
				// starts.
				while (shadowOf(centre).getNextStartedActivity() != null)
					; // what the centre opened before
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				// The intent is returned rather than opened, so the caller picks the activity
				// class and can open it more than once.
				waitUntil(centre.getString(title), () -> shadowOf(centre).peekNextStartedActivity() != null);
				return shadowOf(centre).getNextStartedActivity();
			}
		// Reached only when no item matches; the message names the title's string.
		throw new AssertionError("no menu entry " + centre.getString(title));
	}

	/** The current question's page; taps its 笔记 button and waits for the note panel to load. */
	static View openNotePanel(UITestPager pager) {
		// The page comes from the pager's adapter for its current item, and the note button is
		// found by its tag "note", not by an id.
		View page = pager.adapter.getPageView(pager.pager.getCurrentItem());
		page.findViewWithTag("note").performClick();
		// Each tap toggles the panel; NotesScreensTest calls this twice to close it and open it
		// again.
		idle();
		return page;
	}

	@Test
	public void aQuestionsOwnNoteIsSavedAndShownAgain() throws Exception {
		Intent practice = menu(centre, R.string.home_random_exercises);
		View page = openNotePanel(open(UITestPager.class, practice));
		// The add button becomes visible only once the panel has loaded.
		waitUntil("add button", () -> page.findViewById(R.id.btnAddNote).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.btnAddNote).performClick();
		EditText note = (EditText) page.findViewById(R.id.edtNote);
		// Text of spaces only counts as empty and is refused.
		note.setText("   ");
		page.findViewById(R.id.btnSave).performClick();
		waitForToast("笔记内容不能为空");
		note.setText("先看定义");
		page.findViewById(R.id.btnSave).performClick();
		waitForToast("添加成功");

		// A new pager opened with the same practice intent must show the saved note and list
		// exactly one entry among everyone's notes.
		View again = openNotePanel(open(UITestPager.class, practice));
		TextView shown = (TextView) again.findViewById(R.id.tvNote);
		waitUntil("own note", () -> "先看定义".equals(shown.getText().toString()));
		ListView everyone = (ListView) again.findViewById(R.id.lvEveryoneNote);
		waitUntil("everyone's notes", () -> everyone.getAdapter() != null && everyone.getAdapter().getCount() == 1);
	}

	/** Saves the user's own note on a question as the test pager does (post_mynote). */
	static void addNote(int allTestId, String text) {
		// replyNote reports through a handler, and reply waits for that handler's message.
		NoteService notes = (NoteService) AppContext.getInstance().getComponent(NoteService.class);
		// what 1 is the success answer; any other value fails with the label "note saved".
		assertEquals(1, reply("note saved", h -> notes.replyNote(allTestId, text, h)).what);
	}

	/** A finger drags the view up by 400 px and lets go. */
	static void pullUp(View view) {
		// The short first move to 450 starts the drag before the long one to 100; all four events
		// share time t and x 10.
		long t = System.currentTimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 450, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
		// Runs whatever the release triggers, such as loading the next page.
		idle();
	}

	@Test
	public void myNotesPageEditReplyDeleteAndPractise() throws Exception {
		// Eleven notes in all, ids 1001 to 1008 and 1011 to 1013, one more than the first page
		// holds.
		for (int aid = 1001; aid <= 1008; aid++)
			addNote(aid, "笔记" + aid);
		for (int aid = 1011; aid <= 1013; aid++)
			addNote(aid, "笔记" + aid);
		UIMyAllNote notes = open(UIMyAllNote.class, menu(centre, R.string.home_my_note));
		ListView list = (ListView) notes.findViewById(R.id.lv_note);
		waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// Pulling the scroll view up loads the second page: the eleventh note, whose row also
		// shows its question's answer once that question has loaded.
		pullUp(notes.findViewById(R.id.sv_note));
		waitUntil("second page with its questions", () -> list.getAdapter().getCount() == 11
				&& "答案：1946年".equals(((TextView) list.getAdapter().getView(10, null, list)
						.findViewById(R.id.itemAllMyNote_tvAnswer)).getText().toString()));
		// Row 10 holds note 1001, the first one added, and row 0 later turns out to hold 1013, so
		// the list runs newest first.
		View row = list.getAdapter().getView(10, null, list);
		assertEquals("笔记1001", ((TextView) row.findViewById(R.id.tvNote)).getText().toString());

		row.findViewById(R.id.btnMyAllNoteEdit).performClick();
		Activity edit = follow(notes);
		((EditText) edit.findViewById(R.id.edtNoteContent)).setText("改过的笔记");
		click(edit, R.id.btnSubmit);
		waitForToast("修改成功");
		// The edited text is written back into the adapter's item, read through getChapterCode.
		assertEquals("改过的笔记", ((ChapterInfo) list.getAdapter().getItem(10)).getChapterCode());

		// ib_showPop opens the reply box on the notes page; an empty reply is refused before 同意 is
		// sent.
		row.findViewById(R.id.ib_showPop).performClick();
		click(notes, R.id.btn_reply);
		waitForToast("您输入的内容不能为空");
		((EditText) notes.findViewById(R.id.et_replyContent)).setText("同意");
		click(notes, R.id.btn_reply);
		waitForToast("回复成功");
		ChapterInfo note = (ChapterInfo) list.getAdapter().getItem(10);
		// The reply shows up as a child of the note item, its text read through getPath.
		waitUntil("reply listed", () -> note.getChildren().size() == 1);
		assertEquals("同意", note.getChildren().get(0).getPath());

		row.findViewById(R.id.btnMyAllNoteDel).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// Deleting note 1001 leaves ten rows.
		assertEquals(10, list.getAdapter().getCount());

		// Tapping row 0's note block, note 1013, opens practice on that note's question.
		list.getAdapter().getView(0, null, list).findViewById(R.id.noteBlock).performClick();
		waitUntil("practice", () -> shadowOf(notes).peekNextStartedActivity() != null);
		UITestPager pager = (UITestPager) follow(notes);
		// The pager's first topic reports 1013 through getTimeLimit, the id the note was saved
		// under.
		assertEquals(1013, pager.paper.getTopicList().get(0).getTimeLimit());
	}
}
