/*
 * Builds the coupon mall tab: a search box, a horizontal category strip, and a paged goods grid.
 * The grid's header holds a banner carousel with page dots, a navigation pager and a featured
 * section. fetchData starts every part of a full load at once: categories, header sections, banner
 * themes (retried after three seconds if empty) and page 1 of goods. Each network reply checks
 * that the fragment is still attached before it posts view changes to the UI thread.
 * selectedCategoryPosition, page and isloading are shared by the category click, pull-to-refresh
 * and load-more paths, and replies whose category or page no longer match are dropped. Position 0
 * is the synthetic 精选 entry, whose first page comes through SearchDataManager when fetchData runs.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkCallBack;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_PDD.CoreNetWorkManager;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponCategory;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchDataCallback;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchDataManager;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchInputActivity;
import com.pelnenex.ebusiness.tzlmteam.common.HorizontalPageLayoutManager;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.mainTab.widget.HeaderGridView;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsOptModel;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponMallFragment extends Fragment implements CouponMallDataManager.CouponHomeDataCallback, OnRecyclerItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    //首页导航栏轮播
    private RecyclerView navigationRecyclerView;
    //图片banner轮播
    private RecyclerView bannerView;
    //banner指示点
    private LinearLayout bannerPointLayout;
    private SectionOneFourPartView sectionOneFourPartView;
    private PageSwitchSectionView oneNineSection;
    private PageSwitchSectionView timeLimitBuySection;

    private BannerAdapter theBannerAdapter;
    private ChoiceGoodsAdapter choiceGoodsAdapter;
    private ArrayList<CouponCategory> dataList = new ArrayList<>();
    private CouponMallDataManager couponMallDataManager = null;
    private Gson gson = new Gson();
    /**
     * Last list handed to the goods adapter; after a searchGoodsWithPage reply it is listData
     * itself.
     */
    private ArrayList<GoodsModel> goodsDataList;
    private View couponView;
    private RecyclerView mCategoryListView;
    private HeaderGridView mGridView;

    private SwipeRefreshLayout mRefreshLayout;


    /**
     * Accumulated goods for the current category: cleared on page 1 and appended to on each later
     * page.
     */
    private ArrayList<GoodsModel> listData = new ArrayList<>();
    /**
     * Backs the category strip, so a strip position is an index into this list. Each category
     * response fills it anew: the synthetic 精选 entry first, then the server entries.
     */
    final ArrayList<GoodsOptModel> GoodsOptModelList = new ArrayList<>();

    /**
     * Last page requested for the current category. searchGoods resets it to 1, searchMore adds 1
     * before requesting, and replies for any other page are dropped.
     */
    int page = 1;
    /**
     * True while a goods request is in flight, so load-more ignores further idle-scroll triggers;
     * stopLoading or a handled reply clears it.
     */
    boolean isloading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept, so a later onCreateView for the same fragment returns
        // the same tree with its data instead of inflating and fetching again.
        if (couponView == null) {
            couponView = inflater.inflate(R.layout.fragment_coupon_mall, container, false);
            View searchRectView = couponView.findViewById(R.id.searchRectLayout);
            searchRectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchInputActivity.class);
                    startActivity(intent);
                }
            });

            TextView hintTextView = couponView.findViewById(R.id.search_header);
            // The configured text_1 replaces the default hint only when the config exists and its
            // text is non-empty.
            if (AppDataKeeper.getInstance().getShowTextConfig() != null && !StringUtils.isEmpty(AppDataKeeper.getInstance().getShowTextConfig().getText_1())) {
                hintTextView.setText(AppDataKeeper.getInstance().getShowTextConfig().getText_1());
            } else {
                hintTextView.setText(getString(R.string.search_hint));
            }


            mGridView = couponView.findViewById(R.id.couponGridView);
            mRefreshLayout = couponView.findViewById(R.id.refreshLayout);

            mCategoryListView = couponView.findViewById(R.id.categoryListView);
            //分类列表
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mCategoryListView.setLayoutManager(linearLayoutManager);

            // Banner, navigation and section views live in this header, which is added to the
            // goods grid as its header view.
            headerView = inflater.inflate(R.layout.header_coupon_fragment, container, false);
            bannerPointLayout = headerView.findViewById(R.id.bannerPoint);
            navigationRecyclerView = headerView.findViewById(R.id.categoryRecyclerView);


            sectionOneFourPartView = headerView.findViewById(R.id.oneFourSection);
            oneNineSection = headerView.findViewById(R.id.freeToBuy);
            // Both page-switch sections start hidden, and nothing in this class shows them.
            oneNineSection.setVisibility(View.GONE);
            timeLimitBuySection = headerView.findViewById(R.id.limitToBuy);
            timeLimitBuySection.setVisibility(View.GONE);


            HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 5);
            navigationRecyclerView.setLayoutManager(layoutManager);



            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            scrollHelper.setUpRecycleView(navigationRecyclerView);
            scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {

                }
            });


            bannerView = headerView.findViewById(R.id.bannerView);
            HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(1, 1);
            bannerView.setLayoutManager(manager);

            PagingScrollHelper bannerScrollHelper = new PagingScrollHelper();
            bannerScrollHelper.setUpRecycleView(bannerView);
            // Keeps the dots in step with the banner: the dot at the new page index is marked
            // selected and all others unselected. An index at or past the dot count, e.g. 3 with
            // three dots, is ignored, which also covers pages turned before the themes arrive and
            // the dots are built.
            bannerScrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    if (index >= bannerPointLayout.getChildCount()) {
                        return;
                    }
                    for (int i = 0; i < bannerPointLayout.getChildCount(); i++) {
                        ImageView pointView = (ImageView) bannerPointLayout.getChildAt(i);
                        if (index == i) {
                            pointView.setImageResource(R.drawable.hint_circle_selected);
                        } else {
                            pointView.setImageResource(R.drawable.hint_circle_unselected);
                        }
                    }
                }
            });

            mRefreshLayout.setOnRefreshListener(this);
            mGridView.addHeaderView(headerView);
            // Starts with no data; updateDataList fills it when the first goods page arrives.
            choiceGoodsAdapter = new ChoiceGoodsAdapter(getContext(), null);
            mGridView.setAdapter(choiceGoodsAdapter);
            // fetchData runs only on this first inflation; pull-to-refresh calls it again for 精选.
            fetchData();

            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Load-more fires once scrolling stops with the last visible position among
                    // the final two, e.g. position 18 or 19 of a count of 20. searchMore then asks
                    // for the next page of the selected category, 0 being 精选.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //说明滚动已经停止
                        if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                            if (selectedCategoryPosition == 0) {
                                searchMore(0);
                            } else {
                                searchMore(selectedCategoryPosition);
                            }

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        return couponView;
    }

    /**
     * Starts the category, home-section, banner and goods requests together; none waits on
     * another, and each reply updates only its own views.
     */
    private void fetchData() {
        loadCategoryHeader();
        // The data manager is created once and reused by refreshes, with this fragment receiving
        // its results.
        if (couponMallDataManager == null) {
            couponMallDataManager = new CouponMallDataManager();
            couponMallDataManager.setDataCallback(this);
        }
        couponMallDataManager.getCouponMallData();

        // First banner attempt: the theme list becomes a new BannerAdapter, and the dot row is
        // rebuilt with one dot per item, the first one selected.
        FetchThemeDataManager fetchThemeDataManager = new FetchThemeDataManager(new FetchThemeDataCallback() {
            @Override
            public void onFetchThemeData(final ArrayList<ThemeModel> themeList) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerAdapter bannerAdapter = new BannerAdapter(themeList, getActivity());
                        bannerView.setAdapter(bannerAdapter);
                        bannerPointLayout.removeAllViews();
                        // Kept so the delayed retry below can tell whether this attempt produced
                        // any banner items.
                        theBannerAdapter = bannerAdapter;
                        for (int i = 0; i < bannerAdapter.getItemCount(); i++) {
                            ImageView pointView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.point, null);
                            if (i == 0) {
                                pointView.setImageResource(R.drawable.hint_circle_selected);
                            } else {
                                pointView.setImageResource(R.drawable.hint_circle_unselected);
                            }
                            bannerPointLayout.addView(pointView);
                        }

                    }
                });

            }
        });
        fetchThemeDataManager.fetchThemeData(1);


        // Second manager used only by the delayed retry; its reply rebuilds the banner and dots
        // the same way.
        final FetchThemeDataManager themeDataManager=new FetchThemeDataManager(new FetchThemeDataCallback() {
            @Override
            public void onFetchThemeData(final ArrayList<ThemeModel> themeList) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerAdapter bannerAdapter = new BannerAdapter(themeList, getActivity());
                        bannerView.setAdapter(bannerAdapter);
                        bannerPointLayout.removeAllViews();
                        for (int i = 0; i < bannerAdapter.getItemCount(); i++) {
                            ImageView pointView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.point, null);
                            if (i == 0) {
                                pointView.setImageResource(R.drawable.hint_circle_selected);
                            } else {
                                pointView.setImageResource(R.drawable.hint_circle_unselected);
                            }
                            bannerPointLayout.addView(pointView);
                        }

                    }
                });

            }
        });
        // The Handler binds to the looper of the calling thread, which is the main thread when
        // this runs from onCreateView or onRefresh. After 3000 ms it fetches themes again only if
        // no banner adapter was set or the adapter has no items.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (theBannerAdapter == null || theBannerAdapter.getItemCount() == 0) {
                    themeDataManager.fetchThemeData(1);
                }

            }
        }, 3000); //3秒后重新加载


        if (selectedCategoryPosition == 0) {
            //主页精选
                    SearchDataManager searchDataManager = new SearchDataManager();
                    searchDataManager.setCallback(new SearchDataCallback() {
                        @Override
                        public void onSearchCallback(final ArrayList<GoodsModel> goodsDataList) {
                            // Dropped once the fragment has left, or when another category was
                            // chosen while this page of 精选 was on its way.
                            if (getActivity() == null || selectedCategoryPosition != 0) {
                                return;
                            }
                            // This is page 1 of 精选: searchMore goes on from it.
                            page = 1;
                            listData.clear();
                            listData.addAll(goodsDataList);
                            // goodsDataList keeps the callback's list here, while listData holds a
                            // copy of its items.
                            CouponMallFragment.this.goodsDataList = goodsDataList;
                                    choiceGoodsAdapter.updateDataList(goodsDataList);
                                    stopLoading();
                        }
                    });
                    searchDataManager.searchGoods(1, null);


        } else {
            searchGoods(selectedCategoryPosition);
        }
    }

    @Override
    public void onCouponMallDataSuccess(ArrayList<CouponHomeData> dataList) {
        if (getActivity() == null) {
            return;
        }
        for (CouponHomeData model : dataList) {
            if (model.getType().equals("home_navs")) {
                HomeNavigationAdapter adapter = new HomeNavigationAdapter(getContext(), model.getItems());
                navigationRecyclerView.setAdapter(adapter);
            } else if ("oneandfour_flash".equals(model.getType())) {
                sectionOneFourPartView.setDataList(model.getItems());
            }
        }
    }

    @Override
    public void onFailed() {

    }

    private View headerView;

    /**
     * Fetches the category list for the strip. The reply replaces the list's contents and then
     * sets a fresh CategoryListAdapter on the UI thread, so strip positions and
     * selectedCategoryPosition index the rebuilt list.
     */
    private void loadCategoryHeader() {

        CoreNetWorkManager.getInstance().getGoodsOptType(new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                super.onResponse(response);
                Gson gson = new Gson();

                GoodsOptModel rootOpt = new GoodsOptModel();
                rootOpt.setOpt_name("精选");
                // -1 marks the synthetic entry; getQueryMap sends an opt_id only for ids above
                // zero.
                rootOpt.setOpt_id(-1L);
                GoodsOptModelList.clear();
                GoodsOptModelList.add(rootOpt);


                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                JsonObject goodsOptTypeGetResponse = jsonObject.getAsJsonObject("goods_opt_get_response");
                // A reply without goods_opt_get_response or goods_opt_list leaves only 精选 in the
                // strip.
                if (goodsOptTypeGetResponse != null) {
                    JsonArray goodsOptList = goodsOptTypeGetResponse.getAsJsonArray("goods_opt_list");
                    if (goodsOptList != null) {
                        for (JsonElement goodsOptElement : goodsOptList) {
                            GoodsOptModel goodsOptModel = gson.fromJson(goodsOptElement, new TypeToken<GoodsOptModel>() {
                            }.getType());
                            // Entries named 海淘 are logged and left out, so they never get a strip
                            // position.
                            if (goodsOptModel.getOpt_name().equals("海淘")) {
                                Log.e("错误日志", goodsOptModel.getOpt_name());
                            } else {
                                GoodsOptModelList.add(goodsOptModel);
                            }
                        }
                    }
                }


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CategoryListAdapter adapter = new CategoryListAdapter(GoodsOptModelList, getActivity());
                        // Item clicks come back to onRecyclerItemClick with the strip position.
                        adapter.setOnItemClickListener(CouponMallFragment.this);
                        mCategoryListView.setAdapter(adapter);
                    }
                });

            }
        });
    }

    //选中的下标
    private int selectedCategoryPosition = 0;

    @Override
    public void onRecyclerItemClick(int position) {
        // Set before the request so that replies still arriving for the previous category fail the
        // stale check.
        selectedCategoryPosition = position;
        searchGoods(position);
    }

    /**
     * Requests the next page for the given category unless a request is already in flight. page
     * goes up before the call, e.g. from 1 to 2, and isloading is set so further idle scrolls do
     * nothing until the reply or a failure clears it.
     */
    private void searchMore(final int indexOfCategory) {
        if (isloading) {
            return;
        }
        Toast.makeText(getContext(), "加载更多中...", Toast.LENGTH_LONG).show();

        page++;
        HashMap<String, String> queryParams = null;
        if (indexOfCategory == 0) {
            queryParams = new HashMap<>();
        } else {
            queryParams = getQueryMap(indexOfCategory);
        }
        isloading = true;
        Log.e("Constraints", "now  load MOre");
        searchGoodsWithPage(indexOfCategory, queryParams);
    }

    /**
     * Starts a category over at page 1, and its reply replaces the grid contents. It sets
     * isloading without checking it first, so a request already in flight never blocks a category
     * tap.
     */
    private void searchGoods(final int indexOfCategory) {
        page = 1;
        HashMap<String, String> queryParams = null;
        if (indexOfCategory == 0) {
            //精选
            queryParams = new HashMap<>();
        } else {
            //某一个类目
            queryParams = getQueryMap(indexOfCategory);
        }
        isloading = true;
        searchGoodsWithPage(indexOfCategory, queryParams);
    }

    /**
     * Shared by first-page and load-more requests. Both success and failure end the refresh
     * indicator and clear isloading, unless the reply is dropped as stale.
     */
    private void searchGoodsWithPage(final int indexOfCategory, HashMap<String, String> queryParams) {
        // The page at send time. A later searchMore or searchGoods changes page, so comparing
        // against this value marks the reply as stale.
        final int requestPage = page;
        CoreNetWorkManager.getInstance().searchGoods(queryParams, String.valueOf(page), new CoreNetWorkCallBack() {
            @Override
            public void onFailure(String errMsg) {
                // The activity check comes first because stopLoading calls getActivity() directly.
                if (getActivity() == null) {
                    return;
                }
                super.onFailure(errMsg);
                stopLoading();
                isloading = false;
            }

            @Override
            public void onResponse(String response) {
                // Dropped once the fragment has left, or when another category or page was asked
                // for while this one was on its way.
                if (getActivity() == null || indexOfCategory != selectedCategoryPosition || page != requestPage) {
                    return;
                }
                stopLoading();
                super.onResponse(response);
                Gson gson = new Gson();
                ArrayList<GoodsModel> dataList = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                // A reply without goods_search_response or goods_list yields an empty page, which
                // still clears the grid when it is page 1.
                JsonObject goodsSearchResponse = jsonObject.getAsJsonObject("goods_search_response");
                if (goodsSearchResponse != null) {
                    JsonArray goodsList = goodsSearchResponse.getAsJsonArray("goods_list");
                    if (goodsList != null) {
                        for (JsonElement goodsElement : goodsList) {
                            GoodsModel goodsModel = gson.fromJson(goodsElement, new TypeToken<GoodsModel>() {
                            }.getType());
                            dataList.add(goodsModel);
                        }
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the grid contents, and any later page appends to them.
                        if (page == 1) {
                            listData.clear();
                            mGridView.smoothScrollToPosition(0);
                        }

                        listData.addAll(dataList);
                        isloading = false;
                        // goodsDataList now refers to listData itself, so the adapter gets the
                        // full accumulated list.
                        goodsDataList = listData;

                        // The banner header shows only for 精选 and is hidden for every other
                        // category.
                        if (indexOfCategory != 0) {
                            headerView.setVisibility(View.GONE);
                        } else {
                            headerView.setVisibility(View.VISIBLE);
                        }
                        choiceGoodsAdapter.updateDataList(goodsDataList);
                    }
                });
            }
        });
    }

    /**
     * Builds search parameters for a strip entry. indexOfCategory must be a valid index into
     * GoodsOptModelList, which holds only 精选 until the category reply arrives. The sort, coupon
     * and range values are the same for every category.
     */
    public HashMap<String, String> getQueryMap(int indexOfCategory) {
        GoodsOptModel goodsOptModel = GoodsOptModelList.get(indexOfCategory);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("sort_type", "6");
        queryParams.put("with_coupon", "true");
        queryParams.put("range_list", "[{\"range_id\":2,\"range_from\":50}]");

        // Only a positive id is sent, so the synthetic 精选 entry with -1 gets no opt_id.
        if (goodsOptModel.getOpt_id() > 0) {
            queryParams.put("opt_id", String.valueOf(goodsOptModel.getOpt_id()));
        }
        return queryParams;
    }

    @Override
    public void onRefresh() {
        if (selectedCategoryPosition == 0) {
            fetchData();
        } else {
            searchGoods(selectedCategoryPosition);
        }
    }

    /**
     * Needs an attached fragment, since getActivity() is used without a check; every caller tests
     * for it first. The spinner is hidden and isloading cleared on the UI thread.
     */
    private void stopLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
                isloading = false;
            }
        });
    }
}
