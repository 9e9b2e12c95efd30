// Stand-in for the U8 aggregation SDK (com.u8.sdk), written from its callers: the result of the
// channel plugin's init.
package com.u8.sdk;

public class InitResult {
	private final boolean success;

	public InitResult(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "InitResult{success=" + success + "}";
	}
}
