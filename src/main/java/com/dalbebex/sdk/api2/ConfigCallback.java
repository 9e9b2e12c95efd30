/*
 * Turns the configuration response into a ServiceInfo and a refreshed pay-channel list on the
 * ApiClient, then reports the outcome to the caller's Handler as a Message. Success arrives as
 * what 1011 with the ServiceInfo as obj. A network failure, a Result other than "true", or any
 * parsing exception all arrive as what 1010 with a text message.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.PayChannel;
import com.dalbebex.sdk.util.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigCallback extends ResponseCallback {
    final ApiClient api;
    private final Handler handler;

    ConfigCallback(ApiClient api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onFailure(RequestException ex, String message) {
        // The exception and message are ignored and a fixed text is sent, so the Handler cannot
        // tell a transport failure from a parse error.
        Message m = this.handler.obtainMessage();
        m.what = 1010;
        m.obj = "获取配置信息失败！";
        m.sendToTarget();
    }


    @Override
    public void onSuccess(HttpResult result) {
        try {
            JSONObject json = new JSONObject((String) result.body);
            if (json.getString("Result").equals("true")) {
                ServiceInfo info = new ServiceInfo();
                JSONObject data = json.getJSONObject("Data");
                info.setQq(data.getString("QQ"));
                info.setPhone(data.getString("Phone"));
                info.setRechargeDesc(data.getString("ChargeRemarkUrl"));
                info.setNotice(data.getString("ChargeSaleMsg"));
                JSONArray array = data.getJSONArray("PayTypeList");

                // The shared list is emptied before it is refilled, so an exception partway
                // through the array leaves api.payChannels holding only the entries parsed so far
                // while the Handler gets 1010.
                api.payChannels.clear();
                for (int i = 0; i < array.length(); ++i) {
                    PayChannel temp = new PayChannel();
                    temp.setType(array.getJSONObject(i).getString("PayFlag"));
                    temp.setSortOrder(Integer.valueOf(array.getJSONObject(i).getInt("SortOrder")));

                    api.payChannels.add(temp);
                }
                // Channels keep the server's array order; SortOrder is stored on each channel but
                // not applied here.
                info.setPayChannels(api.payChannels);

                Message m = this.handler.obtainMessage();
                m.what = 1011;
                m.obj = info;
                m.sendToTarget();
            } else {
                Message m = this.handler.obtainMessage();
                m.what = 1010;
                // The server's Msg text is forwarded as obj; if Msg is missing, getString throws
                // and the catch sends the fixed text instead.
                m.obj = json.getString("Msg");
                m.sendToTarget();
            }
        } catch (Exception e) {
            Message m = this.handler.obtainMessage();
            m.what = 1010;
            m.obj = "获取配置信息失败！";
            m.sendToTarget();
        }
    }
}
