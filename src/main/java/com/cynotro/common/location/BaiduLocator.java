/*
 * Wraps the Baidu location SDK in a lazily created singleton, so callers read the latest address
 * through getters instead of callbacks. initialize sets up the map manager and the
 * reverse-geocoding search. startScan then creates a LocationClient whose fixes arrive in
 * LocationListener, which passes each one to reverseGeocode. SearchListener stores the resulting
 * address in memory and in BaiduMapLocPrefs. The getters return the in-memory address when there
 * is one and otherwise the persisted values. The scan calls need initialize to have succeeded
 * first, and warmUp runs a scan that StopScanTask ends after 20 seconds.
 */
package com.cynotro.common.location;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.BaiduMapLocPrefs;

/**
 * 封装百度定位SDK的类，以接口而不是回调的方式提供地理位置信息。
 *
 */
public class BaiduLocator {
    private final static String TAG = BaiduLocator.class.getSimpleName();
    private final static boolean DEBUG = true;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile BaiduLocator instance = null;

    private BaiduLocator(Context context) {
        this.context = context;
    }

    private Context context = null;

    // 用于检查mapManager的key是否验证通过
    private boolean keyValid = true;

    // 用于管理地图授权等
    private BMapManager mapManager = null;

    private LocationClient locationClient;
    // 是否请求了定位操作
    private boolean locationRequested = false;
    /**
     * True until the first fix arrives; LocationListener clears it on every fix.
     */
    private boolean firstFix = true;

    private MKSearch searchEngine; // 搜索模块

    // SDK是否已初始化、是否正在定位
    private boolean initialized = false;
    /**
     * Keeps startScan from creating a second LocationClient while one runs; only stopScan resets
     * it.
     */
    private boolean scanning = false;

    /**
     * Latest reverse-geocoded address from SearchListener; while it is null, every getter falls
     * back to the values stored in prefs.
     */
    private MKAddrInfo lastAddress;
    /**
     * Wall-clock milliseconds of the last address result; 0 means no result has arrived since this
     * object was created.
     */
    private long lastAddressTime;
    /**
     * A single holder that each fix overwrites in place.
     */
    private LocationData locationData = new LocationData();
    private LocationListener locationListener = new LocationListener();

