/*
 * Shows one theme's detail fragment and fetches that theme's promotion links so the user can share
 * or copy one. onCreate builds a ThemeModel from the intent extras, installs ThemeDetailFragement
 * synchronously, wires the back and more buttons, then calls loadPromotion. That request's
 * callback parses the JSON on the main thread and stores the result in mthemePromotionURl. The
 * more button opens a DropPopMenu whose item handler reads that field, so until a response is
 * parsed every item shows only a failure toast. The link is chosen by the stored group type, which
 * picks multi-group or single URLs, and the stored link type, which picks plain or mobile URLs.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseFragmentActivity;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.business.theme.ThemeDetailFragement;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.common.widget.DropPopMenu;
import com.pelnenex.ebusiness.tzlmteam.model.MenuItem;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;
import com.pelnenex.ebusiness.tzlmteam.model.ThemePromotionURLModel;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends PDDBaseFragmentActivity implements View.OnClickListener {

    /**
     * These are filled from intent extras in onCreate. themeName is read with length() when
     * sharing, so the "themeName" extra must be present.
     */
    public String themeName;
    public long themeId;
    public long themeGoodsNum;
    public String themeImg;
    private Fragment themeDetailFragment;
    public String themePromotionURL = "";
    /**
     * Null until a promotion response is parsed. It is written inside runOnUiThread and read in
     * the menu click handler, which also runs on the main thread.
     */
    public ThemePromotionURLModel mthemePromotionURl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themedetail);
        StatusBarUtil.setActivityTranslucentStatus(this);

        Intent intent = getIntent();
        themeName = intent.getStringExtra("themeName");
        themeImg = intent.getStringExtra("themeImg");
        // themeId and themeGoodsNum fall back to -1 when their extras are missing, and that id is
        // still sent to the promotion request.
        themeId = intent.getLongExtra("themeId",-1);
        themeGoodsNum = intent.getLongExtra("themeGoodsNum",-1);
        ThemeModel themeModel = new ThemeModel();
        themeModel.setGoods_num(themeGoodsNum);themeModel.setId(themeId);themeModel.setImage_url(themeImg);themeModel.setName(themeName);
        themeModel.setGoods_num(themeGoodsNum);
        // The fragment gets the theme fields as a ThemeModel assembled from the intent extras. It
        // replaces at once any fragment restored from a saved state, which would have none.
        themeDetailFragment = new ThemeDetailFragement(themeModel);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transation = fm.beginTransaction();
        transation.replace(R.id.id_content, themeDetailFragment);
        transation.show(themeDetailFragment);
        // commitNow runs the transaction synchronously, so the fragment is attached before the
        // title and buttons are set up. It cannot be combined with addToBackStack.
        transation.commitNow();

        //设置标题
        TextView tvTitle = findViewById(R.id.top_title);
        tvTitle.setText("详情");

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnmore).setOnClickListener(this);

        // Started last, so the fragment and buttons already exist if a response arrives quickly.
        loadPromotion();
    }

    public void loadPromotion() {
        // The id is wrapped in brackets to form a one-element array string; for example, themeId
        // 42 becomes "[42]".
        CoreNetWorkManager.getInstance().getThemePromotion("[" + themeId + "]", new CoreNetWorkCallBack() {
            @Override
            public void onResponse(final String jsonStr) {
                // Parsing and the field write run on the main thread, the same thread where the
                // menu handler reads mthemePromotionURl.
                ThemeDetailActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Gson gson = new Gson();
                        List<ThemePromotionURLModel> themePromotionList = new ArrayList<ThemePromotionURLModel>();
                        JsonParser parser = new JsonParser();
                        //传入一个字符串 将其转换为Json对象
                        JsonObject responseObj = parser.parse(jsonStr).getAsJsonObject();
                        //取出响应对象
                        JsonObject generateResponse = responseObj.getAsJsonObject("theme_promotion_url_generate_response");
                        if (generateResponse != null) {

                            JsonArray urlList = generateResponse.getAsJsonArray("url_list");
                            if(urlList!= null && urlList.size()>0){
                                // Each element overwrites the field, so with three entries the
                                // third one is kept. A missing or empty list leaves any earlier
                                // value unchanged.
                                for (JsonElement urlElement : urlList) {
                                    mthemePromotionURl = gson.fromJson(urlElement, new TypeToken<ThemePromotionURLModel>() {}.getType());
                                }
                            }
                            return;
                        }
                        else{
                            return;
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorString) {
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnmore:
                DropPopMenu dropPopMenu = new DropPopMenu(this);
                dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item) {
                        // The link check comes before the login check, so no login prompt appears
                        // until links have loaded.
                        if(mthemePromotionURl != null){
                            if(!AppDataKeeper.getInstance().checkLogin()){
                                new LoginDialog(ThemeDetailActivity.this).show();
                                return;
                            }
                            // Item 3 copies the link to the clipboard and returns before any share
                            // request is built.
                            if(item.itemId == 3){
                                //复制链接
                                String copyURl = "";
                                // Group type "0" with link type "0" gives getMulti_group_url, and
                                // "0" with any other link type gives the multi-group mobile URL.
                                // Any other group type gives getUrl for link type "0", otherwise
                                // getMobile_url; for example, group "1" with link "0" gives
                                // getUrl.
                                if(AppDataKeeper.getInstance().getTuanType().equals("0")){
                                    if(AppDataKeeper.getInstance().getLinkType().equals("0")){
                                        copyURl = mthemePromotionURl.getMulti_group_url();
                                    }
                                    else{
                                        copyURl = mthemePromotionURl.getMulti_group_mobile_url();
                                    }
                                }
                                else{
                                    if(AppDataKeeper.getInstance().getLinkType().equals("0")){
                                        copyURl = mthemePromotionURl.getUrl();
                                    }
                                    else{
                                        copyURl = mthemePromotionURl.getMobile_url();
                                    }
                                }
                                AppUtils.setClipBoard(ThemeDetailActivity.this,copyURl);
                                Toast.makeText(ThemeDetailActivity.this, "已经复制到剪贴板", Toast.LENGTH_LONG).show();
                                return;
                            }
                            WXWebpageObject webpage = new WXWebpageObject();

                            // Same four-way choice as the copy branch, so a shared link and a
                            // copied link agree for the same stored settings.
                            if(AppDataKeeper.getInstance().getTuanType().equals("0")){
                                if(AppDataKeeper.getInstance().getLinkType().equals("0")){
                                    webpage.webpageUrl = mthemePromotionURl.getMulti_group_url();
                                }
                                else{
                                    webpage.webpageUrl = mthemePromotionURl.getMulti_group_mobile_url();
                                }
                            }
                            else{
                                if(AppDataKeeper.getInstance().getLinkType().equals("0")){
                                    webpage.webpageUrl = mthemePromotionURl.getUrl();
                                }
                                else{
                                    webpage.webpageUrl = mthemePromotionURl.getMobile_url();
                                }
                            }
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            // An empty name gets the fixed fallback title; a null name cannot
                            // reach the fallback, because length() is called on it first.
                            msg.title = (themeName.length()>0?themeName:"好货集合来了");
                            msg.description = "过了这个村就没这个店了";

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction is "webpage" followed by the current milliseconds;
                            // at millis 1234 it would be "webpage1234".
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // Only items 1 and 2 reach here, since item 3 has already returned.
                            // Item 1 targets a chat session and item 2 the timeline.
                            if(item.itemId == 1){
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            else if(item.itemId == 2){
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            WXAPIManager.getInstance().getAPI().sendReq(req);
                        }
                        else{
                            Toast.makeText(ThemeDetailActivity.this, "获取链接失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The menu list must be set before show so the popup has items to display. Its ids
                // must match the itemId checks in the handler above.
                dropPopMenu.setMenuList(getMenuList());
                dropPopMenu.show(findViewById(R.id.btnmore));
                break;
        }
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond timestamp as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private List<MenuItem> getMenuList() {
        // The ids 1, 2 and 3 are the values onItemClick tests, so changing an id means changing
        // the matching check in that handler.
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        menuList.add(new MenuItem(1,"   分享链接给好友(赚佣金)"));
        menuList.add(new MenuItem(2,"   分享链接到朋友圈(赚佣金)"));
        menuList.add(new MenuItem(3,"   复制链接(赚佣金)"));
        return  menuList;
    }
}
