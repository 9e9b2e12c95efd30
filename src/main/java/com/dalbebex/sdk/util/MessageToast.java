/*
 * Shows a short toast as soon as the object is constructed; the instance keeps no state.
 */
package com.dalbebex.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息：创建即显示
 */
public class MessageToast {

    public MessageToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
