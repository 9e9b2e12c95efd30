// Stand-in for the U8 aggregation SDK (com.u8.sdk.plugin), written from its callers: the analytics
// side. logout prints one line to standard output.
package com.u8.sdk.plugin;

public class U8Analytics {
	private static U8Analytics instance;

	private U8Analytics() {
	}

	public static synchronized U8Analytics getInstance() {
		if (instance == null) {
			instance = new U8Analytics();
		}
		return instance;
	}

	public void logout() {
		System.out.println("U8Analytics logout");
	}
}
