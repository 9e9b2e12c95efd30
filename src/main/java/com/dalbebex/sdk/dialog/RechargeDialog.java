/*
 * Recharge dialog that greets the stored user, fills the amount field from four preset buttons and
 * opens voucher and news pages in RechargeTipDialog. It does not show itself. Each show() lets the
 * base class create the views on first display, then loadData asks ApiClient for the user's live
 * cash coupons and wealth, passing the dialog's PayAmountHandler. Page links carry the token,
 * userId and gameId read from storage.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RechargeDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private ImageView voucherIcon;
	TextView voucherCountText;
	private Button amount1000Button;
	private Button amount2000Button;
	private Button amount5000Button;
	private Button amount10000Button;
	TextView moneyText;
	private EditText amountInput;
	private TextView nextButton;
	private TextView newsText;
	private SharedPreferences prefs;
	private TextView userHeadText;
	private String phone;
	/**
	 * Replaced by the list getAliveCashCoupons returns on each loadData.
	 */
	ArrayList itemList = new ArrayList();
	private final String blackOpenTag = "<font color='#000000'>";
	private final String blackCloseTag = "</font>";
	private final String orangeOpenTag = "<font color='#fe9603'>";
	private final String orangeCloseTag = "</font>";
	Handler handler = new PayAmountHandler(this);

	public RechargeDialog(Context context) {
		super(context, ResourceUtil.getIdentifier(context, "style", "DalbebexDialog"));
		this.context = context;
		this.prefs = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
	}

	/**
	 * gameId must be stored as a decimal integer: with the empty default, Integer.parseInt throws
	 * NumberFormatException; userId and username default to empty strings.
	 */
	private void loadData() {
		ApiClient apiClient = ApiClient.getInstance();
		SharedPreferences preferences = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
		String userId = preferences.getString("userId", "");
		String username = preferences.getString("username", "");
		this.itemList = apiClient.getAliveCashCoupons(userId, username,
				Integer.parseInt(preferences.getString("gameId", "")), this.handler);
		apiClient.getUserWealth(userId, username, this.handler, this.context);
	}

	private void initViews() {
		this.userHeadText = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "dalbebex_user_head")));
		this.phone = this.prefs.getString("phoneNUM", "");
		// Same fallback as BindPhoneDialog: an empty or "null" phoneNUM shows the username.
		String displayName = ((TextUtils.isEmpty(this.phone)) || (this.phone.equals("null")))
				? this.prefs.getString("username", "")
				: this.phone;
		this.userHeadText.setText("欢迎登陆：" + displayName);
		this.voucherCountText = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "dalbebex_user_dai")));
		this.voucherIcon = ((ImageView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "daijinq_view")));
		this.voucherIcon.setOnClickListener(this);
		this.amount1000Button = ((Button) findViewById(ResourceUtil.getIdentifier(this.context, "id", "umoney_text1")));
		this.amount1000Button.setOnClickListener(this);
		this.amount2000Button = ((Button) findViewById(ResourceUtil.getIdentifier(this.context, "id", "umoney_text2")));
		this.amount2000Button.setOnClickListener(this);
		this.amount5000Button = ((Button) findViewById(ResourceUtil.getIdentifier(this.context, "id", "umoney_text3")));
		this.amount5000Button.setOnClickListener(this);
		this.amount10000Button = ((Button) findViewById(ResourceUtil.getIdentifier(this.context, "id", "umoney_text4")));
		this.amount10000Button.setOnClickListener(this);
		this.moneyText = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "dalbebex_money")));
		this.amountInput = ((EditText) findViewById(ResourceUtil.getIdentifier(this.context, "id", "dalbebex_eidt_number")));
		this.nextButton = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "next_button")));
		this.nextButton.setOnClickListener(this);
		this.newsText = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "pao_text")));
		String title = Prefs.getValue(this.context, "title");
		if ((!TextUtils.isEmpty(title))
				&& (!title.equals("null"))
				&& (title != null)) {
			this.newsText.setText(Prefs.getValue(this.context, "title"));
		} else {
			// Invisible, not gone, so the ticker keeps its space in the layout.
			this.newsText.setVisibility(View.INVISIBLE);
		}
		this.newsText.setOnClickListener(this);
	}

	/**
	 * Returns an empty string for a missing or blank token, else the form-encoded pair, e.g. token
	 * "a b+c" gives "token=a+b%2Bc"; with no token the page query begins with "&".
	 */
	private String buildTokenParam() {
		String strParam = "";
		SharedPreferences preferences = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
		String token = preferences.getString("token", "");
		if (TextUtils.isEmpty(token.trim())) {
			strParam = "";
		} else {
			String str = "";
			// Every Java platform supports UTF-8, so the catch does not run in practice; if it
			// did, the result would be "token=" with an empty value.
			try {
				str = URLEncoder.encode(token, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strParam = "token=" + str;
		}
		return strParam;
	}

	/**
	 * Blankness is tested on the trimmed value, but a non-blank gameId comes back untrimmed, so "
	 * 12" stays " 12".
	 */
	private String getGameIdParam() {
		SharedPreferences preferences = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
		String gameId = preferences.getString("gameId", "");
		if (TextUtils.isEmpty(gameId.trim()))
			return "";
		return gameId;
	}

	@Override
	public void onClick(View view) {
		if (view == this.voucherIcon) {
			// The voucher page gets userId before gameId and the news page the reverse; both pass
			// type=0, and the last constructor argument is 0 here and 1 for news.
			new RechargeTipDialog(this.context, "代金劵",
					"https://m.gamecenter.example/voucher/tip.html?" + buildTokenParam() + "&userId="
							+ Prefs.getValue(this.context, "userId") + "&gameId=" + getGameIdParam() + "&type=0", 0);
		} else if (view == this.amount1000Button) {
			// Presets only write text into the editable field, so the user can still change the
			// amount.
			this.amountInput.setText("1000");
		} else if (view == this.amount2000Button) {
			this.amountInput.setText("2000");
		} else if (view == this.amount5000Button) {
			this.amountInput.setText("5000");
		} else if (view == this.amount10000Button) {
			this.amountInput.setText("10000");
		} else if (view == this.nextButton) {
		} else {
			if (view == this.newsText) {
				String userId = Prefs.getValue(this.context, "userId");
				new RechargeTipDialog(this.context, "消息",
						"https://m.gamecenter.example/news/newslist.html?" + buildTokenParam() + "&gameId=" + getGameIdParam()
								+ "&userId=" + userId + "&type=0",
						1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated before initViews looks up its ids; the tall size gives 90% height
		// in landscape.
		setContentView(ResourceUtil.getIdentifier(this.context, "layout", "dalbebex_getu_view"));
		initViews();
		setTallAdaptiveSize();
	}

	/**
	 * Reloads on every show, not only the first: super.show() has already run onCreate, so the
	 * views exist before the requests go out.
	 */
	@Override
	public void show() {
		super.show();
		loadData();
	}
}
