package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.os.Build;

/**
 * The phone's ROM, used as the channel when the app has none.
 */
public class RomUtil {

    /**
     * The maker's name as the ROM reports it, e.g. "Xiaomi" or "HUAWEI".
     */
    public static String getName() {
        return Build.MANUFACTURER;
    }
}
