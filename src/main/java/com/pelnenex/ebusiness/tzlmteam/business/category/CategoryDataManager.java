/*
 * Downloads the category tree as a JSON array from a fixed address through BaseNetWorkManager and
 * turns each element into a CategoryModel with Gson. Results go to one FetchCategoryDataCallback.
 * mCallback is read only inside the response handler, not when the request starts. The list passed
 * to the callback is this manager's own dataList instance.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;

import java.util.ArrayList;

public class CategoryDataManager {

    /**
     * The same instance is filled here and handed to the callback, so the receiver shares it with
     * this manager.
     */
    private ArrayList<CategoryModel> dataList;
    private FetchCategoryDataCallback mCallback;

    public CategoryDataManager() {
        dataList = new ArrayList<>();
    }

    public void setCallback(FetchCategoryDataCallback callback) {
        mCallback = callback;
    }

    public void getCategoryData() {
        BaseNetWorkManager.getInstance().getAsyncRequestData("https://assets.example/new_ddjb_configure/android/pdd_category.json", new BaseNetWorkCallback() {
            @Override
            public void onResponse(String response) {
                // A null response ends the call quietly, and neither callback method runs.
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // The response must be a top-level JSON array. Any other shape throws and
                        // goes to onGetCategoryFailed.
                        JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
                        for (JsonElement element : jsonArray) {
                            // Skips Java-null entries; every other element goes through Gson as a
                            // CategoryModel.
                            if (element == null) {
                                continue;
                            }
                            CategoryModel itemModel = gson.fromJson(element, CategoryModel.class);
                            dataList.add(itemModel);
                        }

                        // The callback fires only when at least one item was parsed and a callback
                        // is set. onGetCategoryFailed is not called on an empty array or a network
                        // failure.
                        if (dataList.size() != 0 && mCallback != null) {
                            mCallback.onGetCategorySuccess(dataList);
                        }
                    } catch (Exception e) {
                        if (mCallback != null) {
                            mCallback.onGetCategoryFailed();
                        }
                    }
                }
            }

            // Network failure is ignored, so the caller hears nothing.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public interface FetchCategoryDataCallback {
        void onGetCategorySuccess(ArrayList<CategoryModel> dataList);
        void onGetCategoryFailed();
    }
}
