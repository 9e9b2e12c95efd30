/*
 * Checks a payment-information response and forwards a PayInfo to the Handler. Success sends what
 * 1012 with a PayInfo holding the pay URL and the pay method chosen by the caller. A transport
 * failure, a Result other than "true", a signature mismatch or a parsing exception all send what
 * 1013 with a text message.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Hasher;
import com.dalbebex.sdk.util.PayInfo;

import org.json.JSONObject;

class PayInfoCallback extends ResponseCallback
{
  private final String payMethod;
  private final Handler handler;
  private final DeviceInfo deviceInfo;
  final ApiClient api;

  PayInfoCallback(ApiClient api, Handler handler, DeviceInfo deviceInfo, String payMethod)
  {
    this.api = api;
    this.handler = handler;
    this.deviceInfo = deviceInfo;
    this.payMethod = payMethod;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    Message m = this.handler.obtainMessage();
    m.what = 1013;
    m.obj = "获取支付信息失败，请检查网络连接！";
    m.sendToTarget();
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    String sign;
    JSONObject json;
    try
    {
      json = new JSONObject((String)result.body);
      if (json.getString("Result").equals("true")) {
        JSONObject data = json.getJSONObject("Data");
        sign = data.getString("Sign");
        String orderSn = data.getString("OrderSn");
        String payUrl = data.getString("PayUrl");

        // The local signature is the hash of app id, Timespan, OrderSn, PayUrl and app key, joined
        // in that order; OrderSn is used only here and is not passed on.
        String orgStr = this.deviceInfo.getAppId() + 
          data.getString("Timespan") + orderSn + 
          payUrl + this.deviceInfo.getAppKey();

        String localSign = Hasher.hash(orgStr, "UTF-8");
        if (localSign.equals(sign)) {
          PayInfo payInfo = new PayInfo();
          payInfo.setUrl(payUrl);
          payInfo.setPayType(this.payMethod);

          Message m = this.handler.obtainMessage();
          m.what = 1012;
          m.obj = payInfo;
          m.sendToTarget();
        } else {
          // A signature mismatch is reported with its own fixed text rather than the server's Msg.
          Message m = this.handler.obtainMessage();
          m.what = 1013;
          m.obj = "非法数据返回！";
          m.sendToTarget();
        }
      }
      else {
        Message m = this.handler.obtainMessage();
        m.what = 1013;
        // The server's Msg is forwarded; if it is missing, the catch sends the fixed text instead.
        m.obj = json.getString("Msg");
        m.sendToTarget();
      }
    } catch (Exception e) {
      Message m = this.handler.obtainMessage();
      m.what = 1013;
      m.obj = "获取支付信息失败！";
      m.sendToTarget();
    }
  }
}
