/*
 * Reads positions through Android's LocationManager, either the cached network fix or, when GPS is
 * enabled, the last fix of the best enabled fine-accuracy provider. Before reading that fix,
 * getGpsLocation also registers the shared GpsLocationListener for ongoing updates. The other
 * helpers report whether GPS is on and open the system location settings screen. Each call fetches
 * the location service from the context again.
 */
package com.cynotro.common.util;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.cynotro.common.debug.AppLogger;

public class LocationUtil {
    private static final String TAG = "LocationUtil";

    /** 使用基站定位经纬度*/
    public static Location getNetworkLocation(Context context) {
        LocationManager mLocMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This only reads the cached fix and requests nothing, so the result is null when the
        // network provider has none; logging happens only for a non-null fix.
        Location networkLoc = mLocMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (networkLoc != null) {
            AppLogger.debug(TAG, "Network: latitude " + networkLoc.getLatitude() + "  longitude:" + networkLoc.getLongitude() + " altitude:" + networkLoc.getAltitude());
        }
        return networkLoc;
    }

    /** GPS定位是否已启用*/
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Overwritten by every getGpsLocation call that gets past the GPS check, including with null.
     */
    static Location lastLocation = null;

    /** One listener for every call, so a new update request replaces the earlier one. */
    static final GpsLocationListener locationListener = new GpsLocationListener();

    public static Location getGpsLocation(Context context) {
        LocationManager mLocMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // With GPS off, no updates are requested, lastLocation is left unchanged and null is
        // returned.
        if (!mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return null;
        }

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Passing true limits the choice to providers that are currently enabled.
        String providerName = mLocMan.getBestProvider(criteria, true);

        // Updates come at most every 2000 ms and only after at least 10 m of movement.
        mLocMan.requestLocationUpdates(providerName, 2000, 10, locationListener);

        // This is the provider's cached fix, not one produced by the request above, so it can be
        // stale, or null right after the first request.
        Location gpsLoc = mLocMan.getLastKnownLocation(providerName);
        lastLocation = gpsLoc;
        if (gpsLoc != null) {
            AppLogger.debug(TAG, "GPS: latitude " + gpsLoc.getLatitude() + "  longitude:" + gpsLoc.getLongitude() + " altitude:" + gpsLoc.getAltitude());
        }

        return gpsLoc;
    }

    public static void openLocationSettings(Context context) {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(settingsIntent);
    }

}
