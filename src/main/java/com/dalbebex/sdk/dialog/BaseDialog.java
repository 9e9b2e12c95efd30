/*
 * Base for the SDK's dialogs: onCreate attaches a BaseDialogDismissListener and requests a
 * fullscreen window, and three helpers let subclasses size the window as fractions of the default
 * display. Subclasses call one helper in their own onCreate after setContentView. notifyListener
 * forwards to the DialogCallbackManager singleton only when getInstance() returns one.
 */
package com.dalbebex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalbebex.sdk.util.ScreenUtil;

public class BaseDialog extends Dialog {
	Context context;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void notifyListener() {
		if (DialogCallbackManager.getInstance() != null)
			DialogCallbackManager.getInstance().notifyListener();
	}

	protected void setFullScreenSize() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Multiplying before dividing keeps integer precision: a 1080-pixel width gives 9 * 1080 /
		// 10 = 972, while computing 9 / 10 first would truncate to 0.
		attributes.width = 9 * windowManager.getDefaultDisplay().getWidth() / 10;
		attributes.height = windowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * Landscape gets 60% width by 80% height, portrait 90% by 50%; a 1920 x 1080 landscape display
	 * yields 1152 x 864.
	 */
	protected void setAdaptiveSize() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (ScreenUtil.isLandscape(this.context)) {
			attributes.width = 6 * windowManager.getDefaultDisplay().getWidth() / 10;
			attributes.height = 8 * windowManager.getDefaultDisplay().getHeight() / 10;
		} else {
			attributes.width = 9 * windowManager.getDefaultDisplay().getWidth() / 10;
			attributes.height = 5 * windowManager.getDefaultDisplay().getHeight() / 10;
		}
	}

	/**
	 * Differs from setAdaptiveSize only in the landscape height, 90% instead of 80%, so 1920 x
	 * 1080 yields 1152 x 972.
	 */
	protected void setTallAdaptiveSize() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (ScreenUtil.isLandscape(this.context)) {
			attributes.width = 6 * windowManager.getDefaultDisplay().getWidth() / 10;
			attributes.height = 9 * windowManager.getDefaultDisplay().getHeight() / 10;
		} else {
			attributes.width = 9 * windowManager.getDefaultDisplay().getWidth() / 10;
			attributes.height = 5 * windowManager.getDefaultDisplay().getHeight() / 10;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnDismissListener(new BaseDialogDismissListener(this));
		// fullscreen window flag
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// hides the status bar while the dialog has the window
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
