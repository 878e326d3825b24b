/*
 * Requests time-limited sale listings over the network, parses the JSON reply with Gson into a
 * TimeLimitDataModel and hands it to the registered callback. A callback must be set before the
 * reply arrives, or the parsed result is dropped; a null reply leads to no call at all.
 * fetchLimitTimeBuyData passes the parsed model as is, while fetchLimitTimeBuyDataWithParams
 * passes a new model holding only the filtered items.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.business.model.TimeLimitDataModel;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class LimitTimeToBuyDataManager {

    private LimitTimeToBuyCallback limitTimeToBuyCallback;

    public void setLimitTimeToBuyCallback(LimitTimeToBuyCallback limitTimeToBuyCallback) {
        this.limitTimeToBuyCallback = limitTimeToBuyCallback;
    }

    /**
     * Asks for a fixed first page of four items with a fixed list_id.
     */
    public void fetchLimitTimeBuyData() {
        String api = "http://apiv3.yangkeduo.com/api/spike/v4/list/ongoing?type=1&page=1&size=4&list_id=spike_000000";
        BaseNetWorkManager.getInstance().postAsyncRequestData(api, new BaseNetWorkCallback() {
            @Override
            public void onResponse(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    TimeLimitDataModel model = gson.fromJson(data,TimeLimitDataModel.class);
                    if (limitTimeToBuyCallback != null) {
                        limitTimeToBuyCallback.onFetchLimtTimeData(model);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void fetchLimitTimeBuyDataWithParams(int index) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String timestampMd5 = MD5Util.md5(timestamp);
        // list_id changes on each call: "spike_" plus the first five characters of the MD5Util
        // hash of the current time in milliseconds.
        String list_id = "spike_" + timestampMd5.substring(0, 5);
        // index becomes the page number, and each page asks for up to 100 items.
        String api = "http://apiv3.yangkeduo.com/api/spike/v4/list/ongoing?type=1&page=" + index + "&size=100&list_id=" + list_id;

        BaseNetWorkManager.getInstance().postAsyncRequestData(api, new BaseNetWorkCallback() {
            @Override
            public void onResponse(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    TimeLimitDataModel model = gson.fromJson(data, TimeLimitDataModel.class);
                    // Only the items list is set on this new model; other fields of the parsed
                    // reply are not copied into it.
                    TimeLimitDataModel noPaipaiData = new TimeLimitDataModel();
                    List<TimeLimitDataModel.ItemsBean> itemsBeanList = new ArrayList<>();
                    for (TimeLimitDataModel.ItemsBean itemsBean : model.getItems()) {
                        // keep only time-limited spike items
                        if (itemsBean.getType() != 1)
                            continue;

                        itemsBeanList.add(itemsBean);
                    }
                    noPaipaiData.setItems(itemsBeanList);

                    if (limitTimeToBuyCallback != null) {
                        limitTimeToBuyCallback.onFetchLimtTimeData(noPaipaiData);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
