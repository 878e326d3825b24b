/*
 * Lists themes page by page in a one-column RecyclerView, with pull-to-refresh, loading of the
 * next page when scrolled near the end, and a theme detail screen on tap. onCreateView inflates
 * and wires the views only once, then keeps contentView, so later calls return the same view
 * without loading again. loadData resets page to 1 and replaces the list, while loadMore asks for
 * page + 1 and appends, moving page forward only when a reply is applied. isloding keeps loadMore
 * from starting a second request while one is pending.
 */
package com.pelnenex.ebusiness.tzlmteam.business.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.ThemeDetailActivity;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

public class ThemeFragment extends Fragment implements OnRecyclerItemClickListener {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ThemeRecyclerViewAdapter mAdapter;
    ArrayList<ThemeModel> listData = new ArrayList<>();
    public boolean isloding = false;
    /**
     * The last page whose items are in listData; loadData resets it to 1 and only a successful
     * loadMore moves it forward.
     */
    private int page = 1;
    private GridLayoutManager gridmanager;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds views and starts a load; later calls reuse the cached view as
        // it is.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.tab_fragment_theme, container, false);
            initViews();
            loadData();
        }
        return contentView;
    }

    public void initViews() {

        // RecyclerView setting
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        // One span gives a single column; the scroll listener below asks this manager for the last
        // fully visible row.
        gridmanager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gridmanager);
        // The adapter is given listData itself, which the load methods change in place before
        // calling notifyDataSetChanged.
        mAdapter = new ThemeRecyclerViewAdapter(listData);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        //swipreResh
        swipeRefreshLayout = contentView.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No fully visible row gives -1, and an empty list makes the threshold -2, so
                    // then any scroll event calls loadMore.
                    int lastItem = gridmanager.findLastCompletelyVisibleItemPosition();
                    // Triggers within two rows of the end: with 20 themes, row 18 fully visible
                    // calls loadMore. It fires on every scroll event there, and loadMore's
                    // isloding check stops repeats.
                    if (lastItem >= mAdapter.getItemCount() - 2) {
                        loadMore();
                    }
                }

            });
        }

    }

    public void loadData() {
        // Page, list and adapter are reset at once, so the list shows empty while the first page
        // is fetched.
        page = 1;
        isloding = true;
        listData.clear();
        mAdapter.notifyDataSetChanged();

        CoreNetWorkManager.getInstance().getThemeList(String.valueOf(page), new CoreNetWorkCallBack() {

            @Override
            public void onFailure(String error) {
                // A failure leaves page and the list as they were.
                isloding = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ArrayList<ThemeModel> listJson = new ArrayList<>();
                JsonObject jsonRoot = new JsonParser().parse(response).getAsJsonObject();
                JsonObject jsonRsp = jsonRoot.getAsJsonObject("theme_list_get_response");
                if (jsonRsp != null) {
                    // Themes sit under "theme_list"; a missing key at either level leaves listJson
                    // empty.
                    JsonArray jsonArray = jsonRsp.getAsJsonArray("theme_list");
                    if (jsonArray != null) {
                        for (JsonElement themeElement : jsonArray) {
                            ThemeModel bean = gson.fromJson(themeElement, new TypeToken<ThemeModel>() {
                            }.getType());
                            listJson.add(bean);
                        }
                    }
                }

                listData.addAll(listJson);
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isloding = false;
            }
        });
    }

    public void loadMore() {

        // Skips the request while any load is in progress.
        if (isloding) {
            return;
        }

        isloding = true;
        // A reply that comes after a refresh has emptied the list is dropped.
        final int size = listData.size();
        // page itself is not changed here, so after a failure the next scroll asks for the same
        // page again.
        CoreNetWorkManager.getInstance().getThemeList(String.valueOf(page + 1), new CoreNetWorkCallBack() {

            @Override
            public void onFailure(String error) {
                isloding = false;
            }

            @Override
            public void onResponse(String response) {
                // For example, 20 themes when the request left and 0 after a refresh cleared the
                // list do not match, so the reply is not appended.
                if (size != listData.size()) {
                    return;
                }
                Gson gson = new Gson();
                ArrayList<ThemeModel> listJson = new ArrayList<>();
                JsonObject jsonRoot = new JsonParser().parse(response).getAsJsonObject();
                JsonObject jsonRsp = jsonRoot.getAsJsonObject("theme_list_get_response");
                if (jsonRsp != null) {
                    JsonArray jsonArray = jsonRsp.getAsJsonArray("theme_list");
                    if (jsonArray != null) {
                        for (JsonElement themeElement : jsonArray) {
                            ThemeModel bean = gson.fromJson(themeElement, new TypeToken<ThemeModel>() {
                            }.getType());
                            listJson.add(bean);
                        }
                    }
                }

                // New themes go after the ones already shown, in the server's order.
                listData.addAll(listJson);
                mAdapter.notifyDataSetChanged();
                isloding = false;

                swipeRefreshLayout.setRefreshing(false);

                // Advanced only once the page's items are in the list: after page 1, a successful
                // loadMore fetches "2" and sets page to 2.
                page = page + 1;
            }
        });
    }

    @Override
    public void onRecyclerItemClick(int position) {
        Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
        // position indexes listData directly, one row per theme.
        ThemeModel themModel = listData.get(position);
        // The detail screen gets the theme's name, image URL, goods count and id as separate
        // extras rather than one JSON string.
        intent.putExtra("themeName",themModel.getName());
        intent.putExtra("themeImg",themModel.getImage_url());
        intent.putExtra("themeGoodsNum",themModel.getGoods_num());
        intent.putExtra("themeId",themModel.getId());

        startActivity(intent);
    }
}
