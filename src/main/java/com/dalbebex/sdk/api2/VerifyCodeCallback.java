/*
 * Reports a verification-code check to the Handler: an empty what 2 when Result is "true",
 * otherwise what -5 with the server's Msg. Transport failures and parsing exceptions, including a
 * missing Msg, send -5 with a fixed text.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;

import org.json.JSONObject;

class VerifyCodeCallback extends ResponseCallback
{
  private final Handler handler;
  final ApiClient api;

  VerifyCodeCallback(ApiClient api, Handler handler)
  {
    this.api = api;
    this.handler = handler;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    Message m = this.handler.obtainMessage();
    m.what = -5;
    m.obj = "校验验证码失败！";
    m.sendToTarget();
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    try
    {
      JSONObject json = new JSONObject((String)result.body);
      if (json.getString("Result").equals("true")) {
        this.handler.sendEmptyMessage(2);
      } else {
        Message m = this.handler.obtainMessage();
        m.what = -5;
        m.obj = json.getString("Msg");
        m.sendToTarget();
      }
    } catch (Exception e) {
      Message m = this.handler.obtainMessage();
      m.what = -5;
      m.obj = "校验验证码失败！";
      m.sendToTarget();
    }
  }
}
