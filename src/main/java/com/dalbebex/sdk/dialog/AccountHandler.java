/*
 * Turns result codes posted to it into updates of the owning LoginDialog. Each message first
 * closes the shared loading dialog, then its what value picks a branch. Success codes store
 * account data or switch between the login, reset and confirm layouts, failure codes show a toast,
 * and what=10 drives the code-request countdown together with LoginCountdownTask. Every branch
 * reads or changes the owner's views, so the handler is expected to run on the thread that owns
 * them.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.dalbebex.sdk.api.DalbebexApi;
import com.dalbebex.sdk.util.AccountInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.User;

/**
 * 登陆界面的消息处理
 * */
class AccountHandler extends Handler {

	final LoginDialog owner;

	AccountHandler(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so every code closes the loading dialog, including the
		// once-a-second countdown tick.
		LoadingDialog.dismiss();
		switch (msg.what) {
		case 0:
			// Login succeeded: the name, id, type 2 and remember flag are stored, and commit() is
			// synchronous, so they are written before the app's onSuccess runs.
			User user = (User) msg.obj;
			SharedPreferences.Editor editor = owner.prefs.edit();
			editor.putString("username", user.getUsername());
			editor.putString("userId", user.getId());
			editor.putInt("type", 2);
			if (owner.rememberCheck.isChecked()) {
				editor.putBoolean("check", true);
				// The password is saved encrypted only when the field holds something other than
				// "++++++"; otherwise the stored "pwd" entry is left as it was.
				if (!owner.passwordInput.getText().toString().equals("++++++")) {
					editor.putString("pwd", PrefUtil.encrypt(owner.passwordInput.getText().toString()));
				}
			} else {
				editor.putBoolean("check", false);
			}
			editor.commit();
			//登陆完成，返回信息到应用app
			if (owner.callback != null) {
				owner.callback.onSuccess(user);
			}
			//显示悬浮窗
			DalbebexApi.showFloatingFrame();
			//退出登陆界面
			owner.dismiss();
			break;
		case -4:
			new MessageToast(owner.context, "网络连接超时!");
			break;
		case -7:
			new MessageToast(owner.context, "修改失败，请检查网络是否正常");
			break;
		case -8:
			// 失败
			String err = (String) msg.obj;
			// An empty or null message falls back to a generic toast, but the callback still
			// receives err unchanged, so onFailure may get null.
			if (!TextUtils.isEmpty(err)) {
				new MessageToast(owner.context, err);
			} else {
				new MessageToast(owner.context, "登陆失败！");
			}
			if (owner.callback != null) {
				owner.callback.onFailure(err);
			}
			break;
		case -3:
			// 注册失败
			String s = (String) msg.obj;
			if (!TextUtils.isEmpty(s)) {
				new MessageToast(owner.context, s);
			} else {
				new MessageToast(owner.context, "注册失败");
			}
			break;
		case -9:
			// 失败
			new MessageToast(owner.context, "账号或密码错误");
			break;
		case 12:
			//用户名已经被注册
			new MessageToast(owner.context, "用户名已经被注册!");
			break;
		case 3:
			owner.determineLayout.setVisibility(View.GONE);
			owner.loginLayout.setVisibility(View.VISIBLE);
			new MessageToast(owner.context, "修改成功，请使用新密码登录");
			break;
		case -6:
			new MessageToast(owner.context, "验证码不正确");
			break;
		case 2:
			owner.resetLayout.setVisibility(View.GONE);
			owner.determineLayout.setVisibility(View.VISIBLE);
			owner.determinePasswordInput.setText("");
			break;
		case 10:
			// LoginCountdownTask has already decremented countdown. At 3 the button reads
			// "获取验证码(3)" and the task is posted again for one second later. Once countdown reaches
			// 0 the button is re-enabled with its plain label and nothing is posted, which ends
			// the loop.
			if (owner.countdown > 0) {
				owner.handler.postDelayed(owner.countdownTask, 1000);
				owner.getCodeButton.setText("获取验证码(" + owner.countdown + ")");
			} else {
				owner.getCodeButton.setEnabled(true);
				owner.getCodeButton.setText("获取验证码");
			}
			break;
			
		case -5:
			// 失败
			String codeError = (String) msg.obj;
			new MessageToast(owner.context, codeError);
			break;
			
		case 13:
			//绑定手机
			//修改缓存
			PrefUtil.save(owner.context, "dalbebex6", Base64.encodeToString("1".getBytes(), Base64.NO_PADDING));
			new MessageToast(owner.context, "绑定手机成功");
			SharedPreferences prefs = owner.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = prefs.edit();
			editor2.putString("phoneNUM", owner.usernameInput.getText().toString().trim());
			editor2.commit();
			
			String username = owner.usernameInput.getText().toString().trim();
			if (!(TextUtils.isEmpty(username)) && !(username.equals("null")) && (username != null)) {
				PrefUtil.save(owner.context, "dalbebex3", Base64.encodeToString(username.getBytes(), Base64.NO_PADDING));
			}
			
			owner.autoLogin();
			break;
			
		case 18:
			new MessageToast(owner.context, "绑定手机号失败,该手机号已经绑定了账户");
			break;
			
		case 14:
			// 失败
			String bindError = (String) msg.obj;
			new MessageToast(owner.context, bindError);
			break;
			
		case 1002:
			// 失败
			String notice = (String) msg.obj;
			new MessageToast(owner.context, notice);
			break;
			
		case 1003:
			//登入界面信息显示
			owner.accountInfo = (AccountInfo) msg.obj;
			owner.showDemoAccount(owner.accountInfo.getUsername(), owner.accountInfo.getPassword());
			break;
			
		case 1004:
			//登入界面信息显示
			new MessageToast(owner.context, "获取信息失败！");
			break;
		case 1009:
			// 失败
			String smsError = (String) msg.obj;
			new MessageToast(owner.context, smsError);
			break;
		default:
			break;
		}
	}
}
