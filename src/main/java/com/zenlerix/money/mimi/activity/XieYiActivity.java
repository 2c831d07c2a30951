/*
 * Shows an agreement HTML page from the app server in a WebView, with JavaScript enabled and the
 * page fitted to screen width; the back view closes the screen.
 */
package com.zenlerix.money.mimi.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;

public class XieYiActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_xie_yi;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(v->finish());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setLoadsImagesAutomatically(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // The page address goes through BaseApplication.toServer before it is loaded.
        webView.loadUrl(BaseApplication.toServer("http://203.0.113.1/dating/sys/admin/yhxy.html"));
    }
}
