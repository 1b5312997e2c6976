// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKAddrInfo): a reverse-geocoding result.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public String strAddr;
    public String strBusiness;
    public GeoPoint geoPt;
    public AddressComponents addressComponents;

    public static class AddressComponents {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
