/*
 * Handles the server reply to a phone login. When Result is "true", it checks the returned Sign
 * against a local hash of app id, user name, uid, time span and app key. On a match it sends a
 * User to the handler as message 0 and stores the account in preferences. A sign mismatch, a false
 * Result, a transport failure or any exception sends -8 instead; only the transport failure sends
 * it without text. Login statistics are recorded after every parsed reply, true or false, but not
 * when parsing throws.
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Hasher;
import com.dalbebex.sdk.util.Prefs;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.User;

import org.json.JSONObject;

class LoginByPhoneCallback extends ResponseCallback
{
  private final String networkType;
  private final DeviceInfo deviceInfo;
  private final Context context;
  private final Handler handler;
  /**
   * Clock time when the request began; it is subtracted from the time taken at onSuccess entry to
   * give the recorded login duration.
   */
  private final long startTime;
  final ApiClient api;

  LoginByPhoneCallback(ApiClient api, Handler handler, Context context, DeviceInfo deviceInfo, String networkType, long startTime)
  {
    this.api = api;
    this.handler = handler;
    this.context = context;
    this.deviceInfo = deviceInfo;
    this.networkType = networkType;
    this.startTime = startTime;
  }

  @Override
  public void onFailure(RequestException ex, String message)
  {
    // Sends -8 with no object, unlike the -8 messages from onSuccess, which carry text.
    this.handler.sendEmptyMessage(-8);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    // Read before any parsing, so the recorded duration ends when the reply arrives rather than
    // after this handler's work.
    long endTime = System.currentTimeMillis();
    try {
      SharedPreferences.Editor editor;
      PrefUtil.save(this.context, "dalbebex6", Base64.encodeToString("1".getBytes(), Base64.NO_PADDING));
      JSONObject json = new JSONObject((String)result.body);
      if (json.getString("Result").equals("true")) {
        PrefUtil.save(this.context, "dalbebex6", Base64.encodeToString("1".getBytes(), Base64.NO_PADDING));
        JSONObject data = json.getJSONObject("Data");
        String sign = data.getString("Sign");

        // The order of the fields must match the server's: app id, UserName, Uid, TimeSpan, then
        // app key, joined with no separators. A different order gives a different hash, and every
        // login is then rejected.
        String orgStr = this.deviceInfo.getAppId() + 
          data.getString("UserName") + 
          data.getString("Uid") + 
          data.getString("TimeSpan") + 
          this.deviceInfo.getAppKey();

        String localSign = Hasher.hash(orgStr, "UTF-8");
        // The user fields are used only when the two hashes are equal; otherwise the reply is
        // rejected with a fixed text.
        if (localSign.equals(sign)) {
          User user = new User();
          user.setUsername(data.getString("UserName"));
          user.setId(data.getString("Uid"));
          user.setPhoneNum(data.getString("BindPhone"));
          user.setSign(sign);
          Message m = this.handler.obtainMessage();
          m.what = 0;
          m.obj = user;
          // Message 0 carries the User object; a missing BindPhone field would already have thrown
          // before this point.
          m.sendToTarget();

          Prefs.put(this.context, "userId", user
            .getId());
          Prefs.put(this.context, "username", 
            user.getUsername());

          SharedPreferences sp = this.context.getSharedPreferences("WeiUUSDK", 
            Context.MODE_PRIVATE);
          editor = sp.edit();
          // The password from the reply is stored only in PrefUtil.encrypt form, and these edits
          // take effect at the commit below.
          editor.putString("phoneNUM", data.getString("BindPhone")); editor.putString("pwd", PrefUtil.encrypt(data.getString("Password")));

          String phoneNum = data.getString("BindPhone");
          PrefUtil.save(this.context, "dalbebex1", Base64.encodeToString(user.getUsername().getBytes(), Base64.NO_PADDING));
          PrefUtil.save(this.context, "dalbebex2", PrefUtil.encrypt(data.getString("Password")));
          // The phone key is skipped when BindPhone is empty or the literal text "null", which is
          // what getString returns for a JSON null.
          if ((!TextUtils.isEmpty(phoneNum)) && (!phoneNum.equals("null")) && (phoneNum != null)) {
            PrefUtil.save(this.context, "dalbebex3", Base64.encodeToString(phoneNum.getBytes(), Base64.NO_PADDING));
          }
          // Writes the phone number and the encrypted password to the separate preferences file in
          // one commit.
          editor.commit();
        } else {
          Message m = this.handler.obtainMessage();
          m.what = -8;
          m.obj = "非法数据返回！";
          m.sendToTarget();
        }
      } else {
        Message m = this.handler.obtainMessage();
        m.what = -8;
        m.obj = json.getString("Msg");
        m.sendToTarget();
      }

      // Runs for both a true and a false Result, so rejected logins are counted too.
      Prefs.recordLogin(this.context, this.networkType);
      Prefs.recordLoginTime(this.context, endTime - this.startTime);
    } catch (Exception e) {
      e.printStackTrace();
      Message m = this.handler.obtainMessage();
      m.what = -8;
      m.obj = "登陆失败，请重新登陆";
      m.sendToTarget();
    }
  }
}
