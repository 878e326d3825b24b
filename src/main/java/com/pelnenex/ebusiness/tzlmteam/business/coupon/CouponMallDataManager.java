/*
 * Loads the coupon-mall home sections from a fixed JSON URL through the shared async network
 * manager, converts each array element with Gson into CouponHomeData, and reports the result
 * through a callback. Set the callback before the response arrives, because it is read only when
 * the response is handled. A network failure or a null body reaches neither callback method.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;

import java.util.ArrayList;

public class CouponMallDataManager {

    /**
     * Filled anew by each load.
     */
    private ArrayList<CouponHomeData> dataList = new ArrayList<CouponHomeData>();
    /**
     * Optional, and every call through it is null-checked.
     */
    private CouponHomeDataCallback mCallback;

    public void setDataCallback(CouponHomeDataCallback callback){
        this.mCallback = callback;
    }

    public void getCouponMallData(){
        String url = "https://config-bucket.example/new_ddjb_configure/android/new_home_list_v2.json";

        BaseNetWorkManager.getInstance().getAsyncRequestData(url, new BaseNetWorkCallback() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onResponse(String response) {
                if(response == null){
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // The body must be a JSON array. Anything else throws, and the failure
                    // callback runs.
                    JsonArray array = parser.parse(response).getAsJsonArray();
                    // Clearing comes after parsing, so a body that is not an array leaves the
                    // previous sections in place. The same list object is passed on every success,
                    // so a caller that keeps it sees it cleared and refilled by the next load.
                    dataList.clear();
                    for (JsonElement resultJsonElement : array) {
                        if(resultJsonElement == null){
                            continue;
                        }
                        CouponHomeData couponHomeData = gson.fromJson(resultJsonElement, CouponHomeData.class);
                        dataList.add(couponHomeData);
                    }
                    // The success callback runs only when at least one section was loaded, and the
                    // failure callback otherwise.
                    if(dataList.size() != 0){
                        if(mCallback != null){
                            mCallback.onCouponMallDataSuccess(dataList);
                        }
                    }else if(mCallback != null){
                        mCallback.onFailed();
                    }
                }catch (Exception e){
                    if(mCallback != null){
                        mCallback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * The implementer receives either the non-empty section list or a bare failure signal.
     */
    public interface CouponHomeDataCallback{
        void onCouponMallDataSuccess(ArrayList<CouponHomeData> dataList);
        void onFailed();
    }
}
