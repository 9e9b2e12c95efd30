/*
 * Looks up a resource id by type and name in the app's own package. A missing name returns 0
 * rather than throwing.
 */
package com.dalbebex.sdk.resource;

import android.content.Context;

/**
 * 按名称查找应用包内的资源 id
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
