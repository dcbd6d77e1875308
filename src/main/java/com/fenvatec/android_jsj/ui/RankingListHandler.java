/*
 * Fills a question's note list when loading finishes. Message 1 carries the list: the screen size
 * is refreshed, and a NoteAdapter over the list, question and screen size replaces pager.pageSheet
 * and is set on the ListView. Message -2 hides the list only while the add-note button is visible.
 * Both cases then resize the list height; other codes are ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.ui.adapter.NoteAdapter;

import java.util.List;

/** ListView 数据加载结果的消息处理器 */
class RankingListHandler extends Handler {
    final UITestPager pager;
    /** 当前题目对象 */
    private final Question item;
    /** 用于显示列表的 ListView */
    private final ListView listView;

    RankingListHandler(UITestPager outer,
                                       Question questionItem, ListView listViewParam) {
        this.pager = outer;
        this.item = questionItem;
        this.listView = listViewParam;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            List noteList = (List) msg.obj;
            // initScreenSize runs first so the adapter receives the current screenSize.
            pager.initScreenSize();
            pager.pageSheet = new NoteAdapter(pager, noteList, item, pager.screenSize);
            listView.setAdapter(pager.pageSheet);
            UITestPager.setListViewHeightWithPadding(listView);
        } else if (msg.what != -4 && msg.what == -2) {
            if (pager.addNoteButton.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            UITestPager.setListViewHeightWithPadding(listView);
        }
    }
}
