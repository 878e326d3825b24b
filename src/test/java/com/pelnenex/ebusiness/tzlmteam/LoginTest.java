/*
 * Drives the WeChat login flow under Robolectric. The login dialog on the home screen's PROFILE
 * tab sends a SendAuth request, and replaying the resulting WXEntryActivity intent logs the user
 * in. A new account then goes through InputInviteCodeActivity, while a known account lands
 * straight on the profile. Every step that depends on a server reply waits through
 * TestApplication.waitUntil. State passes between steps through the AppDataKeeper singleton and
 * through the application's queue of started intents. OtherScreensTest reuses the nextStarted and
 * text helpers.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.InviteFriend.InputInviteCodeActivity;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.business.HomePageActivity;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static com.pelnenex.ebusiness.tzlmteam.TestApplication.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login from the login dialog, on to the invite-code screen or straight to 我的. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Removes and returns the next intent the application was asked to start, or null when none is
     * queued. Each call consumes one intent, so two calls in a row see two different starts.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat's reply to a login request as the stand-in sends it, carrying the given code. */
    static void wechatReplies(String code) throws Exception {
        // Building the entry activity with a wx_auth_code extra plays back WeChat's answer.
        // Waiting on checkLogin lets the server round trip finish before callers look at the
        // logged-in state.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_auth_code", code)).setup();
        waitUntil(() -> AppDataKeeper.getInstance().checkLogin());
    }

    /** The home screen, once it has the server's config, on its 我的 tab; returns the tab's view. */
    static View openMe() throws Exception {
        // setup() runs the activity through create, start and resume, so the tab host exists
        // before the PROFILE tab is chosen.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("PROFILE");
        // The fragment's view is handed back only after the system config is stored, so callers
        // see the profile as it looks once loading is done.
        waitUntil(() -> AppDataKeeper.getInstance().getSystemCongif() != null);
        return home.getSupportFragmentManager().findFragmentByTag("PROFILE").getView();
    }

    /**
     * Walks every dialog Robolectric recorded as shown and returns the first LoginDialog that is
     * still showing. It returns null when that dialog was dismissed or never shown.
     */
    static LoginDialog shownLoginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginDialog && d.isShowing()) {
                return (LoginDialog) d;
            }
        }
        return null;
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view fails with
     * ClassCastException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        waitUntil(() -> true); // lets ButterKnife's click debounce reset
    }

    @Test
    public void tapOnLoginTakesANewAccountThroughTheInviteCodeToMe() throws Exception {
        View me = openMe();
        // Before any login, the profile shows the not-logged-in string.
        assertEquals(me.getContext().getString(R.string.notlogin), text(me, R.id.me_username));
        // Tapping the avatar while logged out shows the login dialog. Its login button must
        // dismiss the dialog and record a SendAuth request in WXAPIFactory.sentRequests.
        me.findViewById(R.id.id_me_avatar).performClick();
        LoginDialog dialog = shownLoginDialog();
        dialog.findViewById(R.id.tv_login).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(WXAPIFactory.sentRequests.get(0) instanceof SendAuth.Req);

        // The SDK call surfaces as an intent to WXEntryActivity, and replaying that exact intent
        // carries WeChat's answer back into the app.
        Intent reply = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        // A one-element array lets the lambda hand the polled intent back out. Each poll consumes
        // the queue, so the first non-null intent must be kept when it appears.
        Intent[] toCode = new Intent[1];
        waitUntil(() -> (toCode[0] = nextStarted()) != null);
        assertEquals(InputInviteCodeActivity.class.getName(), toCode[0].getComponent().getClassName());
        // The invite screen receives the token that was just stored, so it can finish signup for
        // this account.
        assertEquals(AppDataKeeper.getInstance().getAuthorizedToken(), toCode[0].getStringExtra("usertoken"));

        Activity input = Robolectric.buildActivity(InputInviteCodeActivity.class, toCode[0]).setup().get();
        View screen = input.getWindow().getDecorView();
        assertEquals(View.VISIBLE, input.findViewById(R.id.invite_info_container).getVisibility());
        assertEquals("填写邀请码后即可开始推广赚取佣金", text(screen, R.id.invite_info_tips));
        // Tapping input_systeminvitecode fills the field with the system code 000000.
        click(screen, R.id.input_systeminvitecode);
        assertEquals("000000", text(screen, R.id.et_invitecode));
        click(screen, R.id.input_systeminvitecode_next);
        waitUntil(input::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The profile updates after the submit, so the test waits for an invite code of the form
        // 1001_ followed by the new account's digits.
        waitUntil(() -> text(me, R.id.myinvitecode).matches("邀请码：1001_\\d+"));
        assertTrue(text(me, R.id.me_username).matches("微信用户\\d+"));
        assertTrue(AppDataKeeper.getInstance().checkLogin());
    }

    @Test
    public void countdownLogsAnExistingAccountStraightIntoMe() throws Exception {
        View me = openMe();
        LoginDialog dialog = new LoginDialog(me.getContext());
        dialog.show();
        // The button counts down from 2. When the count runs out, the dialog dismisses itself with
        // no tap and still starts WXEntryActivity.
        assertEquals("微信登录(2)", text(dialog.getWindow().getDecorView(), R.id.tv_login));
        waitUntil(() -> !dialog.isShowing());
        Intent reply = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());

        // This code belongs to an account the server already knows, so login finishes without the
        // invite screen. The assertNull checks that nothing else was started.
        wechatReplies("code-zhangsan");
        waitUntil(() -> text(me, R.id.me_username).equals("张三"));
        assertEquals("邀请码：1001_2", text(me, R.id.myinvitecode));
        assertNull(nextStarted());
    }

    @Test
    public void inviteCodeScreenLooksUpCodes() throws Exception {
        Activity input = Robolectric.buildActivity(InputInviteCodeActivity.class,
                new Intent().putExtra("usertoken", "token-zhengshi")).setup().get();
        View screen = input.getWindow().getDecorView();
        EditText code = input.findViewById(R.id.et_invitecode);
        // With the field empty, the confirm button and the next button each toast their own
        // empty-code message.
        click(screen, R.id.tv_confirm);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.input_systeminvitecode_next);
        assertEquals("邀请码为空，请输入邀请码", ShadowToast.getTextOfLatestToast());

        // A known code shows the inviter container with the inviter's name. An unknown code hides
        // the container again and toasts that the code does not exist.
        code.setText("1001_2");
        click(screen, R.id.tv_confirm);
        waitUntil(() -> input.findViewById(R.id.inviter_info_container).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(screen, R.id.inviter_name));

        code.setText("999999");
        click(screen, R.id.tv_confirm);
        waitUntil(() -> input.findViewById(R.id.inviter_info_container).getVisibility() == View.GONE);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheInviteCodeScreenByEitherBackLogsOut() throws Exception {
        // Runs once for each way out: way 0 taps the on-screen back button and way 1 uses system
        // back. A random code each pass makes a fresh account, so each pass starts logged in.
        for (int way = 0; way < 2; way++) {
            wechatReplies("code-" + UUID.randomUUID());
            Activity input = Robolectric.buildActivity(InputInviteCodeActivity.class,
                    new Intent().putExtra("usertoken", AppDataKeeper.getInstance().getAuthorizedToken())).setup().get();
            if (way == 0) {
                click(input.getWindow().getDecorView(), R.id.btnBack);
            } else {
                input.onBackPressed();
            }
            assertTrue(input.isFinishing());
            // Either way, leaving the invite screen drops the login that was just made.
            assertFalse(AppDataKeeper.getInstance().checkLogin());
        }
    }

    @Test
    public void inviteCodeScreenWithoutATokenSaysSoAndCloses() {
        // Started without a usertoken extra, the screen toasts the authorization error and is
        // finishing by the end of setup.
        Activity input = Robolectric.buildActivity(InputInviteCodeActivity.class).setup().get();
        assertEquals("授权错误，请稍后重试，如重复出现该提示请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
    }
}
