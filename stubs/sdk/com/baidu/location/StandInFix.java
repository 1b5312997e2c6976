// Stand-in for the Baidu location/map SDK (not available here): the one fix and address the stand-in reports.
package com.baidu.location;

/**
 * Where the stand-in SDK says the device is. Read on every fix, so a test can change the system
 * properties between fixes. Defaults: Tiananmen Square, Beijing.
 */
public final class StandInFix {
    public static final String PROP_LATITUDE = "baidu.standin.latitude";
    public static final String PROP_LONGITUDE = "baidu.standin.longitude";
    public static final String PROP_PROVINCE = "baidu.standin.province";
    public static final String PROP_CITY = "baidu.standin.city";
    public static final String PROP_DISTRICT = "baidu.standin.district";
    public static final String PROP_STREET = "baidu.standin.street";
    public static final String PROP_STREET_NUMBER = "baidu.standin.streetNumber";
    public static final String PROP_BUSINESS = "baidu.standin.business";

    private StandInFix() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty(PROP_LATITUDE, "39.908692"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty(PROP_LONGITUDE, "116.397477"));
    }

    public static String province() {
        return System.getProperty(PROP_PROVINCE, "北京市");
    }

    public static String city() {
        return System.getProperty(PROP_CITY, "北京市");
    }

    public static String district() {
        return System.getProperty(PROP_DISTRICT, "东城区");
    }

    public static String street() {
        return System.getProperty(PROP_STREET, "东长安街");
    }

    public static String streetNumber() {
        return System.getProperty(PROP_STREET_NUMBER, "");
    }

    public static String business() {
        return System.getProperty(PROP_BUSINESS, "天安门");
    }
}
