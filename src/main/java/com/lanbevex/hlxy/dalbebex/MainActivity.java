/*
 * Glue between the Unity game and the U8 SDK. Unity-facing overrides (Exit, Init, Login, LoginOut,
 * Pay, UpdateLevel, UpdatePlayerInfo) read role data held in inherited fields, build SDK requests
 * and post them to the UI or SDK main thread. SDK callbacks registered in onCreate go back to
 * Unity through U3DInterface messages. UpdatePlayerInfo must run before Pay, because it sets the
 * callback host that the payment notify URL uses. Each Android lifecycle event is forwarded to
 * U8SDK before the base class handles it.
 */
package com.lanbevex.hlxy.dalbebex;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.hlxy.CommonActivityWithJPush;
import com.lanbevex.hlxy.MessageType;
import com.lanbevex.hlxy.U3DInterface;

public class MainActivity extends CommonActivityWithJPush {
	/**
	 * Read from the manifest meta-data key CHANNELFLAG in onCreate and sent as the r= parameter of
	 * every login message.
	 */
	private String channelFlag = ""; // 渠道标识
	/**
	 * User id from the last successful auth; it starts at 0 and decides whether a new auth counts
	 * as a login or a user change.
	 */
	private int uid;
	/**
	 * Host for the payment notify URL, taken from UpdatePlayerInfo; it stays null until that
	 * method has run.
	 */
	private String callBackIp;

