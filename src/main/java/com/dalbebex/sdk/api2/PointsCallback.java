/*
 * Reads the user's points from the response, stores them on the ApiClient and in preferences, and
 * signals the Handler. It sends what 24 with the points string on statuscode 200, and an empty
 * what 25 otherwise.
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.Prefs;

import org.json.JSONObject;

class PointsCallback extends ResponseCallback
{
  private final Handler handler;
  private final Context context;
  final ApiClient api;

  PointsCallback(ApiClient api, Handler handler, Context context)
  {
    this.api = api;
    this.handler = handler;
    this.context = context;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    this.handler.sendEmptyMessage(25);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    JSONObject json2;
    try {
      JSONObject json1 = new JSONObject((String)result.body);
      int status = json1.getInt("statuscode");
      // data is required even for non-200 codes; without it, the catch sends 25.
      json2 = json1.getJSONObject("data");
      switch (status) {
      case 200:
        String points = json2.getString("points");
        // A non-numeric value throws here, before anything is saved, so neither userPoints nor the
        // umoney preference changes and 25 is sent.
        this.api.userPoints = Integer.parseInt(points);
        Prefs.put(this.context, "umoney", points);
        Message m = this.handler.obtainMessage();
        m.what = 24;
        m.obj = points;
        m.sendToTarget();
        break;
      default:
        this.handler.sendEmptyMessage(25);
      }
    }
    catch (Exception e)
    {
      this.handler.sendEmptyMessage(25);
    }
  }
}
