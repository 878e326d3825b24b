/*
 * Shows goods in a two-column grid beneath a row of option buttons, fetching both through
 * CoreNetWorkManager. On first view creation, initViews wires the grid and calls loadOpt; its
 * reply fills optmodels, and setupOptView builds one button per option and calls onSelect(0),
 * which runs loadData for page one. Scrolling near the end calls loadMore, and a pull calls
 * reload. The option with id -1 reads the top-goods endpoint by item offset, while every other
 * option reads the search endpoint by page number. Shared state (selectIndex, page, isloding and
 * listData) ties these calls together.
 */
package com.pelnenex.ebusiness.tzlmteam.business.hotsale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter.GoodsStyleAdapter;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsOptModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as its own click listener for both the option buttons and the grid items, so onClick and
 * onRecyclerItemClick are the two entry points for user taps.
 */
public class RankFragment extends Fragment implements OnRecyclerItemClickListener, View.OnClickListener {

    /**
     * Root view kept across view re-creation, so layout inflation and initViews run only the first
     * time.
     */
    private View mRankView;
    public RecyclerView mRecyclerView;
    LinearLayout rand_opt_container;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Buttons kept in the same order as optmodels, so a button's position, its tag and its option
     * index all match.
     */
    private ArrayList<Button> btns = new ArrayList<>();
    private ArrayList<GoodsOptModel> optmodels = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first onSelect(0) counts as a change and triggers a
     * load.
     */
    public int selectIndex = -1;
    /**
     * Search page last loaded for the current option; loadData resets it to 1 and a successful
     * loadMore raises it.
     */
    private int page = 1;
    /**
     * Set while a goods request is in flight; loadMore checks it so scroll events cannot stack
     * requests.
     */
    public boolean isloding = false;
    /**
     * Handed to the adapter once, then only cleared or appended to, with notifyDataSetChanged
     * after each change.
     */
    private ArrayList<GoodsModel> listData = new ArrayList<>();
    GridLayoutManager gridmanager;
    GoodsStyleAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // A non-null cached view means the listeners and the option request were already set up,
        // so they are not repeated.
        if (mRankView == null) {
            mRankView = inflater.inflate(R.layout.tab_fragment_rank, container, false);
            initViews();
        }
        return mRankView;
    }

    public void initViews() {

        rand_opt_container = mRankView.findViewById(R.id.rand_opt_container);
        swipeRefreshLayout = mRankView.findViewById(R.id.gank_swipe_refresh_layout);
        // A pull re-fetches the options when there are none, else page one of the current option.
        // A goods request turns the spinner off only when it succeeds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
                hideLoading();
            }
        });

        mRecyclerView = mRankView.findViewById(R.id.recyclerView);

        // Two columns, so each row of the grid holds two goods.
        gridmanager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(gridmanager);
        mAdapter = new GoodsStyleAdapter(listData);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        if (mRecyclerView != null) {

            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // load the next page when the last two items come into view
                    int lastCompletelyVisibleItemPosition = gridmanager
                            .findLastCompletelyVisibleItemPosition();
                    // With 20 items the check passes once position 18 is fully visible. It fires
                    // again on every further scroll event there, so loadMore's own guard is what
                    // limits it to one request.
                    if (lastCompletelyVisibleItemPosition >= mAdapter.getItemCount() - 2) {
                        loadMore();
                    }
                }
            });
        }

        // The goods list cannot load until options exist, so the first goods request comes from
        // this call's reply, through setupOptView.
        loadOpt();
    }

    /**
     * Requests the option list and rebuilds the button row from it; on failure it only stops the
     * refresh spinner and leaves the old options.
     */
    public void loadOpt() {

        CoreNetWorkManager.getInstance().getGoodsOptType(new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String content) {
                super.onFailure(content);
                hideLoading();
                showLoadingError();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                // A reply that arrives after the fragment has left its activity is ignored.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                Gson gson = new Gson();
                ArrayList<GoodsOptModel> models = new ArrayList<>();

                // A fixed first option with id -1 is added before the server's list, so a
                // successful reply always leaves at least one option and index 0 is valid.
                GoodsOptModel shouyiopt = new GoodsOptModel();
                shouyiopt.setOpt_name("收益");
                shouyiopt.setOpt_id(-1L);
                models.add(shouyiopt);

                // Expects goods_opt_get_response.goods_opt_list; if either key is missing, only
                // the fixed first option remains.
                JsonObject root = new JsonParser().parse(jsonStr).getAsJsonObject();
                JsonObject response = root.getAsJsonObject("goods_opt_get_response");

                if (response != null) {
                    JsonArray goods_opt_list = response.getAsJsonArray("goods_opt_list");
                    if (goods_opt_list != null) {
                        Iterator it = goods_opt_list.iterator();
                        while (it.hasNext()) {
                            JsonElement element = (JsonElement) it.next();
                            GoodsOptModel model = gson.fromJson(element, new TypeToken<GoodsOptModel>() {
                            }.getType());

                            // Options with this exact name are logged and left out of the button
                            // row.
                            if (model.getOpt_name().equals("海淘")) {
                                Log.e("错误日志", model.getOpt_name());
                                continue;
                            }

                            models.add(model);
                        }
                    }
                }
                // The list is replaced rather than merged, so the button indexes built next line
                // up with it.
                optmodels = models;

                setupOptView();
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }
        });

    }

    /**
     * Rebuilds the button row from optmodels, clearing old buttons first so repeated calls do not
     * add duplicates.
     */
    public void setupOptView() {
        rand_opt_container.removeAllViews();
        btns.clear();
        for (int i = 0; i < optmodels.size(); i++) {
            GoodsOptModel model = optmodels.get(i);
            Button btn = new Button(this.getContext());
            // The tag stores the option index as text, and onClick reads it back to choose the
            // option.
            btn.setTag(String.valueOf(i));
            btn.setTextColor(Color.parseColor("#ffffff"));
            // 50 dp converted to pixels for the current screen density, so each button has the
            // same physical width.
            int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            btn.setText(model.getOpt_name());
            btn.setTextSize(14);
            btn.setOnClickListener(this);
            btns.add(btn);
            rand_opt_container.addView(btn,params);
        }
        // Selects the first option, which is the fixed id -1 entry, and starts its first load when
        // it is not already selected.
        onSelect(0);
    }

    @Override
    public void onClick(View view) {

        // Ignores any view that is not one of the current option buttons.
        if (btns.contains(view)) {
            onSelect(Integer.parseInt(view.getTag().toString()));
        }
    }

    public void onSelect(int index) {

        // Reloads only when the choice changes, so tapping the selected button again only restyles
        // the row.
        if (selectIndex != index) {
            selectIndex = index;
            loadData();
        }

        selectIndex = index;
        for (int i = 0; i < btns.size(); i++) {
            Button btn = btns.get(i);
            // The selected button shows dark text and the rest white; every background stays
            // transparent.
            if (i == selectIndex) {
                btn.setTextColor(Color.parseColor("#000000"));
                btn.setBackgroundColor(Color.TRANSPARENT);
            } else {
                btn.setTextColor(Color.parseColor("#ffffff"));
                btn.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Builds the search parameters for the selected option; an empty map results when there are no
     * options or the index is past the end.
     */
    public HashMap<String, String> getQueryMap() {
        if (optmodels.size() == 0) {
            return new HashMap<String, String>();
        }
        if (optmodels.size() <= selectIndex) {
            return new HashMap<String, String>();
        }

        GoodsOptModel model = optmodels.get(selectIndex);
        HashMap<String, String> mapData = new HashMap<>();

        // These three filters are sent with every search request.
        mapData.put("sort_type", "6");
        mapData.put("with_coupon", "true");
        mapData.put("range_list", "[{\"range_id\":2,\"range_from\":50}]");
        // Only positive ids are sent, so the fixed -1 option and any id of 0 search with no option
        // filter.
        if (model.getOpt_id() > 0) {
            mapData.put("opt_id", String.valueOf(model.getOpt_id()));
        }
        return mapData;
    }

    /**
     * A pull before any options have loaded retries the option request instead of a goods request.
     */
    public void reload() {
        if (optmodels.size() == 0) {
            loadOpt();
            return;
        }

        loadData();
    }

    /**
     * Starts the selected option over from its first page or offset, dropping items already shown.
     */
    public void loadData() {
        if (optmodels.size() == 0) {
            return;
        }
        if (optmodels.size() <= selectIndex) {
            return;
        }

        // Page resets to 1 so a later loadMore asks for page 2.
        page = 1;

        showLoading();

        // The grid is emptied before the request, so it stays blank until the reply arrives.
        listData.clear();
        mAdapter.notifyDataSetChanged();
        isloding = true;

        GoodsOptModel model = optmodels.get(selectIndex);
        if (model.getOpt_id() == -1) {
            // Offset "0" starts from the first item; loadMore later passes the current item count
            // here.
            CoreNetWorkManager.getInstance().getTopGoods("0", "2", new CoreNetWorkCallBack() {
                // A failed first load only clears the flag, so scrolling can trigger loadMore
                // afterwards.
                @Override
                public void onFailure(String content) {
                    super.onFailure(content);
                    RankFragment.this.isloding = false;
                }

                @Override
                public void onResponse(String jsonStr) {
                    super.onResponse(jsonStr);
                    Gson gson = new Gson();

                    ArrayList<GoodsModel> models = new ArrayList<GoodsModel>();
                    JsonObject root = new JsonParser().parse(jsonStr).getAsJsonObject();
                    JsonObject response = root.getAsJsonObject("top_goods_list_get_response");
                    if (response != null) {
                        JsonArray goods_list = response.getAsJsonArray("list");
                        if (goods_list != null) {
                            Iterator it = goods_list.iterator();
                            while (it.hasNext()) {
                                JsonElement element = (JsonElement) it.next();
                                GoodsModel model = gson.fromJson(element, new TypeToken<GoodsModel>() {
                                }.getType());
                                models.add(model);
                            }
                        }

                    }

                    // Items are appended after the earlier clear, so this reply becomes the whole
                    // list.
                    listData.addAll(models);
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    isloding = false;
                }
            });
            return;
        }

        HashMap<String, String> mapData = getQueryMap();
        // Asks for page 1, since page was reset above.
        CoreNetWorkManager.getInstance().searchGoods(mapData, String.valueOf(page), new CoreNetWorkCallBack() {

            @Override
            public void onFailure(String content) {
                super.onFailure(content);
                hideLoading();
                showLoadingError();
                isloding = false;
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                Gson gson = new Gson();

                ArrayList<GoodsModel> models = new ArrayList<GoodsModel>();
                JsonObject root = new JsonParser().parse(jsonStr).getAsJsonObject();
                JsonObject response = root.getAsJsonObject("goods_search_response");
                if (response != null) {
                    JsonArray goods_list = response.getAsJsonArray("goods_list");
                    if (goods_list != null) {
                        Iterator it = goods_list.iterator();
                        while (it.hasNext()) {
                            JsonElement element = (JsonElement) it.next();
                            GoodsModel model = gson.fromJson(element, new TypeToken<GoodsModel>() {
                            }.getType());
                            models.add(model);
                        }
                    }

                }

                listData.addAll(models);
                mAdapter.notifyDataSetChanged();
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }
        });
    }

    /**
     * Appends the next batch for the selected option; it is reached from the scroll listener near
     * the end of the grid.
     */
    public void loadMore() {
        // Only one request runs at a time, and none before the options have loaded. The flag is
        // cleared on both success and failure.
        if (isloding || optmodels.size() == 0) {
            return;
        }

        // The toast shows before the request is sent, so it appears even when the request fails.
        showLoading();
        // With options loaded, selectIndex is a valid option index here.
        GoodsOptModel model = optmodels.get(selectIndex);
        // A reply that comes after another option was chosen is dropped.
        final int index = selectIndex;
        isloding = true;
        if (model.getOpt_id() == -1) {
            // The offset is the number of items already shown; with 20 loaded it asks for items
            // from "20".
            CoreNetWorkManager.getInstance().getTopGoods("" + listData.size(), "2", new CoreNetWorkCallBack() {
                @Override
                public void onFailure(String content) {
                    super.onFailure(content);

                    // When the fragment has no activity the reply is not handled and isloding
                    // stays set.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isloding = false;
                        }
                    });
                }

                @Override
                public void onResponse(final String jsonStr) {
                    super.onResponse(jsonStr);

                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isloding also stays set here, since the new option's loadData has
                            // already taken the flag for its own request.
                            if (index != selectIndex) {
                                return;
                            }
                            Gson gson = new Gson();

                            ArrayList<GoodsModel> models = new ArrayList<GoodsModel>();
                            JsonObject root = new JsonParser().parse(jsonStr).getAsJsonObject();
                            JsonObject response = root.getAsJsonObject("top_goods_list_get_response");
                            if (response != null) {
                                JsonArray goods_list = response.getAsJsonArray("list");
                                if (goods_list != null) {
                                    Iterator it = goods_list.iterator();
                                    while (it.hasNext()) {
                                        JsonElement element = (JsonElement) it.next();
                                        GoodsModel model = gson.fromJson(element, new TypeToken<GoodsModel>() {
                                        }.getType());
                                        models.add(model);
                                    }
                                }

                            }
                            // page advances here too, though this endpoint is driven by the item
                            // offset and not the page.
                            page = page + 1;
                            listData.addAll(models);
                            mAdapter.notifyDataSetChanged();
                            hideLoading();
                            swipeRefreshLayout.setRefreshing(false);
                            isloding = false;
                        }
                    });
                }
            });

            return;

        }

        HashMap<String, String> mapData = getQueryMap();
        // Asks for the page after the last loaded one; with page 1 it sends "2", and page is
        // raised only on success, so a failure retries the same page.
        CoreNetWorkManager.getInstance().searchGoods(mapData, String.valueOf(page + 1), new CoreNetWorkCallBack() {

            @Override
            public void onFailure(String content) {
                super.onFailure(content);
                // These run on the callback's own thread, before the activity check below.
                hideLoading();
                showLoadingError();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isloding = false;
                    }
                });

            }

            @Override
            public void onResponse(final String jsonStr) {
                super.onResponse(jsonStr);

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for an option that is no longer selected is not appended, so it
                        // cannot mix into the new option's list.
                        if (index != selectIndex) {
                            return;
                        }
                        Gson gson = new Gson();

                        ArrayList<GoodsModel> models = new ArrayList<GoodsModel>();
                        JsonObject root = new JsonParser().parse(jsonStr).getAsJsonObject();
                        JsonObject response = root.getAsJsonObject("goods_search_response");
                        if (response != null) {
                            JsonArray goods_list = response.getAsJsonArray("goods_list");
                            if (goods_list != null) {
                                Iterator it = goods_list.iterator();
                                while (it.hasNext()) {
                                    JsonElement element = (JsonElement) it.next();
                                    GoodsModel model = gson.fromJson(element, new TypeToken<GoodsModel>() {
                                    }.getType());
                                    models.add(model);
                                }
                            }

                        }
                        // Counting the page only after a successful reply keeps the next request
                        // pointed at the right page.
                        page = page + 1;
                        listData.addAll(models);
                        mAdapter.notifyDataSetChanged();
                        hideLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        isloding = false;
                    }
                });
            }
        });
    }

    /**
     * Opens the detail screen for the tapped item, passing its id and a JSON copy of the whole
     * model.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        // Positions beyond the current list, such as taps arriving while the list is being
        // cleared, are ignored.
        if (listData.size() <= position) {
            return;
        }
        GoodsModel model = listData.get(position);
        // The model is serialized with Gson so the detail screen can rebuild it without a new
        // request.
        String json = new Gson().toJson(model);
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("goods_id", String.valueOf(model.getGoods_id()));
        if (json != null) {
            intent.putExtra("goods_json", json);
        }
        startActivity(intent);

    }

    private void hideLoading() {

    }

    /**
     * A long toast is the only loading feedback; it is shown once for each first-page or next-page
     * request and closes on its own timer.
     */
    public void showLoading() {
        Toast.makeText(getContext(), "加载中", Toast.LENGTH_LONG).show();
    }

    public void showLoadingError() {

    }

    /**
     * Both toolbar queries return a fixed false, regardless of any state in the fragment.
     */
    public boolean needBackBtn() {
        return false;
    }

    public boolean needMorebtn() {
        return false;
    }

    public void onClickMore(View v) {
    }

}
