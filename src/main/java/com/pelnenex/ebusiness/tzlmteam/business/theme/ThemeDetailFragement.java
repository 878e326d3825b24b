/*
 * Shows the goods of one theme in a grid under a header holding the theme's image and name, and
 * opens a goods detail screen when an item is tapped. The theme comes from the constructor, or
 * initViews rebuilds it from the JSON kept in the arguments when the field is null. loadData's
 * callbacks write into listData, notify gridAdapter and stop swipeRefreshLayout, so initViews must
 * have built those views before a load starts. Each load clears listData, fetches the theme's
 * goods by its id, and parses the goods_list array of the reply into GoodsModel items.
 */
package com.pelnenex.ebusiness.tzlmteam.business.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseFragement;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter.GoodsStyleAdapter;
import com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter.MyAdapter;
import com.pelnenex.ebusiness.tzlmteam.mainTab.widget.HeaderGridView;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

public class ThemeDetailFragement extends PDDBaseFragement implements OnRecyclerItemClickListener {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    GoodsStyleAdapter mAdapter;
    HeaderGridView gridView;
    View mHeaderView;
    TextView txt_themeHeader;
    ImageView thmeheaderimageView;
    MyAdapter gridAdapter;
    /**
     * This list is handed to MyAdapter and changed in place by loadData;
     * gridAdapter.notifyDataSetChanged is called after each fill so the grid reflects it.
     */
    ArrayList<GoodsModel> listData = new ArrayList<>();
    /**
     * Set true when a load starts and false when its reply or failure arrives; nothing in this
     * class reads it.
     */
    public boolean isloding = false;
    private GridLayoutManager gridmanager;

    ThemeModel themeMode;

    /**
     * initViews and loadData both read themeMode, so it must be non-null before the view is built.
     * It is kept in the arguments too, which a fragment that the system recreates gets back.
     */
    public ThemeDetailFragement(ThemeModel themeModel) {
        super();
        this.themeMode = themeModel;
        Bundle arguments = new Bundle();
        arguments.putString("theme", new Gson().toJson(themeModel));
        setArguments(arguments);
    }

    /**
     * Leaves themeMode null, so initViews rebuilds it from the "theme" argument; a fragment made
     * this way needs arguments holding that key, or initViews cannot get a theme.
     */
    public ThemeDetailFragement() {
        super();
    }

    @Override
    public View configContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_themedetail, container, false);
    }

    @Override
    public void initViews(LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        super.initViews(layoutInflater, container);
        if (themeMode == null) {
            // Reads back the JSON that the one-argument constructor stored under "theme".
            themeMode = new Gson().fromJson(getArguments().getString("theme"), ThemeModel.class);
        }
        //gridview
        gridView = contentView.findViewById(R.id.good_gridview);//显示内容列表
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_head_layout, gridView, false);
        // The header is added as not selectable, with no data object, and before the adapter is
        // set.
        gridView.addHeaderView(mHeaderView, null, false);

        gridAdapter = new MyAdapter(listData, getContext());
        gridView.setAdapter(gridAdapter);//内容适配器


        swipeRefreshLayout = contentView.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads the whole list through loadData, which clears listData and
                // fetches again.
                loadData();
                hideLoading();
            }
        });

        thmeheaderimageView = mHeaderView.findViewById(R.id.img_themDetailHeader);
        // The image is only requested when the URL is non-empty and the header layout has the
        // image view.
        if (themeMode.getImage_url().length() > 0&&thmeheaderimageView!=null) {
            Glide.with(thmeheaderimageView.getContext())
                    .load(themeMode.getImage_url())
                    .into(thmeheaderimageView);
        }
        txt_themeHeader = mHeaderView.findViewById(R.id.themeHeader);
        txt_themeHeader.setText(themeMode.getName());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is used directly as the index into listData, so any id at or past the end
                // returns quietly; with 10 goods loaded, an id of 10 opens nothing.
                if (id >= listData.size()) {
                    return;
                }

                Toast.makeText(getActivity(),"加载中",Toast.LENGTH_SHORT).show();
                GoodsModel selectGoodsModel = listData.get((int) id);
                Gson gson = new Gson();
                String selectGoodjsonStr = gson.toJson(selectGoodsModel);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The detail screen gets the goods id as a string, plus the whole item as JSON
                // under "goods_json".
                intent.putExtra("goods_id", String.valueOf(selectGoodsModel.getGoods_id()));
                if (selectGoodjsonStr != null) {
                    intent.putExtra("goods_json", selectGoodjsonStr);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        isloding = true;
        // Cleared before the request so that the reply replaces the old goods instead of adding to
        // them.
        listData.clear();
        showLoding();
        // The theme's numeric id is sent as a string.
        CoreNetWorkManager.getInstance().getThemeGoodsList(String.valueOf(themeMode.getId()), new CoreNetWorkCallBack() {

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                hideLoading();
                // On failure the loading view gives way to an error view, the pull spinner stops
                // and the loading flag is reset.
                showLoadingError();
                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideLoading();
                Gson gson = new Gson();
                ArrayList<GoodsModel> listJson = new ArrayList<>();
                // The reply must be a JSON object; if "theme_list_get_response" or its
                // "goods_list" is absent, listJson stays empty and the grid ends up with no goods.
                JsonObject jsonRoot = new JsonParser().parse(response).getAsJsonObject();
                JsonObject jsonRsp = jsonRoot.getAsJsonObject("theme_list_get_response");
                if (jsonRsp != null) {
                    JsonArray jsonArray = jsonRsp.getAsJsonArray("goods_list");
                    if (jsonArray != null) {
                        for (JsonElement goodsElement : jsonArray) {
                            // Each array element becomes one GoodsModel, in the server's order.
                            GoodsModel bean = gson.fromJson(goodsElement, new TypeToken<GoodsModel>() {
                            }.getType());
                            listJson.add(bean);
                        }
                    }
                }
                // Appended to the list that loadData emptied, then the adapter is told to redraw.
                listData.addAll(listJson);
                gridAdapter.notifyDataSetChanged();
                hideLoading();

                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }
        });
    }

    @Override
    public void loadMore() {
    }

    private void setFooterView(RecyclerView view) {
    }


    @Override
    public void onRecyclerItemClick(int position) {

    }
}
