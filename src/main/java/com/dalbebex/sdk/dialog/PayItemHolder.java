/*
 * Keeps one pay-type row's icon and label views together with a PayTypeAdapter reference.
 */
package com.dalbebex.sdk.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付方式列表一项的视图
 */
class PayItemHolder {
	final PayTypeAdapter adapter;
	ImageView icon;
	TextView text;

	PayItemHolder(PayTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
