/*
 * Obtains the device position from Android's LocationManager and reports it to one static
 * OnResponseListener. requestLocation stores the callback and checks fine-location permission. It
 * then removes the listeners of the instance held in locationUtil, creates a fresh instance, and
 * starts network or GPS updates according to Mode. Each incoming fix is compared with
 * currentBestLocation by isBetterLocation, and the best fix so far is reported, repeatedly, until
 * stopLocation removes the listeners. Failures are reported with a provider name and one of the
 * NO_PERMISSION, GPS_CLOSE or UNAVAILABLE codes. Because the callback is static, every report goes
 * to the listener most recently passed in. getAddress is a separate reverse-geocoding helper.
 */
package com.example.jylm_flutter.common;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.jylm_flutter.MainApplication;

import java.io.IOException;
import java.util.List;

/**
 * 定位
 */
public class LocationUtils {
    /**
     * Set only when a GPS provider is chosen; stopLocation removes it when non-null.
     */
    public GPSLocationListener gpsListener;

    /**
     * onSuccessResponse may fire many times, once per location update, until updates are stopped.
     */
    public interface OnResponseListener {
        void onSuccessResponse(double latitude, double longitude);

        void onErrorResponse(String provider, int error_code);
    }

    /**
     * AUTO tries the network provider first and falls back to GPS when network is disabled.
     */
    public enum Mode {
        NETWORK, GPS, AUTO
    }


    /**
     * Shared by all requests. Each requestLocation call replaces it.
     */
    public static OnResponseListener responseListener;
    /**
     * These codes reach onErrorResponse as error_code; UNAVAILABLE also covers a disabled network
     * provider.
     */
    public static final int NO_PERMISSION = 1;// 没有权限
    public static final int GPS_CLOSE = 2;// gps not open
    public static final int UNAVAILABLE = 3;// gps not available
    /**
     * 120000 ms, the age gap beyond which isBetterLocation decides on time alone.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Starts null on each new instance, so the first fix of a request is always accepted.
     */
    public Location currentBestLocation;

    public LocationManager locationManager;
    public NetworkListener networkListener;
    /**
     * The only instance that stopLocation can reach; replaced on every request where permission is
     * granted.
     */
    public static LocationUtils locationUtil;

    private LocationUtils() {
    }

