/*
 * Shows the logged-in user's center: a welcome name, support contacts, a phone button labelled for
 * binding or changing, and buttons that open change-password, bind-phone, U-coin recharge and
 * several web pages. Each web page URL is built from the token, userId and gameId saved in
 * preferences. Package-visible fields are shared state: BindPhoneCallback and ChangePhoneCallback
 * rewrite phoneNumber and the phone button after a phone flow, and UserCenterHandler writes the
 * voucher count and U-coin balance into their text views. Views exist only after onCreate, which
 * runs on the first show().
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UserCenterDialog extends BaseDialog implements
        android.view.View.OnClickListener {

    private Button changePwdButton;
    /**
     * Its label follows phoneNumber and is refreshed by show() and by both phone callbacks.
     */
    Button bindPhoneButton;
    private ImageView backImage;
    private TextView titleText;
    private TextView headText;
    private Button uCoinButton;
    private Button payOrderButton;
    private Button couponOrderButton;
    /**
     * Raw list whose size UserCenterHandler shows as the voucher count.
     */
    ArrayList vouchers = new ArrayList();
    private ImageView voucherImage;
    private Button uCoinOrderButton;
    TextView voucherCountText;
    private LinearLayout layout;
    private DeviceInfo deviceInfo;
    /**
     * Value of "phoneNUM" as last read; empty or the text "null" means no phone is bound, and
     * onClick picks bind or change mode from it.
     */
    String phoneNumber;
    private final String blackFontOpen = "<font color='#000000'>";
    private final String blackFontClose = "</font>";
    private final String orangeFontOpen = "<font color='#fe9603'>";
    private final String orangeFontClose = "</font>";
    TextView moneyText;
    Handler handler;
    SharedPreferences prefs;

    private TextView phoneText;
    private TextView qqText;

    /**
     * Unlike RegisterDialog this does not show itself; callers call show(). The style is looked up
     * in the app's own package.
     */
    public UserCenterDialog(Context context) {
        super(context, context.getResources().getIdentifier(
                "DalbebexDialog", "style", context.getPackageName()));

        handler = new UserCenterHandler(this);
        prefs = context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
    }

    /**
     * Runs once from onCreate; ids are resolved by name in the app package, and a missing id
     * leaves a null view that fails at its first use.
     */
    private void initViews() {
        layout = (LinearLayout) findViewById(context
                .getResources().getIdentifier("u_view", "id",
                        context.getPackageName()));
        backImage = (ImageView) findViewById(context
                .getResources().getIdentifier("dalbebex_user_back", "id",
                        context.getPackageName()));
        changePwdButton = (Button) findViewById(context
                .getResources().getIdentifier("dalbebex_user_pswbtn", "id",
                        context.getPackageName()));
        bindPhoneButton = (Button) findViewById(context
                .getResources().getIdentifier("dalbebex_bphone_btn", "id",
                        context.getPackageName()));
        uCoinButton = (Button) findViewById(context
                .getResources().getIdentifier("umoney_get_btn", "id",
                        context.getPackageName()));
        uCoinOrderButton = (Button) findViewById(context
                .getResources().getIdentifier("umoney_payorder_btn", "id",
                        context.getPackageName()));
        payOrderButton = (Button) findViewById(context
                .getResources().getIdentifier("dalbebex_payorder_btn", "id",
                        context.getPackageName()));
        couponOrderButton = (Button) findViewById(context
                .getResources().getIdentifier("dalbebex_couponorder_btn", "id",
                        context.getPackageName()));
        headText = (TextView) findViewById(context
                .getResources().getIdentifier("dalbebex_user_head", "id",
                        context.getPackageName()));
        titleText = (TextView) findViewById(context
                .getResources().getIdentifier("dalbebex_user_title", "id",
                        context.getPackageName()));
        moneyText = (TextView) findViewById(context
                .getResources().getIdentifier("dalbebex_money", "id",
                        context.getPackageName()));
        titleText
                .setText("用户中心");
        voucherImage = (ImageView) findViewById(context
                .getResources().getIdentifier("daijinq_view", "id",
                        context.getPackageName()));
        voucherImage.setOnClickListener(this);

        qqText = (TextView) findViewById(context
                .getResources().getIdentifier("custom_qq", "id",
                        context.getPackageName()));
        phoneText = (TextView) findViewById(context
                .getResources().getIdentifier("custom_phone", "id",
                        context.getPackageName()));

        qqText.setText("客服QQ：" + Prefs.getValue(context, "dalbebexQQ"));
        phoneText.setText("客服电话：" + Prefs.getValue(context, "dalbebexTel"));

        // Same rule as show(): empty or "null" means unbound.
        phoneNumber = prefs.getString("phoneNUM", "");
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("null")) {
            bindPhoneButton.setText("绑定手机");
        }
        else{
            bindPhoneButton.setText("更换绑定手机");
        }

        if ("0".equals("1")) {
            layout.setVisibility(View.GONE);
            uCoinButton.setVisibility(View.GONE);
            payOrderButton.setVisibility(View.GONE);
            uCoinOrderButton.setVisibility(View.GONE);
            couponOrderButton.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            uCoinButton.setVisibility(View.VISIBLE);
            payOrderButton.setVisibility(View.VISIBLE);
            uCoinOrderButton.setVisibility(View.VISIBLE);
            couponOrderButton.setVisibility(View.VISIBLE);
        }

        // Username as last saved into "WeiUUSDK"; empty if none is saved.
        headText.setText("欢迎登陆："
                + prefs.getString("username", ""));
        voucherCountText = (TextView) findViewById(context
                .getResources().getIdentifier("dalbebex_user_dai", "id",
                        context.getPackageName()));
        changePwdButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        payOrderButton.setOnClickListener(this);
        couponOrderButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        uCoinButton.setOnClickListener(this);
        uCoinOrderButton.setOnClickListener(this);

    }

    /**
     * Returns "" when the saved token is blank, otherwise "token=" plus the URL-encoded token;
     * e.g. "a b+c" gives "token=a+b%2Bc". UTF-8 is a charset every Java platform must support, so
     * the catch is not expected to run; if it did, the result would be "token=" with no value.
     */
    private String tokenParam() {
        // Reads the preferences afresh on every call, so a token saved after the dialog opened is
        // still used.
        SharedPreferences prefs = context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        String tokenParam = "";

        if (TextUtils.isEmpty(token.trim())) {
            return tokenParam;
        } else {
            String encodeToken = "";
            try {
                encodeToken = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            tokenParam = "token=" + encodeToken;
            return tokenParam;
        }
    }

    /**
     * Returns "" for a blank id, otherwise "&gameId=" plus the raw value, not encoded; e.g. 7
     * gives "&gameId=7". The leading & relies on other parameters coming before it.
     */
    private String gameIdParam() {
        SharedPreferences prefs = context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        String gameId = prefs.getString("gameId", "");
        String gameIdParam = "";
        if (TextUtils.isEmpty(gameId.trim())) {
            return gameIdParam;
        } else {
            gameIdParam = "&gameId=" + gameId;
        }
        return gameIdParam;
    }

    /**
     * Back only closes this dialog; unlike RegisterDialog it opens nothing else.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();

    }

    @Override
    public void onClick(View v) {
        if (v == changePwdButton)
        {
            new ChangePasswordDialog(context);
        } else if (v == bindPhoneButton)
        {
            // Mode 0 with BindPhoneCallback when nothing is bound, mode 1 with ChangePhoneCallback
            // otherwise; both callbacks refresh this dialog's label on success.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("null")) {
                new BindPhoneDialog(context, deviceInfo, new BindPhoneCallback(this), true, 0);
            } else {
                new BindPhoneDialog(context, deviceInfo, new ChangePhoneCallback(this), true, 1);
            }
        } else if (v == backImage)
        {
            dismiss();
        } else if (v == payOrderButton)
        {
            // With no token the query begins "?&userId=", since tokenParam returns an empty string
            // and the user id part always starts with &.
            new RechargeTipDialog(
                    context,
                    "充值记录",
                    "https://m.pay-portal.example/Recharge/index.html?" + tokenParam()
                            + "&userId="
                            + Prefs.getValue(context, "userId")
                            + gameIdParam()
                            + "&type=0", 1);

        } else if ((v == couponOrderButton))
        {
            // Same query layout as the recharge-record page, pointed at the voucher list.
            new RechargeTipDialog(
                    context,
                    "我的代金劵",
                    "https://m.pay-portal.example/voucher/index.html?" + tokenParam()
                            + "&userId="
                            + Prefs.getValue(context, "userId")
                            + gameIdParam()
                            + "&type=0", 1);

        } else if (v == voucherImage)

        {
            // Voucher tip page; it passes 0 as the last argument where the order pages pass 1.
            new RechargeTipDialog(context, "代金劵",
                    "https://m.pay-portal.example/voucher/tip.html?" + tokenParam()
                            + "&userId=" + Prefs.getValue(context, "userId")
                            + gameIdParam()
                            + "&type=0", 0);
        } else if (v == uCoinButton)
        {
            // Opens the recharge dialog and closes this one.
            new RechargeDialog(context).show();
            dismiss();
        } else if (v == uCoinOrderButton)
        {
            // Besides the usual parameters, this page also receives the saved username, encoded
            // with Uri.encode.
            new RechargeTipDialog(
                    context,
                    "U币记录",
                    "https://m.pay-portal.example/urecharge/index.html?" + tokenParam()
                            + "&userId="
                            + Prefs.getValue(context, "userId")
                            + "&userName="
                            + Uri.encode(Prefs.getValue(context, "username"))
                            + gameIdParam()
                            + "&type=0", 1);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources()
                .getIdentifier("dalbebex_user_new", "layout", context.getPackageName()));
        initViews();
        setTallAdaptiveSize();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super.show() runs onCreate on the first call, so bindPhoneButton exists before the label
     * refresh; on later shows after a dismiss, this refresh is what picks up a phone number saved
     * in the meantime.
     */
    @Override
    public void show() {
        super.show();
        phoneNumber = prefs.getString("phoneNUM", "");
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("null")) {
            bindPhoneButton.setText("绑定手机");
        }
        else{
            bindPhoneButton.setText("更换绑定手机");
        }
    }
}
