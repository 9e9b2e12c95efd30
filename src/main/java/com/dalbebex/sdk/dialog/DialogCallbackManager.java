/*
 * Holds an optional listener that notifyListener calls. With no listener set, notifyListener does
 * nothing.
 */
package com.dalbebex.sdk.dialog;

import com.dalbebex.sdk.interfaces.BaseListener;

/**
 * 对话框关闭时通知的监听；SDK 自身不注册，getInstance() 为 null 时不通知
 */
public class DialogCallbackManager {
	private static DialogCallbackManager instance;
	private BaseListener listener;

	public static DialogCallbackManager getInstance() {
		return instance;
	}

	public void notifyListener() {
		if (listener != null) {
			listener.doSomething();
		}
	}
}
