/*
 * Robolectric tests start the home activity in touch mode and switch its TabHost to reach the
 * coupon mall, rank, category, theme and me fragments. They then wait for the app's network
 * replies through TestApplication.waitUntil and waitForReplies. The main looper is advanced by
 * hand for scrolls and delayed posts. pull fakes a swipe-to-refresh gesture and calls the layout's
 * listener by reflection. Several tests close the activity through the controller while replies
 * are still pending, so that late replies run against a destroyed screen and must not throw. The
 * PID, account and downloaded config that the assertions read are held by AppDataKeeper.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.business.HomePageActivity;
import com.pelnenex.ebusiness.tzlmteam.business.category.CategoryFragment;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.BannerAdapter;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.CouponMallFragment;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.bigsale.BigSaleActivity;
import com.pelnenex.ebusiness.tzlmteam.business.hotsale.RankFragment;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;
import com.pelnenex.ebusiness.tzlmteam.business.profile.MeFragment;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchActivity;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchInputActivity;
import com.pelnenex.ebusiness.tzlmteam.business.theme.ThemeFragment;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.widget.UpdateHintDialog;
import com.pelnenex.ebusiness.tzlmteam.mainTab.widget.HeaderGridView;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static com.pelnenex.ebusiness.tzlmteam.LoginTest.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its five tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class HomeTabsTest {
    /**
     * The controller is kept so tests can run pause, stop and destroy on the same activity.
     */
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity activity;

    /** Starts the home screen in touch mode, as a finger uses a phone: lists keep no selected row. */
    private void start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The cast is unchecked. T is inferred from the caller's assignment, so a tab holding another
     * fragment type fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T showTab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idling runs the tab switch's pending fragment transaction, so findFragmentById returns
        // the new tab's fragment.
        shadowOf(getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
    }

    private static void idleFor(long ms) {
        // This advances the main looper's clock and runs posts due within that time, such as
        // scroll animations and delayed checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Drags the list down past the refresh distance; the spinner starts. Robolectric runs view
     * animations without View.onAnimationEnd, where SwipeRefreshLayout calls its listener when the
     * spinner is in place, so that call is made here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share down time t. The finger goes down at y=10, moves in 20-pixel steps to
        // 610 and lifts there, a 600-pixel drag.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        // The assertion proves the drag passed the refresh distance before the listener is invoked
        // by hand.
        assertTrue(layout.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout; reading it depends on that field
        // keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void opensFiveTabsSavesTheConfigAndOffersTheUpdate() throws Exception {
        // A pid saved with no logged-in account is replaced at start by the default system PID, as
        // the next assertion checks.
        AppDataKeeper.getInstance().saveCurrentPID("1001_2");
        start();
        assertEquals(Constants.getDefaultSystemPID(), AppDataKeeper.getInstance().getCurrentPID());
        Class<?>[] tabs = {CouponMallFragment.class, RankFragment.class, CategoryFragment.class, ThemeFragment.class, MeFragment.class};
        // Tabs are visited from the last to the first, and each switch must yield its own fragment
        // class.
        for (int i = tabs.length - 1; i >= 0; i--) {
            assertEquals(tabs[i], showTab(i).getClass());
        }

        // The config and the update dialog both come from replies, so the test waits for both.
        TestApplication.waitUntil(() -> AppDataKeeper.getInstance().getSystemCongif() != null
                && ShadowDialog.getLatestDialog() instanceof UpdateHintDialog);
        assertEquals("0.5", AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent());
        assertEquals("搜索商品名称 领券再省钱", AppDataKeeper.getInstance().getShowTextConfig().getText_1());
        assertEquals("粘贴宝贝标题，先领券再购买", AppDataKeeper.getInstance().getShowTextConfig().getText_2());

        UpdateHintDialog dialog = (UpdateHintDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.1.0", text(dialog.getWindow().getDecorView(), R.id.tv_newversion));
        assertEquals("1.修正已知问题\n2.优化领券体验", text(dialog.getWindow().getDecorView(), R.id.tv_updateInfo));
        // Tapping update starts an ACTION_VIEW intent for the download address and dismisses the
        // dialog.
        dialog.findViewById(R.id.btn_goUpdate).performClick();
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://www.update.example", update.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void couponHeaderOpensSearchNavigationTilesAndThemes() throws Exception {
        start();
        View root = showTab(0).getView();
        root.findViewById(R.id.searchRectLayout).performClick();
        assertEquals(SearchInputActivity.class.getName(), nextStarted().getComponent().getClassName());

        RecyclerView nav = root.findViewById(R.id.categoryRecyclerView);
        RecyclerView banner = root.findViewById(R.id.bannerView);
        ViewGroup dots = root.findViewById(R.id.bannerPoint);
        // The test waits for five navigation tiles, at least one banner row, and five dots, one
        // per banner item as the adapter count later shows.
        TestApplication.waitUntil(() -> nav.getChildCount() == 5 && banner.getChildCount() > 0 && dots.getChildCount() == 5);
        assertEquals("今日上新", text(nav.getChildAt(0), R.id.title));
        nav.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(PDDCommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Any port is accepted on the loopback host; only the path is fixed.
        assertTrue(web.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/html/todaynew\\.html"));
        nav.getChildAt(1).performClick();
        assertEquals(BigSaleActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals("限时秒杀", text(root.findViewById(R.id.oneFourSection), R.id.title));
        root.findViewById(R.id.mainTagItem).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The tile's url is passed to SearchActivity unchanged, carrying the category id and name.
        assertEquals("pyyhh://categorydetail?opt_id=3&opt_name=食品", search.getStringExtra("url"));
        root.findViewById(R.id.rightBottomItem).performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("/html/brand.html"));

        assertEquals(5, banner.getAdapter().getItemCount());
        assertEquals(R.drawable.hint_circle_selected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Scrolling two banner widths and idling 2 s lets the scroll settle. The dots then mark
        // item 2 and clear item 0.
        banner.smoothScrollBy(banner.getWidth() * 2, 0);
        idleFor(2000);
        assertEquals(R.drawable.hint_circle_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hint_circle_unselected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // After the scroll, the first attached banner row belongs to theme 3, whose name, id,
        // goods count and image the intent must carry.
        banner.getChildAt(0).performClick();
        Intent theme = nextStarted();
        assertEquals(ThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("美妆节", theme.getStringExtra("themeName"));
        assertEquals(3L, theme.getLongExtra("themeId", -1));
        assertEquals(5L, theme.getLongExtra("themeGoodsNum", -1));
        assertTrue(theme.getStringExtra("themeImg").endsWith("/img/theme/3.png"));
    }

    @Test
    public void oneFourTileWithoutAnEntryOpensNothing() throws Exception {
        start();
        CouponMallFragment coupon = showTab(0);
        View section = coupon.getView().findViewById(R.id.oneFourSection);
        // Waiting for the section title ensures the real data has been applied before it is
        // replaced.
        TestApplication.waitUntil(() -> "限时秒杀".equals(text(section, R.id.title)));
        // This section has only three items. The right-bottom tile gets no entry and starts
        // nothing, while the right-top tile gets the third url.
        coupon.onCouponMallDataSuccess(new Gson().fromJson("[{\"type\":\"oneandfour_flash\",\"items\":"
                + "[{\"url\":\"pyyhh://a\"},{\"url\":\"pyyhh://b\"},{\"url\":\"pyyhh://c\"}]}]",
                new TypeToken<ArrayList<CouponHomeData>>() {}.getType()));
        section.findViewById(R.id.rightBottomItem).performClick();
        assertNull(nextStarted());
        section.findViewById(R.id.rightTopItem).performClick();
        assertEquals("pyyhh://c", nextStarted().getStringExtra("url"));
    }

    @Test
    public void bannerRowOfAMissingThemeOpensNothing() throws Exception {
        start();
        RecyclerView banner = showTab(0).getView().findViewById(R.id.bannerView);
        TestApplication.waitUntil(() -> banner.getChildCount() > 0);
        // FetchThemeDataManager keeps a null entry of theme_list as null.
        banner.setAdapter(new BannerAdapter(new ArrayList<>(Collections.singletonList((ThemeModel) null)), activity));
        // A short idle lets the new adapter lay out its row before the click.
        idleFor(100);
        banner.getChildAt(0).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void couponRepliesArrivingAfterTheScreenIsClosedAreDropped() throws Exception {
        start();
        View root = showTab(0).getView();
        HeaderGridView grid = root.findViewById(R.id.couponGridView);
        // The count includes two header positions plus a first page of 20 goods.
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 20);
        // The OkHttp dispatcher is read from the manager's private "client" field so the test can
        // see when the refresh's calls stop running.
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(BaseNetWorkManager.getInstance(), "client").dispatcher();
        pull(root.findViewById(R.id.refreshLayout));
        // The refresh's replies wait on the main looper until the screen is gone.
        for (long end = System.currentTimeMillis() + 20000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The activity is destroyed first, so the queued replies run against a closed screen.
        controller.pause().stop().destroy();
        // Runs those replies and the delayed banner check: none may throw.
        idleFor(3000);
    }

    @Test
    public void couponCategoryReloadsTheGridWhoseTitlesOpenTheGoods() throws Exception {
        start();
        View root = showTab(0).getView();
        HeaderGridView grid = root.findViewById(R.id.couponGridView);
        RecyclerView strip = root.findViewById(R.id.categoryListView);
        // The strip needs more than one child so that index 1 is attached and can be clicked.
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 20 && strip.getChildCount() > 1);
        assertEquals("精选", text(strip.getChildAt(0), R.id.nameTextView));
        // The strip holds eight categories, starting with the featured entry.
        assertEquals(8, strip.getAdapter().getItemCount());

        assertEquals("女装", text(strip.getChildAt(1), R.id.nameTextView));
        strip.getChildAt(1).performClick();
        // Choosing a category replaces the grid's goods with that category's five.
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 5);
        View header = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        // The first header is hidden while a category other than the first is shown.
        assertEquals(View.GONE, header.getVisibility());
        // Grid children are indexed from the first visible position. Adapter position 2, the first
        // goods after the two headers, maps to child 2 minus that position.
        View first = grid.getChildAt(2 - grid.getFirstVisiblePosition());
        assertEquals("纯棉短袖T恤 女款", text(first, R.id.descTextView));
        first.findViewById(R.id.descTextView).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("goods_id"));
        assertEquals("纯棉短袖T恤 女款", new Gson().fromJson(detail.getStringExtra("goods_json"), GoodsModel.class).getGoods_name());
    }

    @Test
    public void couponLoadsMoreAtTheEndAndRefreshesOnAPull() throws Exception {
        start();
        View root = showTab(0).getView();
        HeaderGridView grid = root.findViewById(R.id.couponGridView);
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 20);
        // Reaching the last position triggers loading the next page and shows a toast. The grid
        // then grows by another 20 goods.
        grid.smoothScrollToPosition(grid.getCount() - 1);
        idleFor(3000);
        assertEquals("加载更多中...", ShadowToast.getTextOfLatestToast());
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 40);
        // Selecting position 22 brings the first goods of page two into view.
        grid.setSelection(2 + 20);
        idleFor(100);
        assertEquals("婴儿纸尿裤 L码 100片", text(grid.getChildAt(2 + 20 - grid.getFirstVisiblePosition()), R.id.descTextView));

        grid.setSelection(0);
        idleFor(100);
        SwipeRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        pull(refresh);
        // Pulling from the top reloads page one, so the grid returns to 20 goods and the spinner
        // stops.
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 20 && !refresh.isRefreshing());
        // The strip is built again, not appended to.
        assertEquals(8, ((RecyclerView) root.findViewById(R.id.categoryListView)).getAdapter().getItemCount());
        // Paging starts again from page 1.
        grid.smoothScrollToPosition(grid.getCount() - 1);
        // After the refresh, load-more fetches page two again, so the grid reaches 40 rather than
        // 60.
        idleFor(3000);
        TestApplication.waitUntil(() -> grid.getCount() == 2 + 40);
    }

    @Test
    public void couponGridShowsPricesWithADotUnderACommaLocale() throws Exception {
        Locale old = Locale.getDefault();
        // The German locale uses a comma as the decimal separator. The assertions demand a dot, so
        // the grid's prices must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            start();
            HeaderGridView grid = showTab(0).getView().findViewById(R.id.couponGridView);
            // Requiring the last visible position past 2 ensures the first goods row, at position
            // 2, is laid out.
            TestApplication.waitUntil(() -> grid.getCount() == 2 + 20 && grid.getLastVisiblePosition() > 2);
            View first = grid.getChildAt(2 - grid.getFirstVisiblePosition());
            assertEquals("原价89.00", text(first, R.id.originalPriceTextView));
            assertEquals("券后69.00", text(first, R.id.discountTextView));
            assertTrue(text(first, R.id.couponValueTextView).matches("分享赚\\d+\\.\\d\\d元"));
        } finally {
            // The default locale is restored even on failure, so other tests keep it.
            Locale.setDefault(old);
        }
    }

    @Test
    public void rankLoadsMoreRefreshesOpensGoodsAndSearchesAnOption() throws Exception {
        start();
        View root = showTab(1).getView();
        ViewGroup options = root.findViewById(R.id.rand_opt_container);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The test waits for eight option chips and a first page of 20 goods.
        TestApplication.waitUntil(() -> options.getChildCount() == 8 && list.getAdapter().getItemCount() == 20);
        assertEquals("收益", ((TextView) options.getChildAt(0)).getText().toString());
        // The latest toast is the one shown for the initial load.
        assertEquals("加载中", ShadowToast.getTextOfLatestToast());
        // Scrolling to item 19, the last of the first page, triggers the next page, bringing the
        // total to 40.
        list.smoothScrollToPosition(19);
        idleFor(2000);
        TestApplication.waitUntil(() -> list.getAdapter().getItemCount() == 40);
        list.scrollToPosition(20);
        idleFor(100);
        assertEquals("哑光口红 三支装", text(list.getLayoutManager().findViewByPosition(20), R.id.goods_name));

        list.scrollToPosition(0);
        idleFor(100);
        SwipeRefreshLayout refresh = root.findViewById(R.id.gank_swipe_refresh_layout);
        pull(refresh);
        // A pull reloads page one, so the list drops back to 20 and the spinner stops.
        TestApplication.waitUntil(() -> list.getAdapter().getItemCount() == 20 && !refresh.isRefreshing());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("户外移动储能电源 1000W", text(first, R.id.goods_name));
        first.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1040", detail.getStringExtra("goods_id"));
        // The goods JSON extra must describe the same goods as the goods_id extra.
        assertEquals(1040L, new Gson().fromJson(detail.getStringExtra("goods_json"), GoodsModel.class).getGoods_id());

        assertEquals("女装", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // Option 1 replaces the list with its five goods.
        TestApplication.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        idleFor(100);
        assertEquals("纯棉短袖T恤 女款", text(list.getLayoutManager().findViewByPosition(0), R.id.goods_name));
    }

    @Test
    public void rankWithoutOptionsFetchesThemOnAPull() throws Exception {
        String server = Constants.redirect_baseurl;
        // Port 1 on the loopback address refuses connections, so the first option and list
        // requests fail and the rank tab starts with no options.
        Constants.redirect_baseurl = "http://127.0.0.1:1/";
        start();
        RankFragment rank = showTab(1);
        TestApplication.waitForReplies();
        // The base URL is restored only after the failed replies have been handled, so the pull
        // below reaches the configured server.
        Constants.redirect_baseurl = server;
        SwipeRefreshLayout refresh = rank.getView().findViewById(R.id.gank_swipe_refresh_layout);
        pull(refresh);
        ViewGroup options = rank.getView().findViewById(R.id.rand_opt_container);
        // The pull must fetch the missing options as well as the first page of goods.
        TestApplication.waitUntil(() -> options.getChildCount() == 8 && rank.mRecyclerView.getAdapter().getItemCount() == 20
                && !refresh.isRefreshing());
    }

    @Test
    public void rankDropsANextPageThatArrivesAfterAnotherOptionOrAfterLeaving() throws Exception {
        start();
        RankFragment rank = showTab(1);
        RecyclerView list = rank.mRecyclerView;
        ViewGroup options = rank.getView().findViewById(R.id.rand_opt_container);
        TestApplication.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        TestApplication.waitForReplies();
        // Scrolling far past the end requests the next page, which sets isloding.
        list.scrollBy(0, 100000);
        assertTrue(rank.isloding);
        // Switching option while that page is pending must leave only the new option's five goods,
        // without the late page appended.
        options.getChildAt(1).performClick();
        TestApplication.waitForReplies();
        assertEquals(5, list.getAdapter().getItemCount());

        options.getChildAt(0).performClick();
        TestApplication.waitForReplies();
        list.scrollBy(0, 100000);
        assertTrue(rank.isloding);
        // The activity is destroyed while another next-page request is pending. waitForReplies
        // then runs its reply, which must not throw.
        controller.pause().stop().destroy();
        TestApplication.waitForReplies();
    }

    @Test
    public void rankLeftBeforeItsOptionsArriveStaysQuiet() throws Exception {
        start();
        TestApplication.waitForReplies();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        TestApplication.waitForReplies();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void categoryTreeScrollsToATappedSectionAndOpensAChild() throws Exception {
        start();
        View root = showTab(2).getView();
        RecyclerView left = root.findViewById(R.id.mainCategoryRecyclerView);
        RecyclerView right = root.findViewById(R.id.detailCategoryRecyclerView);
        // The left list shows seven main categories, all attached on this screen size.
        TestApplication.waitUntil(() -> left.getChildCount() == 7 && right.getChildCount() > 0);
        assertEquals("数码", text(left.getChildAt(6), R.id.mainCategoryTextView));
        assertNull(right.getLayoutManager().findViewByPosition(6));

        // Tapping a main category marks it with the point image, clears the others, and scrolls
        // the right list to its section.
        left.getChildAt(6).performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, left.getChildAt(6).findViewById(R.id.pointImageView).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.pointImageView).getVisibility());
        View section = right.getLayoutManager().findViewByPosition(6);
        assertEquals("数码", text(section, R.id.mChildTitle));
        RecyclerView children = section.findViewById(R.id.childCategoryRecyclerView);
        assertEquals("耳机", text(children.getChildAt(0), R.id.childItemTitle));
        children.getChildAt(0).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The child's id and name are put into the category url handed to SearchActivity.
        assertEquals("pyyhh://categorydetail?opt_id=701&opt_name=耳机", search.getStringExtra("url"));
    }

    @Test
    public void themesListRefreshAndLoadMoreWithoutRepeatsAndOpenATheme() throws Exception {
        start();
        ThemeFragment themes = showTab(3);
        View root = themes.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The first page holds six themes.
        TestApplication.waitUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        assertEquals("夏日清凉", text(list.getChildAt(0), R.id.themeHeader));
        // Reaching the end asks for more themes. The count staying at 6 shows that a page
        // repeating the same themes adds nothing.
        list.smoothScrollToPosition(5);
        idleFor(2000);
        TestApplication.waitUntil(() -> !themes.isloding);
        assertEquals(6, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        idleFor(100);
        SwipeRefreshLayout refresh = root.findViewById(R.id.gank_swipe_refresh_layout);
        pull(refresh);
        // scrolled before the new page comes
        list.scrollBy(0, 1000);
        TestApplication.waitUntil(() -> !refresh.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
        idleFor(100);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("零食狂欢", text(second, R.id.themeHeader));
        second.performClick();
        Intent theme = nextStarted();
        assertEquals(ThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("零食狂欢", theme.getStringExtra("themeName"));
        assertEquals(2L, theme.getLongExtra("themeId", -1));
        assertEquals(5L, theme.getLongExtra("themeGoodsNum", -1));
        assertTrue(theme.getStringExtra("themeImg").endsWith("/img/theme/2.png"));
    }

    @Test
    public void meLoggedOutShowsTheLoginPromptsAndDefaults() throws Exception {
        start();
        View root = showTab(4).getView();
        assertEquals(activity.getString(R.string.notlogin), text(root, R.id.me_username));
        assertEquals(activity.getString(R.string.invitecode_notlogin), text(root, R.id.myinvitecode));
        // Each money field shows 0.00 with no account.
        for (int id : new int[]{R.id.me_money, R.id.me_forthecommission_moeny, R.id.me_friend_moeny, R.id.me_history_moeny}) {
            assertEquals("0.00", text(root, id));
        }
        assertEquals("下级抽佣(0人)", text(root, R.id.me_frirend_darw_tip));
        root.findViewById(R.id.me_username).performClick();
        // Shown dialogs are filtered by type because another dialog, such as the update dialog,
        // may be the latest one.
        LoginDialog login = (LoginDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoginDialog).findFirst().orElse(null);
        assertNotNull(login);
        assertTrue(login.isShowing());
        login.dismiss();
    }

    @Test
    public void meLoggedInShowsTheUserPidAndIncomeRefreshedEveryFiveSeconds() throws Exception {
        AccountModel account = new Gson().fromJson("{\"basic\":{\"account_id\":\"2\",\"pid\":\"1001_2\",\"token\":\"token-zhangsan\"},"
                + "\"wechat\":{\"nickname\":\"张三\",\"headimgurl\":\"/img/avatar/2.png\"}}", AccountModel.class);
        AppDataKeeper.getInstance().saveUserAndToken(account, "token-zhangsan");
        start();
        // At start the logged-in account's pid becomes the current PID, unlike the reset to the
        // default seen when no account is saved.
        assertEquals("1001_2", AppDataKeeper.getInstance().getCurrentPID());

        View root = showTab(4).getView();
        TextView withdrawable = root.findViewById(R.id.me_money);
        // The name and the withdrawable income come from separate replies, so the test waits for
        // both.
        TestApplication.waitUntil(() -> "张三".equals(text(root, R.id.me_username)) && "8.20".equals(withdrawable.getText().toString()));
        assertEquals(activity.getString(R.string.invitecode, "1001_2"), text(root, R.id.myinvitecode));
        assertEquals("12.50", text(root, R.id.me_forthecommission_moeny));
        assertEquals("1.10", text(root, R.id.me_friend_moeny));
        assertEquals("30.00", text(root, R.id.me_history_moeny));
        assertEquals("下级抽佣(5人)", text(root, R.id.me_frirend_darw_tip));

        // The income is asked for again 5 s after the tab was made (a real-time timer).
        withdrawable.setText("");
        TestApplication.waitUntil(() -> "8.20".equals(withdrawable.getText().toString()));
    }
}
