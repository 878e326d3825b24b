/*
 * Requests the first page of goods with an empty parameter map and parses
 * goods_search_response.goods_list into GoodsModel objects with Gson. A reply missing either the
 * response object or the list yields an empty list, and a failure goes only to the base callback's
 * handling.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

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

public class FetchRecommenGoodsManager {
    public void fetchRecommendGoods() {
        CoreNetWorkManager.getInstance().searchGoods(new HashMap<String, String>(), "1", new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Gson gson = new Gson();
                ArrayList<GoodsModel> dataList = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                JsonObject goodsSearchResponse = jsonObject.getAsJsonObject("goods_search_response");
                if (goodsSearchResponse != null) {
                    JsonArray goodsList = goodsSearchResponse.getAsJsonArray("goods_list");
                    if (goodsList != null) {
                        for (JsonElement goodsElement : goodsList) {
                            // The anonymous TypeToken gives Gson the GoodsModel type for each
                            // array element.
                            GoodsModel goodsModel = gson.fromJson(goodsElement, new TypeToken<GoodsModel>() {
                            }.getType());
                            dataList.add(goodsModel);
                        }
                    }
                }
            }
        });
    }
}
