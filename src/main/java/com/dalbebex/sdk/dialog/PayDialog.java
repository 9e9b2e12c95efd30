/*
 * Shows the payment screen. The constructor stores the order details and calls show(), which leads
 * to onCreate picking a layout and initViews binding views and requesting the pay configuration.
 * PayDialogHandler receives the results and fills serviceInfo and the channel grid. A grid tap
 * goes through PayTypeClickListener to resolvePayName and startPayment, which creates the order,
 * and the handler then opens a web or WeChat pay dialog. showLoading and hideLoading bracket each
 * request and lock the back button in between. In mode 0 the account and support rows are hidden,
 * and dismissing also wipes the cached login.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.interfaces.PayCallBack;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.ScreenUtil;
import com.dalbebex.sdk.util.ServiceInfo;

/**
 * 支付页面
 * */
public class PayDialog extends BaseDialog implements View.OnClickListener {

	private TextView qqText;
	private TextView phoneText;
	private TextView tipText;
	private TextView checkView;
	private TextView descText;
	private ImageView backButton;
	private TextView accountText;
	private TextView amountText;
	private TextView goodsText;
	private GridView payGrid;
	private LinearLayout waitLayout;
	private ImageView waitIcon;
	private Button payButton;
	private LinearLayout realPayLayout;
	private View payView;
	private TextView realAmountText;
	private SharedPreferences prefs;
	Context context;
	private String goodsName;
	private String price;
	private String extraInfo;
	private String orderId;
	//支付方式的文字信息
	String payTypeName;
	//需要支付
	private static final int STATE_PAY_WAIT = 1;
	final String colorOpen = "<font color='#ff0000'>";
	final String colorClose = "</font>";
	/**
	 * Starts empty and is replaced when the configuration arrives; the grid adapter and the click
	 * listener index its channel list by position.
	 */
	ServiceInfo serviceInfo = new ServiceInfo();
	/**
	 * Receives the replies to getPayConfigs and createOrder, and is passed on to the pay dialogs
	 * opened from here.
	 */
	Handler handler = new PayDialogHandler(this);
	PayCallBack callback;
	//金额
	private String amount;
	private StringBuffer buffer;
	//模式
	private int mode;
	//支付状态
	private int state;
	//支付方式
	PayTypeAdapter payAdapter;

	public PayDialog(Context context, String goodsName, String price,
			String orderId, DeviceInfo deviceInfo, String extraInfo,
			PayCallBack callback, int mode) {
		// Resources here are all found by name through getIdentifier, which yields 0 rather than
		// failing when a name is absent.
		super(context, context.getResources().getIdentifier("DalbebexDialog",
				"style", context.getPackageName()));
		this.context = context;
		this.goodsName = goodsName;
		this.price = price;
		this.orderId = orderId;
		this.callback = callback;
		this.extraInfo = extraInfo;
		this.mode = mode;
		state = STATE_PAY_WAIT;
		// show() runs onCreate on first display, so the views and prefs exist once the constructor
		// returns.
		show();
	}

	/**
	 * Sets payTypeName, which is later passed to the pay dialog. Any type not listed here counts
	 * as Alipay, matching the adapter's fallback icon, and a null type throws at the first equals.
	 */
	final void resolvePayName(String payType) {
		if (payType.equals("heepay_card")) {
			payTypeName = "电话卡支付";
		} else if (payType.equals("heepay_weixin")) {
			payTypeName = "微信支付";
		} else if (payType.equals("tenpay_web")) {
			payTypeName = "财付通支付";
		} else if (payType.equals("heepay_creditcard")) {
			payTypeName = "信用卡支付";
		} else if (payType.equals("heepay_bank")) {
			payTypeName = "储蓄卡支付";
		} else {
			payTypeName = "支付宝支付";
		}
	}

