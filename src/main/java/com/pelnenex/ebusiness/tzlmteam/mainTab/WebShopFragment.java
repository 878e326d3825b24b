/*
 * Hosts a WebView that opens the shop URL from PDDConfigureManager with JavaScript, DOM storage
 * and zoom enabled. A WebViewClient catches links to a coupon landing page and opens
 * DetailActivity with the goods_id from the URL instead of loading the page. After pages load, it
 * runs a configured script. While the view exists, the fragment listens on EventBus for a
 * "top_back" event to step back in history, and onClickMore shows a popup menu to reload, return
 * to the home URL, or share that URL by chat or to the timeline.
 */
package com.pelnenex.ebusiness.tzlmteam.mainTab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.MessageEvent;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.ImageUtil;
import com.pelnenex.ebusiness.tzlmteam.common.widget.DropPopMenu;
import com.pelnenex.ebusiness.tzlmteam.model.MenuItem;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebShopFragment extends Fragment {

    /**
     * Created in onCreateView and shared by the menu actions, the event handler and the client.
     */
    private WebView webView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_fragment_webshop, container, false);
        webView =v.findViewById(R.id.mainwebview);
        webView.setWebViewClient(new MyWebViewClient());
        String url = PDDConfigureManager.getInstance().getWebShopURL();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setMixedContentMode only exists from API 21, hence the version check. Compatibility mode
        // lets some insecure content load on secure pages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // Uses any cached copy, even a stale one, and goes to the network only when nothing is
            // cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        initViews();
        // Registered after webView is assigned, so messageEventBus never sees a null view. It is
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Return the View for the fragment's UI
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
        // Putting the constant first means an event with a null name is simply ignored.
        if("top_back".equals(event.name))
        {
            webView.goBack();
        }
    }

    public void initViews() {
    }

    public boolean needBackBtn() {
        return true;
    }

    public boolean needMorebtn() {
        return true;
    }

    /**
     * Builds a new popup on every tap. The item ids checked below must match the ones created in
     * getMenuList.
     */
    public void onClickMore(View view) {
        //显示更多的事件
        DropPopMenu dropPopMenu = new DropPopMenu(getActivity());
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, MenuItem item) {
                if(item.itemId == 1){
                    webView.reload();
                }
                else if(item.itemId == 2){
                    String url = PDDConfigureManager.getInstance().getWebShopURL();
                    // Goes back to the configured shop URL as a new navigation, rather than by
                    // going back through history.
                    webView.loadUrl(url);
                }
                else if(item.itemId == 3){
                    //分享给好友
                    String webpageUrl = PDDConfigureManager.getInstance().getWebShopURL();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "券多多-专注的特价商城";
                    msg.description = "一样的商品，不一样的价格";
                    Bitmap thumb =
                            BitmapFactory.decodeResource(getResources(),
                                    PDDConfigureManager.getInstance().getShareIconID());
                    Bitmap thumbBmp =
                            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                    thumb.recycle();
                    msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Sends to a chat session; item 4 differs only in its title and in using
                    // WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    WXAPIManager.getInstance().getAPI().sendReq(req);
                }
                else if(item.itemId == 4){
                    //分享到朋友圈
                    String webpageUrl = PDDConfigureManager.getInstance().getWebShopURL();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "券多多-专注拼团的特价商城";
                    msg.description = "一样的商品，不一样的价格";
                    Bitmap thumb =
                            BitmapFactory.decodeResource(getResources(),
                                    PDDConfigureManager.getInstance().getShareIconID());
                    Bitmap thumbBmp =
                            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                    thumb.recycle();
                    msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    WXAPIManager.getInstance().getAPI().sendReq(req);
                }
            }
        });
        dropPopMenu.setMenuList(getMenuList());
        dropPopMenu.show(view);
    }

    /**
     * Width and height, in pixels, of the share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds, for example "webpage" followed by the time, so
        // each share request gets its own transaction id. A null type gives just the timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private List<MenuItem> getMenuList(){
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        // Ids 1–4 are what onItemClick branches on; the labels carry leading spaces.
        menuList.add(new MenuItem(1, "   刷新 "));
        menuList.add(new MenuItem(2, "   主页 "));
        menuList.add(new MenuItem(3, "   分享给好友"));
        menuList.add(new MenuItem(4, "   分享到朋友圈"));
        return menuList;
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("*********:" + url);
            System.err.println(url);
            webView.canGoBack();
            // The > 0 test needs the marker somewhere after the first character, so a URL that
            // starts with it does not match. A match opens DetailActivity, and returning true
            // stops the WebView from loading the page.
            if(url.indexOf("duo_coupon_landing.html?") > 0)
            {
                System.out.println("*********:hahahfind");
                Map baseUrlpara = PDDConfigureManager.getInstance().getMapFromURL(url);
                // If the URL has no goods_id parameter, this is null and the extra is passed as
                // null.
                String goods_id = (String)baseUrlpara.get("goods_id");
                System.out.println("*********goodsid is:" + goods_id);
                Intent it = new Intent(getActivity(), DetailActivity.class);
                it.putExtra("goods_id",goods_id);
                startActivity(it);
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
// 默认处理
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            evalJS(view);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // The script runs both when the page first becomes visible and when it finishes
            // loading, so it can run twice for one page.
            evalJS(view);
        }

        private void evalJS(WebView webView) {
            // Uses the view passed in, which hides the field of the same name. The script's result
            // is ignored.
            webView.evaluateJavascript(PDDConfigureManager.
                    getInstance().
                    webStoreJS(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }
}
