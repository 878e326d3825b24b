/*
 * Defines the two results a mall-list fetch reports: a parsed list or an error message.
 */
package com.pelnenex.ebusiness.tzlmteam.business.vip;

import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallList;

public interface FetchMallListCallback {
    void onFetchSuccess(VIPMallList list);
    void onFailed(String errorMsg);
}
