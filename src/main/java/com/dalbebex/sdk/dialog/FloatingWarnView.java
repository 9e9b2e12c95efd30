/*
 * Singleton overlay that keeps a small warning icon floating above other windows through
 * WindowManager and opens a popup holding a caller-supplied layout when tapped. setUp(Context,
 * BaseLayout) replaces any earlier instance, and the private constructor attaches the new view at
 * the left edge halfway down the screen. FloatingTouchListener writes the shared rawX/offsetX
 * touch fields and calls moveWindow, snapToEdge and showPopup. FloatingHandler runs resetIcon once
 * after five seconds and then updateIcon every second, which swaps the icon image according to
 * flags in shared preferences.
 */
package com.dalbebex.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalbebex.sdk.interfaces.BaseLayout;

public class FloatingWarnView extends LinearLayout {
	private WindowManager windowManager;
	private SharedPreferences prefs;
	private static FloatingWarnView instance;
	/**
	 * Window position and flags for this overlay; moveWindow, snapToEdge and resetIcon change x
	 * and y in place and push them with updateViewLayout.
	 */
	WindowManager.LayoutParams windowParams;
	private LinearLayout content;
	private LinearLayout.LayoutParams iconParams, contentParams;
	ImageView warnIcon;
	PopupWindow popup;
	private int[] location;
	private boolean expanded;
	Context context = null;
	/**
	 * Touch state written by FloatingTouchListener: raw screen coordinates of the current and DOWN
	 * events, and the touch offset within the icon.
	 */
	float rawX, rawY, offsetX, offsetY, downRawX, downRawY;
	private int screenWidth, screenHeight;
	boolean dragged = false;
	private int updateType = 0;
	/**
	 * Initialized before the constructor body runs, so setUp can already post the first timer
	 * message.
	 */
	Handler handler = new FloatingHandler(this);

	private FloatingWarnView(Context context, BaseLayout pop) {
		super(context);

		this.context = context;
		content = pop.getLayout(this.context);
		this.windowManager = (WindowManager) this.context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		this.windowParams = new WindowManager.LayoutParams();
		// 获取屏幕尺寸
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		setUp(pop);
	}

	public static FloatingWarnView getInstance() {
		return instance;
	}

	/**
	 * Only one overlay is kept: an earlier instance is hidden and removed from the window manager
	 * before the new one is built and attached.
	 */
	public static FloatingWarnView setUp(Context context, BaseLayout pop) {
		if (instance != null) {
			instance.hide();
			// 旧的悬浮窗移出窗口，不再每秒刷新
			instance.handler.removeCallbacksAndMessages(null);
			instance.windowManager.removeView(instance);
		}
		instance = new FloatingWarnView(context, pop);
		return instance;
	}

