// Stand-in for the channel's platform server (its sign-in and billing service), written from the
// SDK's requests and callbacks. Accounts, SMS codes and orders live in memory; every request's sign
// is checked and every answer signed with the app's id and key; SMS codes are printed as if sent;
// orders stay unpaid unless a test's own call marks one paid. It also serves the message feed.
// Host names reach it through stubs/hosts (-Djdk.net.hosts.file); it listens on 127.0.0.1:80 and,
// over TLS with the key store named by -Djavax.net.ssl.keyStore (the build makes target/platform.p12),
// on 127.0.0.1:443.
package com.dalbebex.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	public static final String HOST = "http://api.sdk.gamecenter.example";
	private static final String[] DEVICE = { "deviceInfo", "imei", "imsi", "mac", "mobile", "osInfo", "udid", "source" };
	private static final Map<String, String[]> SIGNED = new HashMap<>();
	static {
		SIGNED.put("Basic/Init", DEVICE);
		SIGNED.put("Account/QuickRegister", DEVICE);
		SIGNED.put("Account/Login", concat(DEVICE, "userName", "password"));
		SIGNED.put("Account/Register", concat(DEVICE, "userName", "password"));
		SIGNED.put("Account/LoginByPhone", concat(DEVICE, "smsCode"));
		SIGNED.put("Account/SendSmsCode", new String[] { "mobile" });
		SIGNED.put("Account/BindPhone", new String[] { "udid", "smsCode", "uid", "mobile" });
		SIGNED.put("Account/ModifyPhoneValidCode", new String[] { "mobile", "smsCode", "uid" });
		SIGNED.put("Account/ModifyPhone", new String[] { "udid", "smsCode", "uid", "mobile", "oldMobile" });
		SIGNED.put("Account/ResetPassword", new String[] { "oldPwd", "newPwd", "uid", "udid" });
		SIGNED.put("Account/LogOut", new String[] { "udid", "uid" });
		SIGNED.put("Pay/GetConfigs", new String[] { "udid", "uid", "chargeMoney" });
		SIGNED.put("Pay/CreateOrder", new String[] { "udid", "uid", "chargeMoney", "source", "payFlag", "subject",
				"extraInfo", "billNo" });
	}
	private static final String[] PAY_TYPES = { "alipay_web", "heepay_weixin", "heepay_bank", "heepay_creditcard",
			"heepay_card", "tenpay_web" };

	private static PlatformServer running;

	private final String appId;
	private final String appKey;
	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private final List<String> logouts = new ArrayList<>();
	private final List<String> plainPaths = new ArrayList<>();
	private int nextUid = 100001;
	private int nextOrder = 1;

	static class Account {
		String uid, userName, password, phone = "";
		int points;
		final List<Double> coupons = new ArrayList<>();
	}

	static class Order {
		String sn, uid, money, payFlag, subject, extraInfo, billNo;
		boolean paid;
	}

	private PlatformServer(String appId, String appKey, int port, int tlsPort)
			throws IOException, GeneralSecurityException {
		this.appId = appId;
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		tls.createContext("/", this::handle);
		tls.start();
	}

	/** The stand-in of this JVM, started on ports 80 and 443 the first time. */
	public static synchronized PlatformServer start(String appId, String appKey)
			throws IOException, GeneralSecurityException {
		if (running == null) {
			running = new PlatformServer(appId, appKey, 80, 443);
		}
		return running;
	}

	/** Runs the stand-in alone: PlatformServer APP_ID APP_KEY. */
	public static void main(String[] args) throws IOException, GeneralSecurityException {
		start(args[0], args[1]);
		System.out.println("Platform stand-in listening on 127.0.0.1:80 and 127.0.0.1:443");
	}

	private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	// Calls for tests: what a real platform would do through its users, its SMS gateway or its bank.

	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized String billNo(String orderSn) {
		return orders.get(orderSn).billNo;
	}

	public synchronized void markPaid(String orderSn) {
		orders.get(orderSn).paid = true;
	}

	public synchronized void addPoints(String uid, int points) {
		accountById(uid).points += points;
	}

	public synchronized void addCoupon(String uid, double money) {
		accountById(uid).coupons.add(money);
	}

	public synchronized void setPassword(String userName, String password) {
		accounts.get(userName).password = password;
	}

	public synchronized List<String> logouts() {
		return new ArrayList<>(logouts);
	}

	/** The paths asked for over plain HTTP rather than TLS. */
	public synchronized List<String> plainPaths() {
		return new ArrayList<>(plainPaths);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!(exchange instanceof HttpsExchange)) {
			synchronized (this) {
				plainPaths.add(path);
			}
		}
		int status = 200;
		String type = "application/json; charset=utf-8";
		String body;
		try {
			if (path.equals("/Pay/Page")) {
				Order order = orderFor(exchange.getRequestURI().getQuery());
				exchange.getResponseHeaders().add("Location",
						HOST + "/PayBack/" + (order.paid ? "Success" : "Fail") + "?orderSn=" + order.sn);
				status = 302;
				body = "";
			} else if (path.startsWith("/PayBack/")) {
				type = "text/html; charset=utf-8";
				body = "<html><body>" + (path.endsWith("Success") ? "支付成功" : "支付失败") + "</body></html>";
			} else if (path.equals("/feedmessageservice/sdkservice/feedMessage.json")) {
				body = feed().toString();
			} else {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8));
				if (path.startsWith("/V1/")) {
					body = v1(path.substring(4), request).toString();
				} else if (path.startsWith("/sdkuser/")) {
					body = sdkuser(path.substring(9), request).toString();
				} else {
					status = 404;
					body = "{}";
				}
			}
		} catch (JSONException | RuntimeException e) {
			// answered in both envelopes: V1's Result/Msg and sdkuser's statuscode
			body = "{\"Result\":\"false\",\"Msg\":\"" + e.getMessage() + "\",\"statuscode\":400}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JSONObject v1(String api, JSONObject request) throws JSONException {
		String[] fields = SIGNED.get(api);
		if (fields == null) {
			return fail("未知接口");
		}
		if (!sign(request, fields).equals(request.optString("sign"))) {
			return fail("签名错误");
		}
		String uid = request.optString("uid");
		String mobile = request.optString("mobile");
		switch (api) {
		case "Basic/Init":
			return ok(new JSONObject().put("QQNum", "800012345").put("CustomPhone", "4001234567")
					.put("WeChat", "dalbebex_game").put("WebsiteUrl", "http://www.gamesdk.example"));
		case "Account/SendSmsCode":
			if (!mobile.matches("1[3-9]\\d{9}")) {
				return fail("手机号码格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return ok(new JSONObject());
		case "Account/LoginByPhone": {
			if (!checkCode(mobile, request.optString("smsCode"))) {
				return fail("验证码不正确");
			}
			Account account = accountByPhone(mobile);
			if (account == null) {
				account = create(mobile, randomPassword());
				account.phone = mobile;
			}
			return accountAnswer(account);
		}
		case "Account/Login": {
			String name = request.optString("userName");
			Account account = accounts.containsKey(name) ? accounts.get(name) : accountByPhone(name);
			if (account == null || !account.password.equals(request.optString("password"))) {
				return fail("账号或密码错误");
			}
			return accountAnswer(account);
		}
		case "Account/QuickRegister":
			return accountAnswer(create("dd" + nextUid, randomPassword()));
		case "Account/Register": {
			String name = request.optString("userName");
			if (accounts.containsKey(name)) {
				return fail("用户名已被注册");
			}
			return accountAnswer(create(name, request.optString("password")));
		}
		case "Account/BindPhone":
			if (!checkCode(mobile, request.optString("smsCode"))) {
				return fail("验证码不正确");
			}
			if (accountByPhone(mobile) != null) {
				return fail("该手机号已经绑定了账户");
			}
			accountById(uid).phone = mobile;
			return ok(new JSONObject());
		case "Account/ModifyPhoneValidCode":
			if (!mobile.equals(accountById(uid).phone) || !checkCode(mobile, request.optString("smsCode"))) {
				return fail("验证码不正确");
			}
			return ok(new JSONObject());
		case "Account/ModifyPhone":
			if (!request.optString("oldMobile").equals(accountById(uid).phone)) {
				return fail("原手机号不正确");
			}
			if (!checkCode(mobile, request.optString("smsCode"))) {
				return fail("验证码不正确");
			}
			accountById(uid).phone = mobile;
			return ok(new JSONObject());
		case "Account/ResetPassword":
			if (!accountById(uid).password.equals(request.optString("oldPwd"))) {
				return fail("原密码错误");
			}
			accountById(uid).password = request.optString("newPwd");
			return ok(new JSONObject());
		case "Account/LogOut":
			logouts.add(uid);
			return ok(new JSONObject());
		case "Pay/GetConfigs": {
			JSONArray types = new JSONArray();
			for (int i = 0; i < PAY_TYPES.length; i++) {
				types.put(new JSONObject().put("PayFlag", PAY_TYPES[i]).put("SortOrder", i + 1));
			}
			return ok(new JSONObject().put("QQ", "800012345").put("Phone", "4001234567")
					.put("ChargeRemarkUrl", HOST + "/Pay/Remark")
					.put("ChargeSaleMsg", "充值" + request.optString("chargeMoney") + "元").put("PayTypeList", types));
		}
		default: // Pay/CreateOrder
			Order order = new Order();
			order.sn = String.format("DB%08d", nextOrder++);
			order.uid = uid;
			order.money = request.optString("chargeMoney");
			order.payFlag = request.optString("payFlag");
			order.subject = request.optString("subject");
			order.extraInfo = request.optString("extraInfo");
			order.billNo = request.optString("billNo");
			orders.put(order.sn, order);
			String payUrl = HOST + "/Pay/Page?orderSn=" + order.sn;
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			return ok(new JSONObject().put("OrderSn", order.sn).put("PayUrl", payUrl).put("Timespan", time)
					.put("Sign", md5(appId + time + order.sn + payUrl + appKey)));
		}
	}

	private synchronized JSONObject sdkuser(String api, JSONObject request) throws JSONException {
		JSONObject data = new JSONObject();
		switch (api) {
		case "getUserWealth.json":
			data.put("points", String.valueOf(accountById(request.optString("id")).points));
			break;
		case "getUserAliveCashCoupon.json": {
			Account account = accountById(request.optString("userId"));
			JSONArray coupons = new JSONArray();
			for (double money : account.coupons) {
				coupons.put(new JSONObject().put("cashCouponMoney", money).put("userId", Integer.parseInt(account.uid))
						.put("username", account.userName).put("gameId", request.optInt("gameId")).put("status", 0));
			}
			data.put("cashCoupons", coupons);
			break;
		}
		case "resetPwd.json": {
			String name = request.optString("username");
			Account account = accounts.containsKey(name) ? accounts.get(name) : accountByPhone(name);
			if (account == null || !checkCode(account.phone, request.optString("chptcha"))) {
				return new JSONObject().put("statuscode", 403).put("data", data);
			}
			account.password = request.optString("pwd");
			data.put("username", account.userName);
			break;
		}
		case "getSDKShareUrl.json":
			data.put("url", HOST + "/share?uid=" + request.optString("id") + "&gameId=" + request.optString("gameId"));
			break;
		default:
			return new JSONObject().put("statuscode", 404).put("data", data);
		}
		return new JSONObject().put("statuscode", 200).put("data", data);
	}

	private JSONObject feed() throws JSONException {
		return new JSONObject().put("statuscode", 200).put("data", new JSONObject()
				.put("title", "新服开启，登录领取礼包").put("giftupdata", 1).put("activityupdata", 0));
	}

	private Account create(String userName, String password) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.userName = userName;
		account.password = password;
		accounts.put(userName, account);
		return account;
	}

	private Account accountById(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		throw new IllegalArgumentException("用户不存在");
	}

	private Account accountByPhone(String phone) {
		for (Account account : accounts.values()) {
			if (!phone.isEmpty() && phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	private Order orderFor(String query) {
		Order order = query == null ? null : orders.get(query.replace("orderSn=", ""));
		if (order == null) {
			throw new IllegalArgumentException("订单不存在");
		}
		return order;
	}

	// A code is good once, for the number it was sent to.
	private boolean checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	private String randomPassword() {
		return String.format("%08d", random.nextInt(100000000));
	}

	private JSONObject accountAnswer(Account account) throws JSONException {
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		return ok(new JSONObject().put("UserName", account.userName).put("Uid", account.uid)
				.put("BindPhone", account.phone).put("Password", account.password).put("TimeSpan", time)
				.put("Sign", md5(appId + account.userName + account.uid + time + appKey)));
	}

	// The sign ApiClient.buildSign makes: sorted "k=v" of the non-empty signed fields and appId,
	// requestId, sdkVersion, joined by "&", then "&appKey=<key>", hashed.
	private String sign(JSONObject request, String[] fields) {
		List<String> parts = new ArrayList<>();
		for (String field : fields) {
			if (!request.optString(field).isEmpty()) {
				parts.add(field + "=" + request.optString(field));
			}
		}
		parts.add("appId=" + appId);
		parts.add("requestId=" + request.optString("requestId"));
		parts.add("sdkVersion=" + request.optString("sdkVersion"));
		Collections.sort(parts);
		return md5(String.join("&", parts) + "&appKey=" + appKey);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("Result", "true").put("Msg", "").put("Data", data);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("Result", "false").put("Msg", message);
	}

	private static String[] concat(String[] base, String... more) {
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}
}
