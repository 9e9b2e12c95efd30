package com.lanbevex.hlxy;

/**
 * Messages the activity sends to Unity through U3DInterface.SendMessage; the name is the Unity
 * method called.
 */
public enum MessageType {
	/**
	 * Renaming a constant renames the Unity method it calls.
	 */
	ON_LOGIN, ON_CHANGE_USER, ON_LOGOUT
}
