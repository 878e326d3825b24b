/*
 * Callback that receives one parsed OneNineModel from a fetch.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.pelnenex.ebusiness.tzlmteam.business.model.OneNineModel;

public interface FetchOneNineDataCallback {
    void onFetchOneNine(OneNineModel oneNineModel);
}
