/*
 * Parses the cash-coupon list response into CashCoupon objects stored on the ApiClient and signals
 * the Handler with empty messages. Code 22 follows a statuscode of 200; code 23 follows a
 * transport failure, any other statuscode, or an exception. No coupon data travels in the message,
 * so the receiver reads api.cashCoupons.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.CashCoupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponsCallback extends ResponseCallback
{
  private final Handler handler;
  final ApiClient api;

  CouponsCallback(ApiClient api, Handler handler)
  {
    this.api = api;
    this.handler = handler;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    this.handler.sendEmptyMessage(23);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    try {
      JSONObject json1 = new JSONObject((String)result.body);

      int status = json1.getInt("statuscode");
      // The data object is required even when statuscode is not 200, so a response without it ends
      // in 23 through the catch.
      JSONObject json2 = json1.getJSONObject("data");
      switch (status) {
      case 200:
        this.api.cashCoupons.clear();

        try
        {
          // optJSONArray yields null when cashCoupons is absent; the length call then throws a
          // NullPointerException that skips the inner catch and reaches the outer one, sending 23
          // after the list was already cleared.
          JSONArray array = json2.optJSONArray("cashCoupons");
          for (int i = 0; i < array.length(); i++) {
            JSONObject jsonTemp = array.getJSONObject(i);
            CashCoupon temp = new CashCoupon();
            // The opt getters fill missing fields with 0, 0.0 or an empty string rather than
            // failing.
            temp.setCashCouponMoney(jsonTemp
              .optDouble("cashCouponMoney"));
            temp.setCreateTime(Long.valueOf(jsonTemp
              .optLong("createTime")));
            temp.setCreateUserId(Integer.valueOf(jsonTemp
              .optInt("createUserId")));
            temp.setEndTime(Long.valueOf(jsonTemp.optLong("endTime")));
            temp.setGameId(Integer.valueOf(jsonTemp.optInt("gameId")));
            temp.setId(Integer.valueOf(jsonTemp.optInt("id")));
            temp.setObtainPayNo(jsonTemp.optString("obtainPayNo"));
            temp.setStartTime(Long.valueOf(jsonTemp
              .optLong("startTime")));
            temp.setStatus(jsonTemp.optInt("status"));
            temp.setUpdateTime(Long.valueOf(jsonTemp
              .optLong("updateTime")));
            temp.setUpdateUserId(Integer.valueOf(jsonTemp
              .optInt("updateUserId")));
            temp.setUsePayNo(jsonTemp.optString("usePayNo"));
            temp.setUserId(Integer.valueOf(jsonTemp.optInt("userId")));
            temp.setUsername(jsonTemp.optString("username"));
            temp.setUseTime(Long.valueOf(jsonTemp.optLong("useTime")));
            this.api.cashCoupons.add(temp);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        this.handler.sendEmptyMessage(22);
        break;
      default:
        this.handler.sendEmptyMessage(23);
      }
    }
    catch (Exception e)
    {
      this.handler.sendEmptyMessage(23);
    }
  }
}
