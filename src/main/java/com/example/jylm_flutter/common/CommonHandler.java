/*
 * Connects the Android side to Flutter through a MethodChannel. Static handlers answer calls from
 * Dart, and showForegroundPush and updateTokenMsg call Dart methods on the shared static
 * `channel`. updateTokenMsg caches the push registration id and the platform token in static
 * fields, and getDeviceToken reads them back as one string joined with "<====>" separators.
 * autoLocation requests permission, hands off to LocationUtils, and replies with the first fix as
 * a JSON string.
 */
package com.example.jylm_flutter.common;

import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.jylm_flutter.MainApplication;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class CommonHandler {
    /**
     * Assigned outside this class; showForegroundPush and updateTokenMsg dereference it, so it
     * must be set before either runs.
     */
    public static MethodChannel channel;
    /**
     * These three caches start as "" and are reset to "" when null is passed in, so the equals
     * calls in updateTokenMsg always have a non-null receiver.
     */
    public static String currentRegid = "";
    public static String currentPlatformTokenPlatform = "";
    public static String currentPlatformToken = "";

    static String ShowForegroundPush = "ShowForegroundPush";
    /**
     * Sends the text to Dart under the key "message" of the "ShowForegroundPush" call.
     */
    static public void showForegroundPush(String argument) {
        HashMap paraMap = new HashMap();
        paraMap.put("message", argument);
        CommonHandler.channel.invokeMethod(ShowForegroundPush, paraMap);
    }

    public static String UpdateDeviceToken = "UpdateDeviceToken";
    public static String UpdatePddRiskToken = "UpdatePDDRiskToken";

    /**
     * Nothing happens when all three values match the cache. A null argument never matches the
     * cached "", so passing null twice sends the notification twice.
     */
    static public void updateTokenMsg(String regid, String platform, String platformToken) {
        //避免重复获取
        if (!(currentPlatformTokenPlatform.equals(platform)&&currentPlatformToken.equals(platformToken)&&currentRegid.equals(regid))) {
            currentRegid = regid;
            currentPlatformTokenPlatform = platform;
            currentPlatformToken = platformToken;

            // Nulls are normalised after assignment so the next comparison and the concatenation
            // in getDeviceToken see "" rather than null.
            if (currentRegid == null ) {currentRegid = "";}
            if (currentPlatformTokenPlatform == null ) {currentPlatformTokenPlatform = "";}
            if (currentPlatformToken == null ) {currentPlatformToken = "";}

            Log.i("token", "updateTokenMsg called");
            HashMap paraMap = new HashMap();
            // The cache is updated either way, but Dart is only notified after protocol agreement.
            // The map is empty, so the new values can only be read through getDeviceToken.
            if (MainApplication.isProtoalAgreed) {
                CommonHandler.channel.invokeMethod(UpdateDeviceToken, paraMap);
            }
        }
    }

    /// 协议同意
    public static void protocolAgreed(MethodCall call, MethodChannel.Result result) {
        MainApplication.protocolAgreed();
        result.success(true);
    }
    /////// 自动定位
    public void autoLocation(MethodCall call, MethodChannel.Result result) {
        LocationUtils.requestPermissions();

        // A one-element array lets the anonymous listener flip a flag captured from this method.
        // Without the flag, repeated fixes would reply again, and a MethodChannel Result accepts
        // only one reply.
        boolean[] alreadySubmit = new boolean[1];
        alreadySubmit[0] = false;

        LocationUtils.requestLocation(MainApplication.mainActivity.getContext(), LocationUtils.Mode.AUTO, new LocationUtils.OnResponseListener() {
            @Override
            public void onSuccessResponse(double latitude, double longitude) {
                HashMap resut = new HashMap();
                // Coordinates are sent as strings, so a fix gives a reply such as
                // {"latitude":"31.2","longitude":"121.5"}.
                resut.put("latitude", "" + latitude);
                resut.put("longitude", "" + longitude);
                String resutStr = JSON.toJSONString(resut);
                System.out.println(resutStr);
                // Updates are stopped on every fix, before the flag check, so late fixes already
                // in flight are dropped.
                LocationUtils.stopLocation();

                if (alreadySubmit[0]) {
                    System.out.println("alreay submitted retuan");
                    return;
                }
                result.success(resutStr);
                alreadySubmit[0] = true;
            }
            @Override
            public void onErrorResponse(String provider, int error_code) {
                LocationUtils. stopLocation();
                result.error("error","requestError",null);
            }
        });
    }

    /////DeviceToken
    public static void getDeviceToken(MethodCall call, MethodChannel.Result result) {
        // After agreement, JPush is queried for a fresh id, and the cached id is used if that
        // comes back null or empty. An example reply is
        // "Android<====>id<====>platform<====>token".
        if (MainApplication.isProtoalAgreed) {
            String regid = JPushInterface.getRegistrationID(MainApplication.instance);
            if (regid == null || regid.isEmpty()) {
                regid = currentRegid;
            }
            result.success("Android<====>" + regid + "<====>" + currentPlatformTokenPlatform + "<====>" + currentPlatformToken);
        }else {
            // Before agreement, JPush is not queried and only cached values are returned.
            result.success("Android<====>" + currentRegid + "<====>" + currentPlatformTokenPlatform + "<====>" + currentPlatformToken);
        }
    }
    ////////searchLocation 查找坐标
    public static void searchLocation(MethodCall call, MethodChannel.Result result) {
        // Always replies with an error.
        result.error("error","未实现",null);

    }

    /////// platformVersion 方法
    public static void getPlatformVersion(MethodCall call, MethodChannel.Result result) {
        // Replies with the OS release, e.g. "Android 13".
        result.success("Android " + Build.VERSION.RELEASE);
    }
}
