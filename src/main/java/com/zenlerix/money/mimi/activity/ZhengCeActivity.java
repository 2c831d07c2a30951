/*
 * Shows one fixed web page in a WebView, with a back button that closes the activity. The settings
 * disable zoom, fit the page to the screen width, default to UTF-8 and enable JavaScript and
 * images. The address is then passed through BaseApplication.toServer and loaded.
 */
package com.zenlerix.money.mimi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;

public class ZhengCeActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_xie_yi;
    }

    @Override
    protected void initEventAndData() {
        //返回
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
        WebView webView = findViewById(R.id.webView);
        //允许使用js
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();//获取webview设置属性
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setUseWideViewPort(true);//打开页面时，自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//打开页面时，自适应屏幕
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        //以下代码是设置WebView使用JS的
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDrawingCacheEnabled(true);
        // A default WebChromeClient gives the page browser callbacks such as JavaScript dialogs
        // and progress updates.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(BaseApplication.toServer("http://203.0.113.1/dating/sys/admin/yszc.html"));
    }
}
