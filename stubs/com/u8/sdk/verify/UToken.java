// Stand-in for the U8 aggregation SDK (com.u8.sdk.verify), written from its callers: the sign-in
// result U8SDK builds after a channel login and hands to IU8SDKListener.onAuthResult.
package com.u8.sdk.verify;

public class UToken {
	private final boolean suc;
	private final int userID;
	private final String token;

	public UToken(boolean suc, int userID, String token) {
		this.suc = suc;
		this.userID = userID;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
