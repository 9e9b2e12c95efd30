// Stand-in for the U8 aggregation SDK (com.u8.sdk.plugin), written from its callers: the pay side.
// pay prints the order it hands on to the channel plugin.
package com.u8.sdk.plugin;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

public class U8Pay {
	private static U8Pay instance;

	private U8Pay() {
	}

	public static synchronized U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void pay(PayParams params) {
		System.out.println("U8Pay pay product=" + params.getProductId() + " price=" + params.getPrice()
				+ " order=" + params.getOrderID() + " notify=" + params.getPayNotifyUrl());
		U8SDK.getInstance().handOn(plugin -> plugin.pay(params));
	}
}
