/*
 * Handles the result of a note update. Whatever the code, it then finishes the dialog and
 * dismisses its progress dialog. On success it toasts "修改成功" (updated) and refreshes the note
 * lists with the new content. Code -4 shows the AppException, and -2 toasts the message.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class NoteUpdateHandler extends Handler {
	
	final UIDialogNotes dialogNotes;

	private final String noteId;

	private final String noteContent;
	
	NoteUpdateHandler(UIDialogNotes dialogNotes, String noteId, String noteContent){
		this.dialogNotes = dialogNotes;
		this.noteId = noteId;
		this.noteContent = noteContent;
	}
	
	@Override
	public void handleMessage(Message msg){
		if (msg.what == 1) {
			Toast.makeText(dialogNotes.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			// A positive arg1 becomes the second id. Otherwise the original id is reused, so
			// noteId "12" with arg1 0 calls refreshNoteLists(12, 12, content).
			if (msg.arg1 > 0) {
				dialogNotes.refreshNoteLists(Integer.parseInt(noteId), msg.arg1, noteContent);	
			} else {
				dialogNotes.refreshNoteLists(Integer.parseInt(noteId), Integer.parseInt(noteId), noteContent);
			}
		}  else if (msg.what == -4) {
			((AppException)msg.obj).showError(dialogNotes.getContext());
		} else if (msg.what == -2) {
			CommonUtils.showToast(dialogNotes.getContext(), msg.obj.toString());
		}
		dialogNotes.finish();
		dialogNotes.progressDialog.dismiss();
	}
	
}
