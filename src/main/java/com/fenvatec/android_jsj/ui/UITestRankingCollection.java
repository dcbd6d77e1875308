/*
 * Loads and pages through the collection ranking paper. onCreate does its work only when the
 * network is available: it binds the page label, asks ExamService to load with messageHandler,
 * shows a loading dialog and finds the pager. On a what=1 message handleMessage stores the paper,
 * builds the Paginator, pager adapter and page-change listener (which gets a prebuilt
 * trial-version dialog), wires the page-jump click and tags the paper as FavTop. Other codes show
 * an error, and every handled message cancels the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Paginator;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.TestRankingPagerAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UITestRankingCollection extends BaseActivity {
    private ProgressDialog progressDialog;

    private ExamPaper examPaper;
    private ExamService examService;
    /**
     * Passed to loadSubjects so results come back through handleMessage.
     */
    private Handler messageHandler = new ActivityHandler(this);
    private TextView pageText;
    /**
     * Created in setupPager; goToPage reads and updates it.
     */
    Paginator pageInfo;

    private TestRankingPagerAdapter pagerAdapter;

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleSupported = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_test_ranking_sub);

        // Without a network nothing is loaded and the views, service and dialog stay unset;
        // onResume copes by checking pagerAdapter.
        if (CommonUtils.checkNetworkAvailable(UITestRankingCollection.this)) {
            initPageText();
            examService = getContext().getComponent(ExamService.class);
            examService.loadSubjects(messageHandler);
            progressDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
            pager = (ViewPager) findViewById(R.id.pagerTankingSub_lvTests);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.requestListFocus();
        }
    }

    private void initPageText() {
        pageText = (TextView) findViewById(R.id.text_page);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                examPaper = (ExamPaper) msg.obj;

                // Both run before the empty check: setupPager checks for itself, but the page-jump
                // click is wired even for an empty paper.
                setupPager();
                setupPageClick();

                if (examPaper == null || examPaper.getTopicList().size() == 0) {
                    CommonUtils.showToast(UITestRankingCollection.this, "没有获取到试题");
                } else {
                    examPaper.setTestKind(TestKind.FavTop.getCode());
                }
                break;
            case -4:
                ((AppException) msg.obj).showError(getContext());
                break;
            // Any other code is taken to carry an error string in msg.obj.
            default:
                CommonUtils.showToast(getContext(), (String) msg.obj);
        }
        if (progressDialog.isShowing())
            progressDialog.cancel();
    }

    private void setupPager() {

        if (examPaper != null && !examPaper.getTopicList().isEmpty()) {
            pageInfo = new Paginator(1, 20, examPaper.getTopicList());
            // Sets the label before the adapter is built, so it reads page 1 from the start.
            goToPage(1);
            pagerAdapter = new TestRankingPagerAdapter(this, pageInfo, "收藏排行");
            pager.setAdapter(pagerAdapter);
            // Built once here and handed to the page listener; its cancel button has no listener,
            // so it only closes the dialog.
            AlertDialog alert = buildTrialDialog(UITestRankingCollection.this,
                    null).create();
            pager.setOnPageChangeListener(new CollectionPageListener(this, alert));
        }
    }

    /**
     * The cancel button uses the given listener, and the top-up button starts
     * ActivationIntentListener for the given activity.
     */
    public AlertDialog.Builder buildTrialDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
        builder.setPositiveButton("取消", listener);
        builder.setNegativeButton("立即充值", new ActivationIntentListener(this, activity));
        return builder;
    }

    /**
     * The label reads page and page count, e.g. page 2 of 5 shows " 2/5".
     */
    final void goToPage(int page) {
        pageInfo.setPage(page);
        pageText.setText(" " + pageInfo.getPage() + "/" + pageInfo.getPageCount());
    }

    private void setupPageClick() {
        pageText.setOnClickListener(new CollectionJumpClickListener(this));
    }
}
