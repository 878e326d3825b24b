/*
 * Shows a goods' share pages and shares its promotion link. onCreate sets up the title bar and
 * pager, then starts two independent requests with the goods_id extra, one for the goods details
 * and one for the promotion URL, and each reply fills its own field. The share button does nothing
 * until both fields are set, then opens the chooser with the mobile short URL and the goods name.
 * Each new instance is also stored in the static shareActivity.
 */
package com.pelnenex.ebusiness.tzlmteam.ShareUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.PromotionMode;

/**
 * The share screen of a goods (extra goods_id): the image and text pages of OptionPagerAdapter,
 * and a share button that sends the goods' promotion link to WeChat through
 * ChooseShareTargetDialog. The button waits until the goods and the link are loaded.
 */
public class ShareContentActivity extends PDDBaseActivity {
    /**
     * Refers to the most recently created instance; this class sets it but does not read it.
     */
    public static Activity shareActivity;
    private GoodsModel goodModel;
    private PromotionMode promotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareActivity = this;
        setContentView(R.layout.activity_share_content);
        StatusBarUtil.setActivityTranslucentStatus(this);
        ((TextView) findViewById(R.id.top_title)).setText("分享");
        findViewById(R.id.btnmore).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ViewPager) findViewById(R.id.shareViewPager)).setAdapter(new OptionPagerAdapter());
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two requests may finish in either order; a tap before both have answered, or
                // after either reply came back without a list, is ignored.
                if (goodModel != null && promotion != null) {
                    new ChooseShareTargetDialog(ShareContentActivity.this, promotion.getMobile_short_url(), null,
                            goodModel.getGoods_name(), goodModel, ChooseShareTargetDialog.ShareType.WEBURL).show();
                }
            }
        });

        // The same id feeds both requests, and each of them wraps it as "[id]".
        String goods_id = getIntent().getStringExtra("goods_id");
        CoreNetWorkManager.getInstance().getGoolDetail(goods_id, new CoreNetWorkCallBack() {
            @Override
            public void onResponse(String message) {
                JsonArray list = nonEmptyList(message, "goods_detail_response", "goods_details");
                if (list != null) {
                    // Only the first entry is used, as a single id was asked for.
                    goodModel = new Gson().fromJson(list.get(0), GoodsModel.class);
                }
            }
        });
        CoreNetWorkManager.getInstance().getPromotionURL(goods_id, new CoreNetWorkCallBack() {
            @Override
            public void onResponse(String message) {
                JsonArray list = nonEmptyList(message, "goods_promotion_url_generate_response", "goods_promotion_url_list");
                if (list != null) {
                    promotion = new Gson().fromJson(list.get(0), PromotionMode.class);
                }
            }
        });
    }

    // response 下的非空列表，没有时为null
    private static JsonArray nonEmptyList(String message, String response, String listName) {
        // Example: {"goods_detail_response":{"goods_details":[]}} gives null, as does a reply
        // object without goods_detail_response, so such a reply leaves the field unset.
        JsonObject data = new JsonParser().parse(message).getAsJsonObject().getAsJsonObject(response);
        JsonArray list = data == null ? null : data.getAsJsonArray(listName);
        return list == null || list.size() == 0 ? null : list;
    }
}
