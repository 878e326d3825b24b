/*
 * Tests screens and helpers that no tab reaches, each started the way its host starts it. A test
 * either builds an activity, hosts a fragment with host(), or wires a data manager to a
 * PageSwitchSectionView. It then waits for server replies and checks texts, item counts, started
 * intents and recorded WeChat requests. Tests that need a second page point
 * Constants.redirect_baseurl at bigServer(), a StubServer built once over an enlarged copy of
 * stubs/data. pull() and dragUntil() reproduce refresh and scroll gestures. Several tests rewrite
 * static settings such as Constants fields and ApiManager's instance field.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginActivity;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.business.buy.GoodsDetailActivity;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.FetchOneNineDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.LimitGoodsToBuyAdapter;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.LimitTimeToBuyDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.OneNineSectionAdapter;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.PageSwitchSectionView;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.freepost.OneNineFreePostActivity;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.timelimit.TimeLimitBuyActivity;
import com.pelnenex.ebusiness.tzlmteam.business.dialog.JumpingDialog;
import com.pelnenex.ebusiness.tzlmteam.business.instraction.InstractionFragment;
import com.pelnenex.ebusiness.tzlmteam.business.vip.MallListAdapter;
import com.pelnenex.ebusiness.tzlmteam.business.vip.VIPBrandFragment;
import com.pelnenex.ebusiness.tzlmteam.common.ChannelUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.widget.SquareImage;
import com.pelnenex.ebusiness.tzlmteam.mainTab.WebShopFragment;
import com.pelnenex.ebusiness.tzlmteam.model.SystemConfigModel;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallList;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallModel;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

import static com.pelnenex.ebusiness.tzlmteam.LoginTest.nextStarted;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.text;
import static com.pelnenex.ebusiness.tzlmteam.TestApplication.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens and helpers that no tab reaches, started as their host or caller starts them:
 * activities from the manifest, fragments in a plain FragmentActivity, the home sections' helpers
 * in a PageSwitchSectionView.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Null until the first bigServer() call; each later call reuses the same server.
     */
    private static StubServer bigServer;

    /**
     * The stand-in server over the seeded data with enough for a second page: 103 spike entries
     * (the first, goods 1002, of a type other than 1; the rest cycle through the goods) and 25 malls.
     */
    private static String bigServer() throws Exception {
        // The server is built only once per JVM, so every test that calls bigServer() sees the
        // same data and base URL.
        if (bigServer == null) {
            // The server works on a copy, so stubs/data is left as it was. deleteOnExit removes
            // entries in reverse order of registration, so the files, registered after the
            // directory, go first and the directory is empty when its turn comes.
            File dir = Files.createTempDirectory("bigdata").toFile();
            dir.deleteOnExit();
            for (File f : new File("stubs/data").listFiles()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
                new File(dir, f.getName()).deleteOnExit();
            }
            JsonArray spikes = new JsonArray();
            // The first entry is goods 1002 with type 2. Page one of 100 entries therefore holds
            // 99 type-1 items, the count the time-limit test waits for.
            spikes.add(spike(1002, 2));
            // Goods ids cycle through 1001 to 1035 via i % 35, and 1002 is skipped so it appears
            // only as the type-2 entry. For example, i = 1 gives 1002 and adds nothing. The loop
            // stops at 103 entries, which is 102 of type 1.
            for (int i = 0; spikes.size() < 103; i++) {
                if (1001 + i % 35 != 1002) spikes.add(spike(1001 + i % 35, 1));
            }
            JsonArray malls = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "malls.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray();
            // Mall ids continue just after the seeded malls' count, so the list ends with exactly
            // 25 malls: one full page of 20 plus 5 on page two.
            for (int id = malls.size() + 1; id <= 25; id++) {
                JsonObject m = new JsonObject();
                m.addProperty("mall_id", id);
                m.addProperty("mall_name", "品牌店" + id);
                m.addProperty("img_url", "/img/mall/" + id + ".png");
                m.addProperty("discount", 90);
                malls.add(m);
            }
            Files.write(new File(dir, "spike.json").toPath(), spikes.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, "malls.json").toPath(), malls.toString().getBytes(StandardCharsets.UTF_8));
            // The server is given the app's own PDD client id and secret. The error-reply test
            // below shows that an unknown client id gets an error answer.
            bigServer = new StubServer(dir, Constants.pdd_client_id, Constants.pdd_client_secret);
            bigServer.start();
        }
        return bigServer.baseUrl();
    }

    /**
     * Every spike has price 990, which the row shows as ￥9.9 (the price is in cents), and 10 of
     * 100 sold, which the row shows as 已抢10件.
     */
    private static JsonObject spike(int goodsId, int type) {
        JsonObject s = new JsonObject();
        s.addProperty("goods_id", goodsId);
        s.addProperty("type", type);
        s.addProperty("price", 990);
        s.addProperty("all_quantity", 100);
        s.addProperty("sold_quantity", 10);
        return s;
    }

    /**
     * Adds the fragment to a bare FragmentActivity's content view. commitNow means the fragment's
     * view exists when this returns.
     */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** What a pull-down does once it is past the threshold: the spinner shows and the layout's listener runs. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is a private field, so reflection reads it. setRefreshing(true)
        // first puts the layout in the state a real pull leaves it in, then onRefresh runs the
        // screen's handler directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Drags the list up in short slow steps, gesture after gesture, until the condition holds. */
    private static void dragUntil(RecyclerView list, Callable<Boolean> condition) throws Exception {
        // Builds synthetic touch events whose times advance 500 ms per move, so each gesture is a
        // slow drag and not a fling. For example, a height of 1000 gives a down at y = 995 and 98
        // moves of 10 px. After at most 30 gestures, the final waitUntil decides the result.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        for (int gesture = 0; gesture < 30 && !condition.call(); gesture++) {
            float y = list.getHeight() - 5;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            while (y > 15) {
                y -= 10;
                t += 500;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            waitUntil(() -> true);
        }
        waitUntil(condition);
    }

    /**
     * Waits until the position is laid out and bound before reading its view, because a row's
     * holder is null until then.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Consumes the next started intent and checks that it targets DetailActivity with the given
     * goods_id extra as a string.
     */
    private static void assertOpensGoods(String goodsId) {
        Intent intent = nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(goodsId, intent.getStringExtra("goods_id"));
    }

    @Test
    public void timeLimitBuyListsOnlySpikeItemsLoadsMoreRefreshesAndOpensGoods() throws Exception {
        Constants.redirect_baseurl = bigServer();
        TimeLimitBuyActivity screen = Robolectric.buildActivity(TimeLimitBuyActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        assertEquals("限时购", text(screen.getWindow().getDecorView(), R.id.titleTextView));
        // page 1 holds 100 entries, one of them not a spike item
        waitUntil(() -> list.getAdapter().getItemCount() == 99);
        View first = row(list, 0);
        assertEquals("碎花雪纺连衣裙 夏季新款", text(first, R.id.textView));
        assertEquals("￥9.9", text(first, R.id.couponPrice));
        assertEquals("￥129.0", text(first, R.id.originalPrice));
        assertEquals("已抢10件", text(first, R.id.hasBuyCount));

        // Scrolling past the end loads page two, whose three remaining entries bring the count to
        // 99 + 3 = 102.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 102);

        // Refreshing drops page two and reloads page one, so the count goes back to 99 once the
        // spinner stops.
        pull(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 99 && !refresh.isRefreshing());
        list.scrollToPosition(0);
        // Row 0 is goods 1001, the first type-1 entry.
        row(list, 0).performClick();
        assertOpensGoods("1001");
    }

    @Test
    public void hostStartsTheFreePostAndGoodsDetailScreens() {
        OneNineFreePostActivity freePost = Robolectric.buildActivity(OneNineFreePostActivity.class).setup().get();
        assertEquals("1.9包邮", text(freePost.getWindow().getDecorView(), R.id.titleTextView));
        freePost.findViewById(R.id.backImageView).performClick();
        assertTrue(freePost.isFinishing());

        // GoodsDetailActivity started with no extras stays open.
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        assertFalse(goods.isFinishing());
    }

    @Test
    public void loginActivityLogsInThroughWeChatAndClosesOnlyOnASuccessfulLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_weChat_Button).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequests.get(0)).scope);
        Intent reply = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());

        // A failed-login event must leave the screen open; only the successful login that follows
        // closes it.
        EventBus.getDefault().post(new UserLoginEvent(false));
        assertFalse(login.isFinishing());
        // WeChat answers for 张三's WeChat account, which the server knows
        Robolectric.buildActivity(WXEntryActivity.class, reply.putExtra("wx_auth_code", "code-zhangsan")).setup();
        waitUntil(login::isFinishing);
        assertEquals("token-zhangsan", AppDataKeeper.getInstance().getAuthorizedToken());
    }

    /**
     * Stores a PID and asks the application to build the shop URL. It then waits for both that URL
     * and PDDConfigureManager's shop script before hosting the fragment, which loads the one and
     * later injects the other.
     */
    private WebShopFragment shopWithItsUrl() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppDataKeeper.getInstance().saveCurrentPID("1001_2");
        app.generateShopURL();
        waitUntil(() -> !app.promotion_shop_url.isEmpty() && PDDConfigureManager.getInstance().webStoreJS() != null);
        return host(new WebShopFragment());
    }

    @Test
    public void webShopLoadsTheShopUrlRunsItsScriptAndOpensGoodsLinks() throws Exception {
        WebShopFragment shop = shopWithItsUrl();
        WebView web = shop.getView().findViewById(R.id.mainwebview);
        ShadowWebView shadow = shadowOf(web);
        String shopUrl = MyApplication.getInstance().promotion_shop_url;
        assertTrue(shopUrl.startsWith(Constants.redirect_baseurl + "s/"));
        assertEquals(shopUrl, shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        // Calling onPageFinished by hand triggers the script injection, because Robolectric's
        // WebView loads no page.
        client.onPageFinished(web, shopUrl);
        assertEquals(PDDConfigureManager.getInstance().webStoreJS(), shadow.getLastEvaluatedJavascript());
        // A plain shop page returns false, stays in the WebView and starts nothing. A coupon
        // landing URL returns true and opens goods detail with that URL's goods_id, here 1012.
        assertFalse(client.shouldOverrideUrlLoading(web, Constants.redirect_baseurl + "cms_mall.html?pid=1001_2"));
        assertNull(nextStarted());
        assertTrue(client.shouldOverrideUrlLoading(web, Constants.redirect_baseurl + "duo_coupon_landing.html?goods_id=1012&pid=1001_2"));
        assertOpensGoods("1012");
    }

    /** Opens the shop's more menu, as its host's more button does, and chooses a row. */
    private static void choose(WebShopFragment shop, int position) {
        // onClickMore shows a popup whose content is a ListView, and performItemClick picks a row
        // as a tap would.
        shop.onClickMore(shop.getView());
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, position, position);
    }

    @Test
    public void webShopMoreMenuReloadsGoesHomeAndSharesTheShop() throws Exception {
        WebShopFragment shop = shopWithItsUrl();
        WebView web = shop.getView().findViewById(R.id.mainwebview);
        String shopUrl = MyApplication.getInstance().promotion_shop_url;
        // Loading another page first makes going home observable as a fresh load of the shop URL.
        web.loadUrl(Constants.redirect_baseurl + "elsewhere.html");
        // Row 0 reloads and row 1 goes back to the shop URL. Rows 2 and 3 share the shop to a
        // WeChat chat and to the timeline, in that order.
        choose(shop, 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        choose(shop, 1);
        assertEquals(shopUrl, shadowOf(web).getLastLoadedUrl());

        choose(shop, 2);
        choose(shop, 3);
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        assertEquals(2, WXAPIFactory.sentRequests.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals(shopUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(req.message.thumbData.length > 0);
        }
    }

    @Test
    public void homeFragmentShowsTheShopWebView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // HomeFragment is a framework fragment, so it goes through getFragmentManager rather than
        // the support manager.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertTrue(home.getView() instanceof WebView);
        assertEquals(R.id.mainwebview, home.getView().getId());
    }

    @Test
    public void introPageLoadsTheConfiguredUrlAndRefreshesFromTheStoredConfig() throws Exception {
        InstractionFragment intro = host(new InstractionFragment());
        View view = intro.getView();
        ShadowWebView web = shadowOf((WebView) view.findViewById(R.id.fragmentintro_web));
        assertEquals("新手指南", text(view, R.id.top_title));
        // The page loads the intro URL from the server's config, under host_baseurl.
        waitUntil(() -> (Constants.host_baseurl + "html/intro.html").equals(web.getLastLoadedUrl()));
        // tel: links are taken over by the client, while pages under host_baseurl stay in the
        // WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "tel:10086"));
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, Constants.host_baseurl + "html/a.html"));

        // Stores a config whose ddk_intro_url is a new page. Pulling to refresh must then load
        // that URL and stop the spinner.
        SystemConfigModel config = new Gson().fromJson("{\"ddk_intro_url\":\"" + Constants.host_baseurl + "html/new.html\"}",
                SystemConfigModel.class);
        AppDataKeeper.getInstance().saveSystemCongif(config);
        SwipeRefreshLayout refresh = view.findViewById(R.id.fragmentintro_refresh);
        pull(refresh);
        waitUntil(() -> (Constants.host_baseurl + "html/new.html").equals(web.getLastLoadedUrl()) && !refresh.isRefreshing());
    }

    @Test
    public void introPageFallsBackWhenTheConfigCannotBeHad() throws Exception {
        // Clearing ApiManager's singleton by reflection makes the next request build a client for
        // the changed host_baseurl.
        Field api = ApiManager.class.getDeclaredField("instance");
        api.setAccessible(true);
        int port;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        api.set(null, null);
        Constants.host_baseurl = "http://127.0.0.1:" + port + "/";
        try {
            InstractionFragment intro = host(new InstractionFragment());
            ShadowWebView web = shadowOf((WebView) intro.getView().findViewById(R.id.fragmentintro_web));
            // With the config unreachable, the page falls back to its built-in intro URL.
            waitUntil(() -> "http://intro.example/html/intro.html".equals(web.getLastLoadedUrl()));
        } finally {
            // Clears the singleton again, so later tests build a client for whatever host_baseurl
            // then holds.
            api.set(null, null);
        }
    }

    @Test
    public void vipBrandListsMallsLoadsMoreAndRefreshes() throws Exception {
        Constants.redirect_baseurl = bigServer();
        VIPBrandFragment vip = host(new VIPBrandFragment());
        RecyclerView list = vip.getView().findViewById(R.id.brandRecyclerView);
        // 21 rows are one header row plus a first page of 20 malls. All 25 malls give 26 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        View mall = row(list, 1);
        assertEquals("优品服饰旗舰店", text(mall, R.id.mallNameTextView));
        // A discount of 80 shows as 8折, and the VIP price is the original price times the
        // discount: 89.0 × 0.8 = 71.2.
        assertEquals("8折", text(mall, R.id.discountNumber));
        View goods = mall.findViewById(R.id.goods1Item);
        assertEquals("碎花雪纺连衣裙 夏季新款", text(goods, R.id.goodsDesc));
        assertEquals("￥89.0", text(goods, R.id.originalPrice));
        assertEquals("￥71.2", text(goods, R.id.vipPrice));

        // Slow drags reach the end without a fling; the next test checks the fling case.
        dragUntil(list, () -> list.getAdapter().getItemCount() == 26);

        SwipeRefreshLayout refresh = vip.getView().findViewById(R.id.brandFreshLayout);
        pull(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 21 && !refresh.isRefreshing());
    }

    @Test
    public void vipGoodsAskForASharedAppWithoutVipAndTheHeaderSharesIt() throws Exception {
        VIPBrandFragment vip = host(new VIPBrandFragment());
        RecyclerView list = vip.getView().findViewById(R.id.brandRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && PDDConfigureManager.getInstance().getAPPShare() != null);
        View header = row(list, 0);
        // Without VIP, the header shows the unavailable block. A goods tap then only toasts and
        // starts nothing.
        assertEquals(View.VISIBLE, header.findViewById(R.id.vipUnavailable).getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.vipAvailable).getVisibility());

        row(list, 1).findViewById(R.id.goods1Item).performClick();
        assertEquals("分享APP，开通VIP后才能查看和购买", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The header's share link sends the app share URL to a WeChat chat.
        header.findViewById(R.id.shareAppTextView).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(PDDConfigureManager.getInstance().getAPPShare(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void vipBrandLoadsTheNextPageAfterAFling() throws Exception {
        Constants.redirect_baseurl = bigServer();
        // The fling is the only input, and page two must still load when it reaches the end.
        RecyclerView list = host(new VIPBrandFragment()).getView().findViewById(R.id.brandRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // so fast that the first frame reaches the end
        list.smoothScrollBy(0, 1000000);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
    }

    @Test
    public void vipBrandEndsItsRefreshOnAnErrorReplyAndIgnoresRepliesAfterLeaving() throws Exception {
        String id = Constants.pdd_client_id;
        // An unknown client id makes the server answer with an error, and the first refresh
        // spinner must still stop.
        Constants.pdd_client_id = "unknown-client";
        try {
            VIPBrandFragment vip = host(new VIPBrandFragment());
            SwipeRefreshLayout refresh = vip.getView().findViewById(R.id.brandFreshLayout);
            pull(refresh);
            waitUntil(() -> !refresh.isRefreshing());
            // A second refresh starts and the fragment is removed before its reply arrives.
            // waitForReplies lets that late reply be delivered, and the test passes if handling it
            // throws nothing.
            pull(refresh);
            vip.getFragmentManager().beginTransaction().remove(vip).commitNow();
            TestApplication.waitForReplies();
        } finally {
            Constants.pdd_client_id = id;
        }
    }

    @Test
    public void vipMallCellBoundAgainShowsOnlyTheNewMall() {
        // Two malls: the first has a discount of 80 and three goods, and the second has no coupon
        // and one goods.
        ArrayList<VIPMallModel> malls = new Gson().fromJson("{\"mall_search_info_vo_list\":[{\"mall_coupon_info_list\":[{\"discount\":80}],"
                + "\"goods_detail_vo_list\":[{},{},{}]},{\"goods_detail_vo_list\":[{}]}]}", VIPMallList.class).getMall_search_info_vo_list();
        MallListAdapter adapter = new MallListAdapter(RuntimeEnvironment.getApplication(), malls);
        RecyclerView.ViewHolder cell = adapter.createViewHolder(new LinearLayout(RuntimeEnvironment.getApplication()), 1);
        // Position 0 is the header, so position 1 binds the first mall and position 2 binds the
        // second.
        adapter.bindViewHolder(cell, 1);
        assertEquals("8折", text(cell.itemView, R.id.discountNumber));
        // Rebinding the same holder to the second mall must clear the old discount text and hide
        // the two goods slots that mall lacks.
        adapter.bindViewHolder(cell, 2);
        assertEquals("", text(cell.itemView, R.id.discountNumber));
        int[] slots = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(slots[i], ((ViewGroup) cell.itemView.findViewById(R.id.goods1Item).getParent()).getChildAt(i).getVisibility());
        }
    }

    @Test
    public void homeSectionsShowOneNineAndSpikeGoodsAndOpenThem() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two section views stacked in a vertical box become the activity's content, so both lists
        // can lay out.
        PageSwitchSectionView oneNine = new PageSwitchSectionView(host);
        PageSwitchSectionView spikes = new PageSwitchSectionView(host);
        LinearLayout box = new LinearLayout(host);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(oneNine);
        box.addView(spikes);
        host.setContentView(box);

        FetchOneNineDataManager oneNineData = new FetchOneNineDataManager();
        // Each callback sets an adapter only when its data arrives. fetchOneNineData(6) asks for
        // six goods, the count checked below.
        oneNineData.setFetchOneNineDataCallback(model -> oneNine.setAdapter(new OneNineSectionAdapter(host, model)));
        oneNineData.fetchOneNineData(6);
        LimitTimeToBuyDataManager spikeData = new LimitTimeToBuyDataManager();
        spikeData.setLimitTimeToBuyCallback(model -> spikes.setAdapter(new LimitGoodsToBuyAdapter(host, model)));
        spikeData.fetchLimitTimeBuyData();
        RecyclerView oneNineList = oneNine.findViewById(R.id.recyclerView);
        RecyclerView spikeList = spikes.findViewById(R.id.recyclerView);
        waitUntil(() -> oneNineList.getAdapter() != null && spikeList.getAdapter() != null);
        assertEquals(6, oneNineList.getAdapter().getItemCount());
        assertEquals(4, spikeList.getAdapter().getItemCount());

        View best = row(oneNineList, 0);
        assertEquals("手撕面包 1kg整箱", text(best, R.id.descTextView));
        assertEquals("券后￥9.9", text(best, R.id.couponPrice));
        assertEquals("￥19.9", text(best, R.id.originalPrice));
        best.performClick();
        assertOpensGoods("1012");

        View spike = row(spikeList, 0);
        assertEquals("￥59.0", text(spike, R.id.couponPrice));
        assertEquals("￥129.0", text(spike, R.id.originalPrice));
        assertEquals("已抢120件", text(spike, R.id.hasBuyCount));
        spike.performClick();
        assertOpensGoods("1001");
    }

    @Test
    public void jumpingDialogReportsOnceWhenTappedOrWhenItsCountdownEnds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> tapped = new CopyOnWriteArrayList<>();
        List<Integer> waited = new CopyOnWriteArrayList<>();
        // A tap dismisses the dialog and reports -1 once. Left alone, the countdown from 2 ends
        // and reports -1 by itself.
        JumpingDialog tap = new JumpingDialog(host);
        tap.setDialogListener(tapped::add);
        tap.show();
        TextView button = tap.findViewById(R.id.tv_login);
        assertEquals("前往微信(2)", button.getText().toString());
        button.performClick();
        assertFalse(tap.isShowing());

        JumpingDialog wait = new JumpingDialog(host);
        wait.setDialogListener(waited::add);
        wait.show();
        waitUntil(() -> !waited.isEmpty() && !wait.isShowing());
        // The label last read (1) when the dialog closed on its own.
        assertEquals("前往微信(1)", ((TextView) wait.findViewById(R.id.tv_login)).getText().toString());
        assertEquals(Collections.singletonList(-1), waited);
        // the tapped dialog's countdown has stopped: it never reports a second time
        assertEquals(Collections.singletonList(-1), tapped);
    }

    @Test
    public void squareImageTakesItsWidthAsItsHeight() {
        SquareImage image = new SquareImage(RuntimeEnvironment.getApplication());
        // Measured at exactly 120 wide and 40 tall, the view still ends up 120 tall, its own
        // width.
        image.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, image.getMeasuredHeight());
    }

    /**
     * Writes a zip of empty entries with the given names. It then wraps the application context so
     * that getApplicationInfo().sourceDir points at that file, the apk ChannelUtils reads.
     */
    private static Context withApk(String... entries) throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                zip.closeEntry();
            }
        }
        final ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    @Test
    public void channelUtilsFindsTheChannelEntryAndRefusesEntriesOutsideTheApk() throws Exception {
        // getChannel returns the full name of the META-INF/channel_ entry, or the empty string
        // when there is none. An entry whose name climbs out with ../ makes it throw
        // SecurityException, even when a channel entry follows it.
        assertEquals("META-INF/channel_huawei",
                ChannelUtils.getChannel(withApk("AndroidManifest.xml", "META-INF/channel_huawei", "classes.dex")));
        assertEquals("", ChannelUtils.getChannel(withApk("AndroidManifest.xml")));
        try {
            ChannelUtils.getChannel(withApk("../evil.so", "META-INF/channel_huawei"));
            fail("an entry leading out of the apk was accepted");
        } catch (SecurityException expected) {
        }
    }
}
