/*
 * Robolectric tests open the goods detail activity from an intent carrying a goods id, and
 * optionally the goods JSON a list hands on. They check the bottom-bar figures, the loaded page
 * and promotion link, the like toggle, the more-menu and share paths, and how in-page links are
 * intercepted. The helpers build the activity and wait until both its goods model and its
 * promotion are set, read texts and drawable resource ids, and open the footprint or favourite
 * list to read its row names. WeChat sends are observed through WXAPIFactory.sentRequests, and
 * login lives in the AppDataKeeper singleton. The share-to-earn path starts the share screen only
 * after logIn has run.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.ShareUtils.ChooseShareTargetDialog;
import com.pelnenex.ebusiness.tzlmteam.ShareUtils.ShareContentActivity;
import com.pelnenex.ebusiness.tzlmteam.ShareUtils.wechat.ShareToWx;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page (DetailActivity), its share screen, and the footprint / favourite lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /** Goods 1001 as a list hands it on in goods_json: 89.00, coupon 20.00, rate 20%. */
    private static String dress() {
        // Prices are in cents: 8900 becomes 89.00 and the 2000 coupon becomes 20.00, so the
        // after-coupon price that later assertions expect is 69.00. The thumbnail sits under
        // Constants.redirect_baseurl, so the protocol-less thumbnail test can swap that prefix out
        // with a plain string replace.
        return "{\"goods_id\":1001,\"goods_name\":\"碎花雪纺连衣裙 夏季新款\",\"min_group_price\":8900,\"coupon_discount\":2000,"
                + "\"promotion_rate\":200,\"sales_tip\":\"1.5万\",\"goods_thumbnail_url\":\"" + Constants.redirect_baseurl + "img/goods/1001.png\"}";
    }

    /** Stores 张三's account and token as the WeChat login does. */
    static void logIn() {
        // Gson parses the account in the same shape the login produces. Its basic.pid "1001_2" is
        // the pid the share-to-earn short link must later resolve to.
        AccountModel account = new Gson().fromJson(
                "{\"basic\":{\"account_id\":\"2\",\"pid\":\"1001_2\",\"token\":\"token-zhangsan\"},\"wechat\":{\"nickname\":\"张三\"}}",
                AccountModel.class);
        // Saving the account together with the token is what makes the share bar button start the
        // share screen instead of showing the LoginDialog.
        AppDataKeeper.getInstance().saveUserAndToken(account, "token-zhangsan");
        // The current pid is stored separately. Promotion links built after this call carry it,
        // while links built with no one logged in have an empty pid= parameter.
        AppDataKeeper.getInstance().saveCurrentPID("1001_2");
    }

    /** Opens the activity's more menu and chooses a row. */
    static void choose(Activity activity, int position) {
        // The popup must already be showing before the next line, because the menu is found as the
        // content view of the application shadow's latest popup window.
        activity.findViewById(R.id.btnmore).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position is passed as both position and id, with no row view. In these tests row 0
        // reloads the page, row 1 shares to a friend and row 2 shares to moments.
        menu.performItemClick(null, position, position);
    }

    static void assertOpensGoods(Activity from, String id) {
        // getNextStartedActivity removes the intent it returns, so each check consumes one started
        // activity. A later call sees only activities started afterwards.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("goods_id"));
    }

    private static DetailActivity detail(String id, String json) throws Exception {
        Intent intent = new Intent().putExtra("goods_id", id);
        // Without goods_json only the id reaches the activity, and the activity then fetches the
        // goods itself. The second test relies on this.
        if (json != null) {
            intent.putExtra("goods_json", json);
        }
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The goods model and the promotion are filled asynchronously after setup. Both must be
        // non-null before bar texts or promotion URLs can be asserted.
        TestApplication.waitUntil(() -> activity.goodModel != null && activity.promotion != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int likeIcon(DetailActivity activity) {
        // getCreatedFromResId gives the resource the drawable was inflated from. This lets the
        // like state be compared against ic_like_n and ic_like_p.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_shoucang)).getDrawable()).getCreatedFromResId();
    }

    private static HistoryAndLikeActivity list(String type) {
        // The type extra picks the list: "zuji" shows footprints and "shoucang" shows favourites,
        // as the titles asserted in the tests confirm.
        return Robolectric.buildActivity(HistoryAndLikeActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** The goods names the list's rows show. */
    private static List<String> rows(HistoryAndLikeActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only rows attached to the RecyclerView are read. This suffices because the lists here
        // hold at most two goods.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.good_b_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pageFromAListShowsTheBarFiguresLoadsThePageAndIsAFootprint() throws Exception {
        DetailActivity activity = detail("1001", dress());
        // 89.00 minus the 20.00 coupon gives 69.00.
        assertEquals("领券购买¥69.00", text(activity, R.id.txt_quanhoujia));
        // The expected 6.90 is half of 20% of 69.00: 69.00 × 0.20 = 13.80, and halved that is
        // 6.90.
        assertEquals("分享赚6.90元", text(activity, R.id.tv_fenxiangzhuan));
        assertEquals("返利¥6.90", text(activity, R.id.tv_fanli));
        assertEquals(R.mipmap.ic_like_n, likeIcon(activity));
        assertEquals("商品详情", text(activity, R.id.top_title));
        WebView web = activity.findViewById(R.id.detailwebview);
        assertEquals("http://testbargains.example/wap/common/goods_detail.html?goods_id=1001", shadowOf(web).getLastLoadedUrl());
        // The pid is empty because nobody is logged in within this test.
        assertEquals(Constants.redirect_baseurl + "duo_coupon_landing.html?goods_id=1001&pid=", activity.promotion.getUrl());

        // Just opening the detail page records it as a footprint; nothing else happens in between.
        HistoryAndLikeActivity footprints = list("zuji");
        assertEquals("我的足迹", text(footprints, R.id.top_title));
        assertEquals(Arrays.asList("碎花雪纺连衣裙 夏季新款"), rows(footprints));
        assertEquals(View.GONE, footprints.findViewById(R.id.hiostry_noDataLayout).getVisibility());
    }

    @Test
    public void pageFromAnIdFetchesTheGoodsAndTheFootprintsOpenIt() throws Exception {
        // 1001 is opened first so the footprint list has an older entry to order against.
        detail("1001", dress());
        DetailActivity activity = detail("1016", null);
        assertEquals("领券购买¥29.00", text(activity, R.id.txt_quanhoujia));
        assertEquals("分享赚4.35元", text(activity, R.id.tv_fenxiangzhuan));
        assertEquals("返利¥4.35", text(activity, R.id.tv_fanli));

        HistoryAndLikeActivity footprints = list("zuji");
        // The most recently opened goods comes first: 1016 was opened after 1001.
        assertEquals(Arrays.asList("玻尿酸补水面膜 30片", "碎花雪纺连衣裙 夏季新款"), rows(footprints));
        ((RecyclerView) footprints.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent intent = shadowOf(footprints).getNextStartedActivity();
        assertEquals("1016", intent.getStringExtra("goods_id"));
        // The row's intent carries the goods JSON, so the reopened page can show its data before
        // any fetch.
        assertEquals("玻尿酸补水面膜 30片", new Gson().fromJson(intent.getStringExtra("goods_json"), GoodsModel.class).getGoods_name());
        footprints.findViewById(R.id.btnBack).performClick();
        assertTrue(footprints.isFinishing());
    }

    @Test
    public void likeAndUnlikeShowInMyFavourites() throws Exception {
        HistoryAndLikeActivity empty = list("shoucang");
        assertEquals("我的收藏", text(empty, R.id.top_title));
        // With no likes yet, the no-data layout is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.hiostry_noDataLayout).getVisibility());

        DetailActivity activity = detail("1001", dress());
        // The first click likes the goods and switches the icon to the pressed drawable.
        activity.findViewById(R.id.detail_bar_like).performClick();
        assertEquals(R.mipmap.ic_like_p, likeIcon(activity));
        HistoryAndLikeActivity liked = list("shoucang");
        assertEquals(Arrays.asList("碎花雪纺连衣裙 夏季新款"), rows(liked));
        assertEquals(View.GONE, liked.findViewById(R.id.hiostry_noDataLayout).getVisibility());

        // A second click on the same goods unlikes it, so the favourites list is empty again.
        activity.findViewById(R.id.detail_bar_like).performClick();
        assertEquals(R.mipmap.ic_like_n, likeIcon(activity));
        assertEquals(View.VISIBLE, list("shoucang").findViewById(R.id.hiostry_noDataLayout).getVisibility());
    }

    @Test
    public void getCouponOpensTheWeChatWebViewLink() throws Exception {
        DetailActivity activity = detail("1001", dress());
        activity.findViewById(R.id.detail_bar_lingquan).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDDCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        // This is the promotion URL asserted in the first test with we_app=1 appended.
        String url = Constants.redirect_baseurl + "duo_coupon_landing.html?goods_id=1001&pid=&we_app=1";
        assertEquals(url, intent.getStringExtra("url"));

        PDDCommonWebActivity web = Robolectric.buildActivity(PDDCommonWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.commonwebview)).getLastLoadedUrl());
    }

    @Test
    public void moreMenuRefreshesAndSharesThePageLinkToAFriendAndMoments() throws Exception {
        DetailActivity activity = detail("1001", dress());
        WebView web = activity.findViewById(R.id.detailwebview);
        choose(activity, 0);
        // Row 0 reloads the web view exactly once and sends nothing to WeChat.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        choose(activity, 1);
        choose(activity, 2);
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        // Rows 1 and 2 each send one request, to the friend scene and then the timeline scene.
        // Both carry the promotion URL.
        assertEquals(2, WXAPIFactory.sentRequests.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals(activity.promotion.getUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
        String moments = ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1)).message.title;
        // Only the title's prefix and suffix are pinned. The price here has one decimal (69.0),
        // unlike the bar's 69.00.
        assertTrue(moments, moments.startsWith("特价¥69.0") && moments.endsWith("碎花雪纺连衣裙 夏季新款"));
    }

    @Test
    public void pageFromAPlainUrlSharesThatUrl() {
        // Given only origin_url and no goods id, no promotion exists, so sharing sends that plain
        // URL unchanged. No wait is needed before choosing a row.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("origin_url", "http://shop.example/")).setup().get();
        choose(activity, 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals("http://shop.example/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aClosedPageNoLongerTakesEvents() {
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("goods_id", "1001")).setup();
        page.destroy();
        // Destroying the activity must unregister it from the default EventBus, so it no longer
        // receives events posted later.
        assertFalse(EventBus.getDefault().isRegistered(page.get()));
    }

    @Test
    public void shareToEarnAsksToLogInThenSharesFromTheShareScreen() throws Exception {
        DetailActivity activity = detail("1001", dress());
        activity.findViewById(R.id.detail_bar_share).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // When not logged in, the share button shows a LoginDialog. Dismissing it starts no
        // activity.
        assertTrue(login instanceof LoginDialog && login.isShowing());
        login.dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());

        logIn();
        activity.findViewById(R.id.detail_bar_share).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("goods_id"));

        ShareContentActivity share = Robolectric.buildActivity(ShareContentActivity.class, intent).setup().get();
        // The share screen's content arrives asynchronously, so the button is clicked on each poll
        // until the chooser dialog becomes the latest dialog.
        TestApplication.waitUntil(() -> {
            share.findViewById(R.id.btn_share).performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseShareTargetDialog;
        });
        ViewGroup targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_container_1);
        // The first target in share_container_1 sends to a WeChat friend, as the session scene
        // asserted below confirms.
        targets.getChildAt(0).performClick();
        TestApplication.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // 【20元券】 comes from the 2000-cent coupon, and 69.0 from 8900 minus 2000 cents.
        assertEquals("【20元券】券后¥69.0 碎花雪纺连衣裙 夏季新款", req.message.title);
        // The short link leads to the goods' landing page under 张三's pid, which earns him the commission.
        HttpURLConnection link = (HttpURLConnection) new URL(((WXWebpageObject) req.message.mediaObject).webpageUrl).openConnection();
        // Redirects are not followed, so the Location header of the short link can be read
        // directly. Its pid 1001_2 is the one stored by logIn.
        link.setInstanceFollowRedirects(false);
        assertEquals(Constants.redirect_baseurl + "duo_coupon_landing.html?goods_id=1001&pid=1001_2&mobile=1", link.getHeaderField("Location"));
        link.disconnect();
    }

    @Test
    public void aThumbnailAddressWithoutAProtocolStillShares() throws Exception {
        // Replacing the base URL leaves the thumbnail starting with "//", an address with no
        // scheme.
        GoodsModel goods = new Gson().fromJson(dress().replace(Constants.redirect_baseurl, "//img.example/"), GoodsModel.class);
        ShareToWx.shareURL(RuntimeEnvironment.getApplication(), "http://shop.example/", goods, ShareToWx.ShareType.SESSION);
        TestApplication.waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertEquals("【20元券】券后¥69.0 碎花雪纺连衣裙 夏季新款", ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).message.title);
    }

    @Test
    public void aLinkInThePageToAnotherGoodsOpensItsPage() throws Exception {
        DetailActivity activity = detail("1001", dress());
        WebView web = activity.findViewById(R.id.detailwebview);
        ShadowWebView shadow = shadowOf(web);
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "http://testbargains.example/wap/common/goods_detail.html?goods_id=1001&from=self"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A link carrying another goods_id is intercepted on any host and opens DetailActivity for
        // that id.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.example/goods.html?goods_id=1002"));
        assertOpensGoods(activity, "1002");
    }
}
