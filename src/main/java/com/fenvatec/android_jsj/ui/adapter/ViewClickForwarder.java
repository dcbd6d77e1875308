package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    ViewClickForwarder(MyNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Opens the note menu of the adapter's activity for the clicked view (its tag is the note).
        adapter.activity.showNoteMenu(v);
    }

    final MyNoteAdapter adapter;
}
