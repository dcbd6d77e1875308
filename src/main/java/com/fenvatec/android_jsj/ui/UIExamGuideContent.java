/*
 * Shows one exam-guide entry as HTML. readIntent takes the title and numeric id from the intent,
 * initTitle shows the title, and initWebView opens a loading dialog and asks CatalogPresenter to
 * load content for that id, passing this activity's handler. handleMessage renders a successful
 * result in the WebView or reports the error, then closes the dialog. loadContent also starts a
 * background ExamGuideContentLoader, and setSingleLineTitle can later shrink a wrapping title to
 * one line.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.CatalogPresenter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIExamGuideContent extends BaseActivity {

    private CatalogPresenter examService;
    private String title;
    private WebView webView;
    private Intent intent;
    private ProgressDialog progressDialog;

    private long examId;

    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_exam_guide_content);
        // readIntent must come first because initTitle uses title, and examService must be set
        // before initWebView issues the request.
        readIntent();
        initTitle();
        examService = (CatalogPresenter) this.getContext().getComponent(CatalogPresenter.class);
        initWebView();
        loadContent();
    }

    private void readIntent() {
        intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        try {
            // A missing or non-numeric id lands in the catch and becomes -1, e.g. "abc" gives -1
            // while "42" gives 42.
            examId = Long.valueOf(intent.getStringExtra("id"));
        } catch (Exception ex) {
            examId = -1;
        }
    }

    private void initWebView() {
        progressDialog = CommonUtils.showLoadingDialog(
                UIExamGuideContent.this, (DialogInterface.OnCancelListener) null);
        webView = (WebView) this.findViewById(R.id.webView1);

        examService.loadContent(examId, handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String content = (String) msg.obj;
            webView = (WebView) this.findViewById(R.id.webView1);

            WebSettings webSetting = webView.getSettings();
            // Settings are applied each time content arrives, just before loading; the HTML string
            // is loaded with no base URL, so relative links in it have nothing to resolve against.
            webSetting.setJavaScriptEnabled(true);
            webSetting.setTextSize(WebSettings.TextSize.NORMAL);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setSupportZoom(true);
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.requestFocus();
        } else if (msg.what == -4) {
            ((AppException) msg.obj).showError(this.getContext());
        } else {
            CommonUtils.showToast(this, (String) msg.obj);
        }
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void initTitle() {
        TextView tv = this.getTitleView();
        tv.setText("");
        tv.append(title);
        // Multi-line lets the title wrap first; setSingleLineTitle measures the wrap and folds it
        // back.
        tv.setSingleLine(false);
    }

    Handler messageHandler = new ExamGuideContentHandler(this);

    private void loadContent() {
        new Thread(new ExamGuideContentLoader(this)).start();
    }

    /**
     * Collapses a wrapped title. getLayout is null until the view has been laid out, so calling
     * this too early does nothing; once the title spans two or more lines it becomes one line
     * ending in an ellipsis and the right title-bar button is hidden.
     */
    final void setSingleLineTitle() {
        TextView tv = titleView;
        Layout l = tv.getLayout();
        if (l == null)
            return;
        if (l.getLineCount() > 1) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            this.getRightButton().setVisibility(View.GONE);
        }
    }

}
