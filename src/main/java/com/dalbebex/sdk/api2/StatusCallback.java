/*
 * Reports only whether the request completed, using empty messages: 77 on any successful response
 * regardless of its body, and 78 on a transport failure.
 */
package com.dalbebex.sdk.api2;

import android.os.Handler;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;

class StatusCallback extends ResponseCallback
{
  private final Handler handler;
  final ApiClient api;

  StatusCallback(ApiClient api, Handler handler)
  {
    this.api = api;
    this.handler = handler;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    this.handler.sendEmptyMessage(78);
  }

  @Override
  public void onSuccess(HttpResult result) {
    this.handler.sendEmptyMessage(77);
  }
}
