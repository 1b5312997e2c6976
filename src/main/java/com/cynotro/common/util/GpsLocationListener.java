package com.cynotro.common.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps LocationUtil.lastLocation up to date with GPS fixes.
 */
class GpsLocationListener implements LocationListener {

    GpsLocationListener() {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtil.lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
