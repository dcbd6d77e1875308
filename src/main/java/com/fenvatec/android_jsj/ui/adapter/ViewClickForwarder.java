package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    ViewClickForwarder(MyNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the adapter's activity, passing the clicked view on unchanged.
        adapter.activity.titleBarForLeft(v);
    }

    final MyNoteAdapter adapter;
}
