/*
 * Paged list of time-limited sale items built on the base refresh screen. It requests page 1 on
 * create, asks for the next page when a downward scroll reaches the last row, and reloads page 1
 * on pull-to-refresh. Each response arrives through onFetchLimtTimeData, which replaces the shared
 * list for page 1 or appends to it for later pages, and then refreshes the adapter.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon.timelimit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnenex.ebusiness.tzlmteam.business.coupon.BaseRefreshActivity;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.LimitTimeToBuyCallback;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.LimitTimeToBuyDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.model.TimeLimitDataModel;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitBuyActivity extends BaseRefreshActivity implements LimitTimeToBuyCallback{

    private ListAdapter listAdapter;
    private LimitTimeToBuyDataManager limitTimeToBuyDataManager;// 限时购数据请求
    /**
     * The same instance is handed to ListAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<TimeLimitDataModel.ItemsBean> dataList = new ArrayList<>();// 限时购数据
    private int page = 1;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set to false while a next-page request is pending, so further scrolling cannot fire another
     * request until the callback sets it back to true.
     */
    private boolean currentDone = true;// 当前请求完成


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("限时购");

        listAdapter = new ListAdapter(this, dataList);
        setAdapter(listAdapter);
        limitTimeToBuyDataManager = new LimitTimeToBuyDataManager();
        limitTimeToBuyDataManager.setLimitTimeToBuyCallback(this);
        // page is still 1 here, so the result clears the list before filling it.
        limitTimeToBuyDataManager.fetchLimitTimeBuyDataWithParams(page);

        // The base class must give recyclerView a LinearLayoutManager; any other layout manager
        // makes this cast fail.
        mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (currentDone) {
                        // Loads more once the last row is visible. For example, first visible
                        // position 15 plus 5 rows on screen reaches a total of 20, because 15 + 5
                        // >= 20, so the next page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            page++;
                            limitTimeToBuyDataManager.fetchLimitTimeBuyDataWithParams(page);
                            currentDone = false;
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting page to 1 makes the callback clear the list instead of appending to it.
        page = 1;
        limitTimeToBuyDataManager.fetchLimitTimeBuyDataWithParams(page);
    }


    @Override
    public void onFetchLimtTimeData(TimeLimitDataModel model) {
        currentDone = true;
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(model.getItems());
        listAdapter.notifyDataSetChanged();
        // Stops the base class's pull-to-refresh spinner after any page arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
}
