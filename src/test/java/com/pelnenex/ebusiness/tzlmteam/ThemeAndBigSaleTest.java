package com.pelnenex.ebusiness.tzlmteam;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.bigsale.BigSaleActivity;
import com.pelnenex.ebusiness.tzlmteam.business.theme.ThemeDetailFragement;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.mainTab.BigSaleFragment;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A theme's detail screen and the 超值神券 screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class ThemeAndBigSaleTest {
    /** The goods of theme 1 夏日清凉, as the data files give them. */
    private static final List<String> SUMMER = Arrays.asList("碎花雪纺连衣裙 夏季新款", "法式复古收腰连衣裙", "纯棉短袖T恤 女款",
            "冰丝打底T恤 三件装", "亚麻短袖衬衫 男", "速干运动短裤", "冰丝九分裤");
    /** The 0-50元 band: after coupon at most 50元, a coupon of 20元 or more, most sold first. */
    private static final List<String> CHEAP = Arrays.asList("玻尿酸补水面膜 30片", "哑光口红 三支装");
    /**
     * The goods of the other bands, one each (after coupon, coupon floor): 50-100元 and 50元, 100-300元 and
     * 60元, 300-600元 and 90元, 600-1000元 and 90元, 1000元 up and 100元.
     */
    private static final List<List<String>> DEARER = Arrays.asList(Collections.singletonList("挂耳式运动蓝牙耳机"),
            Collections.singletonList("100W氮化镓快充充电器"), Collections.singletonList("主动降噪真无线蓝牙耳机"),
            Collections.singletonList("头戴式降噪蓝牙耳机"), Collections.singletonList("户外移动储能电源 1000W"));
    /** A closed port on this machine: every request to it fails. */
    private static final String OFFLINE = "http://127.0.0.1:1/";

    /** Opens theme 1 as the theme tab and the banner do. */
    private static ThemeDetailActivity theme() {
        Intent intent = new Intent().putExtra("themeName", "夏日清凉").putExtra("themeImg", Constants.redirect_baseurl + "img/theme/1.png")
                .putExtra("themeGoodsNum", 7L).putExtra("themeId", 1L);
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    /** The goods names of the theme grid's cells, header cells left out. */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = grid.getNumColumns(); i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goods_name)).getText().toString());
        }
        return names;
    }

    /** A pull to refresh: runs the listener the screen gave its SwipeRefreshLayout. */
    private static void refresh(View root) {
        SwipeRefreshLayout layout = root.findViewById(R.id.gank_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    @Test
    public void themeShowsItsHeaderAndGoodsRefreshesAndOpensAGoods() throws Exception {
        ThemeDetailActivity activity = theme();
        assertEquals("详情", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals("夏日清凉", ((TextView) activity.findViewById(R.id.themeHeader)).getText().toString());
        GridView grid = activity.findViewById(R.id.good_gridview);
        TestApplication.waitUntil(() -> names(grid).size() == 7);
        assertEquals(SUMMER, names(grid));

        refresh(grid.getRootView());
        TestApplication.waitUntil(() -> grid.getAdapter().getCount() > 2);
        assertEquals(SUMMER, names(grid));

        int firstGoods = grid.getNumColumns();
        grid.performItemClick(null, firstGoods + 2, grid.getAdapter().getItemId(firstGoods + 2));
        assertEquals("加载中", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("1004", detail.getStringExtra("goods_id"));
        assertEquals("纯棉短袖T恤 女款", new Gson().fromJson(detail.getStringExtra("goods_json"), GoodsModel.class).getGoods_name());
    }

    @Test
    public void themeRecreatedByTheSystemShowsTheSameTheme() throws Exception {
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, theme().getIntent()).setup().recreate().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ThemeDetailFragement)) continue;
            GridView grid = f.getView().findViewById(R.id.good_gridview);
            TestApplication.waitUntil(() -> names(grid).size() == 7);
            assertEquals("夏日清凉", ((TextView) f.getView().findViewById(R.id.themeHeader)).getText().toString());
        }
    }

    @Test
    public void themeMenuSharesAndCopiesTheLinkTheShareSettingsChoose() throws Exception {
        GoodsTest.logIn();
        ThemeDetailActivity activity = theme();
        TestApplication.waitUntil(() -> activity.mthemePromotionURl != null);
        String link = Constants.redirect_baseurl + "theme.html?theme_id=1&pid=1001_2";

        GoodsTest.choose(activity, 0);
        AppDataKeeper.getInstance().saveLinkType("1");
        GoodsTest.choose(activity, 1);
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        String[] links = {link + "&multi_group=1", link + "&multi_group=1&mobile=1"};
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals(links[i], ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("夏日清凉", req.message.title);
        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        AppDataKeeper.getInstance().saveTuanType("1");
        GoodsTest.choose(activity, 2);
        assertEquals(link + "&mobile=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
        AppDataKeeper.getInstance().saveLinkType("0");
        GoodsTest.choose(activity, 2);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, WXAPIFactory.sentRequests.size());
    }

    @Test
    public void themeMenuAsksToLogInAndSaysWhenThereIsNoLink() throws Exception {
        ThemeDetailActivity activity = theme();
        TestApplication.waitUntil(() -> activity.mthemePromotionURl != null);
        GoodsTest.choose(activity, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        String server = Constants.redirect_baseurl;
        Constants.redirect_baseurl = OFFLINE;
        ThemeDetailActivity offline = theme();
        View error = offline.findViewById(R.id.isLoadFail);
        TestApplication.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        Constants.redirect_baseurl = server;
        GoodsTest.choose(offline, 0);
        assertEquals("获取链接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    private static BigSaleFragment bigSale(BigSaleActivity activity) {
        return (BigSaleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static List<String> loaded(BigSaleFragment fragment) throws Exception {
        RecyclerView list = fragment.mRecyclerView;
        TestApplication.waitUntil(() -> !fragment.isloding && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.goods_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachPriceBandLoadsTheGoodsInIt() throws Exception {
        BigSaleActivity activity = Robolectric.buildActivity(BigSaleActivity.class).setup().get();
        assertEquals("超值神券", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        BigSaleFragment fragment = bigSale(activity);
        assertEquals(CHEAP, loaded(fragment));
        int[] buttons = {R.id.randbtn_2, R.id.randbtn_3, R.id.randbtn_4, R.id.randbtn_5, R.id.randbtn_6, R.id.randbtn_1};
        for (int i = 0; i < buttons.length; i++) {
            fragment.getView().findViewById(buttons[i]).performClick();
            assertEquals(buttons[i] == R.id.randbtn_1 ? CHEAP : DEARER.get(i), loaded(fragment));
        }
        activity.findViewById(R.id.backImageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bigSaleRefreshesLoadsMoreRetriesAfterAnErrorAndOpensAGoods() throws Exception {
        String server = Constants.redirect_baseurl;
        Constants.redirect_baseurl = OFFLINE;
        BigSaleFragment fragment = bigSale(Robolectric.buildActivity(BigSaleActivity.class).setup().get());
        View error = fragment.getView().findViewById(R.id.isLoadFail);
        TestApplication.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        Constants.redirect_baseurl = server;
        fragment.getView().findViewById(R.id.loadfailbtn).performClick();
        assertEquals(CHEAP, loaded(fragment));
        assertEquals(View.GONE, error.getVisibility());

        refresh(fragment.getView());
        assertEquals(CHEAP, loaded(fragment));

        // Scrolled to the end: the next page (empty here) is asked for and nothing is shown twice.
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(fragment.mRecyclerView, "mScrollListener");
        scroll.onScrolled(fragment.mRecyclerView, 0, 10);
        assertTrue(fragment.isloding);
        assertEquals(CHEAP, loaded(fragment));

        fragment.mRecyclerView.getChildAt(1).performClick();
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("1018", detail.getStringExtra("goods_id"));
        assertEquals("哑光口红 三支装", new Gson().fromJson(detail.getStringExtra("goods_json"), GoodsModel.class).getGoods_name());
    }
}
