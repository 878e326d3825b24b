/*
 * Shows one product page in a WebView and fills a bottom bar with the post-coupon price, a
 * favourite toggle, a coupon button and share actions. onCreate either loads a given origin_url
 * directly, or takes a goods id and optional goods JSON. In that case loadGoodModel fills
 * goodModel from the JSON or from a detail request, and loadDataByGoodsID fetches the promotion
 * record. Each arrival calls updateTabBar, which shows placeholder amounts until goodModel exists.
 * onClick and the menu read goodModel, promotion, url and theTitle, any of which may still be null
 * when tapped. MyDetailWebViewClient opens a new screen for links to other products and records
 * the page title for sharing.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDHistoryManager;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDLikeManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.MessageEvent;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.ShareUtils.ShareContentActivity;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.common.widget.DropPopMenu;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.MenuItem;
import com.pelnenex.ebusiness.tzlmteam.model.PromotionMode;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends PDDBaseActivity implements View.OnClickListener {

    private static final String TAG = "DetailActivity";
    /**
     * Promotion link record for good_id, set only by loadDataByGoodsID. It stays null when the
     * screen was opened with origin_url or the response has no entries, and then the coupon and
     * share buttons do nothing.
     */
    public PromotionMode promotion;
    /**
     * Product shown in the bar, set from the intent JSON or the detail response. Its prices are
     * divided by 100 before display.
     */
    public GoodsModel goodModel;
    /**
     * Null when the screen was opened with origin_url; the WebView client compares followed
     * product links against it.
     */
    public String good_id;
    public LinearLayout detailBar_like;
    public LinearLayout detailBar_share;
    public ImageView img_shoucang;
    public TextView tvquanhou;
    public LinearLayout detailBar_lingquan;
    /**
     * Address first loaded in the WebView; the menu shares it when no promotion has arrived.
     */
    public String url;

    public RelativeLayout barLayout;
    private TextView tvFenxiangzhuan;
    private TextView tvFanli;

    private WebView webView;

    /**
     * Last non-empty page title, used as the share text when goodModel is null.
     */
    public String theTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        StatusBarUtil.setActivityTranslucentStatus(this);
        EventBus.getDefault().register(this);
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        this.findViewById(R.id.btnmore).setOnClickListener(this);
        detailBar_share = this.findViewById(R.id.detail_bar_share);
        detailBar_share.setOnClickListener(this);

        tvFenxiangzhuan=findViewById(R.id.tv_fenxiangzhuan);
        tvFanli=findViewById(R.id.tv_fanli);

        barLayout = this.findViewById(R.id.detail_barView);
        img_shoucang=this.findViewById(R.id.img_shoucang);
        tvquanhou=this.findViewById(R.id.txt_quanhoujia);
        if(PDDConfigureManager.getInstance().isInstallPinduoduo  || WXAPIManager.getInstance().getAPI().isWXAppInstalled()) {
            barLayout.setVisibility(View.VISIBLE);
        } else {
            barLayout.setVisibility(View.VISIBLE);
        }

        webView = this.findViewById(R.id.detailwebview);
        webView.setWebViewClient(new MyDetailWebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http sub-resources where the system judges them compatible,
            // instead of blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses a cached copy whenever one exists, even a stale one, and goes to the network
            // only otherwise.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        Intent intent = getIntent();
        String origin_url = intent.getStringExtra("origin_url");
        // An origin_url bypasses all goods loading: goodModel and promotion stay null, so the bar
        // never gets goods amounts.
        if (origin_url != null) {
            url = origin_url;
            this.loadURl(origin_url);
        } else {
            String goods_id = intent.getStringExtra("goods_id");
            String goods_json = intent.getStringExtra("goods_json");
            this.good_id = goods_id;

            if(good_id != null) {
                //加载URL;
                this.loadDataByGoodsID(good_id);
            }

            // Runs even when good_id is null; with neither JSON nor an id it does nothing, and
            // updateTabBar is never reached.
            this.loadGoodModel(good_id, goods_json);

            //初始化URL;
            url = "http://testbargains.example/wap/common/goods_detail.html?goods_id="+good_id;
            this.loadURl(url);
        }

        this.setTitle("商品详情");

        detailBar_like = this.findViewById(R.id.detail_bar_like);
        detailBar_lingquan = this.findViewById(R.id.detail_bar_lingquan);
        detailBar_like.setOnClickListener(this);
        detailBar_lingquan.setOnClickListener(this);

    }

    public void updateTabBar() {

        if(goodModel != null) {

            // Locale.CHINA keeps '.' as the decimal separator, and the substring cuts below depend
            // on that.
            DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.CHINA));
            String strPrice=df.format((goodModel.getMin_group_price()-goodModel.getCoupon_discount())/100.00);
            // Keeps two decimals by cutting, not rounding. For example, min_group_price 1990 and
            // coupon_discount 500 give 14.9, which formats as 14.9000 and is cut to 14.90.
            strPrice = strPrice.substring(0,strPrice.indexOf(".")+3);
            this.tvquanhou.setText(getString(R.string.money_lingquan, strPrice));

            if(PDDLikeManager.getInstance().isInLike(goodModel.getGoods_id())) {
                img_shoucang.setImageDrawable(ContextCompat.getDrawable(this.getApplication(),R.mipmap.ic_like_p));
            } else {
                img_shoucang.setImageDrawable(ContextCompat.getDrawable(this.getApplication(),R.mipmap.ic_like_n));
            }

            Double sysPercent = Constants.default_systemPromotion;
            // The configured percent replaces the default only when it is non-empty; a non-numeric
            // value makes parseDouble throw NumberFormatException.
            if( AppDataKeeper.getInstance().getSystemCongif() != null && !StringUtils.isEmpty(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent())) {
                String percent = AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent();
                sysPercent = Double.parseDouble(percent);
            }

            // The amount is promotion_rate per thousand times the post-coupon price times
            // sysPercent. For example, rate 200, price 14.90 and percent 0.5 give 1.49, formatted
            // 1.4900 and cut to 1.49. The same value fills both labels.
            String rateStr=df.format( ((double)goodModel.getPromotion_rate()/1000.00)*((goodModel.getMin_group_price()-goodModel.getCoupon_discount())/100.00)*sysPercent);
            String strValue = rateStr.substring(0,rateStr.indexOf(".")+3);
            tvFenxiangzhuan.setText(getString(R.string.money_sharecanget, strValue));
            tvFanli.setText(getString(R.string.money_fanli,  strValue));
        } else {
            // Without goods data both amounts read 0.00.
            this.tvquanhou.setText("特价");
            tvFenxiangzhuan.setText(getString(R.string.money_sharecanget, "0.00"));
            tvFanli.setText(getString(R.string.money_fanli,  "0.00"));
        }
    }

    /**
     * Prefers the JSON passed by the caller: when it parses to a model, the method returns without
     * making any request. Otherwise it asks for the detail by id and takes the first entry of
     * goods_details. Either path stores goodModel, refreshes the bar and records the model in
     * history.
     */
    public void loadGoodModel(String goodid,String jsonStr) {

        if(jsonStr!= null && jsonStr.length()>0) {
            Gson gson = new Gson();
            TypeToken<GoodsModel> token = new TypeToken<GoodsModel>() {
            };
            GoodsModel model = gson.fromJson(jsonStr,token.getType());
            if(model!= null) {
                this.goodModel = model;
                this.updateTabBar();
                PDDHistoryManager.getInstance().addGoodsModel(model);
                return;
            }
        }

        if( goodid!= null && goodid.length()>0) {
            //获取详情;
            CoreNetWorkManager.getInstance().getGoolDetail(goodid, new CoreNetWorkCallBack() {
                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                }

                @Override
                public void onResponse(String responseInfo) {
                    super.onResponse(responseInfo);
                    Gson gson = new Gson();
                    JsonParser jsonParser = new JsonParser();

                    // Expects a goods_detail_response object holding a goods_details array; an
                    // empty array leaves goodModel as it was.
                    JsonObject jsonObject = jsonParser.parse( responseInfo).getAsJsonObject();
                    JsonObject detail_response = jsonObject.getAsJsonObject("goods_detail_response");
                    GoodsModel model_one = null;
                    if(detail_response != null) {
                        JsonArray gArray = detail_response.getAsJsonArray("goods_details");
                        if (gArray.size()>0) {
                            TypeToken<GoodsModel> token = new TypeToken<GoodsModel>() {
                            };
                            model_one = gson.fromJson(gArray.get(0),token.getType());
                            goodModel = model_one;
                            DetailActivity.this.updateTabBar();
                            PDDHistoryManager.getInstance().addGoodsModel(model_one);
                        }
                    }
                }
            });
        }

    }

    /**
     * Requests the promotion link for goods_id and keeps the first entry of
     * goods_promotion_url_list in promotion. The bar refresh goes through runOnUiThread, so the
     * view update runs on the main thread whichever thread delivers the callback.
     */
    public void loadDataByGoodsID(String goods_id) {

        //获取推广链接信息;
        CoreNetWorkManager.getInstance().getPromotionURL(goods_id, new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onResponse(String responseInfo) {
                super.onResponse(responseInfo);

                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();

                JsonObject jsonObject = jsonParser.parse( responseInfo).getAsJsonObject();
                JsonObject genResoinse = jsonObject.getAsJsonObject("goods_promotion_url_generate_response");
                if(genResoinse != null) {
                    JsonArray gArray = genResoinse.getAsJsonArray("goods_promotion_url_list");
                    if (gArray.size()>0) {
                        TypeToken<PromotionMode> token = new TypeToken<PromotionMode>() {
                        };
                        promotion = gson.fromJson(gArray.get(0),token.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DetailActivity.this.loadByPromotion();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Called once promotion is set. It only redraws the bar, and the bar's amounts come from
     * goodModel.
     */
    public void loadByPromotion() {

        this.updateTabBar();

    }

    public void loadURl(String url) {

        webView.loadUrl(url);
    }

    /**
     * Writes into the layout's own top_title view, not the window title; passing a String resolves
     * to this overload.
     */
    public void setTitle(String title) {
        TextView tv = this.findViewById(R.id.top_title);
        tv.setText(title);
    }

    @Override
    public void onClick(View v) {

        // Toggles the favourite state, then redraws the bar so the heart icon follows it.
        if(v == detailBar_like) {
            if(goodModel != null) {
                if(PDDLikeManager.getInstance().isInLike(goodModel.getGoods_id())) {
                    PDDLikeManager.getInstance().deleteInLike(goodModel.getGoods_id());
                } else {
                    PDDLikeManager.getInstance().addGoodsModel(goodModel);
                }
                this.updateTabBar();
            }

        } else if (v == detailBar_lingquan) {
            if(promotion != null)  {

                // When the install flag is set, the promotion URL's web prefix is rewritten to the
                // custom scheme and opened as a deep link in a new task. Otherwise the link opens
                // in PDDCommonWebActivity: the we_app_web_view_url when WeChat is installed, the
                // plain URL when not.
                if(PDDConfigureManager.getInstance().isInstallPinduoduo) {

                    String url = promotion.getUrl().replace("https://mobile.yangkeduo.com/","pinduoduo://com.xunmeng.pinduoduo/");
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.putExtra("", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {

                    if(WXAPIManager.getInstance().getAPI().isWXAppInstalled()) {
                        Intent intent = new Intent(this, PDDCommonWebActivity.class);
                        intent.putExtra("url", promotion.getWe_app_web_view_url());
                        startActivity(intent);
                    }  else {
                        Intent intent = new Intent(this, PDDCommonWebActivity.class);
                        intent.putExtra("url", promotion.getUrl());
                        startActivity(intent);
                    }

                }
            }
        } else if(v == detailBar_share) {
            // Sharing needs a logged-in user; otherwise a login dialog is shown. Even after login
            // nothing happens until both goodModel and promotion have loaded.
            if(AppDataKeeper.getInstance().checkLogin()) {
                if(goodModel != null) {

                    //显示分享内容;
                    if(goodModel != null && promotion != null) {

                        String goods_name = goodModel.getGoods_name();
                        double price = goodModel.getMin_group_price();
                        double lingquan = goodModel.getCoupon_discount();
                        String shortURL = promotion.getMobile_short_url();
                        String shareContent = getString(R.string.sharetext_promotion, goods_name, String.valueOf(price/100.00), String.valueOf((price-lingquan)/100.00),shortURL);

                        // ShareContentActivity receives only the goods id.
                        Intent intent = new Intent(this,ShareContentActivity.class);
                        intent.putExtra("goods_id",good_id);
                        startActivity(intent);
                    }
                }
            } else {
                LoginDialog dialog = new LoginDialog(this);
                dialog.show();
            }
        }

        int viewId = v.getId();
        if (viewId == R.id.btnBack) {
            // Back steps through the WebView's history before it closes the screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        } else if (viewId == R.id.btnmore) {
            DropPopMenu dropPopMenu = new DropPopMenu(this);
            dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item) {
                    // Item ids come from getMenuList: 1 reloads the page, while 2 and 3 share the
                    // page link through WeChat.
                    if(item.itemId==1){
                        DetailActivity.this.webView.reload();
                    }else{
                        // The share text uses the post-coupon price divided by 100 as a float; for
                        // example, 1990 and 500 give 14.9. Without goodModel it falls back to
                        // theTitle, which is null until a page with a title finishes.
                        String shareContent = DetailActivity.this.goodModel == null ? DetailActivity.this.theTitle : "特价¥"+String.valueOf((float) ((DetailActivity.this.goodModel.getMin_group_price() - DetailActivity.this.goodModel.getCoupon_discount()) / 100.0)) + " 购"+DetailActivity.this.goodModel.getGoods_name();
                        WXWebpageObject wxWebpageObject = new WXWebpageObject();
                        // Links the promotion URL when it has loaded, else the address the screen
                        // started with.
                        wxWebpageObject.webpageUrl = DetailActivity.this.promotion == null ?DetailActivity.this.url: DetailActivity.this.promotion.getUrl();
                        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = wxMediaMessage;

                        // Id 2 sends to a chat session with a fixed title and the share text as
                        // description. Id 3 posts to the timeline with the share text as the
                        // title.
                        if(item.itemId==2){
                            wxMediaMessage.title = "特价购物商城";
                            wxMediaMessage.description = shareContent;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }else if(item.itemId==3){
                            wxMediaMessage.title = shareContent;
                            wxMediaMessage.description = "进佣联盟-专注于拼团的特卖商城";
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }

                        WXAPIManager.getInstance().getAPI().sendReq(req);
                    }
                }
            });
            dropPopMenu.setMenuList(getMenuList());
            dropPopMenu.show(this.findViewById(R.id.btnmore));
        }
    }
    /**
     * Appends the current time in milliseconds to the type, for example "webpage" followed by the
     * clock value, so requests get different tags.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * The ids here are the ones the menu click handler switches on; the leading spaces only pad
     * the displayed labels.
     */
    private List<MenuItem> getMenuList() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(1, "   刷新 "));
        menuItems.add(new MenuItem(2, "   分享给好友"));
        menuItems.add(new MenuItem(3, "   分享到朋友圈"));
        return menuItems;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Routes link clicks inside the page, and injects the configured script when a page becomes
     * visible and again when it finishes.
     */
    private class MyDetailWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String goodsId = "";
            // Links using this custom scheme are dropped: returning true stops the WebView from
            // loading them.
            if (url.indexOf("pinduoduo://") != -1) {

                return true;

            } else if(url.indexOf("goods.html?") != -1 || url.indexOf("goods2.html?")!= -1 ||url.indexOf("bargains.example/wap/common/goods_detail.html?")!= -1 ) {

                // For product pages the goods_id query value decides: the current product loads in
                // place, and another product opens in a new DetailActivity while this page stays.
                // A link without goods_id loads normally. When good_id is null, as after
                // origin_url, every product link opens a new screen.
                Map<String, String> paramsMap = PDDConfigureManager.getInstance().getMapFromURL(url);
                goodsId = paramsMap.get("goods_id");

                if(goodsId != null) {
                    if(goodsId.equals(good_id) && good_id.length()>0) {

                        return false;

                    } else {
                        Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                        intent.putExtra("goods_id", paramsMap.get("goods_id"));
                        DetailActivity.this.startActivity(intent);
                        return true;
                    }
                } else {
                    return false;
                }

            } else {

                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
            builder.setMessage("您当前访问的链接并不是安全的，是否继续？");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            evalJS(view);
            // A blank title keeps the previous one, so sharing still has text.
            String title_new = view.getTitle();
            if(!TextUtils.isEmpty(title_new)) {
                DetailActivity.this.theTitle = title_new;
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // The script also runs at this earlier point, so it can run twice during one load.
            evalJS(view);
        }

        /**
         * Fetches the script from PDDConfigureManager on every call, and ignores the value it
         * returns.
         */
        private void evalJS(WebView view) {

            String jsCode = PDDConfigureManager.getInstance().goodDetailJS();
            view.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }
}
