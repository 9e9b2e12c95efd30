// Stand-in for a third-party library's initializer (com.thirdparty.lib.core.init.LibInitializer),
// called by DalbebexApi. It does nothing more than keep the application context.
package com.thirdparty.lib.core.init;

import android.content.Context;

public class LibInitializer {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
	}
}
