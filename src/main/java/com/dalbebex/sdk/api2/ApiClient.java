/*
 * Builds and sends the SDK's account, payment and device-registration requests to a fixed HTTPS
 * backend. Each public request method fills a JSONObject, wraps it as a JSON StringEntity inside a
 * JsonRequest, and posts it through one shared HttpClient with a method-specific callback that
 * gets this client and the caller's Handler. Most methods also sign the request. They clear the
 * shared signParams list, add "key=value" entries for their non-empty fields, and pass the list to
 * buildSign. buildSign adds the app identifiers, sorts the entries, appends the app key and hashes
 * the result into the "sign" field. Because signParams and signBuilder are instance fields,
 * building one signed request must finish before the next one starts.
 */
package com.dalbebex.sdk.api2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.dalbebex.sdk.api2.http.HttpMethod;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Hasher;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.ScreenUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, reached through getInstance, owns the HttpClient and the scratch state that every
 * request method shares.
 */
public class ApiClient {

	
	/** * 当前类的唯一实例 */
	private static ApiClient instance = null;
	/**
	 * Created once in the constructor and reused for every request, so the 30000 timeout set there
	 * applies to all endpoints.
	 */
	private HttpClient httpClient;
	/**
	 * Rebuilt from scratch on every buildSign call; it keeps the text of the last signature input
	 * until the next call.
	 */
	StringBuilder signBuilder;
	/**
	 * Shared scratch list of "key=value" entries to be signed. Every signing method clears it
	 * first, and buildSign then appends to it and sorts it in place, so two requests being built
	 * at once would mix their entries.
	 */
	ArrayList<String> signParams = new ArrayList<String>();
	/**
	 * Returned as is by getUserWealth; PointsCallback is handed this client, so it can reach the
	 * field.
	 */
	int userPoints = 0;
	/**
	 * Returned by getAliveCashCoupons; CouponsCallback gets this client and so can reach the list.
	 */
	ArrayList cashCoupons = new ArrayList();
	ArrayList payChannels = new ArrayList();
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private ApiClient() {
		httpClient = new HttpClient();
		httpClient.setTimeout(30000);
	}

