/*
 * On a broadcast with a url extra, fetches that URL with GET. For statuscode 200 it stores
 * data.title and the gift and activity update flags in the SDK preferences. Without the extra
 * nothing happens. A failed request or a malformed reply leaves the stored values as they were.
 */
package com.dalbebex.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbebex.sdk.api2.HttpClient;
import com.dalbebex.sdk.api2.HttpResult;
import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.api2.http.HttpMethod;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.Prefs;

import org.json.JSONObject;

/**
 * 闹钟广播：拉取消息推送，保存充值界面显示的消息标题和悬浮窗读取的礼包、活动更新标记
 */
public class DalbebexReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        // The request runs asynchronously, so onReceive returns before the reply arrives. The
        // callback keeps the context it was given for the later writes.
        new HttpClient().request(HttpMethod.GET, url, null, new ResponseCallback() {
            @Override
            public void onFailure(RequestException ex, String message) {
            }

            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject json = new JSONObject((String) result.body);
                    if (json.getInt("statuscode") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        // optString gives an empty string when title is missing, so the stored
                        // title is then cleared.
                        Prefs.put(context, "title", data.optString("title"));
                        // optInt gives 0 for a missing or non-numeric field, so an absent flag
                        // resets to 0. Both flags are written in one commit.
                        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit()
                                .putInt("giftupdata", data.optInt("giftupdata"))
                                .putInt("activityupdata", data.optInt("activityupdata"))
                                .commit();
                    }
                } catch (Exception e) {
                    // 消息格式不对时保留原有内容
                }
            }
        });
    }
}
