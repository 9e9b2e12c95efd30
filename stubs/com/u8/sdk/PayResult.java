// Stand-in for the U8 aggregation SDK (com.u8.sdk), written from its callers: the result of a
// payment, reported by the channel plugin.
package com.u8.sdk;

public class PayResult {
	private String productID;
	private String orderID;
	private String extension;

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String toString() {
		return "PayResult{productID=" + productID + ", orderID=" + orderID + ", extension=" + extension + "}";
	}
}
