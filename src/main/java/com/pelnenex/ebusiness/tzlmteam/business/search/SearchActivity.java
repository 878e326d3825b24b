/*
 * Shows goods search results in a grid, one page per network request, and opens the detail screen
 * for a tapped item. initSearchParamsData reads the filters from the query of the "url" extra,
 * sets the title and calls searchGoods for page 1. When the grid stops scrolling near its end,
 * searchMoreGoods asks for the next page. Both paths share the fields page, isLoading, map and
 * listData. The network callbacks change page, isLoading and listData only inside runOnUiThread,
 * so those changes stay in order with the scroll listener.
 */
package com.pelnenex.ebusiness.tzlmteam.business.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.ChoiceGoodsAdapter;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchActivity extends PDDBaseActivity {
    private GridView mGridView;
    private TextView titleTextView;
    /**
     * The adapter is given this same list instance; responses change it in place and then notify
     * the adapter.
     */
    private ArrayList<GoodsModel> listData = new ArrayList<>();
    ChoiceGoodsAdapter choiceGoodsAdapter;
    /**
     * The filters are built once from the launch URL and sent again unchanged with every page
     * request.
     */
    HashMap<String, String> map;
    private SearchDataManager searchDataManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initSearchParamsData();

    }

    private void initView() {
        this.mGridView = findViewById(R.id.gridView);
        this.titleTextView = findViewById(R.id.top_title);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, so the adapter must show listData in the
                // same order.
                GoodsModel goodsModel = SearchActivity.this.listData.get(position);
                // The whole model goes along as JSON next to its id under separate extras.
                String jsonStr = new Gson().toJson(goodsModel);
                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(goodsModel.getGoods_id()));
                if (jsonStr != null) {
                    intent.putExtra("goods_json", jsonStr);
                }
                SearchActivity.this.startActivity(intent);
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With 20 items the load starts once the last visible position is 18 or more,
                    // since 18 >= 20 - 2.
                    if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                        // 滑动到底部附近时加载更多
                        SearchActivity.this.searchMoreGoods();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        choiceGoodsAdapter = new ChoiceGoodsAdapter(this, listData);
        mGridView.setAdapter(choiceGoodsAdapter);
    }

    private void initSearchParamsData() {
        // The activity requires a "url" extra, such as the one SearchInputActivity builds.
        String url = getIntent().getStringExtra("url");
        Uri uri = Uri.parse(url);
        String opt_id = uri.getQueryParameter("opt_id");
        String opt_name = uri.getQueryParameter("opt_name");
        String keyword = uri.getQueryParameter("keyword");
        HashMap<String, String> params = new HashMap<>();
        // Only non-empty values are added, so absent filters are left out of the request rather
        // than sent blank.
        if (!TextUtils.isEmpty(opt_id)) {
            params.put("opt_id", opt_id);
        }
        if (!TextUtils.isEmpty(opt_name)) {
            params.put("opt_name", opt_name);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        String title = TextUtils.isEmpty(keyword) ? opt_name : keyword;
        this.titleTextView.setText(title);
        this.map = params;
        this.searchGoods();
    }

    /**
     * Holds the last page requested; 1 makes the next response replace the list instead of
     * appending to it.
     */
    int page = 1;

    public void searchGoods() {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        page = 1;
        this.isLoading = true;
        searchGoodsWithPage(page, map);
    }

    /**
     * Blocks a second load-more while one is in flight; searchGoods sets it but does not check it.
     */
    boolean isLoading = false;

    public void searchMoreGoods() {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        if (!isLoading) {
            isLoading = true;
            // From page 1, the first load-more asks for page 2, and further scroll stops are
            // ignored until that reply or failure clears isLoading.
            page++;
            Toast.makeText(MyApplication.getContext(), "加载更多中...", Toast.LENGTH_LONG).show();
            searchGoodsWithPage(page, map);
        }
    }

    /**
     * The parameter page shadows the field. The reset check in onResponse reads the field, not
     * this value. A failure sets the field back to the page before this one, so it is asked for
     * again.
     */
    private void searchGoodsWithPage(final int page, final HashMap<String, String> params) {
        CoreNetWorkManager.getInstance().searchGoods(params, String.valueOf(page), new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String err) {
                super.onFailure(err);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                        // If page 1 fails, the field becomes 0, so the next load-more asks for
                        // page 1 again and its reply clears the list.
                        SearchActivity.this.page = page - 1;
                    }
                });
            }

            @Override
            public void onResponse(String json_str) {
                super.onResponse(json_str);
                Gson gson = new Gson();
                ArrayList<GoodsModel> goodsList = new ArrayList<>();
                // The root must be a JSON object; a missing "goods_search_response" or
                // "goods_list" just yields an empty list.
                JsonObject jsonRoot = new JsonParser().parse(json_str).getAsJsonObject();
                JsonObject jsonRsp = jsonRoot.getAsJsonObject("goods_search_response");
                if (jsonRsp != null) {
                    JsonArray jsonArray = jsonRsp.getAsJsonArray("goods_list");
                    if (jsonArray != null) {
                        Iterator<JsonElement> it = jsonArray.iterator();
                        while (it.hasNext()) {
                            // Each array element is mapped onto GoodsModel by Gson field name.
                            goodsList.add(gson.fromJson(it.next(), new TypeToken<GoodsModel>() {
                            }.getType()));
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the reply is applied, not the page this request was
                        // made for.
                        if (SearchActivity.this.page == 1) {
                            listData.clear();
                            mGridView.smoothScrollToPosition(0);
                        }
                        // An empty later page adds nothing but leaves page advanced, so the next
                        // scroll asks for the page after it.
                        listData.addAll(goodsList);
                        isLoading = false;
                        choiceGoodsAdapter.updateDataList(listData);
                    }
                });
            }
        });
    }
}
