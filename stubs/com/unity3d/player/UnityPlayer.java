// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer): only the members the game's
// activity uses. UnitySendMessage prints one line per message to standard output instead of
// delivering it to the Unity scene.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
