// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here). The API
// it makes says WeChat is installed, accepts every request and keeps it in sentRequests, where a
// run can read what WeChat was sent. A SendAuth request is answered as WeChat does: the app's
// .wxapi.WXEntryActivity is started with a reply carrying a fresh auth code.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    public static final List<BaseReq> sentRequests = new ArrayList<>();
    private static final String EXTRA_CODE = "wx_auth_code";
    private static final String EXTRA_STATE = "wx_auth_state";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                if (req instanceof SendAuth.Req) {
                    Intent reply = new Intent().setComponent(new ComponentName(context.getPackageName(),
                            context.getPackageName() + ".wxapi.WXEntryActivity"));
                    reply.putExtra(EXTRA_CODE, "code-" + UUID.randomUUID());
                    reply.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    context.startActivity(reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
