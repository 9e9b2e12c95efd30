/*
 * Handles the reply to a password login. The reply is parsed, its signature is checked against a
 * hash of app and user fields, and the account is stored in preferences. The outcome is reported
 * to the Handler as code 1003 with an AccountInfo, or 1002 with a text. Login count and duration
 * are recorded on every path except an exception.
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.util.AccountInfo;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Hasher;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

import org.json.JSONObject;

class LoginByPasswordCallback extends ResponseCallback {
	final ApiClient apiClient;
	private final Handler handler;
	private final Context context;
	private final DeviceInfo deviceInfo;

	private final String networkType;
	/**
	 * startTime is supplied by the caller, and onSuccess subtracts it from its own clock reading
	 * to get the login duration.
	 */
	private final long startTime;
	LoginByPasswordCallback(ApiClient apiClient,Handler handler, Context context,
			DeviceInfo deviceInfo, String networkType, long startTime) {
		this.apiClient = apiClient;
		this.handler = handler;
		this.context = context;
		this.deviceInfo = deviceInfo;
		this.networkType = networkType;
		this.startTime = startTime;
	}

	@Override
	public void onFailure(RequestException error, String msg) {
		// A network failure sends 1002 with a fixed text but records no login statistics.
		Message message = this.handler.obtainMessage();
		message.what = 1002;
		message.obj = "\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff01";
		message.sendToTarget();

	}

	@Override
	public void onSuccess(HttpResult response) {
		// The end time is taken before parsing, so the recorded duration covers startTime up to
		// the arrival of the response.
		long endTime = System.currentTimeMillis();
		try {
			// 将返回内容转化为JSOn对象
			JSONObject jsonObject = new JSONObject((String) response.body);

			if (jsonObject.getString("Result").equals("true")) {

				// The value of "0" is Base64-encoded and saved under dalbebex6 before the
				// signature check. It is therefore saved even when the reply later fails the
				// check.
				String pwdKey = Base64.encodeToString("0".getBytes(),
						Base64.NO_PADDING);
				PrefUtil.save(context, "dalbebex6", pwdKey);
				// 获取Data字段内容

				JSONObject json = jsonObject.getJSONObject("Data");
				// 获取Sign字段内容
				String sign = json.getString("Sign");
				// 校验sing字段,若sign字段是正确的则进行如下操作
				if (Hasher.hash(deviceInfo.getAppId() + json.getString("UserName")
						+ json.getString("Uid") + json.getString("TimeSpan")
						+ deviceInfo.getAppKey(), "UTF-8").equals(sign)) {

					// This point is reached only when the hash of appId + UserName + Uid +
					// TimeSpan + appKey, as UTF-8, equals Sign. For example, appId "A", UserName
					// "u", Uid "7", TimeSpan "T" and appKey "K" hash the string "Au7TK".
					AccountInfo info = new AccountInfo();
					info.setUsername(json.getString("UserName"));
					info.setId(json.getString("Uid"));
					info.setPassword(json.getString("Password"));
					// The 1003 message is queued before the preferences below are written. A
					// handler on another thread may run before they are saved.
					Message msg = handler.obtainMessage();
					msg.what = 1003;
					msg.obj = info;
					msg.sendToTarget();
					Prefs.put(context, "userId", info.getId());
					Prefs.put(context, "username", info.getUsername());

					// Entries put into this editor for "WeiUUSDK" take effect only at the commit
					// below.
					SharedPreferences.Editor editor_login = context
							.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).edit();
					// A JSON null comes back from getString as the text "null", so phoneNUM can
					// hold "null".
					editor_login.putString("phoneNUM", json.getString("BindPhone"));
					editor_login.putString("pwd", PrefUtil.encrypt(json.getString("Password")));
					String bindPhone =json.getString("BindPhone");
					
					// Base64 with NO_PADDING drops the trailing '=' characters.
					String userName = Base64.encodeToString(info.getUsername()
							.getBytes(), Base64.NO_PADDING);
					 PrefUtil.save(context, "dalbebex1", userName);
					
					String pwd = PrefUtil.encrypt(json.getString("Password"));
					 PrefUtil.save(context, "dalbebex2", pwd);
				
					// This requires a non-empty phone that is not the text "null". When the check
					// fails, any earlier dalbebex3 value is left unchanged.
					if (!TextUtils.isEmpty(bindPhone)
							&& !bindPhone.equals("null") && bindPhone != null) {
						
						String phoneNum = Base64.encodeToString(bindPhone.getBytes(),
								Base64.NO_PADDING);
						 PrefUtil.save(context, "dalbebex3", phoneNum);
						
					}
					// commit writes synchronously on this thread.
					editor_login.commit();

				} else {
					// A reply whose Sign does not match is reported as code 1002 with a fixed
					// text. No account data is stored.
					Message msg = handler.obtainMessage();
					msg.what = 1002;
					msg.obj = "\u975e\u6cd5\u6570\u636e\u8fd4\u56de\uff01";
					msg.sendToTarget();
				}
			} else {
				Message message = handler.obtainMessage();
				message.what = 1002;
				message.obj = jsonObject.getString("Msg");
				message.sendToTarget();
			}
			// Login statistics are recorded after a good sign, a bad sign and a server rejection
			// alike, but not when an exception reaches the catch.
			Prefs.recordLogin(context, networkType);
			Prefs.recordLoginTime(context, (endTime - startTime));

		} catch (Exception e) {
			// An exception raised after 1003 was sent (while saving) leads to a second message,
			// 1002, for the same reply.
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1002;
			msg.obj = "\u94fe\u63a5\u5931\u8d25";
			msg.sendToTarget();

		}

	}

}
