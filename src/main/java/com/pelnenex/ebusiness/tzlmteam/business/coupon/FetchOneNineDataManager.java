/*
 * Fetches a goods list from a fixed endpoint, using the limit as its page size, and hands the
 * Gson-parsed OneNineModel to the callback set through the setter. A failure or a null body
 * produces no callback, and nothing is delivered when no callback is set.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.business.model.OneNineModel;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;

public class FetchOneNineDataManager {


    private FetchOneNineDataCallback fetchOneNineDataCallback;

    public void setFetchOneNineDataCallback(FetchOneNineDataCallback fetchOneNineDataCallback) {
        this.fetchOneNineDataCallback = fetchOneNineDataCallback;
    }

    public void fetchOneNineData(int limit) {
        // Only the page size varies; the other query values are fixed.
        String url = "https://api.pinduoduo.com/api/targaryen/query_goodslist_by_ninermb?pageSize=" + limit + "&optId=-1&sortType=1&hasCoupon=0";
        BaseNetWorkManager.getInstance().getAsyncRequestData(url, new BaseNetWorkCallback() {
            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onResponse(String responseString) {
                Gson gson = new Gson();
                if (responseString != null) {
                    OneNineModel oneNineModel = gson.fromJson(responseString, OneNineModel.class);
                    if (fetchOneNineDataCallback != null) {
                        fetchOneNineDataCallback.onFetchOneNine(oneNineModel);
                    }
                }
            }
        });
    }

}
