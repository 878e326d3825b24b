/*
 * Shows a brand-mall list in a pull-to-refresh RecyclerView backed by MallListAdapter and a
 * dataList it shares with that adapter. VIPMallDataManager fetches pages and reports back through
 * FetchMallListCallback. The hasDone flag gates paging: it is cleared when a request starts and
 * set when either callback returns, so scrolling near the bottom sends at most one next-page
 * request at a time. Page 1 results replace the list and later pages append to it. A local
 * broadcast with action "vip" makes the adapter rebind, which rereads the VIP state for the
 * header.
 */
package com.pelnenex.ebusiness.tzlmteam.business.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallList;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallModel;

import java.util.ArrayList;

/**
 * 品牌馆
 */
public class VIPBrandFragment extends Fragment implements FetchMallListCallback {

    /**
     * Cached so a later onCreateView returns the same view without refetching or registering the
     * receiver again.
     */
    private View contentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MallListAdapter mallListAdapter;

    private WeChatShareBroadcast mWeChatShareBroadcast;

    /**
     * The same instance is passed to the adapter, so changes here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<VIPMallModel> dataList = new ArrayList<>();

    private VIPMallDataManager vipMallDataManager;
    /**
     * Page currently requested; reset to 1 on refresh and advanced by the scroll listener.
     */
    private int pageNumber = 1;
    private boolean hasDone = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; both are skipped when there is no context.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mWeChatShareBroadcast);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_vip, container, false);
            swipeRefreshLayout = contentView.findViewById(R.id.brandFreshLayout);
            recyclerView = contentView.findViewById(R.id.brandRecyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            mallListAdapter = new MallListAdapter(getContext(), dataList);
            recyclerView.setAdapter(mallListAdapter);
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Resetting to page 1 makes onFetchSuccess clear the old rows before
                            // adding the new ones.
                            hasDone = false;
                            pageNumber = 1;
                            vipMallDataManager.fetchBrandMallList(pageNumber);
                        }
                    });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    boolean last = isBottom(recyclerView);
                    Log.e("vipmall", "==== is last cell="+last);
                    if (last) {
                        // Without this gate every onScrolled call near the end would start another
                        // request and skip pages.
                        if (hasDone) {
                            pageNumber++;
                            hasDone = false;
                            vipMallDataManager.fetchBrandMallList(pageNumber);
                        }
                    }
                }
            });

            // Runs after the listeners are installed but before any user gesture, so
            // vipMallDataManager exists by the time a refresh or a scroll uses it.
            loadData();

            mWeChatShareBroadcast = new WeChatShareBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("vip");
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext())
                        .registerReceiver(mWeChatShareBroadcast, filter);
            }
        }
        return contentView;
    }

    private void loadData() {
        vipMallDataManager = new VIPMallDataManager(this);
        vipMallDataManager.fetchBrandMallList(1);
    }

    @Override
    public void onFetchSuccess(VIPMallList list) {
        // A result that arrives after the fragment is detached is dropped, and hasDone is left
        // unchanged.
        if (getActivity() == null) {
            return;
        }
        // This is set before the null check, so a null result still allows the next page to load.
        hasDone = true;
        if(null != list) {
            // Page 1 covers both the first load and a pull-to-refresh, so the list is replaced;
            // any later page appends.
            if (pageNumber == 1) {
                dataList.clear();
            }
            dataList.addAll(list.getMall_search_info_vo_list());
            mallListAdapter.notifyDataSetChanged();
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Re-enables paging and stops the refresh spinner; the list and pageNumber are left as they
     * were.
     */
    @Override
    public void onFailed(String errorMsg) {
        if (getActivity() == null) {
            return;
        }
        hasDone = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rebinding every row rereads the VIP flag in the header and updates what goods taps are
     * allowed to do.
     */
    private class WeChatShareBroadcast extends BroadcastReceiver {
        public WeChatShareBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mallListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This returns true only while the user is dragging or settling and the last visible position
     * is five or fewer before the end. For example, with 21 rows (the header plus 20 malls) it
     * fires once row 16 or a later one is the last visible one.
     */
    public static boolean isBottom(RecyclerView recyclerView) {
        // The cast assumes the LinearLayoutManager that onCreateView installs.
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        Log.e("vipmall", "====lastVisibleItemPosition" + lastVisibleItemPosition +
                "===total count ==" + totalItemCount + "===state===" + state);
        // visibleItemCount > 0 keeps an empty, unlaid-out list from counting as the bottom.
        if (visibleItemCount > 0
                && lastVisibleItemPosition >= totalItemCount - 5
                && (state == RecyclerView.SCROLL_STATE_DRAGGING || state ==
                RecyclerView.SCROLL_STATE_SETTLING)) {
            return true;
        }
        return false;
    }

}
