/*
 * Shows an explanatory web page in a WebView and lets the user share an invite link to WeChat,
 * either to a chat or to the timeline. onCreate inflates the layout and runs initView, which
 * builds the page URL from the current PID, configures and loads the WebView, and wires the back
 * button and both share buttons. Each share button calls shareToWeChat with its own scene
 * constant. That method requires a login, then builds a webpage message whose link carries the
 * same PID and sends it through the shared WXAPIManager API. getInviteText fetches invite text
 * asynchronously into mInviteText.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.ImageUtil;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InviteFriendActivity extends Activity{
    private TextView tv_sharetosession;
    private TextView tv_sharetotimeline;
    private WebView webView;

    private ImageView btnBack;
    /**
     * Written on the main thread by getInviteText's callbacks: the server's invite text on
     * success, null on failure.
     */
    private String mInviteText;
    private String mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();
        // A String literal picks this class's setTitle(String) overload over
        // Activity.setTitle(CharSequence), so the text goes into the layout's top_title view; it
        // must run after setContentView so that view exists.
        setTitle("永久下级说明");
    }
    public void setTitle(String title) {
        // The inflated layout must contain top_title, otherwise tvTitle is null here.
        TextView tvTitle = findViewById(R.id.top_title);
        tvTitle.setText(title);
    }
@SuppressLint("WrongViewCast")
    void initView() {
        webView = findViewById(R.id.mainwebview);
        // The page URL is this prefix followed directly by the PID, with no encoding; a PID of abc
        // gives the prefix followed by abc.
        String sharePhp = "http://www.invite-share.example/forshare/erjiinfo.html?sharetoken=";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sharePhp);
        stringBuilder.append(AppDataKeeper.getInstance().getCurrentPID());
        String url=stringBuilder.toString();
        webView.getSettings().setSupportZoom(true);//支持缩放，默认为true。
        webView.getSettings().setBuiltInZoomControls(true); //设置显示缩放按钮
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even when stale, so a changed page
        // may not show until the cache is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 优先使用缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //设置不用原生的控件
        webSettings.setDisplayZoomControls(false);
        // 加载一个网页
        webView.loadUrl(url);
        btnBack = findViewById(R.id.btnBack);
        // Each button lookup is null-checked, so a layout without that view still opens, just
        // without that action.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        tv_sharetosession = findViewById(R.id.erji_shareto_session);
        if (tv_sharetosession != null){
            tv_sharetosession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WXSceneSession sends the link to a single chat chosen in WeChat.
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                }
            });
        }

        tv_sharetotimeline =findViewById(R.id.erji_shareto_timeline);
        if (tv_sharetotimeline != null) {
            tv_sharetotimeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WXSceneTimeline posts the link to the user's timeline instead of a chat.
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                }
            });
        }
    }

// 分享到微信
void shareToWeChat(int scene) {
    // Without a login nothing is sent: the login dialog opens and the user has to tap share again
    // afterwards.
    if (!AppDataKeeper.getInstance().checkLogin()) {
        LoginDialog dlg = new LoginDialog(InviteFriendActivity.this);
        dlg.show();
        return;

    }
    // The shared link points to a different page than the one in the WebView, but carries the same
    // PID token.
    String sharePhpUrl = "http://www.invite-share.example/forshare/forshare.php?sharetoken=";
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(sharePhpUrl);
    stringBuilder.append(AppDataKeeper.getInstance().getCurrentPID());
    sharePhpUrl=stringBuilder.toString();
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl= sharePhpUrl;
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = "一个让你月入过万的APP，赶紧试试吧";
    msg.description = "拼多多官方多多进宝平台APP";
    // The launcher icon, decoded from the application context's resources, becomes the message
    // thumbnail as a byte array.
    Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);
    msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // Gives the request a tag such as "webpage" followed by the current millisecond count.
    req.transaction = buildTransaction("webpage");
    req.message = msg;
    req.scene = scene;
    WXAPIManager.getInstance().getAPI().sendReq(req);
}
    /**
     * Appends the current epoch milliseconds to the type; a null type yields the timestamp alone.
     * Two calls in the same millisecond return the same string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The request runs on the IO scheduler and reports on the main thread, so mInviteText is only
     * written on the UI thread; the third argument is an empty string.
     */
    void getInviteText(String shareToken) {
        ApiManager.getInstance().getInviteInfo("inviteinfo", shareToken,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Assumes getData() is non-null; the text is only stored, not displayed.
                        mInviteText = resultModel.getData().getInvite_text();
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // A failure clears the text, while onError leaves any earlier value in
                        // place.
                        mInviteText = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
