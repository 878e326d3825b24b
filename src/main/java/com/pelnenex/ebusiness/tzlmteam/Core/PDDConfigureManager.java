/*
 * Holds the app-wide configuration as one shared instance: initConfig fetches a JSON file
 * asynchronously and replaces configModel with its parsed form, and the getters read whichever
 * model is held at that moment. Until that reply arrives, they read a freshly constructed
 * PDDConfigModel. goodDetailJS and webStoreJS pick the installed or uninstalled script by
 * isInstallPinduoduo, which callers set from outside.
 */
package com.pelnenex.ebusiness.tzlmteam.Core;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkCallback;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.model.PDDConfigModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The PDD configuration (share URL and the scripts run in the goods and shop pages), loaded at
 * start from the remote config file. The installed or uninstalled script is chosen by
 * isInstallPinduoduo.
 */
public class PDDConfigureManager {
    private static final String CONFIG_URL = "https://assets.example/new_ddjb_configure/android/pdd_config.json";
    private static PDDConfigureManager instance;
    public Context baseContext;
    public boolean isInstallPinduoduo;
    private PDDConfigModel configModel = new PDDConfigModel();

    public static synchronized PDDConfigureManager getInstance() {
        if (instance == null) {
            instance = new PDDConfigureManager();
        }
        return instance;
    }

    public void initConfig() {
        BaseNetWorkManager.getInstance().getAsyncRequestData(CONFIG_URL, new BaseNetWorkCallback() {
            @Override
            public void onResponse(String resp) {
                configModel = new Gson().fromJson(resp, PDDConfigModel.class);
            }

            // Failure leaves configModel as it is, so the getters keep reading the model already
            // held.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public String goodDetailJS() {
        return isInstallPinduoduo ? configModel.getJs_detail_installed() : configModel.getJs_detail_uninstalled();
    }

    public String webStoreJS() {
        return isInstallPinduoduo ? configModel.getJs_store_installed() : configModel.getJs_store_uninstalled();
    }

    public String getAPPShare() {
        return configModel.getApp_shareURL();
    }

    /**
     * Comes from the application object, not from the remote file.
     */
    public String getWebShopURL() {
        return MyApplication.getInstance().promotion_shop_url;
    }

    public int getShareIconID() {
        return R.mipmap.ic_launcher;
    }

    /**
     * Example: a URL ending "?a=1&b=2" gives {a=1, b=2}; a name repeated in the query keeps only
     * the first of its values, since getQueryParameter returns the first.
     */
    public Map<String, String> getMapFromURL(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
