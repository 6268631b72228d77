/*
 * Shows a payment page in a WebView inside a portrait-locked activity. onCreate inflates a layout
 * by name through CustomResourceMgmt and reads the page URL from the "alipayWapUrl" extra and a
 * success URL from "alipaySuccessUrl". It then configures the WebView, attaches BlipayChromeClient
 * and BlipayWapClient, and loads the page. The activity is registered with ActivityTracker in
 * onCreate and unregistered in onDestroy.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.base.BaseActivity;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

/**
 * 支付宝Wap支付
 */
public class BlipayWapActivity extends BaseActivity {
    private View layout;
    /**
     * These fields are package-visible, unlike layout and wapUrl, so other classes in this package
     * can reach them.
     */
    WebView webView;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;
    String successUrl;
    private String wapUrl;
    FsListener listener;

    /**
     * Both clients are built with this activity during field initialisation, so they exist before
     * onCreate attaches them to the WebView.
     */
    private WebChromeClient chromeClient = new BlipayChromeClient(this);
    private WebViewClient viewClient = new BlipayWapClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //注册当前activity
        ActivityTracker.register(this);
        //加载支付宝支付布局文件
        CustomResourceMgmt resourceMgmt = CustomResourceMgmt.getInstance(this);
        // The child views below are found by tag strings, not resource ids, so the layout must
        // carry those exact tags.
        layout = resourceMgmt.getYeepayLayout(this, "jy_act_alipay_layout");
        setContentView(layout);
        // The listener is taken once at creation, so a listener stored in FsLocalSaveHelper
        // afterwards is not picked up here.
        listener = FsLocalSaveHelper.getInstance().getFsListener();
        successUrl = getIntent().getStringExtra("alipaySuccessUrl");
        wapUrl = getIntent().getStringExtra("alipayWapUrl");
        // 获取布局中的控件
        webView = (WebView) layout.findViewWithTag("alipay_content_wv");
        loadingLayout = (LinearLayout) layout.findViewWithTag("alipay_loading_ly");
        contentLayout = (LinearLayout) layout.findViewWithTag("alipay_content_ly");
        // 获得WebSettings对象
        WebSettings webSettings = webView.getSettings();

        // 不显示垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 不保存表单数据
        webSettings.setSaveFormData(false);
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 不把按钮做在webview上
        webSettings.setBuiltInZoomControls(false);

        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // The cache path is the app-private directory named "cache" that getDir returns.
        String appCachePath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        // 设置支持允许javascript打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置图片是否加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        // 设置WebChromeClient
        webView.setWebChromeClient(chromeClient);

        // 设置WebViewClient
        webView.setWebViewClient(viewClient);

        // 加载需要显示的网页
        if (webView != null) {
            webView.loadUrl(wapUrl);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown and before the activity leaves
        // ActivityTracker.
        webView.destroy();
        ActivityTracker.unregister(this);
    }
}
