/*
 * Static helpers that query Android system services and package data for the running app:
 * foreground checks, the launcher class, version and meta-data, device identifiers, the APK
 * channel, clipboard access and screen size. Most take a Context and look up a system service or
 * the package manager on each call, keeping no state of their own. The channel helpers are the one
 * path with shared state. getChannel() scans the APK, derives the channel from the matching entry
 * name and writes the result to AppDataKeeper, and getChannel(String) either rescans or returns
 * that stored value.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 软件常用信息帮助类
 */
public class AppUtils {
    public static final String TAG = "AppUtils";

    /**
     * APP是否在前台
     *
     * @param context
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = null;
        // Only the most recent task is requested; its top activity's class name is tested against
        // a fixed package prefix, so any activity outside that prefix reads as background.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null) {
            currentPackageName = tasksInfo.get(0).topActivity.getClassName();
        }
        return currentPackageName != null && currentPackageName.startsWith("com.zhilu.xiajuexin");
    }

    public static boolean isRunningForeground2(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // This app's process is found by name. Only IMPORTANCE_BACKGROUND counts as background, so
        // visible, service and other levels return true, and no matching process returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.d("background", appProcess.processName);
                    return false;
                } else {
                    Log.i("foreground", appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    public static Class getLauncherActivity(Context context) {
        String pkgName = context.getPackageName();
        // Takes the class of the launch activity the package manager reports for this package;
        // null is returned when that class cannot be loaded.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);

        String launcherClassName = intent.getComponent().getClassName();
        try {
            return Class.forName(launcherClassName);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "class not found:" + launcherClassName);
            return null;
        }
    }

    /**
     * 判断当前屏幕是否是点亮状态
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * 获取APP版本名
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            // Empty string when package info could not be read.
            return packageInfo.versionName;
        } else {
            return "";
        }
    }

    /**
     * 获取APP版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        } else {
            // -1 signals that package info could not be read.
            return -1;
        }
    }

    /**
     * 获取meta值
     *
     * @param context
     * @param name
     * @return
     */
    public static String getMetaData(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Numeric meta-data values make getString return null, so the value is re-read with
            // getInt and returned as text, e.g. 100 becomes "100". A missing key also takes this
            // path and yields "0", not null.
            if (appInfo.metaData.getString(name) == null) {
                return String.valueOf(appInfo.metaData.getInt(name));
            } else {
                return appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A missing package manager is reported like a failed lookup, with null, which the version
        // helpers turn into "" or -1.
        if (packageManager == null) {
            return null;
        }

        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "catch exception when get version, e:" + e.getMessage());
            return null;
        }
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getAppImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static String getOSSDKVersion() {
        // Build.VERSION.SDK holds the API level as text, so API 28 yields "android28".
        return "android" + Build.VERSION.SDK;
    }

    public static String getPhoneModel() {
        return "android" + Build.MODEL;
    }

