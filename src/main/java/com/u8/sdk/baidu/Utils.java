/*
 * Maps the stored "ORIENTATION" int to a Baidu SDK orientation: 1 gives portrait, and anything
 * else, including a missing value (default 0), gives landscape.
 */
package com.u8.sdk.baidu;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDKSetting.Orientation;

public class Utils {

	/**
	 * 获取横竖屏的设置
	 */
	public static Orientation getOrientation(Context context) {
		
		int orientation = PreferenceHelper.getIntValue(context, "ORIENTATION", 0);
		
		Orientation mOrientation = Orientation.LANDSCAPE;
		
		switch (orientation) {
		
		
			case 1:
				mOrientation = Orientation.PORTRAIT;
				break;
			
			default:
				mOrientation = Orientation.LANDSCAPE;
				break;
				
		}
		
		return mOrientation;
	}
	

}
