/*
 * Routes payment replies back into PayDialog by code. 1011 and 1010 answer the config request, and
 * 1012 and 1013 answer the order request. 19, -12 and 0 end the flow, reporting to the callback
 * where one is set and then dismissing.
 */
package com.dalbebex.sdk.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.PayInfo;
import com.dalbebex.sdk.util.ServiceInfo;

/**
 * 支付界面的handler接收
 * */
class PayDialogHandler extends Handler {

	final PayDialog owner;
	
	PayDialogHandler(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1012:
			//PayInfo里面的url和payType
			owner.hideLoading();
			PayInfo info = (PayInfo) msg.obj;
			// Any type ending in "heepay_weixin" opens the WeChat dialog, and every other type
			// loads the URL in the web dialog. Both dialogs get owner.handler, so they can post to
			// this same handler.
			if (info.getPayType().endsWith("heepay_weixin")) {
				//WeixinPayDialog消息队列，给handler放送消息
				new WeixinPayDialog(owner.context,
						info.getUrl(), owner.handler, owner.payTypeName);
			} else {
				new WebPayDialog(owner.context,
						info.getUrl(), owner.handler, owner.payTypeName);
			}
			break;
		case -12:
			//支付失败的时候
			//支付列表页面的回调函数
			if (owner.callback != null) {
				owner.callback.onFailure();
			}
			owner.dismiss();
			break;
		case 19:
			//支付成功之后，退出支付列表页面
			if (owner.callback != null) {
				owner.callback.onSuccess();
			}
			owner.dismiss();
			break;
		case 0:
			//退出支付列表页面
			owner.dismiss();
			break;
		case 1011:
			// 如果成功
			owner.hideLoading();
			owner.serviceInfo = (ServiceInfo) msg.obj;
			//支付方式的显示
			owner.payAdapter.setItems(owner.serviceInfo.getPayChannels());
			owner.payAdapter.notifyDataSetChanged();
			owner.showServiceInfo();
			break;
		case 1013:
			// 收到错误提示
			owner.hideLoading();
			String orderError = (String) msg.obj;
			if (!TextUtils.isEmpty(orderError)) {
				new MessageToast(owner.context, orderError);
			} else {
				new MessageToast(owner.context, "获取支付信息失败");
			}
			break;
		case 1010:
			//加载即使失败，也需要隐藏
			owner.hideLoading();
			String configError = (String) msg.obj;
			if (!TextUtils.isEmpty(configError)) {
				new MessageToast(owner.context, configError);
			} else {
				new MessageToast(owner.context, "初始化支付信息失败");
			}
			break;
		default:
			owner.hideLoading();
			break;
		}
	}
}
