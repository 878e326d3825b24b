/*
 * Shows a two-column grid of goods with six filter buttons above it. Each button sets selectIndex,
 * which picks one fixed query map from getQueryMap. loadData starts the current tab over at page
 * 1, and loadMore appends the next page when the user scrolls near the end. Both requests remember
 * the tab that was selected when they were sent, and loadMore also remembers the list size, so a
 * reply that arrives after a tab switch or refresh is ignored. The isloding flag allows only one
 * load-more request at a time, and tapping an item opens DetailActivity.
 */
package com.pelnenex.ebusiness.tzlmteam.mainTab;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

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
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BigSaleFragment extends PDDBaseFragement implements OnRecyclerItemClickListener {

    private GridView gridView;
    /**
     * Last page added to listData for the current tab. loadData resets it to 1, and only a
     * successful loadMore reply increases it.
     */
    private int page = 1;

    SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView mRecyclerView;

    private Button btn_1,btn_2,btn_3,btn_4,btn_5,btn_6;
    private ArrayList<Button> btns = new ArrayList<Button>();
    /**
     * True while a request is in flight. loadData also sets it, so a scroll during the first load
     * does not send a page 2 request alongside it. Only replies that are accepted clear it.
     */
    public boolean isloding = false;
    GoodsStyleAdapter mAdapter;
    /**
     * The list handed to the adapter at creation. Every change here is followed by
     * notifyDataSetChanged so the grid matches it.
     */
    private ArrayList<GoodsModel> listData = new ArrayList<>();
    GridLayoutManager gridmanager;
    /**
     * Index 0–5 of the highlighted button. It chooses the query in getQueryMap, and each request
     * records it so that stale replies can be told apart.
     */
    public int selectIndex = 0;

    @Override
    public boolean needBackBtn() {
        return false;
    }

    @Override
    public boolean needMorebtn() {
        return false;
    }

    public void onClickMore(View view) {
    }

    @Override
    public void initViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        super.initViews(inflater, container);

        btn_1 = contentView.findViewById(R.id.randbtn_1);
        btn_2 = contentView.findViewById(R.id.randbtn_2);
        btn_3 = contentView.findViewById(R.id.randbtn_3);
        btn_4 = contentView.findViewById(R.id.randbtn_4);
        btn_5 = contentView.findViewById(R.id.randbtn_5);
        btn_6 = contentView.findViewById(R.id.randbtn_6);

        btns.add(btn_1);
        btns.add(btn_2);
        btns.add(btn_3);
        btns.add(btn_4);
        btns.add(btn_5);
        btns.add(btn_6);

        // The tags are string indices that onClick turns back into an int with Integer.parseInt.
        // Button n gets tag n-1, which must match the cases in onSelect.
        btn_1.setTag("0");
        btn_2.setTag("1");
        btn_3.setTag("2");
        btn_4.setTag("3");
        btn_5.setTag("4");
        btn_6.setTag(   "5");

        // The fragment itself handles these clicks, and onClick uses btns.contains to pick out
        // only these six buttons.
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);


        swipeRefreshLayout = contentView.findViewById(R.id.gank_swipe_refresh_layout);
        // Pull-to-refresh reloads page 1 of the tab that is currently selected.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                hideLoading();
            }
        });

        //初始化
        mRecyclerView = contentView. findViewById(R.id.recyclerView);
        //布局管理器
        gridmanager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(gridmanager);
        //适配器
        mAdapter = new GoodsStyleAdapter(listData);
        mAdapter.setItemClickListener(this);
        //设置动画,系统默认的
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //当前可见的最后一个位置大于 适配器的个数-2 则加载更多
                    if (gridmanager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount()-2) {
                        loadMore();
                    }
                }
            });
        }
        // selectIndex already starts at 0, so this call only colours the first button red. It
        // skips the loadData branch in onSelect.
        onSelect(0);
     }

    @Override
    public void loadData() {
        // Clears the list and tells the adapter right away, so goods from the previous tab
        // disappear before the reply arrives. Because the list is emptied, the reply only ever
        // adds to it.
        page = 1;
        showLoding();
        listData.clear();
        mAdapter.notifyDataSetChanged();
        isloding = true;
        // A reply for a tab no longer selected is dropped.
        final int index = selectIndex;
        CoreNetWorkManager.
                getInstance().
                searchGoods(
                getQueryMap(),
                String.valueOf(page), new CoreNetWorkCallBack() {
                    @Override
                    public void onFailure(String errmsg) {
                        super.onFailure(errmsg);
                        if (index != selectIndex) {
                            return;
                        }
                        hideLoading();
                        showLoadingError();
                        swipeRefreshLayout.setRefreshing(false);
                        isloding = false;
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (index != selectIndex) {
                            return;
                        }
                        Gson gson = new Gson();
                        ArrayList<GoodsModel> array = new ArrayList<GoodsModel>();
                        // Path: top-level object, then goods_search_response, then goods_list. If
                        // either member is missing, getAsJsonObject or getAsJsonArray returns
                        // null, so the page comes back empty and the spinner still stops.
                        JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("goods_search_response");
                        if (responseJson != null) {
                            JsonArray jsonArray = responseJson.getAsJsonArray("goods_list");
                            if (jsonArray != null) {
                                for (JsonElement element : jsonArray) {
                                    // Gson fills a GoodsModel from each element's fields by name.
                                    GoodsModel data = gson.fromJson(element, new TypeToken<GoodsModel>() {}.getType());
                                    array.add(data);
                                }
                            }
                        }

                        listData.addAll(array);
                        mAdapter.notifyDataSetChanged();

                        hideLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        isloding = false;
                    }
                });
    }

    /**
     * Builds the search parameters for selectIndex. All six tabs send the same keyword, sort_type
     * and with_coupon, and differ only in range_list. For example, index 2 sends a range_id 1
     * entry from 10000 to 30000 and a range_id 3 entry from 6000. Any index outside 0–5 returns an
     * empty map.
     */
    public HashMap<String,String> getQueryMap()
    {
        HashMap<String,String> queryMap = new HashMap<>();
        if(selectIndex == 0)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":0,\"range_to\":5000},{\"range_id\":3,\"range_from\":2000}]");
        }
        else if(selectIndex == 1)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":5000,\"range_to\":10000},{\"range_id\":3,\"range_from\":5000}]");
        }
        else if(selectIndex == 2)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":10000,\"range_to\":30000},{\"range_id\":3,\"range_from\":6000}]");
        }
        else if(selectIndex == 3)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":30000,\"range_to\":60000},{\"range_id\":3,\"range_from\":9000}]");
        }
        else if(selectIndex == 4)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":60000,\"range_to\":100000},{\"range_id\":3,\"range_from\":9000}]");
        }
        else if(selectIndex == 5)
        {
            queryMap.put("keyword","");
            queryMap.put("sort_type","6");
            queryMap.put("with_coupon","true");
            queryMap.put("range_list","[{\"range_id\":2,\"range_from\":50},{\"range_id\":1,\"range_from\":100000},{\"range_id\":3,\"range_from\":10000}]");
        }

        return queryMap;
    }
    @Override
    public void loadMore() {
        if(isloding)
        {
            return;
        }
        isloding = true;
        showLoding();
        // Requests page + 1 without touching page. page only advances in onResponse, so a failed
        // request is retried with the same number on the next scroll. A reply for another tab, or
        // for a list that a tab switch or refresh has emptied since, is dropped.
        final int index = selectIndex, count = listData.size();
        // With page at 1 this asks for "2", and if that succeeds page becomes 2 and the next call
        // asks for "3".
        CoreNetWorkManager.getInstance().searchGoods(getQueryMap(), String.valueOf(page + 1), new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errmsg) {
                super.onFailure(errmsg);
                // A dropped reply leaves isloding alone, because the newer request that changed
                // the tab or the list now owns the flag.
                if (index != selectIndex || count != listData.size()) {
                    return;
                }
                hideLoading();
                showLoadingError();
                isloding = false;
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (index != selectIndex || count != listData.size()) {
                    return;
                }
                Gson gson = new Gson();
                ArrayList<GoodsModel> array = new ArrayList<GoodsModel>();
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("goods_search_response");
                if (responseJson != null) {
                    JsonArray jsonArray = responseJson.getAsJsonArray("goods_list");
                    if (jsonArray != null) {
                        for (JsonElement element : jsonArray) {
                            GoodsModel data = gson.fromJson(element, new TypeToken<GoodsModel>() {}.getType());
                            array.add(data);
                        }
                    }
                }

                // page advances only here, once the reply has been accepted for this tab and list.
                page++;
                listData.addAll(array);
                mAdapter.notifyDataSetChanged();
                hideLoading();
                // Also stops the refresh spinner, in case a pull-to-refresh gesture is still
                // showing it.
                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }
        });
    }

    @Override
    public View configContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.tab_fragment_bigsale, container, false);
    }

    @Override
    public boolean needLoadMore() {
        return false;
    }

    @Override
    public boolean needRefresh() {
        return false;
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Ignores a click on a position the list no longer holds, for example after loadData has
        // cleared it.
        if(listData.size() <= position)
        {
            return;
        }
        GoodsModel model = listData.get(position);
        // DetailActivity receives the goods_id as a string plus the whole model serialized by Gson
        // under goods_json.
        String goodsJson = new Gson().toJson(model);
        Intent it = new Intent(getActivity(), DetailActivity.class);
        it.putExtra("goods_id", String.valueOf(model.getGoods_id()));
        if(goodsJson!=null)
        {
            it.putExtra("goods_json", goodsJson);
        }
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base onClick runs first for every view, and only the six filter buttons go on to
        // change the tab.
        if(btns.contains(v)) {
            onSelect(Integer.parseInt(v.getTag().toString()));
        }
    }

    /**
     * Reloads only when the index actually changes; choosing the current tab again just repaints
     * the buttons. All six are then reset to black and the chosen one turned red, and any index
     * outside 0–5 highlights the first button.
     */
    private void onSelect(int index){
        if(index != selectIndex)
        {
            // Set before loadData, because loadData reads selectIndex both for the query and for
            // the tag on the reply.
            selectIndex = index;
            loadData();
        }
        selectIndex = index;
        btn_1.setTextColor(Color.parseColor("#000000"));
        btn_2.setTextColor(Color.parseColor("#000000"));
        btn_3.setTextColor(Color.parseColor("#000000"));
        btn_4.setTextColor(Color.parseColor("#000000"));
        btn_5.setTextColor(Color.parseColor("#000000"));
        btn_6.setTextColor(Color.parseColor("#000000"));
        switch (index)
        {
            case 0:{
                btn_1.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            case 1:{
                btn_2.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            case 2:{
                btn_3.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            case 3:{
                btn_4.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            case 4:{
                btn_5.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            case 5:{
                btn_6.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
            default:{
                btn_1.setTextColor(Color.parseColor("#ff0000"));
                break;
            }
        }
    }
}