	/**
	 * 通过此静态方法获得当前类的实例
	 */
	public static ApiClient getInstance() {
		// Lazy creation: the first caller pays for building the HttpClient, and later calls return
		// the same object.
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
	
	/**
	 * 获取充值余额
	 * @param uid 用户uid
	 * @param userName 用户名
	 */
	public int getUserWealth(String uid,String userName,Handler handler,Context context){
		// Unsigned request: the body holds only the numeric id and the user name, with no appId,
		// requestId or sign.
		JSONObject jsonParams = new JSONObject();
		try {
			// uid must be a decimal integer string. Integer.parseInt throws NumberFormatException
			// otherwise, and that is not caught here, because only JSONException is handled.
			jsonParams.put("id", Integer.parseInt(uid));
			jsonParams.put("username", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the entity cannot be built, strEntity stays null and that null is still passed to
		// setEntity below.
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// Whatever PointsCallback does with the response, it gets this client, the Handler for
		// results and the Context.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/sdkuser/getUserWealth.json", reqParams,
				new PointsCallback(this, handler,context));
		// The value returned is whatever userPoints holds once request() returns; the response is
		// handled by PointsCallback rather than by this return path.
		return userPoints;
	}
	
	/**
	 * Turns a list of "key=value" entries into the request signature. It mutates the caller's list
	 * by adding appId, requestId and sdkVersion and then sorting it. For example,
	 * ["uid=7","udid=abc"] with appId 3, requestId r1 and app key K yields
	 * "appId=3&requestId=r1&sdkVersion=wuu-android-sdk-v1&udid=abc&uid=7&appKey=K", which is then
	 * hashed.
	 */
	public String buildSign(ArrayList<String> sign_params, DeviceInfo deviceInfo){
		String sdkVersion;
		// Both sides are the same literal, so this comparison is always true and sdkVersion is
		// always "wuu-android-sdk-v1"; the same test recurs in every signed method.
		if("0".equals("0")){
			sdkVersion = "wuu-android-sdk-v1";
		}else{
			sdkVersion = "xd-android-sdk-v1";
		}
		// These three entries are added here rather than by the callers. The bodies the callers
		// build carry the same appId, requestId and sdkVersion values, so they appear in both the
		// body and the signature.
		sign_params.add("appId="+deviceInfo.getAppId());
		sign_params.add("requestId="+deviceInfo.getRequestId());
		sign_params.add("sdkVersion="+sdkVersion);
		// Sorting uses String's natural order, which is by character code and case-sensitive.
		// Entries are therefore ordered by key name, whatever order the caller added them in, and
		// "udid=" sorts before "uid=" because 'd' < 'i'.
		Collections.sort(sign_params);
		signBuilder = new StringBuilder();
		for(int i =0;i<sign_params.size();i++){
			signBuilder.append(sign_params.get(i)+"&");
		}
		// appKey is appended after the sorted entries, not sorted with them, and it never appears
		// in any JSON body built in this class. Each sorted entry ends with "&", so the key
		// follows one directly.
		signBuilder.append("appKey="+deviceInfo.getAppKey());
		// The joined text is hashed as UTF-8 by Hasher; the result becomes the "sign" field of the
		// caller's JSON body.
		return Hasher.hash(signBuilder.toString(), "UTF-8");
	}
	
	/**
	 * 获取用户有效代金卷
	 * @param uid 用户uid
	 * @param userName 用户名
	 */
	public ArrayList getAliveCashCoupons(String uid,String userName,int gameId,Handler handler){
		// Unsigned like getUserWealth, but uid is sent as a string under "userId" rather than
		// parsed to an int.
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("userId", uid);
			jsonParams.put("username", userName);
			jsonParams.put("gameId",gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/sdkuser/getUserAliveCashCoupon.json", reqParams,
				new CouponsCallback(this, handler));
		// Returns the shared cashCoupons list object itself, as it stands when request() returns.
		return cashCoupons;
	}
	
	/**
	 * 快速注册
	 * 游客注册（第一次初始化） 
	 * @param context android Context
	 * @param deviceInfo 设备信息
	 * @param handler 消息句柄
	 */
	public void quickRegister(Context context,DeviceInfo deviceInfo,Handler handler){
		// The network type and the start time are captured before the body is built and are handed
		// to LoginByPasswordCallback along with deviceInfo.
		String networkType = NetworkUtil.getNetworkType();
		final long start = System.currentTimeMillis();
		String source = "";
		ScreenUtil.getScreenWidth(context);
		JSONObject jsonParams = new JSONObject();
		// Cleared first because buildSign appended and sorted the previous request's entries into
		// this same list.
		signParams.clear();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			PackageManager pm = context.getPackageManager();  
			try {
				// The channel is read using the installed APK path (sourceDir). If the package
				// lookup throws NameNotFoundException, source stays "", no "source" key is added
				// to the body and no "source=" entry is signed.
				source = PrefUtil.getChannel(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir,context);  
				if (TextUtils.isEmpty(source)) {  
				     // An empty or null channel falls back to 1021, and that value is both sent
				     // and signed.
				     source = "1021";// 未找到渠道时，默认渠道号为1021
				     jsonParams.put("source", source);
				}else{
					jsonParams.put("source", source);
				} 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// String.valueOf turns a null device name into "null", and '&' plus the dpi are always
			// appended. deviceInfoStr is therefore never empty, for example "X1&480". The '&' also
			// lands inside the signed text, where '&' separates entries.
			String deviceInfoStr = new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append('&').append(deviceInfo.getDpi()).toString();
			jsonParams.put("imei", deviceInfo.getImei());
			jsonParams.put("imsi", deviceInfo.getImsi());
			jsonParams.put("mac", deviceInfo.getMac());
			jsonParams.put("mobile", deviceInfo.getPhone());
			jsonParams.put("deviceInfo", deviceInfoStr);
			jsonParams.put("osInfo", deviceInfo.getOsVersion());
			jsonParams.put("serverId", "");
			// Only non-empty values are signed (TextUtils.isEmpty treats null and "" alike), while
			// the body still carries every key. serverId is sent as "" and never signed.
			if(!TextUtils.isEmpty(deviceInfoStr)){
				signParams.add("deviceInfo="+deviceInfoStr);
			}
			if(!TextUtils.isEmpty(deviceInfo.getImei())){
				signParams.add("imei="+deviceInfo.getImei());
			}
			if(!TextUtils.isEmpty(deviceInfo.getImsi())){
				signParams.add("imsi="+deviceInfo.getImsi());
			}
			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				signParams.add("mac="+deviceInfo.getMac());
			}
			if(!TextUtils.isEmpty(deviceInfo.getPhone())){
				signParams.add("mobile="+deviceInfo.getPhone());
			}
			if(!TextUtils.isEmpty(deviceInfo.getOsVersion())){
				signParams.add("osInfo="+deviceInfo.getOsVersion());
			}
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			// buildSign must run after every other field is collected into signParams; anything
			// added to the list afterwards would not be covered by the signature.
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			// The one-argument StringEntity uses the library's default content charset rather than
			// the explicit UTF-8 used in getUserWealth. On UnsupportedEncodingException strEntity
			// stays null.
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// Posted to the QuickRegister endpoint. The callback receives the Context, deviceInfo,
		// network type and start time taken at the top of this method.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/QuickRegister", reqParams,
				new LoginByPasswordCallback(this, handler, context,deviceInfo,networkType,start));
	}
	
	
	/**
	 * 创建充值订单
	 * @param context 安卓上下文
	 * @param deviceInfo 设备信息
	 * @param uid 用户Uid
	 * @param payFlag 渠道标识
	 * @param chargeMoney 充值金额
	 * @param subject 充值产品标题
	 * @param extraInfo 扩展描述
	 * @param billNo 游戏自定订单
	 * @param handler 消息句柄
	 * @param source 渠道标记
	 */
	public void createOrder(Context context,DeviceInfo deviceInfo, String uid,
			String payFlag, String chargeMoney, String subject,
			String extraInfo,String billNo ,Handler handler,String source) {
		// The body is built in the same shape as the login methods, but the source comes from the
		// caller, not from the APK channel lookup, and no device details are sent.
		signParams.clear();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			jsonParams.put("uid", uid);
			// source is put into the body as given, even if null or empty; it is signed only when
			// non-empty.
			jsonParams.put("source", source);
			jsonParams.put("payFlag", payFlag);
			jsonParams.put("chargeMoney", chargeMoney);
			jsonParams.put("serverId", "");
			jsonParams.put("subject", subject);
			jsonParams.put("extraInfo", extraInfo);
			jsonParams.put("billNo", billNo);
			
			// Signed entries are udid, uid, chargeMoney, source, payFlag, subject, extraInfo and
			// billNo, each only when non-empty; serverId is sent empty and unsigned. Their order
			// here does not matter because buildSign sorts them.
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			if(!TextUtils.isEmpty(chargeMoney)){
				signParams.add("chargeMoney="+chargeMoney);
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			if(!TextUtils.isEmpty(payFlag)){
				signParams.add("payFlag="+payFlag);
			}
			if(!TextUtils.isEmpty(subject)){
				signParams.add("subject="+subject);
			}
			if(!TextUtils.isEmpty(extraInfo)){
				signParams.add("extraInfo="+extraInfo);
			}
			if(!TextUtils.isEmpty(billNo)){
				signParams.add("billNo="+billNo);
			}
			// Same rule as elsewhere: every signed field must be added before this call.
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			// The payload is encoded as UTF-8, so non-ASCII subject or extraInfo text is sent as
			// UTF-8 bytes.
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Pay/CreateOrder", reqParams,
				new PayInfoCallback(this, handler,deviceInfo,payFlag));
	}

	/**
	 * 获取分享链接
	 * @param context android Context对象
	 * @param userName 用户uid
	 * @param gameId 游戏id
	 * @param handler 消息句柄
	 */
	public void getShareUrl(Context context, String userName,
			int gameId,Handler handler) {
		// Unsigned request whose "id" key carries the userName argument; context is not used in
		// the body.
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("id", userName);
			jsonParams.put("gameId", gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// ShareUrlCallback gets only this client and the Handler.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/sdkuser/getSDKShareUrl.json", reqParams,
				new ShareUrlCallback(this, handler));
	}
	
	
	
	
	
	/**
	 * 用户手机号登陆
	 * @param context 
	 * @param phoneNum 手机号
	 * @param smsCode 验证码
	 * @param deviceInfo 设备信息类
	 * @param handler 消息句柄
	 */
	public void loginByPhone(Context context, String phoneNum, String smsCode,DeviceInfo deviceInfo,Handler handler) {
		// Follows the same body and signing shape as quickRegister, with the phone number and SMS
		// code added. "mobile" here is the phoneNum argument, not deviceInfo.getPhone().
		String networkType = NetworkUtil.getNetworkType();
		final long start = System.currentTimeMillis();
		String source = "";
		ScreenUtil.getScreenWidth(context);
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			// The body carries the caller's phone number under "mobile". The signed "mobile="
			// entry also comes from phoneNum, so the device's own phone number is neither sent nor
			// signed.
			jsonParams.put("mobile", phoneNum);
			jsonParams.put("smsCode", smsCode);
			PackageManager pm = context.getPackageManager();  
			try {
				source = PrefUtil.getChannel(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir,context);  
				if (TextUtils.isEmpty(source)) {  
				     source = "1021";// 未找到渠道时，默认渠道号为1021
				     jsonParams.put("source", source);
				}else{
					jsonParams.put("source", source);
				} 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String deviceInfoStr = new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append('&').append(deviceInfo.getDpi()).toString();
			jsonParams.put("imei", deviceInfo.getImei());
			jsonParams.put("imsi", deviceInfo.getImsi());
			jsonParams.put("mac", deviceInfo.getMac());
			jsonParams.put("deviceInfo", deviceInfoStr);
			jsonParams.put("osInfo", deviceInfo.getOsVersion());
			jsonParams.put("serverId", "");
			jsonParams.put("idfa", "");
			// The SMS code is signed only when non-empty; an empty code still goes in the body as
			// "".
			if(!TextUtils.isEmpty(phoneNum)){
				signParams.add("mobile="+phoneNum);
			}
			if(!TextUtils.isEmpty(smsCode)){
				signParams.add("smsCode="+smsCode);
			}
			if(!TextUtils.isEmpty(deviceInfoStr)){
				signParams.add("deviceInfo="+deviceInfoStr);
			}
			if(!TextUtils.isEmpty(deviceInfo.getImei())){
				signParams.add("imei="+deviceInfo.getImei());
			}
			if(!TextUtils.isEmpty(deviceInfo.getImsi())){
				signParams.add("imsi="+deviceInfo.getImsi());
			}
			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				signParams.add("mac="+deviceInfo.getMac());
			}
			if(!TextUtils.isEmpty(deviceInfo.getOsVersion())){
				signParams.add("osInfo="+deviceInfo.getOsVersion());
			}
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// The callback gets the same network type and start time as in quickRegister.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/LoginByPhone", reqParams,
				new LoginByPhoneCallback(this, handler,context,deviceInfo,networkType,start));
	}