	@Override
	public void Exit() {
		Print("微游汇退出--是否渠道退出"+U8User.getInstance().isSupport("exit"));
		// When the SDK handles exit itself, no role data is submitted here and the base Exit is
		// not called.
		if(U8User.getInstance().isSupport("exit")) {
			U8SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().exit();
				}
			});
		}else {
			// Without SDK exit support, a data type 5 role record is submitted before the base
			// exit; parseInt throws if zoneId or balance is not numeric.
			UserExtraData extraData = new UserExtraData();
			extraData.setDataType(5);
			extraData.setServerID(Integer.parseInt(zoneId));
			extraData.setServerName(zoneName);
			extraData.setRoleID(roleId);
			extraData.setRoleName(roleName);
			extraData.setRoleLevel(roleLevel);
			extraData.setMoneyNum(Integer.parseInt(balance));

			U8User.getInstance().submitExtraData(extraData);
			super.Exit();
		}
	}

	@Override
	public void Init() {
		super.Init();
		
		// Tells Unity to offer logout only when the SDK reports logout support.
		if(U8User.getInstance().isSupport("logout")) {
			U3DInterface.Call("CheckLoginOut","true");
		}
	}

	@Override
	public void Login() {
		Print("微游汇--login");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	         public void run() {
	            U8User.getInstance().login();
	         }
	    });
	}

	@Override
	public void LoginOut() {
		super.LoginOut();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	         public void run() {
	        	 U8User.getInstance().logout();
	         }
	    });
	}

	@Override
	public void Pay(String payInfo) {
		Print("微游汇--pay="+payInfo);
		
		// Expects at least six space-separated fields: id, name, description, price, extension,
		// order id. For "p1 Gold 100g 600 ext o9" the price is 600 and the order is o9. A field
		// that contains a space shifts the fields after it, and fewer than six fields throws.
		String[] strs = payInfo.split(" ");
		
		//appp支付
		PayParams payParams = new PayParams();
		payParams.setBuyNum(1);
		payParams.setCoinNum(Integer.parseInt(balance));
		payParams.setExtension(strs[4]);
		payParams.setPrice(Integer.parseInt(strs[3]));
		payParams.setProductId(strs[0]);
		payParams.setProductName(strs[1]);
		payParams.setProductDesc(strs[2]);
		payParams.setRoleId(roleId);
		payParams.setRoleLevel(Integer.parseInt(roleLevel));
		payParams.setRoleName(roleName);
		payParams.setServerId(zoneId);
		payParams.setServerName(zoneName);
		payParams.setVip(vip);
		// Before UpdatePlayerInfo has run, callBackIp is null and the URL holds the text "null" as
		// its host.
		payParams.setPayNotifyUrl("http://" + callBackIp + "/hhsy/api/pay_callback.php?r=wyhui");
		payParams.setOrderID(strs[5]);
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	         public void run() {
	            U8Pay.getInstance().pay(payParams);
	         }
	    });
	}

	@Override
	public void UpdateLevel(int level) {
		super.UpdateLevel(level);
		/**
		 * 十一、角色信息上传接口     数据上传
		 * 数据上传时机：创建角色，玩家升级，角色登录，退出游戏时
		 */
		UserExtraData extraData = new UserExtraData();
		// Data type 4 is submitted on each level change, using the inherited roleLevel after the
		// base update.
		extraData.setDataType(4);
		extraData.setServerID(Integer.parseInt(zoneId));
		extraData.setServerName(zoneName);
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		extraData.setRoleLevel(roleLevel);
		extraData.setMoneyNum(Integer.parseInt(balance));
		
		U8User.getInstance().submitExtraData(extraData);
	}

	/**
	 * 具体参考SDK    服务器ID+角色ID+角色等级+角色名称
	 */
	@Override
	public void UpdatePlayerInfo(String message) {
		super.UpdatePlayerInfo(message);
		Print("微游汇.UpdatePlayerInfo:"+message);
		// Needs at least ten space-separated fields, because index 9 is read as the callback host.
		String strs[] = message.split(" ");
		
		callBackIp = strs[9];
		
		// Submits the same role data three times, with data types 1, 2 and 3, in that order.
		for(int i = 1; i < 4; i++){
			UserExtraData extraData = new UserExtraData();
			extraData.setDataType(i);
			extraData.setServerID(Integer.parseInt(zoneId));
			extraData.setServerName(zoneName);
			extraData.setRoleID(roleId);
			extraData.setRoleName(roleName);
			extraData.setRoleLevel(roleLevel);
			extraData.setMoneyNum(Integer.parseInt(balance));
			
			U8User.getInstance().submitExtraData(extraData);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the activity result before the base class does.
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelFlag = getManifestMeta(this, "CHANNELFLAG");
        // The listener is registered before init is called.
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            @Override
            public void onInitResult(InitResult initResult) {
            }
            @Override
            public void onLoginResult(String result) {
            	Print("U8SDK---The sdk login result is "+result);
            }
            @Override
            public void onPayResult(PayResult payResult) {
            	Print("支付成功---result="+payResult);
            }
            @Override
            public void onAuthResult(UToken uToken) {
            	if (uToken.isSuc()) {
            		Print("获取Token成功");
            		// With channelFlag "a", user 42 and token "t", the message is
            		// "r=a&uid=42&token=t 42".
            		String message = "r=" + channelFlag + "&uid=" + uToken.getUserID() + "&token=" + uToken.getToken()+ " " + uToken.getUserID();
            		// 无论切换账号还是登陆 接口一样
            		Print("登录参数 uid=" + uToken.getUserID());
            		// Equal to the previous uid means ON_LOGIN. Since uid starts at 0, a first
            		// auth with a non-zero id is sent as ON_CHANGE_USER.
            		if (uid == uToken.getUserID()) {
						U3DInterface.SendMessage(MessageType.ON_LOGIN, message);
            		} else {
						U3DInterface.SendMessage(MessageType.ON_CHANGE_USER, message);
            		}
            		
					uid = uToken.getUserID();
            	}
            }
            @Override
			public void onSwitchAccount() {
				// Both switch-account callbacks and logout send the same ON_LOGOUT message with no
				// payload.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
					}
				});
			}
			@Override
			public void onLogout() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
					}
				});
			}
			@Override
			public void onResult( final int code,final String resultMessage) {
				
				// Code 8 logs analytics out and notifies Unity. Code 30 submits a data type 5
				// record, then finishes the activity and ends the process. Any other code is only
				// printed.
				U8SDK.getInstance().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						Print("U8SDK---onResult:"+resultMessage);
						switch (code) {
						case 8:
							U8Analytics.getInstance().logout();
							U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
							break;
						case 30:
							UserExtraData extraData = new UserExtraData();
							extraData.setDataType(5);
							extraData.setServerID(Integer.parseInt(zoneId));
							extraData.setServerName(zoneName);
							extraData.setRoleID(roleId);
							extraData.setRoleName(roleName);
							extraData.setRoleLevel(roleLevel);
							extraData.setMoneyNum(Integer.parseInt(balance));

							U8User.getInstance().submitExtraData(extraData);
							
							finish();
							System.exit(0);
							break;
						default:
							break;
						}
					}
				});
			}
			@Override
			public void onSwitchAccount(String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
					}
				});
			}
        });

                // 初始化SDK
        U8SDK.getInstance().init(this);
        U8SDK.getInstance().onCreate();
		// 设置游戏中屏幕中的横竖屏方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // As in every lifecycle hook below, the SDK is called before super.
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
