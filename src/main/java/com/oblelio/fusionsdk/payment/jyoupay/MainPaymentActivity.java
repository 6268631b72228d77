/*
 * Lets the user pick a payment method for an order and hands the choice to the matching launcher
 * or page. BaseActivity's initLayout sets up the layout, and onCreate uses the views right after
 * it, so initView must have bound them by tag by then. onLayoutReady fills in images and
 * backgrounds. onCreate writes the product, count, total and exchange texts and hides each method
 * whose intent extras are missing. onClick sends alipayItem to YeepayLauncher.startAlipayPay,
 * bankItem and cardItem to YeepayLauncher.startYeepay, and wxItem to one of three channels.
 * onActivityResult turns a "success" result code into FsListener.onPaySuccess, onResume re-enables
 * the method items, and back calls ActivityTracker.finishAll.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.helper.PackageInstallChecker;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PaymentDispatcher;
import com.oblelio.fusionsdk.payment.jyoupay.launch.SwiftPassWxPay;
import com.oblelio.fusionsdk.payment.jyoupay.launch.YeepayLauncher;
import com.oblelio.fusionsdk.resource.base.BaseActivity;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceString;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public class MainPaymentActivity extends BaseActivity implements
        View.OnClickListener {
    private Intent intent;
    /**
     * Set to this in onCreate; it is what onClick and onLayoutReady pass on as the activity.
     */
    private MainPaymentActivity activity;
    private FsListener listener;
    private LinearLayout wxItem;
    private LinearLayout bankItem;
    private LinearLayout alipayItem;
    private LinearLayout cardItem;
    private LinearLayout moreItem;
    private LinearLayout actionItem;
    private TextView actionDownText;
    private TextView productText;
    private TextView numberText;
    private TextView valueText;
    private TextView exchangeText;
    private ImageView alipayLogo;
    private ImageView wxLogo;
    private ImageView bankLogo;
    private ImageView cardLogo;
    private ImageView alipayGoIcon;
    private ImageView wxGoIcon;
    private ImageView bankGoIcon;
    private ImageView cardGoIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加载支付方式选择布局文件
        super.initLayout(savedInstanceState, "jy_act_mainpay_layout");
        // 注册当前activity
        ActivityTracker.register(this);
        activity = this;
        intent = getIntent();
        // The listener is taken once from FsLocalSaveHelper; onActivityResult reports to this
        // reference, or logs an error if it is null.
        listener = FsLocalSaveHelper.getInstance().getFsListener();
        String rmb = intent.getStringExtra("rmb");
        // These defaults apply when FsLocalSaveHelper holds no pay params: goods name "元宝" at a
        // rate of "10".
        String goodsName = "元宝";
        String rate = "10";
        FsPayParams params = FsLocalSaveHelper.getInstance().getFsPayParams();
        if (params != null){
            goodsName = params.getGoodsName();
            // When params are present, both values come from them, even if the goods name is null.
            rate = String.valueOf(params.getExchangeGoldRate());
        }
        float rmbFloat = 0;
        int numInt = 0;

        // Without an rmb extra, the count stays 0.
        if (TextUtils.isEmpty(rmb) == false) {
            rmbFloat = Float.parseFloat(rmb);
            // The count is rmb times rate, truncated toward zero: "6.5" at rate "10" gives 65, and
            // "0.99" at "10" gives 9.9, shown as 9. The rate must be a plain integer string for
            // Integer.parseInt and rmb must parse as a float, or a NumberFormatException is
            // thrown.
            numInt = (int) (rmbFloat * Integer.parseInt(rate));
        }
        productText.setText(goodsName);
        setHighlightedText(numberText, "数量：", String.valueOf(numInt));
        // Without an amount the price line is left empty.
        setHighlightedText(valueText, "总价：", TextUtils.isEmpty(rmb) ? "" : "￥" + rmb);
        // For example, rate "10" and goods "元宝" give "(1元=10元宝)".
        exchangeText.setText("(1元=" + rate + goodsName +")");

        String subject = intent.getStringExtra("subject");
        String body = intent.getStringExtra("body");
        String notifyURL = intent.getStringExtra("notifyUrl");
        String outTradeNo = intent.getStringExtra("outTradeNo");
        String partner = intent.getStringExtra("partner");
        String sellerId = intent.getStringExtra("sellerID");
        String privateKey = intent.getStringExtra("myPrivateKey");
        // alipayItem is hidden if any of these seven order extras is missing or empty; they are
        // only checked here, and onClick passes the whole intent on.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(body)
                || TextUtils.isEmpty(notifyURL)
                || TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(partner)
                || TextUtils.isEmpty(sellerId) || TextUtils.isEmpty(privateKey)) {

            alipayItem.setVisibility(View.GONE);
        }

        String url = intent.getStringExtra("myYeePayUrl");
        String successUrl = intent.getStringExtra("myYeePaySuccessUrl");
        // bankItem and cardItem depend on the same URL pair, so both are hidden when either URL is
        // missing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(successUrl)) {
            bankItem.setVisibility(View.GONE);
            cardItem.setVisibility(View.GONE);
        }

        // url and successUrl are reused for the heePay pair.
        url = intent.getStringExtra("heePayUrl");
        successUrl = intent.getStringExtra("heePaySuccessUrl");
        String swiftPassWXPayParams = intent.getStringExtra("swiftPassWXPayParams");
        String h5Url = intent.getStringExtra("heePayH5Url");
        String h5SuccessUrl = intent.getStringExtra("heePayH5SuccessUrl");

        // wxItem stays visible if any one of the five extras is present; onClick makes the finer
        // per-channel checks and only logs when they fail.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(swiftPassWXPayParams) && TextUtils.isEmpty(h5Url) && TextUtils.isEmpty(h5SuccessUrl)) {
            wxItem.setVisibility(View.GONE);
        }

        // Separately, wxItem is hidden whenever the package named by
        // PaymentDispatcher.wechatPackage is not installed, whatever the extras say.
        boolean isWXAppInstalled = PackageInstallChecker.isPackageInstalled(this, PaymentDispatcher.wechatPackage);
        if (!isWXAppInstalled) {
            wxItem.setVisibility(View.GONE);
        }

        String alipaySuccessUrl = intent.getStringExtra("alipaySuccessUrl");
        String alipayWapUrl = intent.getStringExtra("alipayWapUrl");
        String sdkName = FusionConfigHelper.getInstance().getSdkName();
        // For the SDK names YSDK and MSDK, alipayItem also needs both WAP URLs; for any other SDK
        // name only the seven order extras decide.
        if ((FusionPlatform.SDK_YSDK.equals(sdkName) || FusionPlatform.SDK_MSDK.equals(sdkName))
                && (TextUtils.isEmpty(alipaySuccessUrl) || TextUtils.isEmpty(alipayWapUrl))) {

            alipayItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sets tv to destStr followed by highlightedStr, with only the second part in red; for
     * example, "数量：" and "65" colour characters 3 to 5 of "数量：65". If either string is empty, tv
     * keeps its current text.
     */
    private static void setHighlightedText(TextView tv, String destStr, String highlightedStr) {
        if (!TextUtils.isEmpty(destStr) && !TextUtils.isEmpty(highlightedStr)) {
            StringBuffer s = new StringBuffer();
            s.append(destStr).append(highlightedStr);
            SpannableStringBuilder word = new SpannableStringBuilder(s.toString());
            word.setSpan(new ForegroundColorSpan(Color.RED), destStr.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(word);
        }

    }


    @Override
    public final void onLayoutReady() {
        super.onLayoutReady();
        // Each row gets its logo and the same arrow image, both looked up by drawable name.
        setImageFromResource(alipayLogo, "jy_pay_alipay_bg");
        setImageFromResource(wxLogo, "jy_pay_wx_bg");
        setImageFromResource(bankLogo, "jy_pay_bank_bg");
        setImageFromResource(cardLogo, "jy_pay_card_bg");
        setImageFromResource(alipayGoIcon, "jy_pay_back_bg");
        setImageFromResource(wxGoIcon, "jy_pay_back_bg");
        setImageFromResource(bankGoIcon, "jy_pay_back_bg");
        setImageFromResource(cardGoIcon, "jy_pay_back_bg");
        //设置支付方式的bg
        ResourceUtils.setBackground(alipayItem, resourceMgmt.getStatusDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light", true));
        ResourceUtils.setBackground(wxItem, resourceMgmt.getStatusDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light", true));
        ResourceUtils.setBackground(bankItem, resourceMgmt.getStatusDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light", true));
        ResourceUtils.setBackground(cardItem, resourceMgmt.getStatusDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light", true));
        // 更多方式
        CustomResourceMgmt resourceMgmt = CustomResourceMgmt
                .getInstance(activity);
        actionDownText.setText(ResourceString.getString("jy_pay_msg_down"));
        actionDownText.setSingleLine(true);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the minimum
        // size first; a null drawable leaves the right-hand slot empty.
        Drawable drawable = resourceMgmt.getDrawable("jy_pay_more_bg1", false);
        if (drawable != null) { // neither packaged nor in the assets: no icon
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        actionDownText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        wxItem = (LinearLayout) parent.findViewWithTag("jy_paytype_item_wx");
        bankItem = (LinearLayout) parent
                .findViewWithTag("jy_paytype_item_bank");
        alipayItem = (LinearLayout) parent
                .findViewWithTag("jy_paytype_item_alipay");
        cardItem = (LinearLayout) parent.findViewWithTag("jy_paytype_item_card");
        moreItem = (LinearLayout) parent
                .findViewWithTag("jy_paytype_item_more");
        actionItem = (LinearLayout) parent
                .findViewWithTag("jy_paytype_item_action");
        actionDownText = (TextView) parent
                .findViewWithTag("jy_paytype_action_down_tv");
        productText = (TextView) parent.findViewWithTag("jy_paytype_product_tv");
        numberText = (TextView) parent.findViewWithTag("jy_paytype_number_tv");
        valueText = (TextView) parent.findViewWithTag("jy_paytype_value_tv");
        exchangeText = (TextView) parent.findViewWithTag("jy_paytype_exchange_tv");
        alipayLogo = (ImageView) parent.findViewWithTag("jy_paytype_alipay_logo_iv");
        wxLogo = (ImageView) parent.findViewWithTag("jy_paytype_item_wx_logo_iv");
        bankLogo = (ImageView) parent.findViewWithTag("jy_paytype_item_bank_logo_iv");
        cardLogo = (ImageView) parent.findViewWithTag("jy_paytype_item_card_logo_iv");
        alipayGoIcon = (ImageView) parent.findViewWithTag("jy_paytype_alipay_go_iv");
        wxGoIcon = (ImageView) parent.findViewWithTag("jy_paytype_item_wx_go_iv");
        bankGoIcon = (ImageView) parent.findViewWithTag("jy_paytype_item_bank_go_iv");
        cardGoIcon = (ImageView) parent.findViewWithTag("jy_paytype_item_card_go_iv");

        wxItem.setOnClickListener(this);
        bankItem.setOnClickListener(this);
        alipayItem.setOnClickListener(this);
        cardItem.setOnClickListener(this);
        // moreItem gets no listener; it is only shown through actionItem.
        actionItem.setOnClickListener(this);

    }

    /**
     * Only a "resultCode" of "success", in any letter case, counts as paid. It fires the listener
     * and then closes every tracked activity. Any other value, or none, only shows a tip. With no
     * result intent nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Neither requestCode nor resultCode is checked; only the "resultCode" extra in the
        // returned intent decides the outcome.
        Bundle bundle = null;
        if (null != intent) {

            bundle = intent.getExtras();
            String payResult = bundle == null ? null : bundle.getString("resultCode");
            if (!TextUtils.isEmpty(payResult)
                    && payResult.equalsIgnoreCase("success")) {
                JyUtil.showTip(this, "恭喜，支付成功！");
                if (listener != null) {
                    listener.onPaySuccess();
                } else {
                    JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
                }
                // The listener is notified before finishAll closes the tracked activities.
                ActivityTracker.finishAll();
            } else {
                JyUtil.showTip(this, "订单未支付");
            }
            // The superclass sees the result only when intent is non-null.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {

        // Each branch compares v with a bound item by reference.
        if (v == alipayItem) {
            YeepayLauncher.getInstance().startAlipayPay(activity, alipayItem,
                    intent);
        }
        if (v == wxItem) {
            String heePayUrl = intent.getStringExtra("heePayUrl");
            String heePaySuccessUrl = intent.getStringExtra("heePaySuccessUrl");
            String swiftPassWXPayParams = intent.getStringExtra("swiftPassWXPayParams");
            String weixinPayType = intent.getStringExtra("weixinPayType");
            String isUseYeepWXPay = intent.getStringExtra("isUseYeepWXPay");
            String heePayH5Url = intent.getStringExtra("heePayH5Url");
            String heePayH5SuccessUrl = intent.getStringExtra("heePayH5SuccessUrl");
            // wxItem is disabled before routing so a second tap does nothing, and onResume
            // re-enables it. If only an error is logged below, the item stays unclickable until
            // this activity resumes again.
            wxItem.setClickable(false);
            // 根据微信支付类型选择支付渠道
            if (!TextUtils.isEmpty(weixinPayType)) {
                if ("1".equals(isUseYeepWXPay)) {
                    YeepayLauncher.startYeepay(activity, wxItem, intent);
                } else if (weixinPayType.equals("weixinheepay")) {
                    // The heePayH5 pair is preferred, and only one pair is forwarded, so
                    // HeepayWXActivity picks its mode from which extras arrive.
                    if (!TextUtils.isEmpty(heePayH5Url) && !TextUtils.isEmpty(heePayH5SuccessUrl)) {
                        Intent payIntent = new Intent();
                        payIntent.putExtra("heePayH5Url", heePayH5Url);
                        payIntent.putExtra("heePayH5SuccessUrl", heePayH5SuccessUrl);
                        payIntent.setClass(activity, HeepayWXActivity.class);
                        activity.startActivity(payIntent);
                    } else if (!TextUtils.isEmpty(heePayUrl) && !TextUtils.isEmpty(heePaySuccessUrl)) {
                        Intent payIntent = new Intent();
                        payIntent.putExtra("heepayUrl", heePayUrl);
                        payIntent.putExtra("heePaySuccessUrl", heePaySuccessUrl);
                        payIntent.setClass(activity, HeepayWXActivity.class);
                        activity.startActivity(payIntent);
                    } else {
                        JyLog.e("汇付宝微信支付错误，参数不全，请检查汇付宝微信参数");
                    }
                } else {
                    if (!TextUtils.isEmpty(swiftPassWXPayParams)) {
                        SwiftPassWxPay.startPay(activity, swiftPassWXPayParams);
                    } else {
                        JyLog.e("威富通微信支付错误，参数不全，请检查威富通微信参数");
                    }
                }
            } else {
                JyLog.e("微信支付 未传递微信支付类型参数");
            }
        }
        if (v == bankItem) {
            YeepayLauncher.startYeepay(activity, bankItem,
                    intent);
        }
        if (v == cardItem) {
            YeepayLauncher.startYeepay(activity, cardItem,
                    intent);
        }
        if (v == actionItem) {
            // Reveals moreItem and hides the hint text once; nothing in this class collapses it
            // again.
            if (moreItem.getVisibility() == View.GONE) {
                moreItem.setVisibility(View.VISIBLE);
                actionDownText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the LoadingProgressDialog singleton's dialog along with this activity.
        LoadingProgressDialog.getInstance().disProgressDialog();
        ActivityTracker.unregister(this);
    }

    /**
     * 处理防误触的问题
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables all four method items, including wxItem after a launch disabled it.
        alipayItem.setClickable(true);
        wxItem.setClickable(true);
        bankItem.setClickable(true);
        cardItem.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only a back press with repeat count 0 is consumed, which calls ActivityTracker.finishAll
        // and returns true; auto-repeated back events and every other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            ActivityTracker.finishAll();
            handled = true;
        } else {

            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
