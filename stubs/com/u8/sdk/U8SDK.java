// Stand-in for the U8 aggregation SDK (com.u8.sdk), written from its callers: the SDK's centre.
// init creates the channel plugin named by the manifest meta-data U8_PLUGIN, lifecycle calls are
// handed on to it, and what the plugin reports back is told to the game's listener on the main
// thread. After a channel login it also stands in for the aggregator's sign-in server and builds
// the UToken from the channel's uid and sign.
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.verify.UToken;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDK {
	public static final String PLUGIN_META_KEY = "U8_PLUGIN";

	private static U8SDK instance;

	private IChannelPlugin plugin;
	private IU8SDKListener listener;

	private U8SDK() {
	}

	public static synchronized U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
		this.plugin = null;
		String className = readPluginClassName(activity);
		if (className == null || className.isEmpty()) {
			return;
		}
		try {
			plugin = (IChannelPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalStateException("U8SDK: cannot create plugin " + className, e);
		}
		plugin.init(activity);
	}

	private static String readPluginClassName(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null || !meta.containsKey(PLUGIN_META_KEY)) {
				return null;
			}
			return String.valueOf(meta.get(PLUGIN_META_KEY));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public IChannelPlugin getPlugin() {
		return plugin;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Hands a call on to the plugin when there is one. */
	public void handOn(Consumer<IChannelPlugin> call) {
		if (plugin != null) {
			call.accept(plugin);
		}
	}

	// Lifecycle, handed on to the plugin.

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handOn(p -> p.onActivityResult(requestCode, resultCode, data));
	}

	public void onCreate() {
		handOn(IChannelPlugin::onCreate);
	}

	public void onNewIntent(Intent intent) {
		handOn(p -> p.onNewIntent(intent));
	}

	public void onStart() {
		handOn(IChannelPlugin::onStart);
	}

	public void onResume() {
		handOn(IChannelPlugin::onResume);
	}

	public void onRestart() {
		handOn(IChannelPlugin::onRestart);
	}

	public void onStop() {
		handOn(IChannelPlugin::onStop);
	}

	public void onPause() {
		handOn(IChannelPlugin::onPause);
	}

	public void onDestroy() {
		handOn(IChannelPlugin::onDestroy);
	}

	// Reports from the plugin, told to the listener on the main thread.

	public void onInitResult(InitResult result) {
		tell(l -> l.onInitResult(result));
	}

	/**
	 * result is the channel's login result as JSON: {"uid":"<channel uid>","sign":"<channel sign>"}.
	 * The listener gets it as it is, then the UToken the aggregator's sign-in server would give.
	 */
	public void onLoginResult(String result) {
		UToken token = verify(result);
		tell(l -> {
			l.onLoginResult(result);
			l.onAuthResult(token);
		});
	}

	private static UToken verify(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int uid = Integer.parseInt(json.getString("uid"));
			String sign = json.getString("sign");
			return new UToken(true, uid, sign);
		} catch (JSONException | NumberFormatException | NullPointerException e) {
			return new UToken(false, 0, "");
		}
	}

	public void onLogout() {
		tell(l -> l.onLogout());
	}

	public void onSwitchAccount() {
		tell(l -> l.onSwitchAccount());
	}

	public void onSwitchAccount(String result) {
		tell(l -> l.onSwitchAccount(result));
	}

	public void onPayResult(PayResult result) {
		tell(l -> l.onPayResult(result));
	}

	public void onResult(int code, String msg) {
		tell(l -> l.onResult(code, msg));
	}

	private void tell(Consumer<IU8SDKListener> call) {
		IU8SDKListener l = listener;
		if (l != null) {
			runOnMainThread(() -> call.accept(l));
		}
	}
}
