/*
 * Hosts an in-app browser that first loads the app's H5 page with a login-token header, then hands
 * that page the target URL from the launching intent through the JsBridge once it has finished
 * loading. The WebViewClient follows each navigation: it shows progress, locks the title view
 * until a page finishes, keeps the "android" JavaScript interface only on the H5 host or the
 * target page's host, and posts a DisplayFlags event when a WeChat page opens. Back handling
 * finishes the activity once the user is back on the target URL, and onJavaScript reacts to
 * DisplayFlags events by logging out, dialing or closing.
 */
package com.quavavex.jiumayi.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.model.DisplayFlags;
import com.quavavex.jiumayi.utils.BarUtils;
import com.quavavex.jiumayi.web.JsBridge;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebviewActivity extends BaseActivity {

    /**
     * The host of this URL decides which pages get the token header and the bridge, while its
     * "html/androidH5" path part is matched against page URLs in onPageStarted and onPageFinished.
     */
    private static final String H5_URL = "https://app.example/api/html/androidH5";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_reloadUrl)
    LinearLayout llReloadUrl;
    @BindView(R.id.web)
    WebView web;
    /**
     * Target page from the intent; it is never loaded here directly but sent to the H5 page, and
     * it marks where back navigation stops.
     */
    private String url;
    /**
     * Intent title; it is cleared after the H5 page finishes so that later page titles from
     * onReceivedTitle are shown.
     */
    private String title;
    private JsBridge jsBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        BarUtils.setTransparentStatusBar(getActivity());
        registerEventBus();
        // The title is read before initWebView so it shows before any page title can arrive.
        title = getIntent().getStringExtra("title");
        setTitle(title);
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    private void initWebView() {
        jsBridge = new JsBridge(WebviewActivity.this, web);
        web.requestFocusFromTouch();
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        // Registered under "android" here; shouldOverrideUrlLoading later adds or removes it for
        // each navigation.
        web.addJavascriptInterface(jsBridge, "android");
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不加载https页面中的http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // The title view stays unclickable until onPageFinished enables it again, so taps
                // during a load are ignored.
                getTitleView().setClickable(false);
                // This event reaches onJavaScript below, which logs out and finishes the activity.
                if (url.contains("open.weixin.qq.com")) {
                    EventBus.getDefault().post(new DisplayFlags().setVisible(true));
                } else if (!url.contains("html/androidH5")) {
                    // Every page other than the H5 page gets the refresh text, except the stock
                    // page filtered in showRefreshButton.
                    showRefreshButton(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                getTitleView().setClickable(true);
                // Order matters: the H5 page gets the token first and the target URL next, and
                // clearing the title lets onReceivedTitle show the titles of the pages that
                // follow.
                if (url.contains("html/androidH5")) {
                    jsBridge.sendJwtAuth();
                    initTitleAnimations();
                    jsBridge.sendToH5(WebviewActivity.this.url);
                    title = "";
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 类型0(UNKNOWN_TYPE)：不是点击链接触发的加载
                if (web.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    setTitle(title);
                }
                // 只有本应用的页面（H5和所打开页面的域名）可调用原生接口，换页前按目标地址挂上或移除
                if (isAppHost(url) || isHostOf(url, WebviewActivity.this.url)) {
                    web.addJavascriptInterface(jsBridge, "android");
                } else if (Uri.parse(url).getHost() != null) {
                    web.removeJavascriptInterface("android");
                }
                // From Android O the WebView loads the URL itself after the bridge check; on older
                // versions loadPage loads it so H5-host URLs get the token header, and mailto: and
                // tel: URLs are consumed without loading.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return false;
                if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
                    loadPage(url);
                }
                // Only on this pre-O path is the H5 interval cleared before true marks the URL as
                // handled.
                jsBridge.clearH5Interval();
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request instead of going on with the load.
                handler.cancel();
            }

        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles are shown only while the stored title is empty, that is when the
                // intent had none or after the H5 page has finished.
                if (EmptyUtils.isEmpty(WebviewActivity.this.title)) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

        });
        // The H5 page, not the intent URL, is the first page loaded.
        loadPage(H5_URL);
    }

    /**
     * Only URLs on the H5 host carry the jwtAuth header with the stored token; any other URL loads
     * without extra headers.
     */
    private void loadPage(String url) {
        if (!isAppHost(url)) {
            web.loadUrl(url);
            return;
        }
        // 请求头带上登录凭证
        Map<String, String> headers = new HashMap<>();
        headers.put("jwtAuth", TokenManager.getInstance(getActivity()).getToken());
        web.loadUrl(url, headers);
    }

    private boolean isAppHost(String url) {
        return isHostOf(url, H5_URL);
    }

    private static boolean isHostOf(String url, String page) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    private void goBackOrFinish() {
        jsBridge.clearH5Interval();
        if (web.getUrl() == null) {
            finish();
        } else {
            String currentUrl = web.getUrl().replaceAll("https", "http");
            String startUrl = url.replaceAll("https", "http");
            if (currentUrl.contains(startUrl)) {
                finish();
            } else if (Uri.decode(currentUrl).contains(Uri.decode(startUrl))) {
                finish();
            } else if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
        }
    }

    private void initTitleAnimations() {

    }

    private void showRefreshButton(String url) {
        if (!url.contains("html/mobileShop/stock")) {
            setRightText("刷新");
        }
    }

    /**
     * The title bar's right text asks the H5 page through the bridge to reload, whereas the
     * ll_reloadUrl view reloads the WebView's current page directly.
     */
    @Override
    public void onTitleRightClick() {
        jsBridge.reloadH5();
    }

    @OnClick(R.id.ll_reloadUrl)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_reloadUrl:
                web.reload();
                break;
        }
    }

    /**
     * Toolbar back and the hardware back key share the same logic.
     */
    @Override
    public void goBack() {
        goBackOrFinish();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * Runs on the main thread and checks the flags in order, so visible wins over enabled and
     * enabled over checked: visible logs out, runs checkLogin and finishes, enabled dials a fixed
     * number, and checked only finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJavaScript(DisplayFlags flags) {
        if (flags.isVisible()) {
            App.getInstance().logout();
            checkLogin();
            finish();
        } else if (flags.isEnabled()) {
            PhoneUtils.call(getActivity(), "0000-00000000");
        } else if (flags.isChecked()) {
            finish();
        }
    }
}
