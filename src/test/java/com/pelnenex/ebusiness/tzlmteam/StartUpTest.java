/*
 * Checks what MyApplication sets up when it starts and how AppDataKeeper keeps the login and share
 * settings. Each test runs on a TestApplication whose onCreate first nulls the static self-typed
 * fields of AppDataKeeper and the other singletons. So every test, and every launchWithClipboard
 * call, begins with a fresh keeper object, while data the keeper has stored is left in place. One
 * test relies on this: it drops the instance by hand and expects the login to be read back from
 * storage.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start-up of MyApplication and the login state that AppDataKeeper keeps. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The clipboard is set before onCreate runs again, so start-up reads it as on a cold launch.
     * Because getInstance returns the TestApplication, this onCreate also resets the singletons.
     */
    private static void launchWithClipboard(String text) {
        MyApplication app = MyApplication.getInstance();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", text));
        app.onCreate();
    }

    @Test
    public void storesTheManifestChannel() {
        assertEquals("official", AppDataKeeper.getInstance().getChannel());
    }

    @Test
    public void keepsTheShareTokenFromTheClipboard() {
        // Only the sharetoken query value, "abc123", is kept.
        launchWithClipboard("wxappid-placeholder://cookies?sharetoken=abc123");
        assertEquals("abc123", AppDataKeeper.getInstance().getSharetoken());
    }

    @Test
    public void ignoresClipboardTextWithoutAShareToken() {
        // Two texts are rejected: one with the expected scheme but no sharetoken parameter, and
        // one with a sharetoken under an http link. Each launch rebuilds the keeper, so the null
        // shows that neither text stored a token.
        launchWithClipboard("wxappid-placeholder://cookies?other=1");
        launchWithClipboard("http://example.com/?sharetoken=abc");
        assertNull(AppDataKeeper.getInstance().getSharetoken());
    }

    @Test
    public void keepsALoginAcrossANewInstanceUntilLogout() throws Exception {
        // A minimal account, holding only basic.pid, is enough for checkLogin.
        AccountModel account = new Gson().fromJson("{\"basic\":{\"pid\":\"1001_2\"}}", AccountModel.class);
        AppDataKeeper.getInstance().saveUserAndToken(account, "token-1");

        // Nulling INSTANCE makes getInstance build a new keeper, so the login it finds must come
        // from what saveUserAndToken stored, not from the old object's fields.
        Field instance = AppDataKeeper.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        AppDataKeeper keeper = AppDataKeeper.getInstance();
        assertTrue(keeper.checkLogin());
        assertEquals("1001_2", keeper.getAccountInfo().getBasic().getPid());

        // After logout, getAccountInfo still returns an account, but its basic part is null.
        keeper.clearUserInfo();
        assertFalse(keeper.checkLogin());
        assertNull(keeper.getAccountInfo().getBasic());
    }

    @Test
    public void shareTypeSettersKeepTheOldValueOnEmptyInput() {
        AppDataKeeper keeper = AppDataKeeper.getInstance();
        // Both an empty string and null are ignored, so each setter keeps its earlier "1".
        keeper.saveTuanType("1");
        keeper.saveTuanType("");
        keeper.saveLinkType("1");
        keeper.saveLinkType(null);
        assertEquals("1", keeper.getTuanType());
        assertEquals("1", keeper.getLinkType());
    }
}
