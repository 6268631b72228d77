/*
 * Shows a payment page in a portrait-locked WebView and adjusts the content margins as the soft
 * keyboard opens and closes. onCreate reads "myYeePayUrl" and "myYeePaySuccessUrl", configures the
 * WebView with YeepayChromeClient and YeepayWebClient, and loads the page through loadPayUrl. It
 * also listens to layout changes of the root view and treats a bottom-edge shift larger than a
 * third of the screen height as the keyboard. The activity stays registered with ActivityTracker
 * from onCreate to onDestroy.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

/**
 * 易宝支付页面
 */
public class YeepayActivity extends Activity implements View.OnLayoutChangeListener {
    View layout;
    WebView webView;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;
    String successUrl;
    String payUrl;
    /**
     * Height of the default display in pixels, read once in onCreate.
     */
    private int screenHeight = 0; //屏幕高度
    /**
     * A third of screenHeight: on a 1920 px screen it is 640, so a 700 px shift counts as the
     * keyboard and a 100 px one does not.
     */
    private int keyboardThreshold=0; //计算临界值

    private WebChromeClient chromeClient = new YeepayChromeClient(this);
    private WebViewClient viewClient = new YeepayWebClient(this);

    /**
     * Package-visible, so other classes in this package can load another page; it does nothing
     * while the WebView is unbound.
     */
    final void loadPayUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //注册当前activity
        ActivityTracker.register(this);
        //加载一键支付布局文件
        CustomResourceMgmt resourceMgmt = CustomResourceMgmt.getInstance(this);
        layout = resourceMgmt.getYeepayLayout(this, "jy_act_yeepay_layout");
        setContentView(layout);
        
        // The listener is registered before contentLayout is looked up, which works because layout
        // passes run after onCreate; the first pass reports oldBottom 0, which onLayoutChange
        // ignores.
        layout.addOnLayoutChangeListener(this);
        
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
        
        successUrl = getIntent().getStringExtra("myYeePaySuccessUrl");
        payUrl = getIntent().getStringExtra("myYeePayUrl");
        
        // 获取布局中的控件
        webView = (WebView) layout.findViewWithTag("yeepay_content_wv");
        loadingLayout = (LinearLayout) layout.findViewWithTag("yeepay_loading_ly");
        contentLayout = (LinearLayout) layout.findViewWithTag("yeepay_content_ly");
        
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
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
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
        loadPayUrl(payUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before the activity unregisters from ActivityTracker.
        webView.destroy();
        ActivityTracker.unregister(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //获取屏幕的高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 12 dp in pixels, for example 36 px at density 3.0.
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        // Keyboard shown: the bottom moved up by more than the threshold, for example 1800 to 1000
        // is 800, which exceeds 640, so all four margins become 12 dp. Zero bottoms are excluded.
        if (null != layout && ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold))) {
            // 键盘弹出
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            llp.setMargins(margin, margin, margin, margin);
            contentLayout.setLayoutParams(llp);
        } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold )) {
            if(null != layout) {
                // 键盘收起
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                llp.setMargins(margin, margin, margin, 0);
                contentLayout.setLayoutParams(llp);
            }
        }
    }
}
