/*
 * Exposes one shared SDK entry point. It gathers device and app identity into DeviceInfo, then
 * drives init, login, logout and payment through ApiClient, and results come back through an
 * ApiHandler. getDalbebexApi(context, id, key) must run first: it stores the static context and,
 * on first creation only, fills DeviceInfo and schedules a delayed broadcast. A non-empty userId
 * in the "WeiUUSDK" preferences marks a known user. Login, pay, exit and the lifecycle hooks all
 * read that value, and the floating frame is shown or hidden from it.
 */
package com.dalbebex.sdk.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.thirdparty.lib.core.init.LibInitializer;
import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.dialog.FloatingWarnView;
import com.dalbebex.sdk.dialog.LoadingDialog;
import com.dalbebex.sdk.dialog.LoginDialog;
import com.dalbebex.sdk.dialog.PayDialog;
import com.dalbebex.sdk.floating.FloatCallback;
import com.dalbebex.sdk.interfaces.InitCallBack;
import com.dalbebex.sdk.interfaces.LoginCallBack;
import com.dalbebex.sdk.interfaces.PayCallBack;
import com.dalbebex.sdk.receiver.DalbebexReceiver;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.UUID;

public class DalbebexApi {

    /**
     * ApiHandler reads this for codes 1007 and 1008; while it is null, those results reach no one.
     */
    InitCallBack initCallBack;

    /**
     * Activity运行上下文
     */
    static Context mContext;

    /**
     * 单例
     */
    private static DalbebexApi instance;

    // 登陆回调函数
    LoginCallBack mLoginCallBack;

    // 支付回调函数
    private PayCallBack mPayCallBack;

    /**
     * Static so the static show and hide methods can replace or hide the single frame view.
     */
    public static FloatingWarnView mFloatLinearLayout;

    /**
     * setData copies the value held at first creation into DeviceInfo and preferences, so it must
     * be assigned before the first three-argument getDalbebexApi call.
     */
    public static String mPartnerId;

    public static String mGameId;

    private static String appId;

    private static String appKey;

    /**
     * Assigned by login, exit and pay; ApiHandler writes the logged-in user through it.
     */
    SharedPreferences sp;

    /**
     * A Handler built with no Looper argument binds to the creating thread's Looper, so the
     * instance must be created on a thread that has one, normally the main thread.
     */
    Handler mHandler = new ApiHandler(this);

    /**
     * 是否显示取消按钮
     */
    boolean isCancel = false;

    private DalbebexApi() {
        // do nothing
    }

    /**
     * 获取单例
     */
    public static DalbebexApi getDalbebexApi() {
        // Returns null until the three-argument overload has run.
        return instance;
    }

    /**
     * 获取实例化的方法
     */
    public static DalbebexApi getDalbebexApi(Context context, String mAppId, String mAppKey) {
        // The context is replaced on every call, but appId, appKey and setData take effect only
        // when the instance is first created.
        mContext = context;
        if (instance == null) {
            instance = new DalbebexApi();
            appId = mAppId;
            appKey = mAppKey;
            setData();
        }
        return instance;
    }

    private static void setData() {
        LibInitializer.init(mContext);
        DeviceInfo.getDeviceInfo().setPartnerId(mPartnerId);
        DeviceInfo.getDeviceInfo().setGameId(mGameId);
        DeviceInfo.getDeviceInfo().setAppId(appId);
        DeviceInfo.getDeviceInfo().setAppKey(appKey);
        // A new random request id each time the instance is created, unlike the repeatable udid
        // below.
        DeviceInfo.getDeviceInfo().setRequestId(getChangeUUID());
        DeviceInfo.getDeviceInfo().setUdid(getUUID());

        // Each telephony read is wrapped because it can throw, for example without the phone
        // permission; a failure just leaves that field unset.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            DeviceInfo.getDeviceInfo().setPhone(tm.getLine1Number());
        } catch (Exception e) {
        }

        try {
            DeviceInfo.getDeviceInfo().setImsi(tm.getSubscriberId());
        } catch (Exception e) {
        }

        try {
            DeviceInfo.getDeviceInfo().setImei(tm.getDeviceId());
        } catch (Exception e) {
        }

