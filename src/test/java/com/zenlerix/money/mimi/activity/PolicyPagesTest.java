package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

public class PolicyPagesTest extends AppTestBase {
    @Test
    public void eachPolicyPageShowsItsDocumentAndGoesBack() {
        Class<?>[] pages = {XieYiActivity.class, ZhengCeActivity.class, GuiFanActivity.class};
        String[] documents = {"yhxy.html", "yszc.html", "sygf.html"};
        for (int i = 0; i < pages.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = start((Class<Activity>) pages[i], new Intent());
            WebView webView = page.findViewById(R.id.webView);
            assertEquals("/dating/sys/admin/" + documents[i], android.net.Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            click(page, R.id.back);
            assertTrue(page.isFinishing());
        }
    }
}
