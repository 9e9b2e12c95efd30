/*
 * Turns the share-link reply into handler messages. Statuscode 200 sends 26 with data.url as its
 * object. Any other code, a failed request or an unreadable reply sends 27 with no object.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;

import org.json.JSONObject;

// 分享链接
class ShareUrlCallback extends ResponseCallback
{
  private final Handler handler;
  final ApiClient api;

  ShareUrlCallback(ApiClient api, Handler handler)
  {
    this.api = api;
    this.handler = handler;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    this.handler.sendEmptyMessage(27);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    try {
      JSONObject json = new JSONObject((String)result.body);
      if (json.getInt("statuscode") == 200) {
        Message m = this.handler.obtainMessage();
        m.what = 26;
        // A 200 reply without data.url throws here and ends up as 27.
        m.obj = json.getJSONObject("data").getString("url");
        m.sendToTarget();
      } else {
        this.handler.sendEmptyMessage(27);
      }
    } catch (Exception e) {
      this.handler.sendEmptyMessage(27);
    }
  }
}