    /**
     * Throws ActivityNotFoundException when no activity is registered; only ACCESS_FINE_LOCATION
     * is checked.
     */
    public static boolean checkPermissions() {
        if (MainApplication.mainActivity == null) {
            Log.e("MISSING_ACTIVITY", "You should not checkPermissions activation outside of an activity.", null);
            throw new ActivityNotFoundException();
        }
        return ActivityCompat.checkSelfPermission(MainApplication.mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns early when already granted. Otherwise the system prompt is shown and the grant
     * arrives later through the activity, so a requestLocation made right after sees the
     * permission state at that moment.
     */
    public static void requestPermissions() {

        if (MainApplication.mainActivity == null) {
            Log.e("MISSING_ACTIVITY", "You should not requestPermissions activation outside of an activity.", null);
            throw new ActivityNotFoundException();
        }

        if (checkPermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(MainApplication.mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
    }

    /**
     * 定位
     *
     * @param context
     * @param mode
     * @param callback
     */
    public static void requestLocation(Context context, Mode mode, OnResponseListener callback) {
        // Stored before the permission check so the no-permission branch can report through it
        // too.
        responseListener = callback;
        if (LocationUtils.checkPermissions()) {
            Log.i("Location", "获取定位权限,开始定位");
            // stopLocation only reaches the instance in locationUtil, so the earlier request's
            // listeners are removed before the new instance replaces it.
            stopLocation();
            locationUtil = new LocationUtils();
            locationUtil.startLocation(context, mode);

        } else {
            Log.i("Location", "没有定位权限,定位失败");
            Toast.makeText(MainApplication.mainActivity, "没有定位权限,定位失败", Toast.LENGTH_LONG).show();
            // The provider reported is "gps" only for Mode.GPS; NETWORK and AUTO both report
            // "network".
            responseListener.onErrorResponse(mode == Mode.GPS ? "gps" : "network", NO_PERMISSION);
        }
    }

    /**
     * 开始定位
     *
     * @param context
     * @param mode
     */
    private void startLocation(Context context, Mode mode) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        switch (mode) {
            case NETWORK:
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.i("Location", "网络定位");

                    networkListener = new NetworkListener();
                    // Updates at most every 500 ms, or after 0.1 m of movement.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0.1f, networkListener);

                } else {
                    responseListener.onErrorResponse(LocationManager.NETWORK_PROVIDER, UNAVAILABLE);
                }
                break;
            case GPS:
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Log.i("Location", "GPS定位");

                    gpsListener = new GPSLocationListener();
                    // startTime is only set here, for the elapsed-time log in GPSLocationListener.
                    startTime = System.currentTimeMillis();
                    // GPS polls less often than network: at least 2000 ms between updates.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0.1f, gpsListener);
                } else {
                    responseListener.onErrorResponse(LocationManager.GPS_PROVIDER, GPS_CLOSE);
                }
                break;
            case AUTO:
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.i("Location", "自动定位选择网络定位");
                    networkListener = new NetworkListener();
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0.1f, networkListener);
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Log.i("Location", "自动定位选择gps");
                    gpsListener = new GPSLocationListener();
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0.1f, gpsListener);
                } else {
                    // With both providers disabled, AUTO reports UNAVAILABLE under the network
                    // provider name.
                    responseListener.onErrorResponse(LocationManager.NETWORK_PROVIDER, UNAVAILABLE);
                }
                break;
        }

    }

    /**
     * 停止定位
     */
    public static void stopLocation() {
        // Before the first granted request there is nothing to stop.
        if (locationUtil == null) {
            Log.e("Location", "locationUtil is null");
            return;
        }

        // Listeners are removed but the instance stays in locationUtil.
        if (locationUtil.networkListener != null) {
            locationUtil.locationManager.removeUpdates(locationUtil.networkListener);
        }

        if (LocationUtils.locationUtil.gpsListener != null) {
            locationUtil.locationManager.removeUpdates(locationUtil.gpsListener);
        }
        Log.i("Location", "停止定位");
    }

    /**
     * 判断新定位数据的有效性。
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {//当前没有有效定位数据
            return true;
        }

        // 使用两分钟的增量
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;//两个位置间隔已经足够长了
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;//location位置的时间更晚
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // Accuracy is an error radius in metres, so a larger value is worse. The difference is
        // truncated to int: 50.0 m new vs 20.0 m old gives 30.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0; //定位偏离度的errInMeters,0代表最高的定位精度。该值超出预期表明定位不准确，绘返回一个较大的正值。
        boolean isMoreAccurate = accuracyDelta < 0; //定位越准
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        //检查 定位提供者provider 是否相同。
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
        // Example: a fix 30 s newer and 150 m less accurate passes the third test only from the
        // same provider. From a different provider it returns false.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Null-safe comparison: two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * 逆地址编译
     *
     * @param latitude
     * @param longitude
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context);
        Address address;
        try {
            // Asks for up to three matches but uses only the first. Returns null when no address
            // is found or the geocoder throws IOException.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses.size() > 0) {
                address = addresses.get(0);
                Log.i("Location", "省:" + address.getAdminArea());
                Log.i("Location", "市:" + address.getLocality());
                Log.i("Location", "县/区:" + address.getSubLocality());
                return address;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 网络定位监听
     */
    private class NetworkListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored without any callback.
            if (location != null) {
                Log.i("Location", "网络定位成功");
                if (isBetterLocation(location, currentBestLocation)) {
                    currentBestLocation = location;
                }
                // Reports currentBestLocation, so a rejected fix re-sends the previous best
                // coordinates.
                responseListener.onSuccessResponse(currentBestLocation.getLatitude(), currentBestLocation.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE are errors; AVAILABLE is ignored.
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                Log.i("Location", "网络定位失败");
                responseListener.onErrorResponse(LocationManager.NETWORK_PROVIDER, UNAVAILABLE);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("Location", "可用");

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("Location", "不可用");

        }
    }

    /**
     * Milliseconds when GPS updates were requested in Mode.GPS.
     */
    long startTime;

    /**
     * GPS定位监听
     */
    private class GPSLocationListener implements LocationListener {
        // 位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            Log.i("Location", "onLocationChanged");
            if (location != null) {
                Log.i("Location", "GPS定位成功");
                // Integer division gives whole seconds, e.g. 4500 ms logs as 4.
                Log.i("Location", "GPS定位耗时:" + ((System.currentTimeMillis() - startTime) / 1000) + "秒");
                if (isBetterLocation(location, currentBestLocation)) {
                    currentBestLocation = location;
                }
                responseListener.onSuccessResponse(currentBestLocation.getLatitude(), currentBestLocation.getLongitude());
            } else {
                Log.i("Location", "location is null");
            }
        }

        // provider 的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("Location", "onStatusChanged:" + status);
            // On a GPS outage, no error is reported. Instead, network updates with zero time and
            // distance thresholds are added once; the null check prevents a second registration.
            // Because the listener is stored in networkListener, stopLocation removes it too.
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                Log.i("Location", "GPS定位失败");
                if (networkListener == null) {
                    networkListener = new NetworkListener();
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                }
            }
        }

        /*
         * Provider被enable时触发此函数，比如GPS被打开
         */
        @Override
        public void onProviderEnabled(String provider) {
            Log.i("Location", "onProviderEnabled");
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            Log.i("Location", "onProviderDisabled");
        }
    }
}
