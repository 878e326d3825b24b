/*
 * Receives a parsed time-limited goods model once a fetch completes.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.pelnenex.ebusiness.tzlmteam.business.model.TimeLimitDataModel;

public interface LimitTimeToBuyCallback {
    void onFetchLimtTimeData(TimeLimitDataModel data);
}
