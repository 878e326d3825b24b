/*
 * Receives a request's response text on success, or a failure message.
 */
package com.pelnenex.ebusiness.tzlmteam.common.net;

public interface BaseNetWorkCallback {
    void onResponse(String resp);
    void onFailure(String msg);
}
