/*
 * Stand-in for the two servers the SDK talks to, which can't be had here (sign-in and billing
 * services):
 *  - the fusion server: SdkUrlConfig.baseUrl + the ApiCodes paths (login check, pay order, pay
 *    result, activation, extra info, SDK check);
 *  - the kkuu account service: http://sdk.account-service.example/api/{guest,login,modifyAccount,
 *    sendVerifyCode}.do, chosen by the request's "action"; its refusals take codes 10-15, in the
 *    1-99 range the login screens show as tips;
 *  - the help page http://sdk.platform.example/api/help.do, a plain HTML page.
 * One com.sun.net.httpserver.HttpServer on 127.0.0.1 and a free port. The app reaches it by
 * settings only: start() sets the standard http.proxyHost/http.proxyPort, so the host names
 * sdk.platform.example and sdk.account-service.example come here; baseUrl() is a value for the
 * config's fs_sdk_url. stop() clears the settings.
 * Every answer is computed from the request: accounts live in memory, passwords, login tokens and
 * verify codes are checked, and a pay result is unpaid until a test calls markPaid(billNo). Pay
 * orders offer the WeChat channel "weixinheepay" until a test calls setWeChatPayType.
 */
package com.oblelio.stub.server;

import com.oblelio.fusionsdk.api.ApiCodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {
	private static final String[] PROXY_KEYS = { "http.proxyHost", "http.proxyPort" };

	private HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private int seq = 0;
	// account_name -> { pwd, mobile, login_token }
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	// mobile -> { account_name, code, action }
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	// sdk_name:account_name -> login_uuid
	private final Map<String, String> uuids = new HashMap<String, String>();
	// fs_bill_no -> the pay order request
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Set<String> paid = new HashSet<String>();
	private final Map<String, JSONObject> lastRequests = new HashMap<String, JSONObject>();
	private String weChatPayType = "weixinheepay";
	private String privateKey;

	public synchronized void start() throws IOException {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			privateKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
		} catch (Exception e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public synchronized void stop() {
		for (String key : PROXY_KEYS) {
			System.clearProperty(key);
		}
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** A direct fusion server URL, for the config's fs_sdk_url. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/api/";
	}

	// ---- for tests ----
	public synchronized void addAccount(String name, String pwd, String mobile) {
		accounts.put(name, new String[] { pwd, mobile, "" });
	}

	public synchronized String passwordOf(String name) {
		String[] account = accounts.get(name);
		return account == null ? null : account[0];
	}

	public synchronized String mobileOf(String name) {
		String[] account = accounts.get(name);
		return account == null ? null : account[1];
	}

	/** The last verify code issued for this phone number, or null. */
	public synchronized String lastCode(String mobile) {
		String[] issued = codes.get(mobile);
		return issued == null ? null : issued[1];
	}

	public synchronized void markPaid(String billNo) {
		paid.add(billNo);
	}

	/** The WeChat channel ("weixinheepay", "weixinswiftpass") that the next pay orders offer. */
	public synchronized void setWeChatPayType(String payType) {
		weChatPayType = payType;
	}

	/** The body of the last request to a path ending in this name (e.g. "login.do"), or null. */
	public synchronized JSONObject lastRequest(String name) {
		return lastRequests.get(name);
	}

	// ---- HTTP ----
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String host = exchange.getRequestHeaders().getFirst("Host");
		if ("help.do".equals(name)) {
			send(exchange, 200, "text/html", "<html><body>客服：请在游戏内联系客服</body></html>".getBytes("UTF-8"));
			return;
		}
		JSONObject answer;
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			String text = bytes.toString("UTF-8").trim();
			JSONObject req = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			answer = answer(name, req, "http://" + host);
		} catch (JSONException e) {
			answer = null;
		}
		send(exchange, answer == null ? 404 : 200, "application/json", answer == null ? new byte[0] : answer.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject answer(String name, JSONObject req, String origin) throws JSONException {
		lastRequests.put(name, req);
		String action = req.optString("action");
		if ("guest.do".equals(name)) {
			return newGuest();
		} else if ("login.do".equals(name)) {
			return "new_account".equals(action) ? newAccount(req) : login(req);
		} else if ("modifyAccount.do".equals(name)) {
			if ("change_pwd".equals(action)) {
				return changePwd(req);
			}
			return "find_pwd".equals(action) || "bind_mobile".equals(action) ? checkCode(req, action) : fail(10, "未知操作");
		} else if ("sendVerifyCode.do".equals(name)) {
			return sendCode(req, action);
		} else if (ApiCodes.login.equals(name)) {
			return loginCheck(req);
		} else if (ApiCodes.pay.equals(name)) {
			return payOrder(req, origin);
		} else if (ApiCodes.payResult.equals(name)) {
			return payResult(req);
		} else if (ApiCodes.activation.equals(name)) {
			return ok("激活成功");
		} else if (ApiCodes.extraInfo.equals(name)) {
			JSONObject ext = new JSONObject().put("fs_app_id", req.optInt("fs_app_id")).put("sdk_name", req.optString("sdk_name"))
					.put("channel_tag", req.optString("channel_tag")).put("login_account", req.optString("login_account"));
			return ok("").put("ext_info", ext);
		} else if (ApiCodes.checkSdk.equals(name)) {
			return ok("").put("sdk_name", req.optString("sdk_name")).put("check_args", req.optJSONObject("check_args"));
		}
		return null;
	}

	private static JSONObject ok(String msg) throws JSONException {
		return new JSONObject().put("code", 0).put("msg", msg);
	}

	private static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("err_msg", msg);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---- account service ----
	private JSONObject loggedIn(String name, String[] account) throws JSONException {
		account[2] = token();
		return ok("登录成功").put("account_name", name).put("pwd", account[0]).put("login_token", account[2]);
	}

	private JSONObject newGuest() throws JSONException {
		String name;
		do {
			name = "kkuu_" + String.format("%08d", ++seq);
		} while (accounts.containsKey(name));
		String[] account = { digits(8), "", "" };
		accounts.put(name, account);
		return loggedIn(name, account);
	}

	private JSONObject newAccount(JSONObject req) throws JSONException {
		String name = req.optString("account_name");
		if (name.isEmpty() || accounts.containsKey(name)) {
			return fail(11, "账号已存在");
		}
		String[] account = { req.optString("pwd"), "", "" };
		accounts.put(name, account);
		return loggedIn(name, account);
	}

	private JSONObject login(JSONObject req) throws JSONException {
		String name = req.optString("account_name");
		String[] account = accounts.get(name);
		if (account == null) {
			return fail(12, "账号不存在");
		}
		if (!account[0].equals(req.optString("pwd"))) {
			return fail(13, "密码错误");
		}
		return loggedIn(name, account);
	}

	private JSONObject changePwd(JSONObject req) throws JSONException {
		String[] account = accounts.get(req.optString("account_name"));
		if (account == null) {
			return fail(12, "账号不存在");
		}
		if (!account[0].equals(req.optString("password"))) {
			return fail(13, "原密码错误");
		}
		account[0] = req.optString("new_pwd");
		return ok("密码修改成功");
	}

	private JSONObject sendCode(JSONObject req, String action) throws JSONException {
		String name = req.optString("account_name");
		String mobile = req.optString("mobile");
		String[] account = accounts.get(name);
		if (account == null) {
			return fail(12, "账号不存在");
		}
		if ("find_pwd_code".equals(action)) {
			if (!mobile.equals(account[1]) || mobile.isEmpty()) {
				return fail(14, "手机号与账号绑定的不一致");
			}
		} else if (!"bind_mobile_code".equals(action) || mobile.isEmpty()) {
			return fail(10, "未知操作");
		}
		codes.put(mobile, new String[] { name, digits(6), action.replace("_code", "") });
		return ok("验证码已发送");
	}

	private JSONObject checkCode(JSONObject req, String action) throws JSONException {
		String name = req.optString("account_name");
		String mobile = req.optString("mobile");
		String[] issued = codes.get(mobile);
		String[] account = accounts.get(name);
		if (account == null) {
			return fail(12, "账号不存在");
		}
		if (issued == null || !issued[0].equals(name) || !issued[2].equals(action) || !issued[1].equals(req.optString("verify_code"))) {
			return fail(15, "验证码错误");
		}
		codes.remove(mobile);
		if ("find_pwd".equals(action)) {
			account[0] = req.optString("new_pwd");
			return ok("密码重置成功");
		}
		account[1] = mobile;
		return ok("手机绑定成功");
	}

	// ---- fusion server ----
	private JSONObject loginCheck(JSONObject req) throws JSONException {
		String sdk = req.optString("sdk_name");
		String name = req.optString("account_name");
		JSONObject detail = req.optJSONObject("account_detail");
		String token = detail == null ? "" : detail.optString("token");
		if (name.isEmpty()) {
			return fail(1010, "账号为空");
		}
		// A kkuu account must bring the login token the account service gave it.
		if ("kkuu".equals(sdk)) {
			String[] account = accounts.get(name);
			if (account == null || account[2].isEmpty() || !account[2].equals(token)) {
				return fail(1011, "登录校验失败");
			}
		}
		String key = sdk + ":" + name;
		if (!uuids.containsKey(key)) {
			uuids.put(key, token());
		}
		JSONObject exts = new JSONObject().put("sdk_name", sdk).put("channel_tag", req.optString("channel_tag"));
		return ok("登录成功").put("login_account", name).put("login_uuid", uuids.get(key)).put("token", token)
				.put("platform_uid", sdk + "_" + name).put("fs_login_exts", exts);
	}

	private JSONObject payOrder(JSONObject req, String origin) throws JSONException {
		if (!uuids.containsValue(req.optString("login_uuid"))) {
			return fail(1018, "请重新登录").put("pay_args", new JSONObject().put("need_relogin", 1));
		}
		double money = req.optDouble("pay_money", -1);
		if (!(money > 0)) {
			return fail(1012, "充值金额错误");
		}
		int payType = req.optInt("pay_type");
		String bill = "FS" + System.currentTimeMillis() + (++seq);
		orders.put(bill, req);
		String rmb = String.format(Locale.US, "%.2f", money);
		String notify = origin + "/api/notify.do";
		JSONObject args = new JSONObject().put("fs_notify_url", notify).put("fs_goods_id", req.optString("goods_id"));
		if (payType == 1) {
			String page = origin + "/pay/";
			String done = page + "success.do?fs_bill_no=" + bill;
			String heepayDone = page + "heepay/" + bill + "/success.do"; // the page appends "?result=1" or "?result=0"
			JSONArray data = new JSONArray();
			data.put(new JSONObject().put("paytype", "alipay").put("subject", req.optString("goods_name")).put("body", req.optString("goods_desc"))
					.put("rmb", rmb).put("notifyurl", notify).put("outtradeNo", bill).put("partner", "2088000000000000")
					.put("sellerid", "seller@sdk.platform.example").put("myprivateKey", privateKey));
			data.put(new JSONObject().put("paytype", "yeepay").put("yeepayurl", page + "yeepay.do?fs_bill_no=" + bill).put("yeepaysuccessurl", done));
			data.put(new JSONObject().put("paytype", "weixinheepay").put("heepayUrl", page + "heepay.do?fs_bill_no=" + bill).put("heepaysuccessUrl", heepayDone));
			data.put(new JSONObject().put("paytype", "weixinswiftpass").put("swiftpassPayXml",
					"<xml><services>pay.weixin.app</services><out_trade_no>" + bill + "</out_trade_no><total_fee>" + Math.round(money * 100)
							+ "</total_fee><token_id>" + token() + "</token_id></xml>"));
			data.put(new JSONObject().put("paytype", "alipaywap").put("alipayWapUrl", page + "alipaywap.do?fs_bill_no=" + bill).put("alipaySuccessUrl", done));
			data.put(new JSONObject().put("paytype", "weixinheepay2").put("heepayUrl", page + "heepayh5.do?fs_bill_no=" + bill).put("heepaysuccessUrl", heepayDone));
			args = new JSONObject().put("paydata", data).put("weixinPayType", weChatPayType).put("is_weixin_yeepay", "0");
		}
		return ok("下单成功").put("fs_bill_no", bill).put("pay_type", payType).put("pay_args", args);
	}

	private JSONObject payResult(JSONObject req) throws JSONException {
		String bill = req.optString("fs_bill_no");
		if (!orders.containsKey(bill)) {
			return fail(1013, "订单不存在");
		}
		boolean isPaid = paid.contains(bill);
		return ok(isPaid ? "已到账" : "未到账").put("fs_bill_no", bill).put("pay_status", isPaid ? 1 : 0);
	}
}
