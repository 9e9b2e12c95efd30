// Stand-in for the U8 aggregation SDK (com.u8.sdk), written from its callers: the interface a
// channel plugin implements. U8SDK creates the plugin named by the manifest meta-data U8_PLUGIN
// and hands user, pay and lifecycle calls on to it.
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;

public interface IChannelPlugin {
	void init(Activity activity);

	void login();

	void logout();

	void exit();

	boolean isSupport(String method);

	void pay(PayParams params);

	default void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	default void onCreate() {
	}

	default void onNewIntent(Intent intent) {
	}

	default void onStart() {
	}

	default void onResume() {
	}

	default void onRestart() {
	}

	default void onStop() {
	}

	default void onPause() {
	}

	default void onDestroy() {
	}
}
