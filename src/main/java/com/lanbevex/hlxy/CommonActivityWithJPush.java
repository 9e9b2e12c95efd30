package com.lanbevex.hlxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Base activity of the game: holds the player fields and the base versions of the methods Unity
 * calls. Channel activities override those methods and call up to these.
 */
public class CommonActivityWithJPush extends UnityPlayerActivity {
	/**
	 * Null until UpdatePlayerInfo or UpdateLevel sets them.
	 */
	protected String zoneId;
	protected String roleId;
	protected String roleLevel;
	protected String roleName;
	protected String zoneName;
	protected String balance;
	protected String vip;

	public void Init() {
		Print("Init");
	}

	public void Login() {
		Print("Login");
	}

	public void LoginOut() {
		Print("LoginOut");
	}

	public void Pay(String payInfo) {
		Print("Pay=" + payInfo);
	}

	/**
	 * message: space-separated, 0 zoneId, 1 roleId, 2 roleLevel, 3 roleName, 4 zoneName,
	 * 5 balance, 6 vip (later fields are read by the channel activity).
	 */
	public void UpdatePlayerInfo(String message) {
		Print("UpdatePlayerInfo=" + message);
		// Split on single spaces: fewer than seven fields throws ArrayIndexOutOfBoundsException,
		// and a space inside roleName shifts every later field.
		String[] strs = message.split(" ");
		// e.g. "s1 1001 12 Hero z1 300 2" sets roleLevel to "12" and vip to "2".
		zoneId = strs[0];
		roleId = strs[1];
		roleLevel = strs[2];
		roleName = strs[3];
		zoneName = strs[4];
		balance = strs[5];
		vip = strs[6];
	}

	public void UpdateLevel(int level) {
		Print("UpdateLevel=" + level);
		roleLevel = String.valueOf(level);
	}

	public void Exit() {
		Print("Exit");
		finish();
	}

	public void Print(String msg) {
		Log.i("Unity", msg);
	}

	/**
	 * The application meta-data value for key as a String, "" when absent or on error.
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			if (bundle == null || !bundle.containsKey(key)) {
				return "";
			}
			// Numeric meta-data is stored as an Integer; this turns it back into text.
			return String.valueOf(bundle.get(key));
		} catch (Exception e) {
			return "";
		}
	}
}
