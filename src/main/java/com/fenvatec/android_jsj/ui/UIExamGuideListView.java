/*
 * Browses the exam guide level by level inside one screen. navStack holds a title and id entry for
 * each level opened, the root entry having id "", and depth tracks its size. pushLevel opens a
 * child level, while the back key and the title-bar left button both go through titleBarForRight,
 * which pops one level and reloads the one beneath it, or closes the screen when the root is
 * popped. Each level's rows come from CatalogPresenter.searchItems.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.CatalogPresenter;
import com.fenvatec.android_jsj.ui.adapter.ExamGuideFourAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIExamGuideListView extends BaseActivity {
    CatalogPresenter examService;
    private List<Map<String, Object>> navStack;
    /**
     * Number of entries in navStack; reaching 0 means the root was popped.
     */
    private int depth = 0;
    private List<Map<String, Object>> currentItems;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_exam_guide_four);
        this.examService = (CatalogPresenter) this.getContext().getComponent(CatalogPresenter.class);
        navStack = new ArrayList<Map<String, Object>>();
        initTitle("考试指南");
        this.initList();
    }

    private void initList() {
        this.listView = (ListView) findViewById(R.id.listView1);
        // Root level: empty id with the flag set to true; deeper levels pass their own id with
        // false.
        this.currentItems = this.examService.searchItems("", true);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("title", "考试指南");
        item.put("id", "");
        this.navStack.add(item);
        depth = 1;
        this.showItems(this.currentItems);
    }

    /**
     * A new click listener is bound with the new items each time, so click positions index the
     * list currently shown.
     */
    public void showItems(List<Map<String, Object>> items) {
        ExamGuideFourAdapter adapter = new ExamGuideFourAdapter(this, items);
        this.listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExamGuideListItemClickListener(
                this,items));
    }

    /**
     * Adding the entry and then incrementing depth keeps depth equal to the stack size.
     */
    public void pushLevel(String id,String title)
    {
        this.initTitle(title);
        Map<String,Object> item=new HashMap<String, Object>();
        item.put("title", title);
        item.put("id", id);
        this.navStack.add(item);
        this.depth++;
        this.currentItems = this.examService.searchItems(id, false);
        this.showItems(this.currentItems);
    }

    /**
     * Reloads a level without touching the stack; the empty id marks the root entry.
     */
    public void showLevel(String id,String title){
        this.initTitle(title);
        if(id.equals("")) {
            this.currentItems = this.examService.searchItems("", true);
        } else {
            this.currentItems=this.examService.searchItems(id, false);
        }
        this.showItems(this.currentItems);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        // Only the first back key-down pops a level; other keys get the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(keyEvent.getRepeatCount()==0){
                this.titleBarForRight(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    public void titleBarForRight(View v){
        // Example: stack [root, A, B] with depth 3 drops to 2, removes index 2 (B) and shows index
        // 1 (A); from [root] depth reaches 0 and the screen finishes with nothing removed.
        this.depth--;
        if(this.depth==0){
            this.finish();
        } else {
            this.navStack.remove(this.depth);
            showLevel(this.navStack.get(this.depth-1).get("id").toString(),this.navStack.get(this.depth-1).get("title").toString());
        }
    }

    private void initTitle(String title) {
        TextView titleView = this.getTitleView();
        Button leftButton=this.getLeftButton();
        titleView.setText("");
        titleView.append(title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The left button is rebound on every title change to the listener named for the right
        // action, so tapping it pops a level just as back does.
        leftButton.setOnClickListener(new TitleBarRightClickListener(this));
    }
}
