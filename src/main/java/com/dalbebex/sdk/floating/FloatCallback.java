/*
 * Builds the floating window's menu as one horizontal row with a single centered user-center item.
 * A click first runs the listener set through setBaseListener, if there is one, and then opens
 * UserCenterDialog.
 */
package com.dalbebex.sdk.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbebex.sdk.dialog.UserCenterDialog;
import com.dalbebex.sdk.interfaces.BaseLayout;
import com.dalbebex.sdk.interfaces.BaseListener;

/**
 * 悬浮窗的菜单：用户中心
 */
public class FloatCallback implements BaseLayout, View.OnClickListener {
    /**
     * The constructor's context, used only to open the dialog; getLayout builds its views with the
     * context passed to it.
     */
    private final Context context;
    private BaseListener listener;

    public FloatCallback(Context context) {
        this.context = context;
    }

    @Override
    public LinearLayout getLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView userCenter = new TextView(context);
        userCenter.setText("用户中心");
        userCenter.setGravity(Gravity.CENTER);
        userCenter.setOnClickListener(this);
        // Zero width with weight 1 makes the item fill the row and share it evenly with any items
        // added later.
        layout.addView(userCenter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return layout;
    }

    @Override
    public void setBaseListener(BaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.doSomething();
        }
        new UserCenterDialog(context).show();
    }
}
