/*
 * Bridges the U8 channel plugin interface to DalbebexApi: init reads ids and keys from manifest
 * meta-data, builds the api and registers the init and login callbacks, and the other methods
 * forward to it. Results go back through U8SDK, successes as an InitResult, a uid and sign JSON
 * string or a PayResult, and failures as onResult codes.
 */
package com.u8.sdk.dalbebex;

import android.app.Activity;

import com.dalbebex.sdk.api.DalbebexApi;
import com.dalbebex.sdk.interfaces.InitCallBack;
import com.dalbebex.sdk.interfaces.LoginCallBack;
import com.dalbebex.sdk.interfaces.PayCallBack;
import com.dalbebex.sdk.util.User;
import com.lanbevex.hlxy.CommonActivityWithJPush;
import com.u8.sdk.IChannelPlugin;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道插件：把 U8 的初始化、登录、注销、支付和生命周期交给 DalbebexApi，结果报回 U8SDK
 */
public class DalbebexSDK implements IChannelPlugin {
	// 报给 U8SDK.onResult 的结果码
	public static final int CODE_LOGIN_FAIL = 5;
	public static final int CODE_PAY_FAIL = 11;
	public static final int CODE_PAY_CANCEL = 33;

	/**
	 * Null until init runs, so init must come before login, logout and pay.
	 */
	private DalbebexApi api;

	@Override
	public void init(Activity activity) {
		// The static ids are set before getDalbebexApi builds the api; a missing meta-data key
		// yields an empty string.
		DalbebexApi.mGameId = CommonActivityWithJPush.getManifestMeta(activity, "DALBEBEX_GAME_ID");
		DalbebexApi.mPartnerId = CommonActivityWithJPush.getManifestMeta(activity, "DALBEBEX_PARTNER_ID");
		api = DalbebexApi.getDalbebexApi(activity, CommonActivityWithJPush.getManifestMeta(activity, "DALBEBEX_APP_ID"),
				CommonActivityWithJPush.getManifestMeta(activity, "DALBEBEX_APP_KEY"));
		// Both callbacks are registered before api.init() is called below, so results reported
		// during init reach them.
		api.setInitCallBack(new InitCallBack() {
			@Override
			public void onSuccess() {
				U8SDK.getInstance().onInitResult(new InitResult(true));
			}

			@Override
			public void onFailure(String message) {
				U8SDK.getInstance().onInitResult(new InitResult(false));
			}
		});
		api.setLoginCallBack(new LoginCallBack() {
			@Override
			public void onSuccess(User user) {
				try {
					// Sends for example {"uid":"1001","sign":"abc"} to U8; JSONObject.put with a
					// null value leaves that key out.
					U8SDK.getInstance().onLoginResult(new JSONObject().put("uid", user.getId())
							.put("sign", user.getSign()).toString());
				} catch (JSONException e) {
					U8SDK.getInstance().onResult(CODE_LOGIN_FAIL, e.getMessage());
				}
			}

			@Override
			public void onFailure(String message) {
				U8SDK.getInstance().onResult(CODE_LOGIN_FAIL, message);
			}

			@Override
			public void onCancel(String reason) {
				// A cancelled login is reported with the same code as a failure.
				U8SDK.getInstance().onResult(CODE_LOGIN_FAIL, reason);
			}
		});
		api.init();
	}

	@Override
	public void login() {
		api.login();
	}

	@Override
	public void logout() {
		api.exit();
		// U8 is told of the logout right after api.exit(), without waiting for any result.
		U8SDK.getInstance().onLogout();
	}

	// 渠道没有退出对话框
	@Override
	public void exit() {
	}

	@Override
	public boolean isSupport(String method) {
		return "logout".equals(method);
	}

	@Override
	public void pay(final PayParams params) {
		api.pay(params.getProductName(), String.valueOf(params.getPrice()), params.getOrderID(),
				params.getExtension(), new PayCallBack() {
					@Override
					public void onSuccess() {
						PayResult result = new PayResult();
						result.setProductID(params.getProductId());
						result.setOrderID(params.getOrderID());
						result.setExtension(params.getExtension());
						U8SDK.getInstance().onPayResult(result);
					}

					@Override
					public void onFailure() {
						U8SDK.getInstance().onResult(CODE_PAY_FAIL, "支付失败");
					}

					@Override
					public void onCancel() {
						U8SDK.getInstance().onResult(CODE_PAY_CANCEL, "支付取消");
					}
				});
	}

	@Override
	public void onPause() {
		// Lifecycle events go to DalbebexApi's static methods rather than to the api instance.
		DalbebexApi.onPause();
	}

	@Override
	public void onResume() {
		DalbebexApi.onResume();
	}

	@Override
	public void onStop() {
		DalbebexApi.onStop();
	}
}
