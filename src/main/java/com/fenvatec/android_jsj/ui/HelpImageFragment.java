/*
 * Shows one help image per page. newInstance stores the page index in the fragment arguments.
 * onCreate reads it back, and onCreateView loads the matching PNG from the app's assets into a
 * single-column WebView.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.android_jsj.R;

public class HelpImageFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    private int position;

    private View rootView;

    private WebView webView;

    /**
     * 返回一个实例
     *
     * @param position 现在是第几页
     * @return 实例
     */
    public static HelpImageFragment newInstance(int position) {
        // Putting the index in the arguments Bundle rather than a constructor argument means the
        // index is kept when the framework recreates the fragment.
        HelpImageFragment f = new HelpImageFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /*
     * 取出提前放入的参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set through newInstance, so creating the fragment any other way
        // would make this line throw.
        position = getArguments().getInt(ARG_POSITION);
    }

    /*
     * 绑定一个布局文件，设置好各个控件的属性，此方法须返回一个view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // from a container.
        rootView = inflater.inflate(R.layout.fragment_awesome_card, null);
        webView = (WebView) rootView.findViewById(R.id.webView1);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
		webView.getSettings().setLoadWithOverviewMode(true);//对自适应屏幕有效
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//优先加载
        
        // Only positions 0 to 4 have an image. Any other index leaves the WebView empty.
        switch (position) {
            case 0:
                webView.loadUrl("file:///android_asset/help_img/download_install.png");
                break;
            case 1:
                webView.loadUrl("file:///android_asset/help_img/user_login.png");
                break;
            case 2:
                webView.loadUrl("file:///android_asset/help_img/user_register.png");
                break;
            case 3:
                webView.loadUrl("file:///android_asset/help_img/how_to_buy.png");
                break;
            case 4:
                webView.loadUrl("file:///android_asset/help_img/db_upload.png");
                break;
        }
        return rootView;
    }
}
