/*
 * Handles WeChat's callbacks in a short-lived activity. onCreate passes its launching intent to
 * the shared IWXAPI, which calls onResp, and then finishes immediately. The server login therefore
 * completes after the activity has finished. Its result arrives on the main thread, is stored in
 * AppDataKeeper and is announced over EventBus, so screens elsewhere react to it.
 */
package com.pelnenex.ebusiness.tzlmteam.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.ToInputInviteCodeEvent;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat's answer screen. An auth reply logs in with its code: a new account without a PID goes
 * on to the invite code, an existing one is logged in. Other replies just close it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WXAPIManager.init must already have run in this process; otherwise getAPI returns null.
        WXAPIManager.getInstance().getAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed auth replies are ignored, as are replies of other kinds such
        // as share results, because they are not SendAuth.Resp.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) resp).code);
        }
    }

    private void login(String code) {
        // The WeChat code is the third argument, followed by an empty string, the app's unique id
        // and the stored share token. The request runs on the io scheduler and the callback on the
        // main thread.
        ApiManager.getInstance().login("login", "wechat", code, "", AppUtils.getAppUnicoID(this), AppDataKeeper.getInstance().getSharetoken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> data) {
                        AccountModel account = data.getData().getAccount();
                        String token = account.getBasic().getToken();
                        // The account and token are saved before either event is posted, so a
                        // listener that reads AppDataKeeper already sees the logged-in state.
                        AppDataKeeper.getInstance().saveUserAndToken(account, token);
                        // A missing PID marks an account that has not entered an invite code yet.
                        // The event carries the token so the invite-code request can be authorized
                        // with it.
                        if (StringUtils.isEmpty(account.getBasic().getPid())) {
                            EventBus.getDefault().post(new ToInputInviteCodeEvent(token));
                        } else {
                            EventBus.getDefault().post(new UserLoginEvent(true));
                        }
                    }
                });
    }
}
