/*
 * Holds the custom permission name strings the app uses, as constants in Names.
 */
package com.cynotro.jiji;

/**
 * 应用使用预定义权限
 */
public final class AppPermissions {

    public static final class Names {
        public static final String BAIDU_LOCATION = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String DOWNLOAD_MANAGER = "android.permission.ACCESS_DOWNLOAD_MANAGER";
    }

}
