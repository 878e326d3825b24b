package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Makes the status bar translucent, so the activity's content is drawn under it.
     */
    public static void setActivityTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
