package com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD;

import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;

/**
 * Gets the raw body of a PDD router reply, or an error text, on the main thread.
 * Subclasses override what they need and may call super.
 */
public abstract class CoreNetWorkCallBack implements BaseNetWorkCallback {
    @Override
    public void onResponse(String message) {
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
