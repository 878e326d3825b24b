package com.pelnenex.ebusiness.tzlmteam;

import android.os.Looper;

import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDHistoryManager;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDLikeManager;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.common.net.BaseNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under test (robolectric.properties names it): MyApplication after the settings point
 * every server at the stand-in server on 127.0.0.1, with the singletons (and EventBus subscribers)
 * of the last test dropped.
 */
public class TestApplication extends MyApplication {
    private static StubServer server;

    @Override
    public void onCreate() {
        try {
            for (Class<?> c : new Class<?>[]{AppDataKeeper.class, PDDConfigureManager.class, WXAPIManager.class,
                    PDDHistoryManager.class, PDDLikeManager.class, EventBus.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            if (server == null) {
                server = new StubServer(new File("stubs/data"), Constants.pdd_client_id, Constants.pdd_client_secret);
                server.start();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Android sets http.agent, which ApiManager sends as the User-Agent; the test JVM does not.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        WXAPIFactory.sentRequests.clear();
        Constants.host_baseurl = server.baseUrl();
        Constants.redirect_baseurl = server.baseUrl();
        super.onCreate();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until BaseNetWorkManager has no request left and every reply has run. */
    public static void waitForReplies() throws Exception {
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(BaseNetWorkManager.getInstance(), "client").dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        waitUntil(() -> true);
    }
}
