/*
 * Drives the logged-in and logged-out account screens under Robolectric. Helpers from LoginTest
 * log in through a scripted WeChat reply and open the 我的 tab. Each test then clicks views and
 * checks the intent started next, the displayed texts or the dialog shown. nextStarted hands out
 * started intents one at a time, so every navigating click is checked before the next one.
 * Logged-out tests rely on no login being stored when they start.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.InviteFriend.InviteFriendActivity;
import com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam.MyteamActivity;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.business.profile.MeFragment;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.widget.CommonSheetDialog;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.pelnenex.ebusiness.tzlmteam.LoginTest.click;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.nextStarted;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.openMe;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.shownLoginDialog;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.text;
import static com.pelnenex.ebusiness.tzlmteam.LoginTest.wechatReplies;
import static com.pelnenex.ebusiness.tzlmteam.TestApplication.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of a logged-in account: 我的, 我的下级, invite friends and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Takes the next started intent and checks both its target activity and its url extra. If the
     * click started nothing, nextStarted gives null and this throws, so call it only after a click
     * that should navigate.
     */
    private static void assertOpens(Class<?> screen, String url) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void meShowsTheAccountAndIncomeAndOpensItsPages() throws Exception {
        // The code selects the account whose figures are asserted below. The user info and the
        // income come from separate requests, so the wait covers both the name and the balance.
        wechatReplies("code-zhangsan");
        View me = openMe();
        waitUntil(() -> text(me, R.id.me_username).equals("张三") && text(me, R.id.me_money).equals("8.20"));
        // The invite code shown is the account's PID, 1001_2, which the commission order and star
        // URLs below also carry.
        assertEquals("邀请码：1001_2", text(me, R.id.myinvitecode));
        assertEquals("12.50", text(me, R.id.me_forthecommission_moeny));
        assertEquals("1.10", text(me, R.id.me_friend_moeny));
        assertEquals("30.00", text(me, R.id.me_history_moeny));
        // The number in brackets is the count of members under this account.
        assertEquals("下级抽佣(5人)", text(me, R.id.me_frirend_darw_tip));

        me.findViewById(R.id.id_my_dingdan).performClick();
        // My orders opens a fixed URL that does not depend on the account.
        assertOpens(PDDCommonWebActivity.class, "https://mobile.yangkeduo.com/orders.html?refer_page_name=duo_cms_mall&refer_page_id=duo_cms_mall_1530204087151_7ag8YNjQx9");
        me.findViewById(R.id.me_orderlist).performClick();
        assertOpens(PDDCommonWebActivity.class, "http://shop.example/index.php?functiontype=orderlist&pid=1001_2");
        me.findViewById(R.id.id_my_star).performClick();
        assertOpens(PDDCommonWebActivity.class, "https://pages.example/hongnew/jieusanhint.html?pid=1001_2");
        me.findViewById(R.id.me_withdraw).performClick();
        // Withdrawal is keyed by the login token rather than by the PID.
        assertOpens(PDDCommonWebActivity.class, "https://shop.example/api/duoduojinbao?functiontype=tixian&token=token-zhangsan");

        me.findViewById(R.id.id_my_zuji).performClick();
        // Footprints and favourites start the same activity and differ only by their intent. Each
        // intent is therefore built into its own activity to read the title that intent selects.
        Activity list = Robolectric.buildActivity(HistoryAndLikeActivity.class, nextStarted()).setup().get();
        assertEquals("我的足迹", text(list.getWindow().getDecorView(), R.id.top_title));
        me.findViewById(R.id.id_my_shoucang).performClick();
        list = Robolectric.buildActivity(HistoryAndLikeActivity.class, nextStarted()).setup().get();
        assertEquals("我的收藏", text(list.getWindow().getDecorView(), R.id.top_title));

        // The banner leads to the invite screen.
        me.findViewById(R.id.me_banner).performClick();
        assertEquals(InviteFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutMeAsksToLogInForCommissionOrdersAndWithdrawal() throws Exception {
        // No login runs first, so each guarded cell must start nothing and show the login dialog
        // instead. The dialog is dismissed before the next cell is clicked.
        View me = openMe();
        for (int id : new int[]{R.id.me_orderlist, R.id.me_withdraw}) {
            me.findViewById(id).performClick();
            assertNull(nextStarted());
            assertNotNull(shownLoginDialog());
            shownLoginDialog().dismiss();
        }
    }

    @Test
    public void meLeftWhileItsRequestsFailIgnoresTheFailures() throws Exception {
        wechatReplies("code-zhangsan");
        // Nothing is expected to listen on loopback port 1, so every request fails with a
        // connection error.
        Constants.host_baseurl = "http://127.0.0.1:1/";
        // ApiManager keeps its client built for the old base URL. Clearing the singleton makes
        // getInstance build a new one against the host set above.
        ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
        // an exception in a callback, which a device's default handler ends the app for
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global hook, such as one thrown in a callback or emitted
        // after its subscriber is gone, are collected in this list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // A bare FragmentActivity hosts MeFragment, so only this fragment's requests are
            // started.
            FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
            MeFragment me = new MeFragment();
            // This baseline lets the wait below count only the toasts raised after this point.
            int shown = ShadowToast.shownToastCount();
            fragments.beginTransaction().add(android.R.id.content, me).commitNow();
            // The fragment is removed right away, so both failures arrive after it has left its
            // activity.
            fragments.beginTransaction().remove(me).commitNow();
            // the user info and the income: 当前网络状况不好，请检查后重试 (a 我的 tab that an earlier
            // test left open may add its timer's own)
            waitUntil(() -> ShadowToast.shownToastCount() >= shown + 2);
            // Comparing with an empty list makes a failing run print the exceptions it collected.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            // The global hook and the cached ApiManager are reset whether or not the assertions
            // pass.
            RxJavaPlugins.setErrorHandler(null);
            ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
        }
    }

    /**
     * Scrolls to the position and runs a fixed 480 by 800 measure and layout pass so the
     * RecyclerView binds a holder there. Without a layout pass, findViewHolderForAdapterPosition
     * returns null.
     */
    private static String memberName(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.member_name);
    }

    @Test
    public void myTeamListsInvitedMembersRefreshesAndLoadsMore() throws Exception {
        // An inviter with 21 members: one more than a page.
        wechatReplies("code-" + UUID.randomUUID());
        // The fresh account made by the random code has no PID yet. Entering the invite code gives
        // it one, and the members then enter that PID.
        String token = AppDataKeeper.getInstance().getAuthorizedToken();
        String pid = ApiManager.getInstance().inputIvitecode("enterinvitecode", token, "000000")
                .blockingFirst().getData().getAccount().getBasic().getPid();
        List<String> names = new ArrayList<>();
        // Each member logs in with its own random code and binds to the inviter's PID. names keeps
        // the nicknames in creation order, which the list is expected to follow.
        for (int i = 0; i < 21; i++) {
            // These direct calls do not store anything in AppDataKeeper, so the inviter remains
            // the logged-in user whose team the screen loads.
            AccountModel member = ApiManager.getInstance().login("login", "wechat", "code-" + UUID.randomUUID(), "", "", null)
                    .blockingFirst().getData().getAccount();
            ApiManager.getInstance().inputIvitecode("enterinvitecode", member.getBasic().getToken(), pid).blockingFirst();
            names.add(member.getWechat().getNickname());
        }

        MyteamActivity team = Robolectric.buildActivity(MyteamActivity.class).setup().get();
        View screen = team.getWindow().getDecorView();
        RecyclerView list = team.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = team.findViewById(R.id.refresh_layout);
        // The first page holds 20 of the 21 members, and the spinner must have stopped before the
        // checks run.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && !refresh.isRefreshing());
        assertEquals("我的下级", text(screen, R.id.top_title));
        // The header counts all members, not just the loaded page.
        assertEquals("共21位成员", text(screen, R.id.myteam_lable));
        assertEquals(names.get(0), memberName(list, 0));

        // Scrolling to the last loaded row triggers the next page, which adds the single remaining
        // member.
        list.smoothScrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(names.get(20), memberName(list, 20));

        // The refresh is started by hand and its listener called directly, as a swipe would do.
        // The screen's first fragment is that listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) team.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // A refresh reloads from the first page, so the list falls back to 20 items.
        assertEquals(20, list.getAdapter().getItemCount());

        click(screen, R.id.myteam_invitefriend);
        assertEquals(InviteFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsSharesTheInviteCodeLinkToWeChat() throws Exception {
        // The login helper leaves an account with PID 1001_2 signed in, which the URLs below carry
        // as sharetoken.
        GoodsTest.logIn();
        Activity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        WebView page = invite.findViewById(R.id.mainwebview);
        assertEquals("http://www.invite-share.example/forshare/erjiinfo.html?sharetoken=1001_2",
                shadowOf(page).getLastLoadedUrl());
        // WXAPIFactory.sentRequests keeps every request sent, in order. Scene 0 is the WeChat chat
        // session and 1 the timeline, matching the SDK's scene values.
        invite.findViewById(R.id.erji_shareto_session).performClick();
        invite.findViewById(R.id.erji_shareto_timeline).performClick();
        assertEquals(2, WXAPIFactory.sentRequests.size());
        for (int scene = 0; scene < 2; scene++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(scene);
            assertEquals(scene, req.scene);
            // The shared link is not the page shown: forshare.php instead of erjiinfo.html, with
            // the same sharetoken.
            assertEquals("http://www.invite-share.example/forshare/forshare.php?sharetoken=1001_2",
                    ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }

    @Test
    public void loggedOutInviteFriendsOpensTheLoginDialog() {
        // Logged out, the share button sends nothing to WeChat and opens the login dialog instead.
        Activity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.erji_shareto_session).performClick();
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
        assertNotNull(shownLoginDialog());
        shownLoginDialog().dismiss();
    }

    @Test
    public void settingsOpensItsPages() {
        // Share, guide and about each start their own screen, and the guide is shown through the
        // common web activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.me_cell_fenxiang).performClick();
        assertEquals(InviteFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.me_cell_lingquanzhinan).performClick();
        assertOpens(PDDCommonWebActivity.class, "http://help.example/html/usehelp/help.html");
        settings.findViewById(R.id.me_cell_guanyu).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back closes settings.
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsSavesAndShowsTheGroupAndLinkType() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each cell opens a CommonSheetDialog. Clicking the second child of its content picks an
        // option, closes the sheet and shows the confirmation toast.
        for (int cell : new int[]{R.id.me_cell_tuantype, R.id.me_cell_opentype}) {
            settings.findViewById(cell).performClick();
            CommonSheetDialog sheet = (CommonSheetDialog) ShadowDialog.getLatestDialog();
            ((ViewGroup) sheet.findViewById(R.id.common_dialog_content)).getChildAt(1).performClick();
            assertFalse(sheet.isShowing());
            assertEquals("已经更改，退出分享页面，下次分享生效", ShadowToast.getTextOfLatestToast());
        }
        // The second option is stored as "1" for both settings.
        assertEquals("1", AppDataKeeper.getInstance().getTuanType());
        assertEquals("1", AppDataKeeper.getInstance().getLinkType());

        // A new SettingsActivity reads the saved values back and shows the texts that belong to
        // "1".
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("单人团", text(settings.findViewById(R.id.me_cell_tuantype), R.id.me_cell_text_detail));
        assertEquals("拼多多APP", text(settings.findViewById(R.id.me_cell_opentype), R.id.me_cell_text_detail));
    }

    @Test
    public void logOutInSettingsShowsMeLoggedOut() throws Exception {
        wechatReplies("code-zhangsan");
        View me = openMe();
        waitUntil(() -> text(me, R.id.me_username).equals("张三"));
        me.findViewById(R.id.me_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        // Logging out clears the stored login and finishes settings. The 我的 view that is still
        // open switches to the logged-out texts without being recreated.
        settings.findViewById(R.id.settings_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(AppDataKeeper.getInstance().checkLogin());
        assertEquals(me.getContext().getString(R.string.notlogin), text(me, R.id.me_username));
        assertEquals(me.getContext().getString(R.string.invitecode_notlogin), text(me, R.id.myinvitecode));
    }
}
