// Stand-in for the Baidu game SDK's settings class (com.baidu.gamesdk.BDGameSDKSetting): only the
// nested Orientation enum that com.u8.sdk.baidu.Utils uses.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Orientation {
		LANDSCAPE, PORTRAIT
	}
}
