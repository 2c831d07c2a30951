/*
 * Opens each of the three policy screens in turn and checks four things. The web view must load
 * the screen's HTML document from the test backend, and that document must really be served as
 * HTML containing the screen's title. JavaScript must be enabled, and the back button must finish
 * the screen. The three arrays are matched by index, so page i loads documents[i] and must contain
 * titles[i].
 */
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class PolicyPagesTest extends AppTestBase {
    @Test
    public void eachPolicyPageShowsItsDocumentAndGoesBack() throws Exception {
        Class<?>[] pages = {XieYiActivity.class, ZhengCeActivity.class, GuiFanActivity.class};
        String[] documents = {"yhxy.html", "yszc.html", "sygf.html"};
        String[] titles = {"用户协议", "隐私政策", "社区规范"};
        for (int i = 0; i < pages.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = start((Class<Activity>) pages[i], new Intent());
            WebView webView = page.findViewById(R.id.webView);
            String url = shadowOf(webView).getLastLoadedUrl();           // on the loopback backend, never the fixed IP
            assertEquals(server.baseUrl() + "/dating/sys/admin/" + documents[i], url);
            // Makes a real HTTP request to the backend, confirming that the document exists and is
            // served as text/html.
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, http.getResponseCode());
            assertTrue(http.getContentType().startsWith("text/html"));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole response body as one token.
                assertTrue(in.useDelimiter("\\A").next().contains(titles[i]));
            }
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            click(page, R.id.back);
            assertTrue(page.isFinishing());
        }
    }
}
