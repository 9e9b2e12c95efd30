/*
 * Reports the result of a code check to the Handler. It sends 16 on success, 17 with the server's
 * "Msg" when rejected, and 15 with no payload for a network failure or an unparsable reply.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.api2.core.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ValidCodeCallback extends ResponseCallback {
	final ApiClient apiClient;
	private final Handler handler;
	ValidCodeCallback(ApiClient apiClient, Handler handler) {
		this.apiClient = apiClient;
		
		this.handler = handler;
	}

	@Override
	public void onFailure(RequestException error, String msg) {
		// Code 15 carries no obj, so the receiver cannot show a server text for it.
		handler.sendEmptyMessage(15);

	}

	@Override
	public void onSuccess(HttpResult response) {
		try {
			// 将返回内容转化为JSOn对象

			JSONObject jsonObject = new JSONObject((String) response.body);

			// 判断返回是否为"true"
			if (jsonObject.getString("Result").equals("true")) {
				// Only the exact text "true" counts as a valid code.
				handler.sendEmptyMessage(16);

			} else {
				Message message = handler.obtainMessage();
				message.what = 17;
				message.obj = jsonObject.getString("Msg");
				message.sendToTarget();

			}
		} catch (JSONException e) {
			// Only JSONException is caught. A parse failure is reported with the same code as a
			// network failure.
			handler.sendEmptyMessage(15);

			e.printStackTrace();

		}

	}

}
