/*
 * Fetches theme entries for the banner and passes the parsed list to the callback given at
 * construction. Each reply's theme_list array is parsed with Gson into ThemeModel objects, at most
 * five per reply, and the callback fires only when that array is present. The list belongs to the
 * manager and is not cleared between calls, so a second fetch on the same instance appends to the
 * first.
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
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

public class FetchThemeDataManager {


    private FetchThemeDataCallback callback;
    private Gson gson;
    /**
     * Owned by the manager and handed to the callback as the same list object.
     */
    private ArrayList<ThemeModel> themeModelList;

    public FetchThemeDataManager(FetchThemeDataCallback callback) {
        this.callback = callback;
        gson = new Gson();
        themeModelList = new ArrayList<>();
    }
    public void fetchThemeData(int limit) {

        CoreNetWorkManager.getInstance().getThemeList(String.valueOf(limit), new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonObject themeListGetResponse = jsonObject.getAsJsonObject("theme_list_get_response");
                if (themeListGetResponse != null) {
                    JsonArray themeList = themeListGetResponse.getAsJsonArray("theme_list");
                    if (themeList != null) {
                        // index counts the added themes, and the break after the fifth add caps a
                        // reply at five; e.g. eight themes yield only the first five.
                        int index = 0;
                        for (JsonElement themeElement : themeList) {
                            ThemeModel themeModel = gson.fromJson(themeElement, new TypeToken<ThemeModel>() {
                            }.getType());
                            themeModelList.add(themeModel);
                            index++;
                            if (index > 4) {
                                break;
                            }
                        }

                        // A missing theme_list_get_response or theme_list produces no callback at
                        // all, and so does a failed request.
                        if (callback != null) {
                            callback.onFetchThemeData(themeModelList);
                        }
                    }
                }
            }
        });

    }

}
