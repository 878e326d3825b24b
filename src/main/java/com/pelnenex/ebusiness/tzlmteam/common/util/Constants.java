package com.pelnenex.ebusiness.tzlmteam.common.util;

/**
 * App-wide settings. host_baseurl is the own API's base (empty keeps ApiManager's host);
 * redirect_baseurl, when set, sends every BaseNetWorkManager and CoreNetWorkManager request to
 * that scheme, host and port, keeping the path and query.
 */
public class Constants {
    public static String host_baseurl = "";
    public static String redirect_baseurl = "";

    //多多进宝开放平台的应用凭据
    public static String pdd_client_id = "YOUR_PDD_CLIENT_ID";
    public static String pdd_client_secret = "YOUR_PDD_CLIENT_SECRET";

    //分享赚比例的默认值，服务器配置没有promotion_percent时使用
    public static double default_systemPromotion = 0.5;

    public static String getUmengAppid() {
        return "YOUR_UMENG_APPKEY";
    }

    //未登录时使用的推广位
    public static String getDefaultSystemPID() {
        return "1000000_10000000";
    }
}
