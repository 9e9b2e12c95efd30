/*
 * Handles the reply to setting a new password on the account being recovered. Statuscode 200
 * stores the account name and the encrypted new password, then sends 3. Any other code sends -6. A
 * transport failure or an unreadable reply sends -7.
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

import org.json.JSONObject;

// 找回密码：设置新密码
class ResetPwdCallback extends ResponseCallback
{
  private final Handler handler;
  private final Context context;
  private final String username;
  /**
   * The new password in plain form as given by the caller; only its encrypted form is written to
   * preferences.
   */
  private final String pwd;
  final ApiClient api;

  ResetPwdCallback(ApiClient api, Handler handler, Context context, String username, String pwd)
  {
    this.api = api;
    this.handler = handler;
    this.context = context;
    this.username = username;
    this.pwd = pwd;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    this.handler.sendEmptyMessage(-7);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    try {
      JSONObject json = new JSONObject((String)result.body);
      if (json.getInt("statuscode") == 200) {
        // 登录界面从这里读出账号和新密码
        String account = json.getJSONObject("data").optString("username", this.username);
        PrefUtil.save(this.context, "dalbebex1", Base64.encodeToString(account.getBytes(), Base64.NO_PADDING));
        PrefUtil.save(this.context, "dalbebex2", PrefUtil.encrypt(this.pwd));
        // Also stored under the pwd key, the same key ChangePasswordDialog updates after a change.
        Prefs.put(this.context, "pwd", PrefUtil.encrypt(this.pwd));
        this.handler.sendEmptyMessage(3);
      } else {
        this.handler.sendEmptyMessage(-6);
      }
    } catch (Exception e) {
      this.handler.sendEmptyMessage(-7);
    }
  }
}
