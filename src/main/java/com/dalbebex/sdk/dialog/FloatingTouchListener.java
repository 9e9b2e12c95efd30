/*
 * Turns touches on the floating icon into drags and taps. DOWN records the start point, MOVE drags
 * the window, and UP snaps the icon to the edge. On UP, a move of more than 20 pixels on either
 * axis closes the popup, and a smaller move opens it.
 */
package com.dalbebex.sdk.dialog;

import android.view.MotionEvent;
import android.view.View;

class FloatingTouchListener implements View.OnTouchListener {
	final FloatingWarnView warnView;

	FloatingTouchListener(FloatingWarnView warnView) {
		this.warnView = warnView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		warnView.rawX = event.getRawX();
		warnView.rawY = event.getRawY();
		switch (event.getAction()) {
		// DOWN事件记录摁下的位置
		case MotionEvent.ACTION_DOWN:
			warnView.downRawX = event.getRawX();
			warnView.downRawY = event.getRawY();

			// Touch position inside the icon, subtracted later so the point first touched stays
			// under the finger while dragging.
			warnView.offsetX = event.getX();
			warnView.offsetY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:// 拖动
			if ((Math.abs(warnView.downRawX - event.getRawX()) > 20)
					|| (Math.abs(warnView.downRawY - event.getRawY()) > 20)) {
			}
			warnView.moveWindow();
			break;
		// UP事件抬起
		case MotionEvent.ACTION_UP:
			// Example: DOWN at (100,300) and UP at (110,330) gives dy = 30, which exceeds 20, so
			// the release counts as a drag.
			if ((Math.abs(warnView.downRawX - event.getRawX()) > 20)
					|| (Math.abs(warnView.downRawY - event.getRawY()) > 20)) {
				warnView.dragged = true;
			} else {
				warnView.dragged = false;
			}
			// 如果拖动了，抬起的时候就自动隐藏，就不需要执行后面的展开动作
			warnView.snapToEdge();
			// 如果是拖动事件就把popupWindow取消掉
			if (warnView.dragged) {
				if (warnView.popup != null && warnView.popup.isShowing()) {
					warnView.popup.dismiss();
				}
			} else {
				// 如果不是拖动了，就弹出来
				if (!warnView.dragged
						&& (warnView.popup == null || !warnView.popup
								.isShowing())) {
					if (warnView.windowParams.x == warnView.warnIcon.getWidth() * 3 / 4) {
						warnView.showPopup(warnView.warnIcon, true);
					} else {
						warnView.showPopup(warnView.warnIcon, false);
					}

				}
			}
			warnView.downRawX = warnView.downRawY = warnView.offsetX = warnView.offsetY = 0;
			break;
		}
		// Returning true consumes every event, so the icon keeps receiving MOVE and UP after its
		// DOWN.
		return true;
	}
}
