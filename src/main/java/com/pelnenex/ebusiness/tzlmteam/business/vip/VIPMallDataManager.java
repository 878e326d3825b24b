/*
 * Wraps CoreNetWorkManager's mall-list request for one page and turns the raw response into a
 * VIPMallList. The result, or an error message, goes to the callback given at construction. The
 * caller picks the page number for each call.
 */
package com.pelnenex.ebusiness.tzlmteam.business.vip;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallList;

import org.json.JSONObject;

/**
 * 拼多多平台品牌商城的数据管理
 */
public class VIPMallDataManager {

    /**
     * May be null; every report checks it first.
     */
    private FetchMallListCallback callback;
    private Gson gson = new Gson();

    public VIPMallDataManager(FetchMallListCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call starts its own request, and nothing stops several requests from overlapping.
     */
    public void fetchBrandMallList(int page) {
        CoreNetWorkManager.getInstance().getMallList(page,
                new CoreNetWorkCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        if (callback != null) {
                            callback.onFailed(msg);
                        }
                    }

                    @Override
                    public void onResponse(String resp) {
                        super.onResponse(resp);
                        // An empty body, a missing key or a parse failure goes to onFailed.
                        if (TextUtils.isEmpty(resp)) {
                            if (callback != null) {
                                callback.onFailed(resp);
                            }
                            return;
                        }
                        try {
                            // The response is read as JSON, the value under
                            // "merchant_list_response" is taken as text, and Gson then maps that
                            // text onto VIPMallList.
                            JSONObject rootObj = new JSONObject(resp);
                            String dataObj = rootObj.getString("merchant_list_response");
                            VIPMallList mallList = gson.fromJson(dataObj, VIPMallList.class);
                            if (callback != null) {
                                callback.onFetchSuccess(mallList);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(e.getMessage());
                            }
                        }
                    }
                });
    }
}
