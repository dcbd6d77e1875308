/*
 * Shows a web-based feedback page for the session user inside a pull-to-refresh WebView and lets
 * the user submit extra text through a SubmitPresenter taken from the app context. onCreate sets
 * the layout and fetches the presenter. initViews then loads the page and wires the submit button
 * to FeedbackSubmitClickListener. Replies arrive as Messages in handleMessage, which updates the
 * page or reports the error and then closes the progress dialog if it is showing.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.SubmitPresenter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshWebView;

/**
 * 意见反馈界面实现类 UIFeedback.用于实现用户的反馈信息.该界面采取WebView来进行网络通讯。
 */
public class UIFeedback extends BaseActivity {
    /**
     * feedbackEdit:反馈内容输入框 progressDialog:加载框
     */
    EditText feedbackEdit;
    ProgressDialog progressDialog;

    /**
     * webView:WebView控件 pullRefreshWebView:下拉刷新控件
     */
    PullToRefreshWebView pullRefreshWebView;
    private WebView webView;
    private Button submitButton;
    /**
     * Looked up by class from the app context in onCreate.
     */
    SubmitPresenter feedbackService;
    Handler handler = new ActivityHandler(this);

    /**
     * 点击监听器
     */
    private View.OnClickListener submitListener = new FeedbackSubmitClickListener(
            this);

    @Override
    public void handleMessage(Message message) {
        Object localObj = message.obj;
        switch (message.what) {
            // Success reloads the page for the session user so it is rebuilt from the server, then
            // clears the input box and confirms with a short toast.
            case 1:
                loadFeedbackPage(getContext().getSession().getUser().getUserName());
                feedbackEdit.setText("");
                Toast
                        .makeText(getApplicationContext(), "您提交的意见我们已收到,谢谢!",
                                Toast.LENGTH_SHORT).show();
                break;
            case -2:
                // obj must be non-null here, since its string form becomes the toast text.
                CommonUtils.showToast(getContext(), localObj.toString());
                break;
            // For this code obj must be an AppException; any other type fails the cast.
            case -4:
                ((AppException) localObj).showError(getContext());
                break;
        }
        // Runs after every message, including codes not matched above.
        if (progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * 用户反馈页面回调函数, 用于更新界面的基本数据
     *
     * @param savedInstanceState Bundle 意见反馈原先数据.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_feedback);

        // Panning moves the window so the focused input stays above the soft keyboard, without
        // resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        feedbackService = (SubmitPresenter) getContext().getComponent(SubmitPresenter.class);
        initViews();
    }

    /**
     * intViews:用于初始化界面元素.
     */
    private void initViews() {
        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        // The real WebView sits inside the pull-to-refresh wrapper. Its client is set before the
        // first load so that navigation is handled in-view from the start.
        webView = pullRefreshWebView.getRefreshableView();
        webView.setWebViewClient(new FeedbackWebViewClient());
        // Requires a session with a user. Loading starts before the edit box and button are looked
        // up.
        loadFeedbackPage(getContext().getSession().getUser().getUserName());
        feedbackEdit = (EditText) findViewById(R.id.etFeedback);
        submitButton = (Button) findViewById(R.id.btnFeedback);
        submitButton.setOnClickListener(submitListener);
    }

    /**
     * loadFeedbackPage:用于加载用户反馈页面.访问相关的网络资源.
     *
     * @param username String 当前用户的用户名
     */
    private void loadFeedbackPage(String username) {
        // Runs on every load, including the reload after a successful submit, so the chrome client
        // and settings are reapplied each time.
        webView.setWebChromeClient(new FeedbackWebChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // Zoom is turned off. Wide viewport with overview mode fits the page width to the screen
        // instead.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        WebSettings webSettings2 = webView.getSettings();
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setUseWideViewPort(true);
        // The user name is URI-encoded, so a name like "a b" is sent as "a%20b". The terminal
        // parameter is always android.
        String url = "http://3g.examhelper.example/feedback/iPhoneFeedbackChat.aspx?username="
                + Uri.encode(username) + "&terminal=android";
        webView.loadUrl(url);
        webView.requestFocus();
    }

    /**
     * 私有内部类:用于实现WebViewClient的派生类
     */
    private static class FeedbackWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL in the same view and returning true keeps every link inside this
            // WebView rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