	//开始支付
	final void startPayment(String payType) {
		//支付页面进入加载动画
		showLoading();
		//判断当前的网络状态，如果没有网络，则退出
		if (!NetworkUtil.isConnected(context)) {
			// Without a network the dialog closes at once, and the loading state just shown goes
			// with it.
			new MessageToast(context, "无网络连接");
			dismiss();
			return;
		}
		
		// The channel stays empty if the package lookup fails. Otherwise it is read from the APK
		// path, and it falls back to "1021" when that read yields nothing.
		String channel = "";	
		//获取应用的渠道
		final PackageManager packageMgr = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageMgr.getApplicationInfo(
					context.getPackageName(), 0);
			String sourceDir = applicationInfo.sourceDir;
			channel = PrefUtil.getChannel(sourceDir, context);
			if (TextUtils.isEmpty(channel)) {
				channel = "1021";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Only the channel is lost here; the order below is still created, with channel "".
			e.printStackTrace();
		}
		
		//调用API，创建订单
		ApiClient.getInstance().createOrder(context,
				DeviceInfo.getDeviceInfo(),
				prefs.getString("userId", ""), payType, amount,
				goodsName, extraInfo, orderId, handler, channel);
	}

	final void showServiceInfo() {
		qqText.setText("客服QQ：" + serviceInfo.getQq());
		phoneText.setText("客服电话：" + serviceInfo.getPhone());
		//支付页面的一行红色字
		if (TextUtils.isEmpty(serviceInfo.getNotice())) {
			tipText.setVisibility(View.GONE);
		} else {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(serviceInfo.getNotice());
		}
	}
	
	/**
	 * Binds the views by name, attaches PayTypeAdapter and PayTypeClickListener to the grid, and
	 * loads prefs, which requestPayInfo and startPayment read for the user id.
	 */
	private void initViews() {
		//索引对应赋值
		buffer = new StringBuffer();
		qqText = (TextView) findViewById(context.getResources().getIdentifier(
				"kefuq", "id", context.getPackageName()));
		phoneText = (TextView) findViewById(context.getResources()
				.getIdentifier("kefup", "id", context.getPackageName()));
		tipText = (TextView) findViewById(context.getResources().getIdentifier(
				"pao_text", "id", context.getPackageName()));
		checkView = (TextView) findViewById(context.getResources()
				.getIdentifier("check_djj", "id", context.getPackageName()));
		descText = (TextView) findViewById(context.getResources().getIdentifier(
				"desc_pay", "id", context.getPackageName()));
		descText.setOnClickListener(this);
		backButton = (ImageView) findViewById(context.getResources()
				.getIdentifier("dalbebex_pay_back", "id",
						context.getPackageName()));
		accountText = (TextView) findViewById(context.getResources()
				.getIdentifier("dalbebex_pay_account", "id",
						context.getPackageName()));
		amountText = (TextView) findViewById(context.getResources()
				.getIdentifier("dalbebex_pay_amount", "id",
						context.getPackageName()));
		goodsText = (TextView) findViewById(context.getResources()
				.getIdentifier("dalbebex_pay_goods", "id",
						context.getPackageName()));
		waitLayout = (LinearLayout) findViewById(context.getResources()
				.getIdentifier("waitLayout", "id", context.getPackageName()));
		waitIcon = (ImageView) findViewById(context.getResources()
				.getIdentifier("wait", "id", context.getPackageName()));
		payGrid = (GridView) findViewById(context.getResources()
				.getIdentifier("grid_pay_view", "id", context.getPackageName()));
		payGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		payAdapter = new PayTypeAdapter(this, context);
		payGrid.setAdapter(payAdapter);
		payGrid.setOnItemClickListener(new PayTypeClickListener(this));

		View usernameView = findViewById(context.getResources().getIdentifier(
				"username_view", "id", context.getPackageName()));
		payView = findViewById(context.getResources().getIdentifier(
				"dalbebex_pay_view", "id", context.getPackageName()));
		realPayLayout = (LinearLayout) findViewById(context.getResources()
				.getIdentifier("real_pay", "id", context.getPackageName()));
		realAmountText = (TextView) findViewById(context.getResources()
				.getIdentifier("dalbebex_rpay_amount", "id",
						context.getPackageName()));
		payButton = (Button) findViewById(context.getResources().getIdentifier(
				"dalbebex_pay_btn", "id", context.getPackageName()));
		payButton.setOnClickListener(this);
		checkView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		prefs = context.getSharedPreferences("WeiUUSDK",
				Context.MODE_PRIVATE);
		String phoneNum = prefs.getString("phoneNUM", "");
		String accountName;
		// A stored phone number wins over the username; an empty value or the text "null" counts
		// as absent.
		if (TextUtils.isEmpty(phoneNum) || phoneNum.equals("null")) {
			accountName = prefs.getString("username", "");
		} else {
			accountName = phoneNum;
		}
		//缓存中写入的是真实数据，而账户文本是手机或者普通用户名等
		accountText.setText(accountName);
		// The price is shown with a yuan suffix, and it also becomes the amount sent with both
		// requests.
		amountText.setText(price + "元");
		realAmountText.setText(price + "元");
		goodsText.setText(goodsName);
		//默认支付金额
		amount = price;
		
		if ("0".equals("1")) {
			tipText.setVisibility(View.GONE);
		} else {
			tipText.setVisibility(View.VISIBLE);
		}

		// Mode 0 hides the account name, voucher check, notice and support contacts; the same mode
		// makes dismiss clear the cached login.
		if (mode == 0) {
			tipText.setVisibility(View.GONE);
			usernameView.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
			qqText.setVisibility(View.GONE);
			phoneText.setVisibility(View.GONE);
		}
		//网络请求，自动回调到PayDialogHandler的handleMessage
		requestPayInfo();
	}

