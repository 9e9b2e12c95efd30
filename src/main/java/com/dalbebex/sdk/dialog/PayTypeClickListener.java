/*
 * Starts payment for the tapped channel. Its type is resolved to a display name first, so
 * payTypeName is set before the order reply opens a pay dialog with it.
 */
package com.dalbebex.sdk.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.dalbebex.sdk.util.PayChannel;

/**
 * 支付方式列表点击事件
 * */
class PayTypeClickListener implements AdapterView.OnItemClickListener {

	final PayDialog owner;
	
	PayTypeClickListener(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//解析支付的名字
		owner.resolvePayName(((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType());
		//检查网络后开始支付
		owner.startPayment(((PayChannel) owner.serviceInfo.getPayChannels()
				.get(position)).getType());
		
	}
}
