/*
 * Looks up app metadata and caches four values in static fields for the life of the process. The
 * version name and code come from PackageManager; the channel and product ids come from string
 * resources. Whichever Context is passed first fills each cache, and later calls ignore their
 * Context for cached values.
 */
package com.cynotro.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cynotro.jiji.R;

public class AppInfo {
    private static String versionName;
    private static int versionCode;
    private static String channelId;
    private static String productId;

    public static String getVersionName(Context context) {
        // null marks not yet loaded; a failed lookup caches the default, so it is not retried.
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // 找不到包名时使用默认版本名
                versionName = "1.0.0.0";
            }
        }
        return versionName;
    }

    // 获取当前版本号
    public static int getVersionCode(Context context) {
        // 0 doubles as not yet loaded, so when the lookup fails or the real code is 0, the query
        // repeats on every call.
        if (versionCode == 0) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // 找不到包名时版本号为0
                versionCode = 0;
            }
        }
        return versionCode;
    }

    // 获取包名
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        // Read fresh each call, unlike the cached channel and product ids.
        return context.getString(R.string.app_name);
    }

    public static String getChannelId(Context context) {
        if (channelId == null) {
            channelId = context.getString(R.string.channelID);
        }
        return channelId;
    }

    public static String getProductId(Context context) {
        if (productId == null) {
            productId = context.getString(R.string.productID);
        }
        return productId;
    }
}
