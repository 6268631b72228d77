/*
 * Reads the order XML into a tag-to-text map and starts a PayPlugin payment with its token_id.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.util.Xml;

import com.oblelio.fusionsdk.util.JyLog;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 威富通微信支付：取出下单xml中的token_id交给威富通，
 * 支付结果以"resultCode"回到发起页面的onActivityResult
 */
public final class SwiftPassWxPay {

	public static void startPay(Activity activity, String payXml) {
		Map<String, String> order = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(payXml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Depth above 1 skips the root element; for <xml><token_id>t</token_id></xml> the
				// map gets token_id=t, and a repeated tag keeps its last text.
				if (type == XmlPullParser.START_TAG && parser.getDepth() > 1) {
					order.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			JyLog.e("威富通微信支付参数解析失败", e);
			// A parse error ends here, before any payment starts.
			return;
		}
		RequestMsg msg = new RequestMsg();
		msg.setTokenId(order.get("token_id"));
		PayPlugin.unifiedAppPay(activity, msg);
	}
}
