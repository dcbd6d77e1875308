/*
 * Dialog-styled screen for editing a note. onCreate reads the "content", "noteID" and "topic"
 * extras into fields and fills the edit box, and the submit and cancel buttons use listener
 * objects built with this screen. submitNote shows a loading dialog and sends the note to the note
 * service with a NoteUpdateHandler. refreshNoteLists pushes the new status and content into any
 * UIMyAllNote or UIMyNotes screen found on the activity stack.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIDialogNotes extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    customTitleSupported = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_modify_notes);
        
        // 修改对话框背景透明度
        LinearLayout line = (LinearLayout) findViewById(R.id.linelynote);
        // An alpha of 220 out of 255 leaves the background slightly see-through.
        line.getBackground().setAlpha(220);
        
        bindViews();
        noteService = (NoteService) getContext().getComponent(NoteService.class);
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        noteId = intent.getStringExtra("noteID");
        // getExtras() is non-null only when the launching intent carried extras, and topic is 0
        // when "topic" is absent.
        topic = intent.getExtras().getInt("topic");
        this.contentEdit.setText(content);
    }
	
	private Handler handler = new ActivityHandler(this);
	
	private String content;
	String noteId;
	private int topic;
	EditText contentEdit;
	private Button submitButton, cancelButton;
	private NoteService noteService;
	
	ProgressDialog progressDialog;

	private void bindViews() {
		this.contentEdit = (EditText) findViewById(R.id.edtNoteContent);
		
		this.submitButton = (Button) findViewById(R.id.btnSubmit);
		this.submitButton.setOnClickListener(submitListener);
		this.cancelButton = (Button) findViewById(R.id.btnCancel);
		this.cancelButton.setOnClickListener(cancelListener);
	}
	
	/**
	 * Listener fields are set when the instance is constructed, before onCreate, so they already
	 * exist when bindViews attaches them.
	 */
	private View.OnClickListener submitListener = new NoteSaveClickListener(this);
	
	private View.OnClickListener cancelListener = new NoteCancelClickListener(this);

	/**
	 * The handler receives the note id and the submitted content so it can apply them when the
	 * result arrives.
	 */
	final void submitNote(String noteId, String content) {
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		// The topic comes from the launching intent, and the note id and content from the caller.
		noteService.addNote(topic, noteId, content, new NoteUpdateHandler(this, noteId, content));
	}
	
    /**
     * Each screen is updated only when the stack finds it. UIMyAllNote gets the old status, the
     * new status and the content, while UIMyNotes gets only the content.
     */
    protected void refreshNoteLists(int status, int newStatus, String newContent) {
        UIMyAllNote allNoteList = (UIMyAllNote) ActivityStack.getInstance().find(
                UIMyAllNote.class);
        if (allNoteList != null) {
            allNoteList.setNoteStatus(status, newStatus, newContent);
        }

        UIMyNotes noteList = (UIMyNotes) ActivityStack.getInstance()
                .find(UIMyNotes.class);
        if (noteList != null) {
            noteList.updateNoteContent(newContent);
        }
    }
}
