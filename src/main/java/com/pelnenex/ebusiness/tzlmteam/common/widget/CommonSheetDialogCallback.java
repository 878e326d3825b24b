/*
 * Base callback for CommonSheetDialog; ChooseIndex does nothing unless overridden, and onCancel
 * only logs.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.util.Log;

public abstract class CommonSheetDialogCallback {

    public void onCancel(String msg) {
        Log.d("", "onFailure: " + msg);
    }

    public void ChooseIndex(int index) {

    }
}