    /**
     * Locks on the TAG string constant. The context is taken from AppEnv at this moment, so
     * setContext must run before the first call.
     */
    public static BaiduLocator getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    Context appContext = AppEnv.getContext();
                    instance = new BaiduLocator(appContext);
                }
            }
        }

        return instance;
    }

    /**
     * 初始化mapManager和搜索模块，已初始化时不做任何事。
     */
    public void initialize() {
        // Returns at once once init has succeeded; after a failure, calling again retries.
        if (initialized) {
            return;
        }

        // Kept across a failed init, so a retry calls init again on the same manager.
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }

        if (!mapManager.init(new PermissionListener())) {
            showMessage("BMapManager  初始化错误!");
        } else {
            showMessage("BMapManager  初始化成功!");
            initialized = true;
        }

        // Runs whether or not init succeeded, and each call replaces searchEngine with a new
        // MKSearch.
        setupSearch();
    }

    public void destroy() {
        // Called before initialized is cleared, because stopScan returns without stopping the
        // client once that flag is false.
        stopScan();

        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }

        initialized = false;
    }

    /**
     * 打开GPS，开始每10秒一次的定位。
     */
    public void startScan() {
        AppLogger.debug(TAG, "call startScan()");

        if (!initialized) {
            AppLogger.debug(TAG, "exit startScan(), as mIsInitialized is false");
            return;
        }

        if (scanning) {
            return;
        }

        // A fresh client for each scan; stopScan nulls it, so requestLocation only does anything
        // between startScan and stopScan.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for bd09ll latitude/longitude, which reverseGeocode later scales by 1E6.
        option.setCoorType("bd09ll");
        // Scan span in milliseconds, so a fix is delivered every 10 000 ms.
        option.setScanSpan(10000);

        locationClient.setLocOption(option);
        locationClient.start();

        scanning = true;
    }


    public void stopScan() {
        AppLogger.debug(TAG, "call stopScan()");

        if (!initialized) {
            AppLogger.debug(TAG, "exit stopScan(), as mIsInitialized is false");
            return;
        }

        // The client is null when no scan ran; scanning is cleared either way.
        if (locationClient != null) {
            locationClient.stop();
            this.locationClient = null;
        }

        scanning = false;
    }

    /**
     * 开始定位，20秒后自动停止。
     */
    public void warmUp() {
        AppLogger.debug(TAG, "call warmUp()");
        if (!initialized) {
            AppLogger.debug(TAG, "exit warmUp(), as mIsInitialized is false");
            return;
        }

        // The constructor is private and only getInstance calls it, so this targets this same
        // object.
        BaiduLocator.getInstance().startScan();


        StopScanTask stopScanTask = new StopScanTask(BaiduLocator.this);
        // new Handler() binds to the calling thread's Looper, so warmUp must run on a thread that
        // has one, and the stop task later runs there.
        Handler handler = new Handler();
        // 20 * 1000 = 20 000 ms. If a scan was already running, startScan returned early, and this
        // task still stops that scan after 20 s.
        long delayMillis = 20 * 1000l;
        handler.postDelayed(stopScanTask, delayMillis);
    }

    public void requestLocation() {
        AppLogger.debug(TAG, "call requestLocClick()");

        // Only while scanning is there a client to ask.
        if (locationClient == null) {
            return;
        }
        // Marks that a fix was asked for; LocationListener clears it on the next fix.
        locationRequested = true;
        locationClient.requestLocation();
        showMessage("正在定位……");
    }

    /**
     * 初始化搜索模块，用于逆地址编码。
     */
    private void setupSearch() {
        searchEngine = new MKSearch();
        searchEngine.init(mapManager, new SearchListener());
    }

    /**
     * 逆地址编码,从经度、纬度获取地址
     *
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     */
    private void reverseGeocode(double longitude, double latitude) {
        // Does nothing until setupSearch has created the engine.
        if (searchEngine != null) {
            // 传入的经度、纬度数字乘以1E6
            final int E6 = 1000000;
            // For example, longitude 116.5 becomes 116500000 and latitude 39.25 becomes 39250000;
            // the int cast truncates toward zero.
            int longitudeE6 = (int) (longitude * E6);
            int latitudeE6 = (int) (latitude * E6);
            try {
                // GeoPoint takes latitude first while this method takes longitude first; the
                // address arrives later in SearchListener.onGetAddrResult.
                searchEngine.reverseGeocode(new GeoPoint(latitudeE6, longitudeE6));
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessage("查询出错，请检查您输入的经纬度值！");
                return;
            }
        }
    }

    /**
     * Counts only results received since this object was created; values persisted in prefs do not
     * count.
     */
    public boolean hasAddress() {
        return (lastAddress != null);
    }

    public String getProvince() {
        if (lastAddress != null) {
            return lastAddress.addressComponents.province;
        } else {
            return BaiduMapLocPrefs.getProvince(context);
        }
    }

    public String getCity() {
        if (lastAddress != null) {
            return lastAddress.addressComponents.city;
        } else {
            return BaiduMapLocPrefs.getCity(context);
        }
    }

    public String getDistrict() {
        if (lastAddress != null) {
            return lastAddress.addressComponents.district;
        } else {
            return BaiduMapLocPrefs.getDistrict(context);
        }
    }

    public String getStreet() {
        if (lastAddress != null) {
            return lastAddress.addressComponents.street;
        } else {
            return BaiduMapLocPrefs.getStreet(context);
        }
    }

    public String getAddress() {
        if (lastAddress != null) {
            return lastAddress.strAddr;
        } else {
            return BaiduMapLocPrefs.getAddress(context);
        }
    }

    /**
     * 0 serves as the marker for no in-memory result, which sends the call to the stored time.
     */
    public long getLastFixTime() {
        if (lastAddressTime != 0) {
            return lastAddressTime;
        } else {
            return BaiduMapLocPrefs.getLatestLocTime(context);
        }
    }

    /**
     * Converts the E6 integer back to degrees, so 39250000 / 1e6 = 39.25; the stored E6 value is
     * used when no in-memory point exists.
     */
    public double getLatitude() {
        if (lastAddress != null && lastAddress.geoPt != null) {
            return (lastAddress.geoPt.getLatitudeE6() / 1e6);
        } else {
            return BaiduMapLocPrefs.getLatitudeE6(context) / 1e6;
        }
    }

    public double getLongitude() {
        if (lastAddress != null && lastAddress.geoPt != null) {
            return (lastAddress.geoPt.getLongitudeE6() / 1e6);
        } else {
            return BaiduMapLocPrefs.getLongitudeE6(context) / 1e6;
        }
    }

    /**
     * 监听百度地图引擎的网络状态和授权状态。
     */
    private class PermissionListener implements MKGeneralListener {
        // 网络状态回调
        @Override
        public void onGetNetworkState(int iError) {
            if (iError == 2) {
                showMessage("您的网络出错啦！");
            } else if (iError == 3) {
                showMessage("输入正确的检索条件！");
            }
        }

        // 授权状态回调
        @Override
        public void onGetPermissionState(int iError) {
            String message = null;
            // Any nonzero code marks the key invalid; keyValid is only written in this callback.
            if (iError != 0) {
                message = "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError;
                keyValid = false;
            } else {
                message = "key认证成功";
                keyValid = true;
            }
            showMessage(message);
        }
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (DEBUG) {
                if (location != null) {
                    AppLogger.debug(TAG, String.format("onReceiveLocation, latitude = %s, longitude = %s",
                            location.getLatitude(), location.getLongitude()));
                }
            }

            // A null fix leaves locationData and the stored address unchanged.
            if (location == null) {
                return;
            }

            locationData.latitude = location.getLatitude();
            locationData.longitude = location.getLongitude();
            locationData.accuracy = location.getRadius();
            locationData.direction = location.getDerect();

            // 是否首次定位
            if (locationRequested || firstFix) {
                locationRequested = false;
            }
            firstFix = false;

            double latitude = locationData.latitude;
            double longitude = locationData.longitude;
            // Passed longitude first to match reverseGeocode's parameter order.
            reverseGeocode(longitude, latitude);
        }

        @Override
        public void onReceivePoi(BDLocation location) {
        }
    }

    // 提示消息目前不输出
    private void showMessage(String msg) {
    }

    public class SearchListener implements MKSearchListener {
        @Override
        public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // A null result keeps the previous address and prefs; iError is not examined.
            if (result == null) {
                return;
            }

            // Assigned before the prefs writes, so the getters switch to in-memory values at once.
            lastAddress = result;

            AppLogger.debug(TAG, ".........................");
            AppLogger.debug(TAG, "strAddr \t = " + result.strAddr);
            AppLogger.debug(TAG, "strBusiness\t = " + result.strBusiness);
            AppLogger.debug(TAG, ".........................");
            AppLogger.debug(TAG, "latitudeE6 \t = " + result.geoPt.getLatitudeE6());
            AppLogger.debug(TAG, "longitudeE6  = " + result.geoPt.getLongitudeE6());
            AppLogger.debug(TAG, ".........................");
            AppLogger.debug(TAG, "province \t = " + result.addressComponents.province);
            AppLogger.debug(TAG, "city     \t = " + result.addressComponents.city);
            AppLogger.debug(TAG, "district \t = " + result.addressComponents.district);
            AppLogger.debug(TAG, "street   \t = " + result.addressComponents.street);
            AppLogger.debug(TAG, "streetNumber = " + result.addressComponents.streetNumber);
            AppLogger.debug(TAG, ".........................");
            // Time of this address result, not of the location fix that led to it.
            lastAddressTime = System.currentTimeMillis();

            // Persisted so the getters can still answer after a restart; streetNumber is only
            // logged, not stored.
            BaiduMapLocPrefs.setLatestLocTime(context, lastAddressTime);
            BaiduMapLocPrefs.setAddress(context, result.strAddr);
            BaiduMapLocPrefs.setBusiness(context, result.strBusiness);

            BaiduMapLocPrefs.setLatitudeE6(context, result.geoPt.getLatitudeE6());
            BaiduMapLocPrefs.setLongitudeE6(context, result.geoPt.getLongitudeE6());

            BaiduMapLocPrefs.setProvince(context, result.addressComponents.province);
            BaiduMapLocPrefs.setCity(context, result.addressComponents.city);
            BaiduMapLocPrefs.setDistrict(context, result.addressComponents.district);
            BaiduMapLocPrefs.setStreet(context, result.addressComponents.street);
        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1) {
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int iError) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }
    }

}
