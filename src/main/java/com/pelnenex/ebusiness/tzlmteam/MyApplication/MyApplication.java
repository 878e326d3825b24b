/*
 * Process-wide startup. onCreate keeps static handles to the application and its context, picks an
 * analytics channel name and initializes Umeng with it. It then sets up PDDConfigureManager and
 * the WeChat manager, records whether a given package is installed, and reads a share token from
 * the clipboard. getContext and getInstance return null until onCreate has run. generateShopURL is
 * called separately and fills promotion_shop_url asynchronously from a network response.
 */
package com.pelnenex.ebusiness.tzlmteam.MyApplication;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.commonsdk.UMConfigure;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.ClipboardUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.RomUtil;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

public class MyApplication extends Application {

    private static Context CONTEXT;
    private static MyApplication INSTANCE;
    public String promotion_shop_url = "";

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = getApplicationContext();
        INSTANCE = this;


        // The channel is read from the manifest meta-data key UMENG_CHANNEL. RomUtil.getName() is
        // used when there is no application info, no meta-data bundle, or the lookup throws. A
        // bundle that lacks the key yields null.
        String channel;
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                if (null != info.metaData) {
                    channel = (String) info.metaData.get("UMENG_CHANNEL");
                } else {
                    channel = RomUtil.getName();
                }
            } else {
                channel = RomUtil.getName();
            }
            //记录渠道号
            AppDataKeeper.getInstance().putChannel(channel);
        } catch (Exception e) {
            channel = RomUtil.getName();
        }
        UMConfigure.init(this, Constants.getUmengAppid(),  channel, 0, null);

        UMConfigure.setLogEnabled(false);

        // baseContext is set first so it is already in place when initConfig runs.
        PDDConfigureManager.getInstance().baseContext=getApplicationContext();
        PDDConfigureManager.getInstance().initConfig();

        WXAPIManager.getInstance().init(this);

        PDDConfigureManager.getInstance().isInstallPinduoduo = isPinDuoduoInstalled(getContext(), "com.xunmeng.pinduoduo");

        processClipBoard();

    }

    /**
     * Only clipboard text that starts with the fixed prefix is parsed. Its sharetoken query
     * parameter is saved only when it is non-empty. A link with no sharetoken, or an empty one,
     * saves nothing, and any earlier token is left as it was.
     */
    private void processClipBoard() {
        String clipContent = ClipboardUtils.getClipContent(getContext());

        // 若粘贴版没有东西，则返回
        if (clipContent == null) {
            return;
        }

        if (clipContent.startsWith("wxappid-placeholder://cookies")) {
            String sharetoken = Uri.parse(clipContent).getQueryParameter("sharetoken");
            if (sharetoken != null && sharetoken.length() > 0) {
                AppDataKeeper.getInstance().saveSharetoken(sharetoken);
            }
        }
    }


    /**
     * Tests for the package by asking PackageManager for its package info. NameNotFoundException
     * means not installed, and any RuntimeException from the lookup is also treated as not
     * installed.
     */
    public boolean isPinDuoduoInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (RuntimeException e) {
            installed = false;
        }
        return installed;
    }


    public void generateShopURL() {
        // Builds the text of a one-element JSON array. For example, a PID of 123_456 becomes
        // ["123_456"].
        String param = "[\"" + AppDataKeeper.getInstance().getCurrentPID() + "\"]";
        CoreNetWorkManager.getInstance().getShopURL(param, new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                // On failure, promotion_shop_url keeps its previous value, which starts as an
                // empty string.
                super.onFailure(errorMessage);
            }

            @Override
            public void onResponse(String message) {
                super.onResponse(message);
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(message).getAsJsonObject();
                JsonObject data_response = jsonObject.getAsJsonObject("cms_promotion_url_generate_response");
                if (data_response != null) {

                    JsonArray list = data_response.getAsJsonArray("url_list");
                    if (list != null && list.size() > 0) {
                        // Only the first list entry is used. short_url is preferred, and url is
                        // the fallback when short_url is absent or JSON null. For example,
                        // {"short_url":null,"url":"u"} stores u.
                        JsonElement element= list.get(0);
                        JsonElement short_element = element.getAsJsonObject().get("short_url");
                        String short_url = short_element == null || short_element.isJsonNull() ? null : short_element.getAsString();
                        if(short_url == null) {
                            short_url = element.getAsJsonObject().get("url").getAsString();
                        }
                        MyApplication.this.promotion_shop_url = short_url;
                    }


                }
            }
        });
    }


    public static Context getContext() {
        return CONTEXT;
    }

    public static MyApplication getInstance() {
        return INSTANCE;
    }
}