    public static String getAppUnicoID(Context context) {
        String strID;

        try {
            // Identifiers are tried in order: IMEI, a pseudo-ID from Build fields, ANDROID_ID,
            // then Wi-Fi MAC. Each later step runs only when the current value is empty, and any
            // exception, such as a missing permission, makes the result "".
            strID = AppUtils.getAppImei(context);
            if (StringUtils.isEmpty(strID)) {
                strID = AppUtils.getUniquePsuedoID();
            }

            if (StringUtils.isEmpty(strID)) {
                strID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (StringUtils.isEmpty(strID)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                strID = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            strID = "";
        }

        return strID;
    }

    /**
     * Builds JSON with keys mac and device_id, where device_id falls back from IMEI to the MAC and
     * then to ANDROID_ID; any exception makes the method return null instead.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (StringUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (StringUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getChannel() {
        // Uses the application instance as context and, unlike ChannelUtils.getChannel, matches
        // any entry whose name merely contains "channel".
        Context context = MyApplication.getInstance();
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(sourceDir);

            for(Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                String name = ((ZipEntry)entries.nextElement()).getName();
                // The first matching entry ends the scan; later entries are not examined.
                if (name.contains("channel")) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (!TextUtils.isEmpty(channel)) {
            // For entry "META-INF/channel_abc_1" the parts are "META-INF/channel", "abc" and "1",
            // so the result is "abc_1". A name like "channel_" splits into one part, since
            // trailing empty strings are dropped, and yields "".
            String[] parts = channel.split("_");
            if (parts != null && parts.length >= 2) {
                // Cutting by the first part's length plus one drops that part and its underscore
                // while keeping any later underscores intact.
                channel = channel.substring(parts[0].length() + 1);
                // Every branch writes its result, including "", to AppDataKeeper, so
                // getChannel(String) can reuse it.
                AppDataKeeper.getInstance().putChannel(channel);
                return channel;
            } else{
                AppDataKeeper.getInstance().putChannel("");
                return "";
            }
        } else {
            AppDataKeeper.getInstance().putChannel("");
            return channel;
        }
    }

    public static String getChannel(String channel) {
        // The argument only selects a path: empty forces an APK scan, non-empty returns the stored
        // channel and scans only when nothing is stored.
        if(StringUtils.isEmpty(channel)) {
            return AppUtils.getChannel();
        } else{
            String storedChannel = AppDataKeeper.getInstance().getChannel();
            if(StringUtils.isEmpty(storedChannel)) {
                return AppUtils.getChannel();
            }
            return storedChannel;
        }
    }

    // 解决部分手机采用上面方法获取硬件信息为空的情况
    public static String getUniquePsuedoID() {
        // 13 digits
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + Build.BRAND.length() % 10 + (Build.CPU_ABI.length() % 10) + Build.DEVICE.length() % 10 + (Build.DISPLAY.length() % 10) + Build.HOST.length() % 10 + (Build.ID.length() % 10) + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + (Build.PRODUCT.length() % 10) + Build.TAGS.length() % 10 + (Build.TYPE.length() % 10) + Build.USER.length() % 10;
        // Each Build field above adds the last digit of its length after "35", e.g. a 7-character
        // BRAND adds 7.
        String serial = null;
        try {
            // Build.SERIAL is read by reflection, so a missing or unreadable field lands in the
            // catch.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // The int hashes of the digit string and of the serial, widened to long, fill the
            // UUID's high and low halves, so the same fields always give the same ID.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // 取不到序列号时使用固定值
            serial = "serial";
        }

        // Reached only after the serial read failed, so the ID then varies only with the
        // Build-field digits.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 获取剪贴板内容
     *
     * @param context
     * @return
     */
    public static String getClipContent(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cmb.getPrimaryClip();
            if (null != cd) {
                // Text of the first clip item. A clip whose item has no text throws here and, like
                // any other failure, is swallowed, so null is returned.
                return cd.getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 清空剪贴板
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void clearClipBoard(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Clearing means replacing an existing clip with an empty plain-text clip; nothing is
            // written when there is no clip.
            if (null != cmb.getPrimaryClip()) {
                cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 拷贝内容到剪贴板
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void setClipBoard(Context context, String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.getPrimaryClip();
            // Overwrites any current clip with content as plain text with no label; failures are
            // only logged.
            cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // Resource display metrics may leave out system bar areas; getScreenHeightPx reads the
        // real full height instead.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前在显示指定的界面
     *
     * @param context
     * @param activityName
     * @return
     */
    public static boolean activityIsForeground(Context context, String activityName) {
        // Null context or empty name gives false before any system service is queried.
        if (context == null || StringUtils.isEmpty(activityName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

        if (null != runningTaskInfo && runningTaskInfo.size() > 0) {
            // Requires an exact match with the full class name of the top activity in the most
            // recent task.
            return activityName.equals(runningTaskInfo.get(0).topActivity.getClassName());
        }

        return false;
    }

    /**
     * 获取屏幕高度
     * * 用于全面屏get real height
     *
     * @param context
     * @return
     */
    public static int getScreenHeightPx(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            // getRealMetrics covers the whole display including system decoration such as the
            // navigation bar; 0 is returned when no window manager is available.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }

}
