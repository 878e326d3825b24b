/*
 * Fetches one page of goods search results through CoreNetWorkManager, parses
 * "goods_search_response.goods_list" into GoodsModel objects and passes them to the registered
 * SearchDataCallback. The callback is read when the reply arrives, so it must be set before then.
 * Failures reach no callback.
 */
package com.pelnenex.ebusiness.tzlmteam.business.search;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchDataManager {
    /**
     * Holds a single listener that setCallback replaces; while it is null, parsed results are
     * dropped.
     */
    private SearchDataCallback callback;

    public void setCallback(SearchDataCallback callback) {
        this.callback = callback;
    }

    public void searchGoods(final int page, HashMap<String, String> map) {
        // A null filter map becomes empty, so the request carries only the page number.
        if (map == null) {
            map = new HashMap<>();
        }
        CoreNetWorkManager.getInstance().searchGoods(map, String.valueOf(page), new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String err) {
                // The callback is not called here, so the listener hears nothing on failure.
                super.onFailure(err);
            }

            @Override
            public void onResponse(String json_str) {
                super.onResponse(json_str);
                Gson gson = new Gson();
                ArrayList<GoodsModel> goodsList = new ArrayList<>();
                JsonObject jsonRoot = new JsonParser().parse(json_str).getAsJsonObject();
                JsonObject jsonRsp = jsonRoot.getAsJsonObject("goods_search_response");
                // Missing response parts still lead to a callback, with an empty list.
                if (jsonRsp != null) {
                    JsonArray jsonArray = jsonRsp.getAsJsonArray("goods_list");
                    if (jsonArray != null) {
                        Iterator<JsonElement> it = jsonArray.iterator();
                        while (it.hasNext()) {
                            goodsList.add(gson.fromJson(it.next(), new TypeToken<GoodsModel>() {
                            }.getType()));
                        }
                    }
                }

                if (SearchDataManager.this.callback != null) {
                    SearchDataManager.this.callback.onSearchCallback(goodsList);
                }
            }
        });
    }
}
