/*
 * Shows the exam-guide catalog as an expandable list. onCreate sets the title and, only when
 * CommonUtils.checkSdCard passes, initList opens a loading dialog and asks CatalogPresenter to
 * load the catalog, passing a handler built over this activity. handleMessage reads the result
 * code: on success checkChildren marks leaf chapters and decides whether the tree is deep enough
 * for the grouped adapter or should use the flat chapter-tree adapter. Errors, empty results and
 * other messages are reported, and the dialog is closed afterwards.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.CatalogNode;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.CatalogPresenter;
import com.fenvatec.android_jsj.ui.adapter.ChapterTreeAdapter;
import com.fenvatec.android_jsj.ui.adapter.ExamGuideExpandableAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIExamGuide extends BaseActivity {
    private Handler handler = new ActivityHandler(this);
    private CatalogPresenter examService;
    private ProgressDialog progressDialog;
    CatalogNode rootGuide;
    private ExpandableListView listView;
    /**
     * Set by checkChildren; decides which adapter handleMessage installs.
     */
    private boolean hasSubItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_exam_guide);
        initTitle();
        this.examService = (CatalogPresenter) this.getContext().getComponent(CatalogPresenter.class);
        if (CommonUtils.checkSdCard(this)) {
            this.initList();
        }
    }

    private void initList() {
        // The dialog is created here, not in onCreate, so it is never opened when the SD card
        // check fails.
        progressDialog = CommonUtils.showLoadingDialog(UIExamGuide.this, (DialogInterface.OnCancelListener) null);
        listView = (ExpandableListView) findViewById(R.id.exam_guide_el);
        listView.setGroupIndicator(getResources().getDrawable(
                R.drawable.expand_listview_ic));

        examService.loadCatalog(handler);
        listView.setOnChildClickListener(new ExamGuideChildClickListener(this));
        listView.setOnGroupClickListener(new ExamGuideGroupClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 1 carries the root CatalogNode, -4 an AppException, 10 means no data, and any
        // other code a message string for a toast.
        if (msg.what == 1) {
            this.rootGuide = (CatalogNode) msg.obj;
            this.checkChildren(this.rootGuide);
            if (hasSubItems) {
                ExamGuideExpandableAdapter adapter = new ExamGuideExpandableAdapter(
                        this, rootGuide.getChildren());
                listView.setAdapter(adapter);
            } else {
                ChapterTreeAdapter adapter = new ChapterTreeAdapter(this,
                        this.rootGuide.getChildren(), true);
                this.listView.setAdapter(adapter);
            }
        } else if (msg.what == -4) {
            ((AppException) msg.obj).showError(this.getContext());
        } else if (msg.what == 10) {
            this.showNoData();
        } else {
            CommonUtils.showToast(this, (String) msg.obj);
        }
        // Reached after every branch; the isShowing check leaves an already closed dialog alone.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Two passes over the root's direct children. The first flags each child without children as a
     * leaf. The second sets hasSubItems once some child's first child has children of its own, so
     * the tree reaches three levels below the root; only that first grandchild is examined.
     * Example: root→A→A1→A1a gives true and the expandable adapter, root→A→A1 alone gives false
     * and ChapterTreeAdapter. With no children at all, hasSubItems keeps its earlier value.
     */
    public void checkChildren(CatalogNode rootGuide) {
        for (int i = 0; i < rootGuide.getChildren().size(); i++) {
            if (rootGuide.getChildren().get(i).getChildren().size() <= 0) {
                ((CatalogNode) rootGuide.getChildren().get(i)).setLeaf(true);
            }
        }

        for (int i = 0; i < rootGuide.getChildren().size(); i++) {
            if (rootGuide.getChildren().get(i).getChildren().size() > 0
                    &&rootGuide.getChildren().get(i).getChildren().get(0).getChildren().size() > 0)
            {

                hasSubItems = true;
                break;
            } else {
                hasSubItems = false;
            }
        }
    }

    private void initTitle() {
        TextView title = this.getTitleView();
        // Clearing before append replaces any existing title text.
        title.setText("");
        title.append("考试指南");
    }

    public void showNoData() {
        this.findViewById(R.id.uiExamGuide_tvNoData).setVisibility(
                View.VISIBLE);
    }
}
