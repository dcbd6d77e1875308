/*
 * Shows the notes other users wrote on one question and lets the user reply to any of them.
 * onCreate opens a loading dialog, reads the Question passed as the "topic" extra, builds the
 * views and asks NoteService for a page of notes, with EveryoneNotesListHandler receiving the
 * result. A tapped row or the reply button puts its reply target in the reply button's tag and
 * opens the reply frame, and sendReply later posts the typed text through NoteService. The back
 * key closes an open reply frame before it closes the screen.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.adapter.NoteAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.android_jsj.util.TextUtil;

public class UIEveryoneNotes extends BaseActivity {
    ProgressDialog progressDialog;
    NoteService noteService;
    PullToRefreshScrollView refreshView;
    ListView noteList;
    NoteAdapter noteAdapter;
    private ScrollView scrollView;
    private View notesView;
    private Button replyButton;
    View replyFrame;
    private EditText replyContent;
    Question topic;
    /**
     * Page number passed to getNotesPage; it starts at 1.
     */
    int page = 1;
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_everyone_notes);
        // The dialog is opened before initViews and loadNotes, so it is already showing when the
        // first page is requested.
        progressDialog = CommonUtils.showLoadingDialog(UIEveryoneNotes.this, (DialogInterface.OnCancelListener) null);
        noteService = (NoteService) this.getContext().getComponent(NoteService.class);
        // loadNotes passes topic.getTimeLimit() to the service, so this extra has to be set by
        // whoever starts the activity.
        this.topic = (Question) getIntent().getSerializableExtra("topic");
        this.initViews();
        loadNotes();
    }

    /**
     * 回复笔记
     */
    public void onReplyClick(View view) {
        this.showReplyFrame(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts; held-key repeats do nothing here but are
        // still consumed below.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (replyFrame.getVisibility() == View.VISIBLE) {
                this.replyFrame.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        // Back is always consumed here; other keys reach the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        refreshView = (PullToRefreshScrollView) findViewById(R.id.sv_note);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The list layout is inflated without a parent because it is added to the pull-to-refresh
        // ScrollView by hand further down.
        notesView = inflater.inflate(R.layout.pull_everyone_notes, null);
        scrollView = refreshView.getRefreshableView();
        // The ListView lives in the inflated layout, so it is looked up there, while the reply
        // widgets below come from the activity's own layout.
        noteList = (ListView) notesView.findViewById(R.id.lv_note);
        this.replyButton = (Button) findViewById(R.id.btn_reply);
        this.replyFrame = findViewById(R.id.ll_replyFrame);
        this.replyContent = (EditText) findViewById(R.id.et_replyContent);
        // The reply button, touches on the scroll view and pull-to-refresh each go to a listener
        // object that holds this activity.
        replyButton.setOnClickListener(new EveryoneNotesClickListener(this));
        // 点击一条笔记：回复该笔记
        noteList.setOnItemClickListener((parent, row, position, id) -> {
            // The tapped note becomes the reply target; showReplyFrame copies this same tag back
            // onto the same button, so it stays in place.
            replyButton.setTag(noteAdapter.getItem(position));
            onReplyClick(replyButton);
        });
        scrollView.addView(notesView);
        scrollView.setOnTouchListener(new EveryoneNotesTouchListener(this));
        refreshView.setOnRefreshListener(new EveryoneNotesRefreshListener(this));
    }

    /**
     * Posts the typed reply under noteId, prefixed with the replied-to id, e.g. replyId 12 and
     * text "ok" give "ReplyID:12|ok"; notes is handed to the handler that receives the result.
     * Blank input only shows a toast and leaves the frame open.
     */
    final void sendReply(ChapterInfo notes, int replyId, int noteId) {
        String content = this.replyContent.getText().toString();

        if (!TextUtil.isBlank(content)) {
            String replyContent = "ReplyID:" + replyId + "|"
                    + content;
            // 添加回复
            noteService.addNote(noteId, "0", replyContent,
                    new EveryoneNotesReplyHandler(this,
                            notes));
            // Input is cleared and the frame hidden as soon as the request is issued, without
            // waiting for its result.
            this.replyContent.setText("");
            this.replyFrame.setVisibility(View.GONE);
        } else {
            CommonUtils.showToast(this.getContext(), "您输入的内容不能为空");
        }
        // The keyboard is hidden on both the send and blank paths.
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.replyContent.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showReplyFrame(View view) {
        // The clicked view's target moves onto the reply button, where the send path reads it;
        // focusing the text box readies it for typing.
        this.replyButton.setTag(view.getTag());
        this.replyFrame.setVisibility(View.VISIBLE);
        this.replyContent.requestFocus();
    }

    private void loadNotes() {
        noteService.getNotesPage(topic.getTimeLimit(), page,
                new EveryoneNotesListHandler(this));
    }

}