	/**
	 * 其他登陆 
	 * @param context 安卓程序上下文
	 * @param userName 用户名
	 * @param pwd 用户密码或uid
	 * @param deviceInfo 设备信息类
	 * @param handler 消息句柄
	 * @param loginType login type
	 */
	public void login(Context context, String userName, String pwd,DeviceInfo deviceInfo,Handler handler,String loginType) {
		// Shares quickRegister's body and signing shape, adding userName and password to both the
		// body and the signed entries. The device phone goes under "mobile".
		String networkType = NetworkUtil.getNetworkType();
		final long start = System.currentTimeMillis();
		String source = "";
		ScreenUtil.getScreenWidth(context);
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			jsonParams.put("userName", userName);
			// pwd goes into the JSON body as given, and it is passed on to LoginCallback as well.
			jsonParams.put("password", pwd);
			PackageManager pm = context.getPackageManager();  
			try {
				source = PrefUtil.getChannel(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir,context);  
				if (TextUtils.isEmpty(source)) {  
				     source = "1021";// 未找到渠道时，默认渠道号为1021
				     jsonParams.put("source", source);
				}else{
					jsonParams.put("source", source);
				} 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String deviceInfoStr = new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append('&').append(deviceInfo.getDpi()).toString();
			jsonParams.put("imei", deviceInfo.getImei());
			jsonParams.put("imsi", deviceInfo.getImsi());
			jsonParams.put("mac", deviceInfo.getMac());
			jsonParams.put("mobile", deviceInfo.getPhone());
			jsonParams.put("deviceInfo", deviceInfoStr);
			jsonParams.put("osInfo", deviceInfo.getOsVersion());
			jsonParams.put("serverId", "");
			// userName and password are signed only when non-empty, so an empty password yields a
			// signature without a "password=" entry.
			if(!TextUtils.isEmpty(userName)){
				signParams.add("userName="+userName);
			}
			if(!TextUtils.isEmpty(pwd)){
				signParams.add("password="+pwd);
			}
			if(!TextUtils.isEmpty(deviceInfoStr)){
				signParams.add("deviceInfo="+deviceInfoStr);
			}
			if(!TextUtils.isEmpty(deviceInfo.getImei())){
				signParams.add("imei="+deviceInfo.getImei());
			}
			if(!TextUtils.isEmpty(deviceInfo.getImsi())){
				signParams.add("imsi="+deviceInfo.getImsi());
			}
			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				signParams.add("mac="+deviceInfo.getMac());
			}
			if(!TextUtils.isEmpty(deviceInfo.getPhone())){
				signParams.add("mobile="+deviceInfo.getPhone());
			}
			if(!TextUtils.isEmpty(deviceInfo.getOsVersion())){
				signParams.add("osInfo="+deviceInfo.getOsVersion());
			}
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// LoginCallback also receives loginType, which is not part of the request body.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/Login", reqParams,
				new LoginCallback(this, handler,context,loginType,deviceInfo,pwd,networkType,start));
	}
	
	/**
	 * Reads appId, requestId and udid from DeviceInfo.getDeviceInfo() each time, not from a
	 * parameter. The signed entries are oldPwd, newPwd, uid and udid, each only when non-empty.
	 */
	public void resetPassword(Context context, String uid,
			String oldPassword, String newPassword,Handler handler) {
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			// Several separate calls to DeviceInfo.getDeviceInfo() feed the body and the
			// signature. Both rely on that call returning the same values each time within one
			// request.
			jsonParams.put("appId", DeviceInfo.getDeviceInfo().getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", DeviceInfo.getDeviceInfo().getRequestId());
			jsonParams.put("udid", DeviceInfo.getDeviceInfo().getUdid());
			jsonParams.put("uid", uid);
			jsonParams.put("oldPwd", oldPassword);
			jsonParams.put("newPwd", newPassword);
			// The old and new passwords are signed before uid and udid, but buildSign's sort
			// decides the final order.
			if(!TextUtils.isEmpty(oldPassword)){
				signParams.add("oldPwd="+oldPassword);
			}
			if(!TextUtils.isEmpty(newPassword)){
				signParams.add("newPwd="+newPassword);
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			if(!TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getUdid())){
				signParams.add("udid="+DeviceInfo.getDeviceInfo().getUdid());
			}
			// The same DeviceInfo.getDeviceInfo() source supplies appId, requestId and appKey to
			// buildSign.
			jsonParams.put("sign", buildSign(signParams,DeviceInfo.getDeviceInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/ResetPassword", reqParams,
				new ValidCodeCallback(this, handler));
	}

	/**
	 * 获取初始化接口
	 * @param deviceInfo 设备信息类
	 * @param context 安卓程序上下文
	 * @param handler 消息句柄
	 */
	public void init(DeviceInfo deviceInfo,Context context,Handler handler) {
		// Uses the same channel lookup and device-detail signing as quickRegister, but sends idfa
		// as "" and no serverId; neither of those is signed.
		String source = "";
		signParams.clear();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			PackageManager pm = context.getPackageManager();  
			try {
				// On NameNotFoundException no source is sent or signed, just as in quickRegister.
				source = PrefUtil.getChannel(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir,context);  
				if (TextUtils.isEmpty(source)) {  
				     source = "1021";// 未找到渠道时，默认渠道号为1021
				     jsonParams.put("source", source);
				}else{
					jsonParams.put("source", source);
				} 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String deviceInfoStr = new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append('&').append(deviceInfo.getDpi()).toString();
			jsonParams.put("imei", deviceInfo.getImei());
			jsonParams.put("imsi", deviceInfo.getImsi());
			jsonParams.put("mac", deviceInfo.getMac());
			jsonParams.put("mobile", deviceInfo.getPhone());
			jsonParams.put("deviceInfo", deviceInfoStr);
			jsonParams.put("osInfo", deviceInfo.getOsVersion());
			// idfa is always the empty string here, and empty values are never added to
			// signParams.
			jsonParams.put("idfa", "");
			if(!TextUtils.isEmpty(deviceInfoStr)){
				signParams.add("deviceInfo="+deviceInfoStr);
			}
			if(!TextUtils.isEmpty(deviceInfo.getImei())){
				signParams.add("imei="+deviceInfo.getImei());
			}
			if(!TextUtils.isEmpty(deviceInfo.getImsi())){
				signParams.add("imsi="+deviceInfo.getImsi());
			}
			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				signParams.add("mac="+deviceInfo.getMac());
			}
			if(!TextUtils.isEmpty(deviceInfo.getPhone())){
				signParams.add("mobile="+deviceInfo.getPhone());
			}
			if(!TextUtils.isEmpty(deviceInfo.getOsVersion())){
				signParams.add("osInfo="+deviceInfo.getOsVersion());
			}
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			// The signature covers the device entries, source and buildSign's own three entries.
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			// Uses the default-charset constructor, like quickRegister.
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The response goes to CustomerServiceCallback with the Handler and Context.
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		//开始发送请求
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Basic/Init", reqParams,
				new CustomerServiceCallback(this, handler,context));
	}

	/**
	 * 发送短信验证码
	 * @param phoneNum 手机号码
	 * @param handler 消息处理对象
	 */
	public void sendSmsCode(String phoneNum,Handler handler) {
		// Minimal signed request: appId, sdkVersion and requestId come from
		// DeviceInfo.getDeviceInfo(), and the caller supplies only the phone number. No udid is
		// sent or signed.
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", DeviceInfo.getDeviceInfo().getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", DeviceInfo.getDeviceInfo().getRequestId());
			// An empty phoneNum is still sent as "mobile", but then the signature covers only
			// buildSign's own three entries.
			jsonParams.put("mobile", phoneNum);
			if(!TextUtils.isEmpty(phoneNum)){
				signParams.add("mobile="+phoneNum);
			}
			// buildSign adds appId, requestId and sdkVersion, so even a one-entry list yields a
			// four-entry signed string plus appKey.
			jsonParams.put("sign", buildSign(signParams,DeviceInfo.getDeviceInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/SendSmsCode", reqParams,
				new SendSmsCallback(this, handler));
	}

	/**
	 * 用户注销登陆记录
	 * @param uid 游戏平台用户uid
	 * @param handler 消息处理对象
	 */
	public void logOut(String uid,Handler handler,DeviceInfo deviceInfo) {
		// The body carries appId, sdkVersion, requestId, udid and uid; only udid and uid are added
		// to signParams here.
		signParams.clear();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			jsonParams.put("uid", uid);
			// udid comes from the deviceInfo argument, not DeviceInfo.getDeviceInfo(), unlike
			// resetPassword.
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/LogOut", reqParams,
				new StatusCallback(this, handler));
	}
	
	/**
	 * Note the argument order: chargeAmount comes first and is sent under the key "chargeMoney",
	 * the same key createOrder uses.
	 */
	public void getPayConfigs(String chargeAmount,String uid,DeviceInfo deviceInfo,Handler handler){
		signParams.clear();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			jsonParams.put("uid", uid);
			// chargeAmount is a string and is passed through unparsed, so its text is sent and
			// signed exactly as given.
			jsonParams.put("chargeMoney", chargeAmount);
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			// An empty amount is sent as "" but is left out of the signature.
			if(!TextUtils.isEmpty(chargeAmount)){
				signParams.add("chargeMoney="+ chargeAmount);
			}
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Pay/GetConfigs", reqParams,
				new ConfigCallback(this, handler));
	}

	/**
	 * 通过旧手机号修改手机号
	 * @param mobile 老手机号
	 * @param smsCode 验证码
	 * @param handler 消息句柄
	 */
	public void modifyPhoneValidCode(String mobile, String smsCode,Handler handler,String uid) {
		// Unlike modifyPhone, this request sends no udid, and it signs only mobile, smsCode and
		// uid.
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", DeviceInfo.getDeviceInfo().getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", DeviceInfo.getDeviceInfo().getRequestId());
			// mobile here is the number the code was sent to, as documented above; it goes in both
			// the body and, when non-empty, the signature.
			jsonParams.put("mobile", mobile);
			jsonParams.put("smsCode", smsCode);
			jsonParams.put("uid", uid);
			if(!TextUtils.isEmpty(mobile)){
				signParams.add("mobile="+mobile);
			}
			if(!TextUtils.isEmpty(smsCode)){
				signParams.add("smsCode="+smsCode);
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			jsonParams.put("sign", buildSign(signParams,DeviceInfo.getDeviceInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/ModifyPhoneValidCode", reqParams,
				new VerifyCodeCallback(this, handler));
	}
	
	/**
	 * 通过旧手机号修改手机号
	 * @param mobile 新手机号
	 * @param oldMobile 老手机号
 	 * @param smsCode 验证码
 	 * @param uid 游戏平台用户uid
 	 * @param handler 消息句柄
	 */
	
	public void modifyPhone(String mobile,String oldMobile, String smsCode,String uid,Handler handler) {
		// Sends both the new mobile and oldMobile, each signed when non-empty, together with udid,
		// smsCode and uid.
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", DeviceInfo.getDeviceInfo().getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", DeviceInfo.getDeviceInfo().getRequestId());
			jsonParams.put("udid", DeviceInfo.getDeviceInfo().getUdid());
			jsonParams.put("mobile", mobile);
			jsonParams.put("smsCode", smsCode);
			jsonParams.put("oldMobile", oldMobile);
			jsonParams.put("uid", uid);
			// Each DeviceInfo.getDeviceInfo().getUdid() call is made separately for the emptiness
			// test and the value; both rely on the same udid coming back.
			if(!TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getUdid())){
				signParams.add("udid="+DeviceInfo.getDeviceInfo().getUdid());
			}
			if(!TextUtils.isEmpty(smsCode)){
				signParams.add("smsCode="+smsCode);
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			if(!TextUtils.isEmpty(mobile)){
				signParams.add("mobile="+mobile);
			}
			if(!TextUtils.isEmpty(oldMobile)){
				signParams.add("oldMobile="+oldMobile);
			}
			jsonParams.put("sign", buildSign(signParams,DeviceInfo.getDeviceInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/ModifyPhone", reqParams,
				new ModifyPhoneCallback(this, handler));
		
	}
	
	/**
	 * 手机号绑定
	 * @param mobile 手机号
	 * @param smsCode 验证码
	 * @param uid 游戏平台uid
	 * @param handler 消息句柄
	 */
	public void bindPhone(String mobile,String smsCode,String uid,Handler handler) {
		// Body and signature are the same as modifyPhone, minus oldMobile.
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", DeviceInfo.getDeviceInfo().getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", DeviceInfo.getDeviceInfo().getRequestId());
			jsonParams.put("udid", DeviceInfo.getDeviceInfo().getUdid());
			jsonParams.put("mobile", mobile);
			jsonParams.put("smsCode", smsCode);
			jsonParams.put("uid", uid);
			// The signed entries are udid, smsCode, uid and mobile when non-empty, sorted later by
			// buildSign.
			if(!TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getUdid())){
				signParams.add("udid="+DeviceInfo.getDeviceInfo().getUdid());
			}
			if(!TextUtils.isEmpty(smsCode)){
				signParams.add("smsCode="+smsCode);
			}
			if(!TextUtils.isEmpty(uid)){
				signParams.add("uid="+uid);
			}
			if(!TextUtils.isEmpty(mobile)){
				signParams.add("mobile="+mobile);
			}
			jsonParams.put("sign", buildSign(signParams,DeviceInfo.getDeviceInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/BindPhone", reqParams,
				new BindPhoneCallback(this, handler));
	}
	
	
	/**
	 * 用户注册接口
	 * @param context 安卓Context类对象
	 * @param username 用户名
	 * @param pwd 用户密码
	 * @param deviceInfo 设备信息类
	 * @param handler 消息处理句柄
	 */
	public void register(Context context, String username, String pwd, DeviceInfo deviceInfo, Handler handler) {
		// Mirrors login's body and signing, adding idfa as an empty, unsigned field; the password
		// is later handed to RegisterCallback too.
		String networkType = NetworkUtil.getNetworkType();
		final long start = System.currentTimeMillis();
		String source = "";
		ScreenUtil.getScreenWidth(context);
		JSONObject jsonParams = new JSONObject();
		signParams.clear();
		try {
			jsonParams.put("appId", deviceInfo.getAppId());
			String sdkVersion;
			if("0".equals("0")){
				sdkVersion = "wuu-android-sdk-v1";
			}else{
				sdkVersion = "xd-android-sdk-v1";
			}
			jsonParams.put("sdkVersion", sdkVersion);
			jsonParams.put("requestId", deviceInfo.getRequestId());
			jsonParams.put("udid", deviceInfo.getUdid());
			jsonParams.put("userName", username);
			jsonParams.put("password", pwd);
			PackageManager pm = context.getPackageManager();  
			try {
				source = PrefUtil.getChannel(pm.getApplicationInfo(context.getPackageName(), 0).sourceDir,context);  
				if (TextUtils.isEmpty(source)) {  
				     source = "1021";// 未找到渠道时，默认渠道号为1021
				     jsonParams.put("source", source);
				}else{
					jsonParams.put("source", source);
				} 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String deviceInfoStr = new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append('&').append(deviceInfo.getDpi()).toString();
			jsonParams.put("imei", deviceInfo.getImei());
			jsonParams.put("imsi", deviceInfo.getImsi());
			jsonParams.put("mac", deviceInfo.getMac());
			jsonParams.put("mobile", deviceInfo.getPhone());
			jsonParams.put("deviceInfo", deviceInfoStr);
			jsonParams.put("osInfo", deviceInfo.getOsVersion());
			jsonParams.put("serverId", "");
			jsonParams.put("idfa", "");
			// username is sent under the key "userName" and signed as "userName=", matching login.
			if(!TextUtils.isEmpty(username)){
				signParams.add("userName="+username);
			}
			if(!TextUtils.isEmpty(pwd)){
				signParams.add("password="+pwd);
			}
			if(!TextUtils.isEmpty(deviceInfoStr)){
				signParams.add("deviceInfo="+deviceInfoStr);
			}
			if(!TextUtils.isEmpty(deviceInfo.getImei())){
				signParams.add("imei="+deviceInfo.getImei());
			}
			if(!TextUtils.isEmpty(deviceInfo.getImsi())){
				signParams.add("imsi="+deviceInfo.getImsi());
			}
			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				signParams.add("mac="+deviceInfo.getMac());
			}
			if(!TextUtils.isEmpty(deviceInfo.getPhone())){
				signParams.add("mobile="+deviceInfo.getPhone());
			}
			if(!TextUtils.isEmpty(deviceInfo.getOsVersion())){
				signParams.add("osInfo="+deviceInfo.getOsVersion());
			}
			if(!TextUtils.isEmpty(deviceInfo.getUdid())){
				signParams.add("udid="+deviceInfo.getUdid());
			}
			if(!TextUtils.isEmpty(source)){
				signParams.add("source="+source);
			}
			jsonParams.put("sign", buildSign(signParams,deviceInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// RegisterCallback receives the Context, deviceInfo, network type, start time and the
		// password.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/V1/Account/Register", reqParams,
				new RegisterCallback(this, handler,context,deviceInfo,networkType,start,pwd));
	}

	
	
	
	
	
	
	
	/**
	 * Unsigned request to a separate path. It carries only username, pwd and the captcha, with no
	 * appId, requestId, udid or sign.
	 */
	public void resetPwd(Context context, String username,String pwd,String captcha,Handler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			// The captcha is stored under the literal key "chptcha"; the server reads whatever key
			// is sent here.
			jsonParams.put("username", username);
			jsonParams.put("pwd", pwd);
			jsonParams.put("chptcha", captcha);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity strEntity = null;
		try {
			strEntity = new StringEntity(jsonParams.toString(),"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		JsonRequest reqParams = new JsonRequest();
		reqParams.setContentType("application/json");
		reqParams.setEntity(strEntity);
		// ResetPwdCallback receives the username and new password alongside the Handler and
		// Context.
		httpClient.request(HttpMethod.POST, "https://api.sdk.gamecenter.example/sdkuser/resetPwd.json", reqParams,
				new ResetPwdCallback(this, handler,context,username,pwd));
	}
	
}
