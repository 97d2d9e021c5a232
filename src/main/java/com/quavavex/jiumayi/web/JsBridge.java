/*
 * Two-way link between a WebView page and the app. The three annotated methods turn page calls
 * into EventBus posts of DisplayFlags, each with a different flag set, so that subscribers can
 * tell which call was made. In the other direction, the remaining public methods load javascript:
 * URLs that call functions on the page's androidH5 object, passing string arguments single-quoted
 * and escaped. The Activity is used only to read the stored token.
 */
package com.quavavex.jiumayi.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.model.DisplayFlags;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages of the app's own hosts can call the annotated methods below; WebviewActivity removes the
 * bridge before the WebView goes to a page of any other host.
 */
public class JsBridge {
    
    private WebView webView;
    private Activity activity;
    
    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 供JS调用的跳转接口，JS可调用的方法需要添加标注
     */
    @JavascriptInterface
    public void redirect() {
        // WebView calls annotated methods on its own background thread, not the UI thread, so
        // subscribers using the default thread mode receive these events on that thread.
        EventBus.getDefault().post(new DisplayFlags().setVisible(true));
    }
    
    @JavascriptInterface
    public void contactCustomer(){
        EventBus.getDefault().post(new DisplayFlags().setEnabled(true));
    }
    
    @JavascriptInterface
    public void mapIndex(){
        EventBus.getDefault().post(new DisplayFlags().setChecked(true));
    }

    public void sendJwtAuth() {
        // Sends the stored token to the page's setJwtAuth function.
        callH5Function("setJwtAuth", TokenManager.getInstance(activity).getToken());
    }

    public void sendToH5(String data) {
        callH5Function("toH5", data);
    }

    public void clearH5Interval() {
        webView.loadUrl("javascript:androidH5.clearInterval()");
    }

    public void reloadH5() {
        webView.loadUrl("javascript:androidH5.reloadHtml()");
    }

    private void callH5Function(String method, String param) {
        // The argument is placed between single quotes. A null argument becomes the text null
        // inside the quotes, which the page receives as the string "null".
        webView.loadUrl("javascript:androidH5." + method + "('" + escapeJs(param) + "')");
    }

    // 转义参数，避免参数内容破坏JS字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example, a'b becomes a\'b; the other order would give a\\'b
        // and end the string early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