        try {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // A missing service or connection info skips the MAC instead of throwing.
            WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
            if (info != null) {
                String mac = info.getMacAddress();
                if (null != mac) {
                    DeviceInfo.getDeviceInfo().setMac(mac);
                }
            }
        } catch (Exception e) {
        }
        DeviceInfo.getDeviceInfo().setDpi(mContext.getResources().getDisplayMetrics().densityDpi);
        // Build.VERSION.SDK is the API level as text.
        DeviceInfo.getDeviceInfo().setOsVersion(android.os.Build.VERSION.SDK);
        DeviceInfo.getDeviceInfo().setDeviceName(android.os.Build.MODEL);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = format.format(System.currentTimeMillis());
        // Math.random()*9+1 lies in [1,10), so i is 1000..9999; for example 0.5 gives 5.5*1000 =
        // 5500, appended to the 17-digit timestamp.
        int i = (int) ((Math.random() * 9 + 1) * 1000);
        DeviceInfo.getDeviceInfo().setRandomName(date + i);

        // 闹钟延时发送广播
        Intent intent = new Intent(mContext.getApplicationContext(), DalbebexReceiver.class);
        intent.setAction("com.dalbebex.sdk.action.receiver");
        intent.putExtra("url", "http://sdkmessage.example/feedmessageservice/sdkservice/feedMessage.json");
        // Request code 0 plus an explicit receiver component, so repeated setup yields the same
        // PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // A one-shot wall-clock alarm about five seconds from now that also wakes a sleeping
        // device.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, sender);
        //保存partnerId、gameId
        Prefs.put(mContext, "partnerId", DeviceInfo.getDeviceInfo().getPartnerId());
        Prefs.put(mContext, "gameId", DeviceInfo.getDeviceInfo().getGameId());
    }

    // 获取不变的uuid
    private static String getUUID() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // 获取设备ID
        String imei = "";
        try {
            // The "" + prefix turns a null result into the text "null", so hashCode never sees
            // null and the id stays repeatable.
            imei = "" + tm.getDeviceId();
        } catch (Exception e) {
        }

        // 获取SIM卡序列号
        String sn = "";
        try {
            sn = "" + tm.getSimSerialNumber();
        } catch (Exception e) {
        }

        // 获取android ID
        String id = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // High 64 bits come from the Android ID hash, the low 64 from the IMEI hash (upper half)
        // and the SIM serial hash (lower half). The 0xffffffffL mask stops a negative sn hash from
        // sign-extending: a hash of -1 becomes 0x00000000ffffffff.
        return new UUID(("" + id).hashCode(), ((long) imei.hashCode() << 32) | (sn.hashCode() & 0xffffffffL)).toString();
    }

    // 获取变化的uuid
    private static String getChangeUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 初始化
     */
    public void init() {
        // The result arrives on mHandler as code 1007 or 1008.
        ApiClient.getInstance().init(DeviceInfo.getDeviceInfo(), mContext, mHandler);
    }

    /**
     * 登录
     */
    public void login() {
        // Auto-login is tried only when a userId is stored; otherwise the login dialog opens.
        sp = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sp.getString("userId", ""))) { // 本地是否存在用户信息
            LoadingDialog.show(mContext, "\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u540e...", false, true, false);
            // 本地存在,则自动登录
            // 登录请求
            ApiClient mApiClient = ApiClient.getInstance();
            String token = new String(Base64.decode(PrefUtil.getValue(mContext, "dalbebex3").getBytes(), Base64.NO_PADDING));
            String autologin = new String(Base64.decode(PrefUtil.getValue(mContext, "dalbebex6").getBytes(), Base64.NO_PADDING));
            // "1" logs in with stored credentials only when a token exists, "0" logs in without
            // checking the token, and any other value, including empty, opens the dialog.
            if (autologin.equals("1")) {
                // Rejects an empty token and the literal text "null".
                if (!TextUtils.isEmpty(token) && !token.equals("null") && token != null) {
                    // The decrypted "pwd" entry is tried first, falling back to the "dalbebex2"
                    // value when it decrypts to empty.
                    String pwd = PrefUtil.decrypt(sp.getString("pwd", null));
                    if (TextUtils.isEmpty(pwd)) {
                        pwd = PrefUtil.decrypt(PrefUtil.getValue(mContext, "dalbebex2"));
                    }
                    // The result is posted to mHandler; success ends in ApiHandler's code 0.
                    mApiClient.login(mContext, sp.getString("username", ""),
                            pwd, DeviceInfo.getDeviceInfo(), mHandler, "0");
                } else {
                    // 弹出登陆界面
                    new LoginDialog(mContext, DeviceInfo.getDeviceInfo(), mLoginCallBack, isCancel);
                }
            } else if (autologin.equals("0")) {
                String pwd = PrefUtil.decrypt(sp.getString("pwd", null));
                if (TextUtils.isEmpty(pwd)) {
                    pwd = PrefUtil.decrypt(PrefUtil.getValue(mContext, "dalbebex2"));
                }
                mApiClient.login(mContext, sp.getString("username", ""),
                        pwd, DeviceInfo.getDeviceInfo(), mHandler, "0");
            } else {
                // 弹出登陆界面
                new LoginDialog(mContext, DeviceInfo.getDeviceInfo(), mLoginCallBack, isCancel);
            }
        } else {
            // 弹出登陆界面
            new LoginDialog(mContext, DeviceInfo.getDeviceInfo(), mLoginCallBack, isCancel);
        }
    }

    /**
     * 注销
     */
    public void exit() {
        sp = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        // The logout request is sent with the current id before the id is cleared below.
        ApiClient.getInstance().logOut(sp.getString("userId", ""), mHandler, DeviceInfo.getDeviceInfo());
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString("userId", ""); // 用户
        mEditor.putString("pwd", ""); // 密码
        mEditor.putString("token", "");
        // With userId cleared, pay, onResume and showFloatingFrame treat the user as absent;
        // username stays stored.
        mEditor.commit();
        hideFloatingFrame();
    }

    /**
     * 支付
     */
    public void pay(String productName, String price, String orderId, String extraInfo, PayCallBack payCallBack) {
        sp = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        // A known user gets PayDialog mode 1 and the callback is kept; otherwise fixed id and name
        // values are written through Prefs and mode 0 is used.
        if (!TextUtils.isEmpty(sp.getString("userId", ""))) { // 本地是否存在
            // 用户信息
            // 弹出支付界面
            mPayCallBack = payCallBack;
            new PayDialog(mContext, productName, price, orderId, DeviceInfo.getDeviceInfo(), extraInfo, payCallBack, 1);
        } else {
            Prefs.put(mContext, "userId", "264881");//用户id
            Prefs.put(mContext, "username", "guest8");//用户名
            new PayDialog(mContext, productName, price, orderId, DeviceInfo.getDeviceInfo(), extraInfo, payCallBack, 0);
        }
    }

    /**
     * 悬浮窗框
     */
    public static void showFloatingFrame() {
        SharedPreferences sp = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        // Requires a non-empty userId other than the fixed id that pay() writes in its no-user
        // branch.
        if (!TextUtils.isEmpty(sp.getString("userId", "")) && !sp.getString("userId", "").equals("264881")) {
            // Hides the previous frame before building a new one, so repeated calls leave a single
            // visible frame.
            if (mFloatLinearLayout != null) {
                mFloatLinearLayout.setVisibility(View.GONE);
                mFloatLinearLayout.hide();
            }
            mFloatLinearLayout = FloatingWarnView.setUp(mContext, new FloatCallback(mContext));
            mFloatLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏悬浮框
     */
    public static void hideFloatingFrame() {
        if (mFloatLinearLayout != null) {
            mFloatLinearLayout.setVisibility(View.GONE);
            mFloatLinearLayout.hide();
        }
    }

    /**
     * 切入后台的时候
     */
    public static void onPause() {
        String userId = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).getString("userId", "");
        // A plain new Handler has no handleMessage override, so the logout reply is dropped and no
        // ApiHandler callback fires.
        ApiClient.getInstance().logOut(userId, new Handler(), DeviceInfo.getDeviceInfo());
        hideFloatingFrame();
        Prefs.saveLeaveTime(mContext, System.currentTimeMillis());
    }

    /**
     * 切入前台的时候
     */
    public static void onResume() {
        String userId = mContext.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).getString("userId", "");
        if (!TextUtils.isEmpty(userId)) {
            // showFloatingFrame still applies its own fixed-id check.
            showFloatingFrame(); //如果用户未登陆,则不显示悬浮窗框
        } else {
            hideFloatingFrame();
        }
        Prefs.saveResumeTime(mContext, System.currentTimeMillis());
    }

    /**
     * 隐藏悬浮窗框
     */
    public static void onStop() {
        hideFloatingFrame();
    }

    /**
     * 设置初始化的回调
     */
    public void setInitCallBack(InitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    // 设置登录回调类
    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.mLoginCallBack = loginCallBack;
    }

    /**
     * 设置是否取消登录
     */
    public void setCancelEnable(boolean enable) {
        // Passed to each LoginDialog created after this call, including the one ApiHandler opens
        // for code -9.
        this.isCancel = enable;
    }

}
