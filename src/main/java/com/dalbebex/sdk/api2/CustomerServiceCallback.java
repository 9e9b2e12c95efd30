/*
 * Fetches customer-service contact details and caches them in preferences. The Handler gets code
 * 1008 once all four values are stored, and code 1007 on any failure. Only a "Result" of exactly
 * "false" counts as a rejection. Any other value, such as "0", takes the success path and reads
 * "Data".
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

//获取客服
class CustomerServiceCallback extends ResponseCallback {
	final ApiClient apiClient;
	private final Handler handler;

	private final Context context;
	CustomerServiceCallback(ApiClient apiClient, Handler handler, Context context) {
		this.apiClient = apiClient;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onFailure(RequestException error, String msg) {
		// A network failure sends 1007 with no obj. A server rejection sends 1007 with the
		// server's "Msg" as obj, so the receiver must allow for a null obj.
		handler.sendEmptyMessage(1007);

	}

	@Override
	public void onSuccess(HttpResult response) {
		try {
			JSONObject jsonObject = new JSONObject((String) response.body);
			if (jsonObject.getString("Result").equals("false")) {
				Message message = handler.obtainMessage();
				message.what = 1007;
				message.obj = jsonObject.getString("Msg");
				message.sendToTarget();
			} else {
				// Each getString throws if its key is missing. The values saved before that point
				// stay saved, and 1007 is sent instead of 1008.
				JSONObject json = jsonObject.getJSONObject("Data");

				String qq = json.getString("QQNum");
				Prefs.put(context, "dalbebexQQ", qq);
				String tel = json.getString("CustomPhone");
				Prefs.put(context, "dalbebexTel", tel);
				String weixin = json.getString("WeChat");
				Prefs.put(context, "dalbebexWeixin", weixin);
				String net = json.getString("WebsiteUrl");
				Prefs.put(context, "dalbebexNet", net);
				// This is sent only after all four Prefs.put calls return, so the receiver can
				// read the contact keys when it handles 1008.
				handler.sendEmptyMessage(1008);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1007);
		}

	}

}
