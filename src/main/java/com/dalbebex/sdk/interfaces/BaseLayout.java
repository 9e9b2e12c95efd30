/*
 * Contract for floating-menu content: supply the row layout and accept the listener its items
 * call.
 */
package com.dalbebex.sdk.interfaces;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 悬浮窗展开后的菜单内容
 */
public interface BaseLayout {
    LinearLayout getLayout(Context context);

    // 菜单项点击后用它收起悬浮菜单
    void setBaseListener(BaseListener listener);
}
