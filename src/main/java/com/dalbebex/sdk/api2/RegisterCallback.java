/*
 * Handles the reply to account registration. Once the reply's Sign matches a hash of app and user
 * fields, a User is built and sent to the Handler as code 0. Registration statistics are then
 * recorded and the account details are stored in preferences. A rejection or a bad sign gives code
 * -3 with a text. An exception gives -4 with no payload.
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
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Hasher;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;
import com.dalbebex.sdk.util.User;

import org.json.JSONObject;

class RegisterCallback extends ResponseCallback {
	final ApiClient apiClient;
	private final Handler handler;
	private final Context context;
	private final DeviceInfo deviceInfo;
	private final String networkType;
	private final long startTime;
	/**
	 * This is the password the caller registered with. It is used only for the "pwd" entry.
	 */
	private final String password;
	RegisterCallback(ApiClient apiClient,Handler handler, Context context,
			DeviceInfo deviceInfo, String networkType, long startTime,
			String password) {
		this.apiClient = apiClient;
		this.handler = handler;
		this.context = context;
		this.deviceInfo = deviceInfo;
		this.networkType = networkType;
		this.startTime = startTime;
		this.password = password;
	}

	@Override
	public void onFailure(RequestException error, String msg) {
		// A network failure sends -3 with an empty-string obj, unlike server rejections, which
		// carry "Msg".
		Message msg2 = handler.obtainMessage();
		msg2.what = -3;
		msg2.obj = "";
		msg2.sendToTarget();

	}

	@Override
	public void onSuccess(HttpResult response) {
		long endTime = System.currentTimeMillis();
		try {
			// 将返回内容转化为JSOn对象
			JSONObject jsonObject = new JSONObject((String) response.body);

			// 判断返回是否为"true"
			if (jsonObject.getString("Result").equals("true")) {

				// As in login, dalbebex6 is written before the signature check, so a bad-sign
				// reply still writes it.
				String pwdKey = Base64.encodeToString("0".getBytes(),
						Base64.NO_PADDING);
				PrefUtil.save(context, "dalbebex6", pwdKey);
				// 获取Data字段内容
				JSONObject json = jsonObject.getJSONObject("Data");
				// 解析出Sign字段内容
				String sign = json.getString("Sign");
				// 校验sing字段,若sign字段是正确的则进行如下操作
				if (Hasher.hash(deviceInfo.getAppId() + json.getString("UserName")
						+ json.getString("Uid") + json.getString("TimeSpan")
						+ deviceInfo.getAppKey(), "UTF-8").equals(sign)) {

					// ***********根据返回的Data 初始化用户信息**************//

					User user = new User();
					// Each getString throws if its key is missing, sending the reply to the -4
					// path before any message is sent.
					user.setUsername(json.getString("UserName"));
					user.setId(json.getString("Uid"));
					user.setPhoneNum(json.getString("BindPhone"));
					user.setSign(sign);

					// The code 0 message is queued before the statistics and preferences below are
					// written.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = user;
					msg.sendToTarget();

					// Registration statistics are recorded only on this signed success path.
					// Rejected or bad-sign replies record nothing.
					Prefs.recordRegister(context, networkType);
					Prefs.recordRegisterTime(context, (endTime - startTime));
					Prefs.put(context, "userId", user.getId());
					// 将登录用户信息存放到Sharedpreferences
					SharedPreferences.Editor editor = context
							.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).edit();
					// A JSON null phone is stored as the text "null" here, as getString returns
					// it.
					editor.putString("phoneNUM", json.getString("BindPhone"));
					String bindPhone =json.getString("BindPhone");
					// "pwd" is built from the locally supplied password, while dalbebex2 below is
					// built from the server's "Password" field.
					editor.putString("pwd", PrefUtil.encrypt(password));
					String userName = Base64.encodeToString(user.getUsername()
							.getBytes(), Base64.NO_PADDING);
					 PrefUtil.save(context, "dalbebex1", userName);
					
					String pwd = PrefUtil.encrypt(json.getString("Password"));
					 PrefUtil.save(context, "dalbebex2", pwd);
				
					// The phone is saved only when it is non-empty and not the text "null".
					// Otherwise any earlier dalbebex3 value stays.
					if (!TextUtils.isEmpty(bindPhone)
							&& !bindPhone.equals("null") && bindPhone != null) {
						
						String phoneNum = Base64.encodeToString(bindPhone.getBytes(),
								Base64.NO_PADDING);
						 PrefUtil.save(context, "dalbebex3", phoneNum);
						
					}
					// The "WeiUUSDK" entries become visible only after this synchronous commit.
					editor.commit();
				} else {
					// A Sign mismatch is reported as -3 with a fixed text, and nothing is stored.
					Message msg2 = handler.obtainMessage();
					msg2.what = -3;
					msg2.obj = "\u975e\u6cd5\u6570\u636e\u8fd4\u56de\uff01";
					msg2.sendToTarget();
				}

			} else {

				Message msg2 = handler.obtainMessage();
				msg2.what = -3;
				msg2.obj = jsonObject.getString("Msg");
				msg2.sendToTarget();

			}
		} catch (Exception e) {

			e.printStackTrace();
			// -4 carries no obj and marks a parse or processing error, as distinct from the -3
			// rejections. It can follow a code 0 message already sent.
			handler.sendEmptyMessage(-4);
		}
	}

}
