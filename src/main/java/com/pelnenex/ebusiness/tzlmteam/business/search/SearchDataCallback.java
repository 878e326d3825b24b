/*
 * Receives the goods parsed from one search page by SearchDataManager.
 */
package com.pelnenex.ebusiness.tzlmteam.business.search;

import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;

public interface SearchDataCallback {
    void onSearchCallback(ArrayList<GoodsModel> goodsList);
}
