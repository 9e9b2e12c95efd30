// Stand-in for the U8 aggregation SDK (com.u8.sdk.plugin), written from its callers: the user
// side. login, logout, exit and isSupport are handed on to the channel plugin; submitExtraData
// prints each record to standard output.
package com.u8.sdk.plugin;

import com.u8.sdk.IChannelPlugin;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

public class U8User {
	private static U8User instance;

	private U8User() {
	}

	public static synchronized U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	public boolean isSupport(String method) {
		IChannelPlugin plugin = U8SDK.getInstance().getPlugin();
		return plugin != null && plugin.isSupport(method);
	}

	public void login() {
		U8SDK.getInstance().handOn(IChannelPlugin::login);
	}

	public void logout() {
		U8SDK.getInstance().handOn(IChannelPlugin::logout);
	}

	public void exit() {
		U8SDK.getInstance().handOn(IChannelPlugin::exit);
	}

	public void submitExtraData(UserExtraData data) {
		System.out.println("submitExtraData type=" + data.getDataType()
				+ " server=" + data.getServerID() + "/" + data.getServerName()
				+ " role=" + data.getRoleID() + "/" + data.getRoleName()
				+ " level=" + data.getRoleLevel()
				+ " money=" + data.getMoneyNum());
	}
}
