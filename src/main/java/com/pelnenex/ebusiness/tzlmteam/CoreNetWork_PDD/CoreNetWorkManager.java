/*
 * Builds each router call from a method name and its business parameters, then signs and posts it.
 * Every public method fills a map (several add the current PID from AppDataKeeper, and the paged
 * ones a page size of 20) and hands it to request. request merges in the common fields, orders all
 * fields by key, appends the upper-case MD5 signature and posts them as a form to ROUTER_URL. The
 * reply body or error goes to the caller's callback through BaseNetWorkManager.
 */
package com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD;

import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.MD5Util;
import com.pelnenex.ebusiness.tzlmteam.common.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

/**
 * Calls of the PDD "duoduo jinbao" open-API router: one signed form POST per method, the raw
 * JSON reply handed to the callback.
 */
public class CoreNetWorkManager {
    private static final String ROUTER_URL = "https://gw-api.pinduoduo.com/api/router";
    /**
     * Sent as page_size, or as limit for the top-goods list.
     */
    private static final String PAGE_SIZE = "20";
    private static CoreNetWorkManager instance;

    public static synchronized CoreNetWorkManager getInstance() {
        if (instance == null) {
            instance = new CoreNetWorkManager();
        }
        return instance;
    }

    public void searchGoods(HashMap<String, String> params, String page, CoreNetWorkCallBack callBack) {
        // Copied so the paging and PID fields added here do not change the caller's map.
        Map<String, String> map = new HashMap<>(params);
        map.put("page", page);
        map.put("page_size", PAGE_SIZE);
        map.put("pid", AppDataKeeper.getInstance().getCurrentPID());
        request("pdd.ddk.goods.search", map, callBack);
    }

    public void getGoodsOptType(CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("parent_opt_id", "0");
        request("pdd.goods.opt.get", map, callBack);
    }

    /**
     * Paged by offset and limit instead of page and page_size.
     */
    public void getTopGoods(String offset, String sortType, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset);
        map.put("limit", PAGE_SIZE);
        map.put("sort_type", sortType);
        map.put("p_id", AppDataKeeper.getInstance().getCurrentPID());
        request("pdd.ddk.top.goods.list.query", map, callBack);
    }

    public void getGoolDetail(String goodsId, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // The id list is JSON array text, so goods id 123 is sent as "[123]".
        map.put("goods_id_list", "[" + goodsId + "]");
        map.put("pid", AppDataKeeper.getInstance().getCurrentPID());
        request("pdd.ddk.goods.detail", map, callBack);
    }

    public void getPromotionURL(String goodsId, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id", AppDataKeeper.getInstance().getCurrentPID());
        map.put("goods_id_list", "[" + goodsId + "]");
        map.put("generate_short_url", "true");
        map.put("generate_we_app", "true");
        request("pdd.ddk.goods.promotion.url.generate", map, callBack);
    }

    /**
     * The caller supplies the whole p_id_list value in its final text form; no current PID is
     * added here.
     */
    public void getShopURL(String pidList, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id_list", pidList);
        map.put("generate_short_url", "true");
        request("pdd.ddk.cms.prom.url.generate", map, callBack);
    }

    public void getThemeList(String page, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", PAGE_SIZE);
        request("pdd.ddk.theme.list.get", map, callBack);
    }

    public void getThemeGoodsList(String themeId, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("theme_id", themeId);
        request("pdd.ddk.theme.goods.search", map, callBack);
    }

    public void getThemePromotion(String themeIdList, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", AppDataKeeper.getInstance().getCurrentPID());
        map.put("theme_id_list", themeIdList);
        map.put("generate_short_url", "true");
        request("pdd.ddk.theme.prom.url.generate", map, callBack);
    }

    public void getMallList(int page, CoreNetWorkCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", PAGE_SIZE);
        request("pdd.ddk.merchant.list.get", map, callBack);
    }

    // 公共参数 + 签名：sign = MD5(secret + 按键排序的键值串 + secret) 的大写
    private void request(String type, Map<String, String> params, CoreNetWorkCallBack callBack) {
        // A TreeMap keeps the fields in ascending key order, which both the signature string and
        // the form body follow; null values are left out of both, so they are neither signed nor
        // sent.
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Put after the business parameters, so a business key with one of these names is
        // overwritten by the common value.
        fields.put("type", type);
        fields.put("client_id", Constants.pdd_client_id);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / TimeUtil.SECOND_IN_MILLIS));
        fields.put("data_type", "JSON");
        // Example: with fields a=1 and b=2 and secret S, the signed string is "Sa1b2S"; any change
        // in key order or values gives a different sign.
        StringBuilder sign = new StringBuilder(Constants.pdd_client_secret);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            sign.append(entry.getKey()).append(entry.getValue());
            body.add(entry.getKey(), entry.getValue());
        }
        sign.append(Constants.pdd_client_secret);
        // Added to the body only after the loop and never to fields, so the sign is not part of
        // the text it signs.
        body.add("sign", MD5Util.md5(sign.toString()).toUpperCase());
        BaseNetWorkManager.getInstance().postAsyncRequestData(ROUTER_URL, body.build(), callBack);
    }
}
