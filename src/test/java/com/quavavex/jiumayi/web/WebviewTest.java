package com.quavavex.jiumayi.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.activity.WebviewActivity;
import com.quavavex.jiumayi.common.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock web page, with the token handed to the page, and the JavaScript bridge. */
public class WebviewTest extends AppTestBase {
    /**
     * This is the stock page's address, the one loaded when the inventory entry is tapped.
     */
    private static final String H5 = "https://app.example/api/html/androidH5";

    /** A bridge method as the page calls it: on a thread of its own, not the main one. */
    private void callFromPage(Runnable call) {
        // The page calls bridge methods off the main thread, so the test does the same to expose
        // code that assumes the main thread.
        Thread page = new Thread(call);
        page.start();
        // The test waits for the call to end, then settles so any work it posted to the main
        // thread runs.
        waitFor(() -> !page.isAlive());
        settle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth first and returns the first TextView whose whole text matches, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void stockPageGetsTokenAndPathAndBridgeCallsAndCloses() {
        signIn();
        Activity home = launch(HomeActivity.class);
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.ly_inventory).performClick();
        WebviewActivity screen = (WebviewActivity) launchNext();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("库存"));
        WebView view = screen.findViewById(R.id.web);
        ShadowWebView web = shadowOf(view);
        assertEquals(H5, web.getLastLoadedUrl());
        // The token goes as the jwtAuth request header, and the server must accept it.
        String token = web.getLastAdditionalHttpHeaders().get("jwtAuth");
        assertTrue(server.tokenValid(token));
        // The https page may not load http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // the page loads: the stock page's path is handed to it
        web.getWebViewClient().onPageStarted(view, H5, null);
        web.getWebViewClient().onPageFinished(view, H5);
        // Once loaded, the page receives the target path through its toH5 function.
        assertEquals("javascript:androidH5.toH5('https://server.example/api/html/mobileShop/stock')", web.getLastLoadedUrl());

        JsBridge bridge = (JsBridge) web.getJavascriptInterface("android");
        callFromPage(bridge::contactCustomer);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());
        // contactCustomer dials without closing the screen. mapIndex then closes it, and the user
        // stays signed in.
        assertFalse(screen.isFinishing());
        callFromPage(bridge::mapIndex);
        assertTrue(screen.isFinishing());
        assertTrue(App.getInstance().isLoggedIn());
    }

    @Test
    public void pathIsEscapedOtherPagesGetRefreshAndRedirectSignsOut() {
        signIn();
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("title", "库存")
                .putExtra("url", "https://server.example/api/html/x?q=it's\\n");
        WebviewActivity screen = launch(WebviewActivity.class, intent);
        WebView view = screen.findViewById(R.id.web);
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().onPageFinished(view, H5);
        // ' becomes \' and \ becomes \\, so the path cannot end the string early.
        assertEquals("javascript:androidH5.toH5('https://server.example/api/html/x?q=it\\'s\\\\n')", web.getLastLoadedUrl());

        // a page of its own (not the stock page) gets a refresh button that reloads the page's content
        assertEquals(null, withText(screen.getWindow().getDecorView(), "刷新"));
        web.getWebViewClient().onPageStarted(view, "https://server.example/api/html/mobileShop/sales", null);
        View refresh = withText(screen.getWindow().getDecorView(), "刷新");
        // The matching view may be a label inside the clickable one, so the loop climbs to the
        // view with the listener.
        while (!refresh.hasOnClickListeners()) {
            refresh = (View) refresh.getParent();
        }
        refresh.performClick();
        assertEquals("javascript:androidH5.reloadHtml()", web.getLastLoadedUrl());

        // a page of another host gets no bridge; the app's pages have it again
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page");
        assertNull(web.getJavascriptInterface("android"));
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://server.example/api/html/mobileShop/sales");
        assertNotNull(web.getJavascriptInterface("android"));

        // the page's redirect() signs the user out and leads to the login screen
        shadowOf(app).clearNextStartedActivities();
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("android");
        // redirect() signs out and clears the stored token before opening the login screen.
        callFromPage(bridge::redirect);
        assertFalse(App.getInstance().isLoggedIn());
        assertFalse(TokenManager.getInstance(app).hasToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
