package com.lanbevex.hlxy;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity game object that receives SDK callbacks.
 */
public class U3DInterface {
	/**
	 * Must match the receiving object's name in the Unity scene.
	 */
	public static final String GAME_OBJECT = "SDKCallback";

	public static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, arg);
	}

	public static void SendMessage(MessageType type, String message) {
		// null is sent as ""; Call passes its arg unchanged.
		UnityPlayer.UnitySendMessage(GAME_OBJECT, type.name(), message == null ? "" : message);
	}
}