	/**
	 * Builds a fresh popup on each call: a copy of the warning icon, which dismisses the popup
	 * when clicked, followed by the caller's content. The floating icon is hidden until
	 * PopupDismissListener shows it again. Both values of expanded give the same 50dp icon params;
	 * only the field records the choice.
	 */
	void showPopup(View anchor, boolean expanded) {
		LinearLayout vgContent = new LinearLayout(context);
		this.expanded = expanded;
		ImageView icon = new ImageView(context);
		icon.setImageResource(context.getResources().getIdentifier("dalbebex_warn",
				"drawable", context.getPackageName()));
		if (expanded) {
			iconParams = new LinearLayout.LayoutParams(dpToPx(context, 50),
					dpToPx(context, 50));
			iconParams.gravity = Gravity.CENTER_VERTICAL;
			warnIcon.setVisibility(View.GONE);
		} else {
			iconParams = new LinearLayout.LayoutParams(dpToPx(context, 50),
					dpToPx(context, 50));
			iconParams.gravity = Gravity.CENTER_VERTICAL;
			warnIcon.setVisibility(View.GONE);
		}
		icon.setScaleType(ScaleType.CENTER_INSIDE);
		icon.setLayoutParams(iconParams);
		icon.setOnClickListener(new FloatingClickListener(this));
		vgContent.setOrientation(LinearLayout.HORIZONTAL);
		vgContent.setLayoutParams(contentParams);
		vgContent.setBackground(context.getResources().getDrawable(
				context.getResources().getIdentifier("dalbebex_bg", "drawable",
						context.getPackageName())));
		// The same content view is reused for every popup, so it is detached from the previous
		// container first; a view with a parent cannot be added again.
		if (content.getParent() != null) {
			((LinearLayout) (content.getParent())).removeAllViews();
		}
		vgContent.addView(icon);
		vgContent.addView(content, contentParams);
		content.setAnimation(AnimationUtils.loadAnimation(context, context
				.getResources().getIdentifier("left_in", "anim",
						context.getPackageName())));

		// Width scales with the content's child count at 70dp each; for example, three children at
		// density 2.0 give 3 × 140 = 420 px, and the height of 50dp gives 100 px.
		popup = new PopupWindow(vgContent,
				content.getChildCount() * dpToPx(context, 70),
				dpToPx(context, 50));
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// A background drawable, together with outside-touchable, lets touches outside the popup
		// dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupDismissListener(this));
		location = new int[2];

		anchor.getLocationOnScreen(location);
		// With NO_GRAVITY the offsets are from the screen origin: a 100 px anchor puts the popup
		// at x = 75, y = 0.
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
				anchor.getWidth() * 3 / 4, 0);
	}

	/**
	 * Creates the icon, posts message 0 so resetIcon runs after 5 s, configures the overlay window
	 * and attaches this view. content must already be set, because its layout params are assigned
	 * here.
	 */
	private void setUp(BaseLayout pop) {
		prefs = context.getSharedPreferences("WeiUUSDK", Activity.MODE_PRIVATE);
		warnIcon = new ImageView(context);
		warnIcon.setImageResource(context.getResources().getIdentifier(
				"dalbebex_warn", "drawable", context.getPackageName()));
		handler.sendEmptyMessageDelayed(0, 5000);
		warnIcon.setScaleType(ScaleType.CENTER_INSIDE);
		iconParams = new LinearLayout.LayoutParams(dpToPx(context, 50),
				dpToPx(context, 50));
		iconParams.gravity = Gravity.CENTER_VERTICAL;

		contentParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.gravity = Gravity.CENTER_VERTICAL;
		contentParams.weight = 1;
		content.setLayoutParams(contentParams);

		warnIcon.setLayoutParams(iconParams);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so key input and touches outside the icon reach the
		// windows below; LAYOUT_NO_LIMITS allows the negative x that snapToEdge uses.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置拖动悬浮窗停下来的位置
		windowParams.x = 0;
		windowParams.y = screenHeight / 2;
		windowParams.width = LayoutParams.WRAP_CONTENT;
		windowParams.height = LayoutParams.WRAP_CONTENT;
		warnIcon.setOnTouchListener(new FloatingTouchListener(this));
		pop.setBaseListener(new FloatingDismissListener(this));
		addView(warnIcon);
		windowManager.addView(this, windowParams);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 70dp at density
	 * 2.625 gives 183.75 + 0.5, which becomes 184.
	 */
	public int dpToPx(Context cxt, float dp) {
		final float scale = cxt.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Example: raw (400,800) with offset (20,30) places the window at x = 380, y = 770.
	 */
	final void moveWindow() {
		windowParams.x = (int) (rawX - offsetX);
		windowParams.y = (int) (rawY - offsetY);
		windowManager.updateViewLayout(this, windowParams);
	}

	/**
	 * Parks the icon against the left edge with three quarters of it off-screen and clamps y so
	 * the icon stays on screen. For example, a 100 px icon gets x = -75, and on a 1920 px screen a
	 * top of 1900 becomes 1820.
	 */
	final void snapToEdge() {
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		windowParams.x = -warnIcon.getWidth() * 3 / 4;
		if ((rawY - offsetY) < 0) {
			windowParams.y = 0;
		} else if (rawY - offsetY > screenHeight - warnIcon.getHeight()) {
			windowParams.y = screenHeight - warnIcon.getHeight();
		} else {
			windowParams.y = (int) (rawY - offsetY);
		}
		windowManager.updateViewLayout(this, windowParams);
	}

	/**
	 * Restores the default image and size and parks the icon at the left edge halfway down;
	 * getWidth reflects the last completed layout, not the params just set.
	 */
	public void resetIcon() {
		warnIcon.setImageResource(context.getResources().getIdentifier(
				"dalbebex_warn", "drawable", context.getPackageName()));

		iconParams = new LinearLayout.LayoutParams(dpToPx(context, 50),
				dpToPx(context, 50));
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		warnIcon.setLayoutParams(iconParams);
		// 设置拖动悬浮窗停下来的位置
		windowParams.x = -warnIcon.getWidth() * 3 / 4;
		windowParams.y = screenHeight / 2;
		windowManager.updateViewLayout(this, windowParams);
	}

	/**
	 * Shows the alternate image when either preference flag equals 1 and the default image
	 * otherwise. It then posts message 1 again, so it repeats every second until the handler's
	 * messages are removed.
	 */
	public void updateIcon() {
		if (prefs.getInt("giftupdata", 0) == 1
				|| prefs.getInt("activityupdata", 0) == 1) {
			updateType = 1;
		} else {
			updateType = 0;
		}
		if (updateType == 1) {
			warnIcon.setImageResource(context.getResources().getIdentifier(
					"dalbebex_warn_new", "drawable", context.getPackageName()));
		} else {
			warnIcon.setImageResource(context.getResources().getIdentifier(
					"dalbebex_warn", "drawable", context.getPackageName()));
		}
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Only hides the view: it stays attached to the window manager and its timer keeps posting.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

}
