/*
 * Exercises the data managers, ApiManager and MyApplication's shop URL against the server's
 * fixture JSON. Each asynchronous call is bridged to the test by a callback that writes its result
 * into a field, and waitUntil polls that field. Fields are reset to null before each call, so a
 * value from an earlier call cannot end a wait early. Some tests start a throwaway HttpServer,
 * point a Constants base URL at it and, for ApiManager, clear its cached instance so the new URL
 * takes effect.
 */
package com.pelnenex.ebusiness.tzlmteam;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.business.category.CategoryDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.CouponMallDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.FetchThemeDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchDataManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.model.AccountBasicModel;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.PromotionMode;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static com.pelnenex.ebusiness.tzlmteam.TestApplication.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data paths of the managers, ApiManager and the shop URL against the stand-in server (values from stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class DataPathTest {
    /** goods.json ids by sold_quantity, most first. */
    private static final List<Long> BY_SALES = Arrays.asList(1012L, 1013L, 1030L, 1004L, 1025L, 1034L, 1011L, 1019L, 1016L,
            1027L, 1033L, 1017L, 1021L, 1031L, 1003L, 1015L, 1026L, 1018L, 1009L, 1035L, 1024L, 1014L, 1001L, 1032L, 1022L,
            1005L, 1020L, 1008L, 1029L, 1023L, 1002L, 1010L, 1028L, 1006L, 1007L, 1036L, 1037L, 1038L, 1039L, 1040L);

    /**
     * Result slots written by callbacks and polled by waitUntil, one per kind of call.
     */
    private ArrayList<GoodsModel> goods;
    private JsonObject reply;
    /**
     * Holds whatever list a manager delivered; each test casts it to the element type it expects.
     */
    private Object loaded;
    private ResultModel<DataModel> result;
    /**
     * The message given to onFailed; it stays null when the call succeeds.
     */
    private String failed;

    /**
     * Builds the query map from alternating key and value arguments and returns one page's goods
     * ids in the order the manager delivered them. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<Long> search(int page, String... pairs) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // Cleared first, so the wait ends on this call's list and not a previous one.
        goods = null;
        SearchDataManager manager = new SearchDataManager();
        manager.setCallback(list -> goods = list);
        manager.searchGoods(page, map);
        waitUntil(() -> goods != null);
        List<Long> ids = new ArrayList<>();
        for (GoodsModel g : goods) {
            ids.add(g.getGoods_id());
        }
        return ids;
    }

    /** The list under wrapper.key of the router's reply to one CoreNetWorkManager call. */
    private JsonArray router(String wrapper, String key, Consumer<CoreNetWorkCallBack> call) throws Exception {
        // Cleared for the same reason: the wait must see this call's reply.
        reply = null;
        call.accept(new CoreNetWorkCallBack() {
            @Override
            public void onResponse(String message) {
                reply = JsonParser.parseString(message).getAsJsonObject();
            }
        });
        waitUntil(() -> reply != null);
        // For example, router("top_goods_list_get_response", "list", ...) returns the array at
        // reply.top_goods_list_get_response.list.
        return reply.getAsJsonObject(wrapper).getAsJsonArray(key);
    }

    private static List<Long> ids(JsonArray list) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : list) {
            // getAsLong also parses an id sent as a numeric string.
            ids.add(e.getAsJsonObject().get("goods_id").getAsLong());
        }
        return ids;
    }

    /**
     * Runs a call the way the app does, with work on io and callbacks on the main thread. It waits
     * until either onSuccess or onFailed has stored something.
     */
    private void api(Observable<ResultModel<DataModel>> call) throws Exception {
        result = null;
        failed = null;
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> data) {
                result = data;
            }

            @Override
            public void onFailed(String msg) {
                // Calling super keeps the listener's own failure handling, so tests can check its
                // toast as well.
                super.onFailed(msg);
                failed = msg;
            }
        });
        waitUntil(() -> result != null || failed != null);
    }

    /** A server on this machine that answers every request with the given status and body; returns its base URL. */
    private static String serving(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(status, body.length());
            ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void keywordSearchFindsOnlyMatchingGoodsSortedAndPaged() throws Exception {
        // sort_type 6 orders by sales, most first, as in BY_SALES. Page 1 holds its first 20 ids
        // and page 2 the next 20, so a page holds 20.
        assertEquals(Arrays.asList(1003L, 1001L, 1002L), search(1, "opt_id", "-1", "keyword", "连衣裙", "sort_type", "6"));
        assertEquals(BY_SALES.subList(0, 20), search(1, "sort_type", "6"));
        assertEquals(BY_SALES.subList(20, 40), search(2, "sort_type", "6"));
    }

    @Test
    public void searchFiltersByCategoryCouponAndRanges() throws Exception {
        // opt_id 202 narrows the result to one category's three goods, still ordered by sales.
        assertEquals(Arrays.asList(1009L, 1008L, 1010L), search(1, "opt_id", "202", "sort_type", "6"));
        // CouponMallFragment's category query: 1009 has no coupon
        assertEquals(Arrays.asList(1008L, 1010L), search(1, "opt_id", "202", "sort_type", "6", "with_coupon", "true",
                "range_list", "[{\"range_id\":2,\"range_from\":50}]"));
        // BigSaleFragment's first price tab: after-coupon price up to 50 yuan, coupon at least 20 yuan
        assertEquals(Arrays.asList(1016L, 1018L), search(1, "keyword", "", "sort_type", "6", "with_coupon", "true",
                "range_list", "[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":0,\"range_to\":5000},{\"range_id\":3,\"range_from\":2000}]"));
    }

    @Test
    public void topGoodsArePagedByOffset() throws Exception {
        // Offsets 0 and 20 fetch the first and second 20 of the 40 goods.
        JsonArray first = router("top_goods_list_get_response", "list", cb -> CoreNetWorkManager.getInstance().getTopGoods("0", "2", cb));
        JsonArray rest = router("top_goods_list_get_response", "list", cb -> CoreNetWorkManager.getInstance().getTopGoods("20", "2", cb));
        // highest commission (after-coupon price x rate) first; 1018 is the 21st, 1004 the last
        assertEquals(20, first.size());
        assertEquals(Arrays.asList(1040L, 1039L, 1038L), ids(first).subList(0, 3));
        assertEquals(20, rest.size());
        assertEquals(1018L, (long) ids(rest).get(0));
        assertEquals(1004L, (long) ids(rest).get(19));
    }

    @Test
    public void detailOfAKnownAndUnknownIdAndPromotionUrlWithTheCurrentPid() throws Exception {
        // The first goods_details entry is mapped with Gson onto the app's GoodsModel, so its
        // field names must match the JSON keys.
        GoodsModel model = new Gson().fromJson(router("goods_detail_response", "goods_details",
                cb -> CoreNetWorkManager.getInstance().getGoolDetail("1016", cb)).get(0), GoodsModel.class);
        assertEquals("玻尿酸补水面膜 30片", model.getGoods_name());
        assertEquals(4900, model.getMin_group_price(), 0);
        // An unknown id gives an empty goods_details list rather than an error.
        assertEquals(0, router("goods_detail_response", "goods_details", cb -> CoreNetWorkManager.getInstance().getGoolDetail("999", cb)).size());

        // The promotion URLs use the PID saved in AppDataKeeper at call time, so saving 1001_4
        // first makes both URLs carry it.
        AppDataKeeper.getInstance().saveCurrentPID("1001_4");
        PromotionMode promotion = new Gson().fromJson(router("goods_promotion_url_generate_response", "goods_promotion_url_list",
                cb -> CoreNetWorkManager.getInstance().getPromotionURL("1016", cb)).get(0), PromotionMode.class);
        assertTrue(promotion.getUrl(), promotion.getUrl().endsWith("/duo_coupon_landing.html?goods_id=1016&pid=1001_4"));
        assertTrue(promotion.getWe_app_web_view_url().contains("pid=1001_4"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryAndHomeSectionsLoad() throws Exception {
        // One local class receives both managers' callbacks. Its failure methods do nothing, so a
        // failed load never satisfies the wait.
        class Sink implements CategoryDataManager.FetchCategoryDataCallback, CouponMallDataManager.CouponHomeDataCallback {
            public void onGetCategorySuccess(ArrayList<CategoryModel> dataList) {
                loaded = dataList;
            }

            public void onCouponMallDataSuccess(ArrayList<CouponHomeData> dataList) {
                loaded = dataList;
            }

            public void onGetCategoryFailed() {
            }

            public void onFailed() {
            }
        }
        CategoryDataManager categories = new CategoryDataManager();
        categories.setCallback(new Sink());
        categories.getCategoryData();
        waitUntil(() -> loaded != null);
        List<CategoryModel> list = (List<CategoryModel>) loaded;
        // Seven top-level categories arrive in order, with the last one being 数码.
        assertEquals(7, list.size());
        assertEquals("数码", list.get(6).getOpt_name());
        // Children carry their own opt_id, 102 for the second child of the first category.
        assertEquals(102, list.get(0).getChildren().get(1).getOpt_id());

        // Reset so the second wait sees only the home sections.
        loaded = null;
        CouponMallDataManager home = new CouponMallDataManager();
        home.setDataCallback(new Sink());
        home.getCouponMallData();
        waitUntil(() -> loaded != null);
        List<CouponHomeData> sections = (List<CouponHomeData>) loaded;
        // Two home sections arrive in order: the nav icons first, then the flash block.
        assertEquals(2, sections.size());
        assertEquals("home_navs", sections.get(0).getType());
        assertEquals("pdd_nav_icon_todaynew", sections.get(0).getItems().get(0).getIcon());
        assertEquals("oneandfour_flash", sections.get(1).getType());
        assertEquals("低至5折", sections.get(1).getItems().get(0).getHinttitle());
    }

    @Test
    public void themeBannerKeepsAtMostFiveThemes() throws Exception {
        // The callback receives the list already cut down, so its size shows the limit.
        new FetchThemeDataManager(themeList -> loaded = themeList).fetchThemeData(1);
        waitUntil(() -> loaded != null);
        @SuppressWarnings("unchecked")
        List<ThemeModel> themes = (List<ThemeModel>) loaded;
        // themes.json has six
        assertEquals(5, themes.size());
        assertEquals("夏日清凉", themes.get(0).getName());
        assertEquals(7, themes.get(0).getGoods_num());
        assertEquals(5, themes.get(4).getId());
    }

    @Test
    public void systemConfigLoads() throws Exception {
        // promotion_percent arrives as a string, so it is compared with "0.5".
        api(ApiManager.getInstance().getSystemConfig("config"));
        assertEquals("0.5", result.getData().getConfig().getPromotion_percent());
        assertEquals("搜索商品名称 领券再省钱", result.getData().getConfig().getShow_text().getText_1());
    }

    @Test
    public void loginThenInviteCodeThenUserGivesAPid() throws Exception {
        // The nanoTime suffix makes the code unique, so each run creates a new account, which
        // starts without a PID.
        api(ApiManager.getInstance().login("login", "wechat", "code-datapath-" + System.nanoTime(), "", "client", null));
        AccountBasicModel basic = result.getData().getAccount().getBasic();
        String token = basic.getToken();
        assertNull(basic.getPid());
        // No failure message means the invite code was accepted.
        api(ApiManager.getInstance().inputIvitecode("enterinvitecode", token, "000000"));
        assertNull(failed);
        api(ApiManager.getInstance().getUserInfo("user", token));
        // The PID is 1001_ followed by the account id, so account 7 would get 1001_7. Only the
        // reply from getUserInfo shows it, because basic was read before the invite code was
        // entered.
        assertEquals("1001_" + basic.getAccount_id(), result.getData().getAccount().getBasic().getPid());
    }

    @Test
    public void aFailingCallReachesOnFailedWithTheServersMessage() throws Exception {
        // The server's refusal message reaches onFailed unchanged and is also shown as a toast.
        api(ApiManager.getInstance().getInviteInfo("inviteinfo", "999999", ""));
        assertNull(result);
        assertEquals("邀请码不存在", failed);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorReachesOnFailed() throws Exception {
        // A 500 reply carries no server message, so onFailed receives the listener's generic text.
        Constants.host_baseurl = serving(500, "error");
        // Clearing the cached instance lets getInstance build a client for the server just
        // started.
        ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
        try {
            api(ApiManager.getInstance().getInviteInfo("inviteinfo", "1001_2", ""));
        } finally {
            ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
        }
        assertEquals("请求失败，请稍后重试", failed);
    }

    @Test
    public void shopUrlIsMadeForTheCurrentPid() throws Exception {
        // generateShopURL uses the saved PID and fills promotion_shop_url asynchronously, so the
        // wait polls until it is non-empty.
        AppDataKeeper.getInstance().saveCurrentPID("1001_3");
        MyApplication app = MyApplication.getInstance();
        app.generateShopURL();
        waitUntil(() -> !app.promotion_shop_url.isEmpty());
        // the stored short link leads to the shop page of that PID
        HttpURLConnection link = (HttpURLConnection) new URL(app.promotion_shop_url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertTrue(link.getHeaderField("Location").endsWith("/cms_mall.html?pid=1001_3"));
    }

    @Test
    public void shopUrlWithoutAShortLinkIsTheLongOne() throws Exception {
        // The reply's url_list entry has only url and no short link, so the app is expected to
        // store that long url unchanged.
        Constants.redirect_baseurl = serving(200, "{\"cms_promotion_url_generate_response\":{\"url_list\":[{\"url\":\"http://shop.example/\"}]}}");
        MyApplication app = MyApplication.getInstance();
        app.generateShopURL();
        waitUntil(() -> !app.promotion_shop_url.isEmpty());
        assertEquals("http://shop.example/", app.promotion_shop_url);
    }
}
