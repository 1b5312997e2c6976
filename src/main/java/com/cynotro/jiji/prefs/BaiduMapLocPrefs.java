package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 最近一次定位得到的地址
 */
public class BaiduMapLocPrefs {

    private static final String prefName = "BaiduMapLocation";

    private static final String KEY_ADDRESS = "address";
    private static final String KEY_BUSINESS = "business";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_STREET = "street";
    private static final String KEY_LATITUDE_E6 = "latitudeE6";
    private static final String KEY_LONGITUDE_E6 = "longitudeE6";
    private static final String KEY_LATEST_LOC_TIME = "latestLocTime";

    /**
     * The string getters return null while nothing has been located.
     */
    public static String getProvince(Context context) {
        return getString(context, KEY_PROVINCE);
    }

    public static void setProvince(Context context, String value) {
        putString(context, KEY_PROVINCE, value);
    }

    public static String getCity(Context context) {
        return getString(context, KEY_CITY);
    }

    public static void setCity(Context context, String value) {
        putString(context, KEY_CITY, value);
    }

    public static String getDistrict(Context context) {
        return getString(context, KEY_DISTRICT);
    }

    public static void setDistrict(Context context, String value) {
        putString(context, KEY_DISTRICT, value);
    }

    public static String getStreet(Context context) {
        return getString(context, KEY_STREET);
    }

    public static void setStreet(Context context, String value) {
        putString(context, KEY_STREET, value);
    }

    public static String getAddress(Context context) {
        return getString(context, KEY_ADDRESS);
    }

    public static void setAddress(Context context, String value) {
        putString(context, KEY_ADDRESS, value);
    }

    public static void setBusiness(Context context, String value) {
        putString(context, KEY_BUSINESS, value);
    }

    /**
     * Latitude and longitude in millionths of a degree, 0 while nothing has been located.
     */
    public static int getLatitudeE6(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getInt(KEY_LATITUDE_E6, 0);
    }

    public static void setLatitudeE6(Context context, int value) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putInt(KEY_LATITUDE_E6, value);
        editor.commit();
    }

    public static int getLongitudeE6(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getInt(KEY_LONGITUDE_E6, 0);
    }

    public static void setLongitudeE6(Context context, int value) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putInt(KEY_LONGITUDE_E6, value);
        editor.commit();
    }

    /**
     * Time of the last address fix, 0 when none.
     */
    public static long getLatestLocTime(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getLong(KEY_LATEST_LOC_TIME, 0);
    }

    public static void setLatestLocTime(Context context, long time) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putLong(KEY_LATEST_LOC_TIME, time);
        editor.commit();
    }

    private static String getString(Context context, String key) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getString(key, null);
    }

    private static void putString(Context context, String key, String value) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
