/*
 * Reports the server's reply to a phone-change request as Handler messages. It uses the same codes
 * as phone binding: 13 on success, and 14 with a text in obj on any failure.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.api2.core.ResponseCallback;

import org.json.JSONObject;

//绑定手机
class ModifyPhoneCallback extends ResponseCallback {
	final ApiClient apiClient;
	private final Handler handler;
	ModifyPhoneCallback(ApiClient apiClient, Handler handler) {
		this.apiClient = apiClient;
		this.handler = handler;
	}

	@Override
	public void onFailure(RequestException error, String msg) {
		// A network failure shares code 14 with a server rejection. Only the fixed text in obj
		// differs.
		Message message = this.handler.obtainMessage();
		message.obj = "\u7ed1\u5b9a\u5931\u8d25";
		message.what = 14;
		message.sendToTarget();
	}

	@Override
	public void onSuccess(HttpResult response) {
		// A missing "Result" key or a non-String body ends in the catch. Only the exact text
		// "true" counts as success.
		try {
			// 将返回内容转化为JSOn对象
			JSONObject jsonObject = new JSONObject((String) response.body);
			// 判断返回是否为"true"
			if (jsonObject.getString("Result").equals("true")) {
				handler.sendEmptyMessage(13);
			} else {
				// The server's "Msg" is passed on as the rejection text.
				Message message = handler.obtainMessage();
				message.what = 14;
				message.obj = jsonObject.getString("Msg");
				message.sendToTarget();
			}
		} catch (Exception e) {
			// This is the fallback for an unparsable reply, with a fixed text.
			Message message = handler.obtainMessage();
			message.what = 14;
			message.obj = "\u7ed1\u5b9a\u5931\u8d25\uff01";
			message.sendToTarget();
		}
	}

}