	/**
	 * Shows the spinner and asks for the pay configs for this amount and user id. The handler
	 * answers with 1011 or 1010, and both of those hide the spinner.
	 */
	private void requestPayInfo() {
		showLoading();
		//判断是否有网络，没有网络，退出
		if (!NetworkUtil.isConnected(context)) {
			new MessageToast(context, "无网络连接");
			dismiss();
			return;
		}
		//请求之后自动回调接口
		ApiClient.getInstance().getPayConfigs(amount,
				prefs.getString("userId", ""), DeviceInfo.getDeviceInfo(),
				handler);
	}

	/**
	 * Spins the wait icon about its centre, one turn per second, repeating without end (count -1),
	 * and disables back while the request runs.
	 */
	private void showLoading() {
		//等待图片加载出来
		waitLayout.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(1000);
		rotateAnim.setStartOffset(-1);
		rotateAnim.setRepeatCount(-1);
		rotateAnim.setRepeatMode(Animation.RESTART);
		animationSet.addAnimation(rotateAnim);
		//开始动画
		waitIcon.startAnimation(animationSet);
		//禁用返回按钮
		backButton.setEnabled(false);
	}

	/**
	 * Called by PayDialogHandler when a reply arrives; it re-enables back.
	 */
	final void hideLoading() {
		//隐藏加载
		waitLayout.setVisibility(View.GONE);
		//恢复返回按钮
		backButton.setEnabled(true);
	}

	@Override
	public void dismiss() {
		// In mode 0, closing for any reason, whether success, failure or back, blanks userId,
		// username, pwd and token in "WeiUUSDK" and then calls notifyListener.
		super.dismiss();
		if (mode == 0) {
			//清空缓存中的账户信息
			prefs = context.getSharedPreferences("WeiUUSDK",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("userId", "");
			edit.putString("username", "");
			edit.putString("pwd", "");
			edit.putString("token", "");
			edit.commit();
			notifyListener();
		}
	}
	
	@Override
	public void onClick(View v) {

		// Back calls onCancel before closing, so callback must be non-null here, unlike in
		// PayDialogHandler, which checks it.
		if (v == backButton) {
			callback.onCancel();
			dismiss();
		} else if (v == descText) {
			new RechargeTipDialog(context, "充值说明", serviceInfo.getRechargeDesc(), 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout depends on orientation; initViews has to follow setContentView because it
		// looks its views up in that layout.
		if (ScreenUtil.isLandscape(context)) {
			setContentView(context.getResources().getIdentifier("dalbebex_pay_newl",
					"layout", context.getPackageName()));
		} else {
			setContentView(context.getResources().getIdentifier("dalbebex_pay_newp",
					"layout", context.getPackageName()));
		}
		initViews();
		setFullScreenSize();
	}
}
