/*
 * Reads an int from the app's default shared preferences, giving defaultValue when the key is
 * absent.
 */
package com.u8.sdk.baidu;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	public static int getIntValue(Context ctx, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defaultValue);
	}

}
