/*
 * Static helper that shows one loading dialog at a time: a rotating icon beside or above a
 * message, on a transparent or white background. Each show cancels a dialog still showing, hides
 * the floating warning icon, builds the views in code and keeps the new dialog in a static field,
 * which dismiss closes.
 */
package com.dalbebex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class LoadingDialog {
	/**
	 * Shared by all callers and replaced on each show; it keeps a reference to the last Context
	 * passed in.
	 */
	private static Dialog loadingDialog = null;

	/**
	 * 消除dialog
	 */
	public static void dismiss() {
		if (null != loadingDialog)
			loadingDialog.dismiss();
	}

	/**
	 * @param horizontal
	 *            图片文字的排序方式
	 * @param showTransparentBackground
	 *            设置是否是透明背景或者白色背景
	 */
	public static void show(Context context, String loadingMsg,
			boolean cancelEnable, boolean horizontal,
			boolean showTransparentBackground) {
		showLoading(context, loadingMsg, cancelEnable, horizontal,
				showTransparentBackground);
	}

	public static void show(Context context, boolean cancelEnable,
			boolean horizontal, boolean showTransparentBackground) {
		// An empty message keeps the default text.
		showLoading(context, "", cancelEnable, horizontal,
				showTransparentBackground);
	}

	private static void showLoading(Context context, String loadingMsg,
			boolean cancelEnable, boolean horizontal,
			boolean showTransparentBackground) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.cancel();
		try {
			// getInstance returns null before any FloatingWarnView.setUp; the resulting exception
			// is swallowed so the loading dialog still appears.
			FloatingWarnView.getInstance().hide();
		} catch (Exception e) {

		}

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout hostContent = new LinearLayout(context);

		if (showTransparentBackground) {
			hostContent.setBackgroundColor(Color.TRANSPARENT);
		} else {
			hostContent.setBackgroundColor(Color.WHITE);
		}

		// Margins are in pixels: horizontal puts the icon left with 35 px before it and the text
		// after it with 35 px on its right; vertical stacks the icon above the text with 25 px
		// above the icon.
		if (horizontal) {
			hostContent.setOrientation(LinearLayout.HORIZONTAL);
			params.setMargins(10, 0, 35, 0);
			params2.setMargins(35, 25, 0, 25);
		} else {
			hostContent.setOrientation(LinearLayout.VERTICAL);
			params.setMargins(10, 5, 10, 15);
			params2.setMargins(35, 25, 35, 0);
		}
		hostContent.setGravity(Gravity.CENTER);
		
		
		ImageView mImageIcon = new ImageView(context);
		mImageIcon.setImageResource(context.getResources().getIdentifier(
				"publicloading", "drawable", context.getPackageName()));
		TextView mLoadingMsg = new TextView(context);
		mLoadingMsg.setText("请稍候...");
		AnimationSet animationSet = new AnimationSet(true);
		// Spins once per second around the icon's center; a repeat count of -1 repeats without
		// end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setStartOffset(-1);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		animationSet.addAnimation(rotateAnimation);
		mImageIcon.startAnimation(animationSet);
		// A null or empty message keeps the default text set above.
		if (loadingMsg != null && !"".equals(loadingMsg))
			mLoadingMsg.setText(loadingMsg);
		// The style is looked up by name at run time; getIdentifier returns 0 when the app has no
		// such style.
		loadingDialog = new Dialog(context, context.getResources()
				.getIdentifier("loading_dialog", "style",
						context.getPackageName()));
		loadingDialog.setCancelable(cancelEnable);

		hostContent.addView(mImageIcon, params2);
		hostContent.addView(mLoadingMsg, params);

		LayoutParams mFillParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The content fills the dialog, and its center gravity keeps the icon and text in the
		// middle.
		loadingDialog.setContentView(hostContent, mFillParams);
		loadingDialog.show();
	}
}
