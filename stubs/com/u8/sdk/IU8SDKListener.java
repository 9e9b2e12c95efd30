// Stand-in for the U8 aggregation SDK (com.u8.sdk), written from its callers: the listener the
// game registers with U8SDK.setSDKListener. U8SDK calls it on the main thread.
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {
	void onInitResult(InitResult initResult);

	void onLoginResult(String result);

	void onPayResult(PayResult payResult);

	void onAuthResult(UToken uToken);

	void onSwitchAccount();

	void onLogout();

	void onResult(int code, String msg);

	void onSwitchAccount(String result);
}
