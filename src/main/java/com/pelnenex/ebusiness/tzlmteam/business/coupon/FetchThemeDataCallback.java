/*
 * Callback that receives the list of themes parsed from a theme-list reply.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

public interface FetchThemeDataCallback {
    void onFetchThemeData(ArrayList<ThemeModel> themeList);
}
