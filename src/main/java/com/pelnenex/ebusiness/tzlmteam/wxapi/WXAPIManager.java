/*
 * Holds a lazily created singleton, guarded by synchronization, that owns one IWXAPI. init must
 * run before getAPI or wxLogin, because both use the api field that init sets and it stays null
 * until then. wxLogin only sends the auth request; the reply arrives later through a separate
 * activity.
 */
package com.pelnenex.ebusiness.tzlmteam.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API object, registered with the app id at start, and the WeChat login.
 */
public class WXAPIManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WXAPIManager instance;
    private IWXAPI api;

    public static synchronized WXAPIManager getInstance() {
        if (instance == null) {
            instance = new WXAPIManager();
        }
        return instance;
    }

    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    public IWXAPI getAPI() {
        return api;
    }

    //微信授权登录，结果回到WXEntryActivity
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for profile access, not only the user's identity.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
}
