/*
 * Shows a payment page in a portrait-locked WebView and takes its page and success URLs from one
 * of two pairs of intent extras. When both heePayH5 extras are empty it reads "heepayUrl" and
 * "heePaySuccessUrl"; otherwise it uses the heePayH5 pair. onCreate configures the WebView with
 * JavaScript and DOM storage on, attaches HeepayChromeClient and HeepayWebClient, and loads the
 * chosen page. The activity stays registered with ActivityTracker from onCreate to onDestroy.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

/**
 * 汇付宝微信支付
 */
public class HeepayWXActivity extends Activity {
    private View layout;
    private WebView webView;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;
    String successUrl;
    FsListener listener;
    /**
     * Both clients are created with this activity while the fields initialise, before onCreate
     * attaches them.
     */
    private WebChromeClient chromeClient = new HeepayChromeClient(this);
    private WebViewClient viewClient = new HeepayWebClient(this);

    private String payUrl;
    /**
     * The flag starts false, and in this class only markPaymentFinished changes it, and only to
     * true.
     */
    boolean paymentFinished = false;

    final void markPaymentFinished() {
        paymentFinished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //注册当前activity
        ActivityTracker.register(this);
        //加载微信支付布局文件
        CustomResourceMgmt resourceMgmt = CustomResourceMgmt.getInstance(this);
        layout = resourceMgmt.getYeepayLayout(this, "jy_act_heepay_layout");
        setContentView(layout);

        String h5Url = getIntent().getStringExtra("heePayH5Url");
        String h5SuccessUrl = getIntent().getStringExtra("heePayH5SuccessUrl");
        // The heePayH5 pair wins if either of its extras is present: heePayH5Url set with
        // heePayH5SuccessUrl empty gives payUrl equal to that URL and an empty successUrl.
        if (TextUtils.isEmpty(h5Url) && TextUtils.isEmpty(h5SuccessUrl)){
            //non-h5 mode
            successUrl = getIntent().getStringExtra("heePaySuccessUrl");
            payUrl = getIntent().getStringExtra("heepayUrl");
        }else {
            //h5 mode
            successUrl = h5SuccessUrl;
            payUrl = h5Url;
        }

        // The listener is read once here from FsLocalSaveHelper.
        listener = FsLocalSaveHelper.getInstance().getFsListener();
        // 获取布局中的控件
        webView = (WebView) layout.findViewWithTag("heepay_content_wv");
        loadingLayout = (LinearLayout) layout.findViewWithTag("heepay_loading_ly");
        contentLayout = (LinearLayout) layout.findViewWithTag("heepay_content_ly");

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
        // The narrow-column layout keeps text columns within the screen width where possible, and
        // DOM storage gives the page localStorage and sessionStorage.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        // 不把按钮做在webview上
        webSettings.setBuiltInZoomControls(false);

        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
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
            webView.loadUrl(payUrl);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before the activity unregisters from ActivityTracker.
        webView.destroy();
        ActivityTracker.unregister(this);
    }
}
