/*
 * Shows a server page in a WebView with zoom turned off, JavaScript enabled and the page scaled to
 * the screen width; the back view finishes the activity.
 */
package com.zenlerix.money.mimi.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;

public class GuiFanActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_gui_fan;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener((view)->{
            finish();
        });
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);// 关闭缩放
        // A wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
//开启Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The address is passed through BaseApplication.toServer before loading.
        webView.loadUrl(BaseApplication.toServer("http://203.0.113.1/dating/sys/admin/sygf.html"));
    }
}
