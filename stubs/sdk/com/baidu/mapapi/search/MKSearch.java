// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKSearch): reverse geocoding answers
// with the address from StandInFix for any point, on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInFix;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        if (manager == null || listener == null) {
            return false;
        }
        this.listener = listener;
        return true;
    }

    /** Returns 0 when the query was sent, -1 when init has not succeeded. */
    public int reverseGeocode(final GeoPoint point) {
        if (listener == null || point == null) {
            return -1;
        }
        final MKSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKAddrInfo info = new MKAddrInfo();
                info.geoPt = point;
                info.addressComponents = new MKAddrInfo.AddressComponents();
                info.addressComponents.province = StandInFix.province();
                info.addressComponents.city = StandInFix.city();
                info.addressComponents.district = StandInFix.district();
                info.addressComponents.street = StandInFix.street();
                info.addressComponents.streetNumber = StandInFix.streetNumber();
                info.strAddr = info.addressComponents.city + info.addressComponents.district
                        + info.addressComponents.street + info.addressComponents.streetNumber;
                info.strBusiness = StandInFix.business();
                target.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }
}
