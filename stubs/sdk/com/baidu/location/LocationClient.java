// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): reports the fix from
// StandInFix to the registered listeners on the main looper, once per scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final float RADIUS = 30f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            deliverFix();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fixTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    /** Asks for one extra fix; only while started. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverFix();
            }
        });
    }

    private void deliverFix() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation(StandInFix.latitude(), StandInFix.longitude(), RADIUS);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
