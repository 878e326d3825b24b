/*
 * Builds the category tab: a search header that opens SearchInputActivity, a list of main
 * categories, and a list of sections for the same categories. Data comes from CategoryDataManager,
 * and on success both adapters are built over the one list. The two lists stay in step through
 * isLeftClick. A click on a main category scrolls the sections to it, and scrolling the sections
 * moves the highlight to the first visible one. The view is inflated once and kept, so returning
 * to the tab reuses it without fetching again.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchInputActivity;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements CategoryDataManager.FetchCategoryDataCallback{

    private View categoryView;
    private RecyclerView mCategoryRecyclerView;
    private RecyclerView mDetailCategoryRecyclerView;
    private CategoryDataManager categoryDataManager;
    private CategoryAdapter categoryAdapter;

    /**
     * True while the sections list moves because of a main-category click, so onScrolled does not
     * feed that scroll back. It starts true, so scrolls before the first scroll-state change are
     * ignored.
     */
    private boolean isLeftClick = true;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("scroll status", "===="+newState);
            // Any change of scroll state, such as the user starting a drag, turns syncing back on.
            isLeftClick = false;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isLeftClick) {
                return;
            }
            // The cast relies on the LinearLayoutManager set in onCreateView. Example: if section
            // 3 is the topmost visible, the main list scrolls to row 3 and highlights it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            mCategoryRecyclerView.scrollToPosition(firstPosition);
            categoryAdapter.setSelectedIndex(firstPosition);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the data request happen only on the first call; later calls return the
        // stored view as it is.
        if (categoryView == null){
            categoryView = inflater.inflate(R.layout.fragment_category, container,false);
            categoryView.findViewById(R.id.searchHeader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SearchInputActivity.class);
                    startActivity(intent);
                }
            });
            TextView searchHeader = categoryView.findViewById(R.id.search_header);
            // Uses the show text cached from the system config when it is present and non-empty,
            // otherwise the local search_hint string.
            if (AppDataKeeper.getInstance().getShowTextConfig() != null &&
                    !StringUtils.isEmpty(AppDataKeeper.getInstance().getShowTextConfig().getText_1()))
            {
                searchHeader.setText(AppDataKeeper.getInstance().getShowTextConfig().getText_1());
            } else {
                searchHeader.setText(getString(R.string.search_hint));
            }
            mCategoryRecyclerView = categoryView.findViewById(R.id.mainCategoryRecyclerView);
            mDetailCategoryRecyclerView = categoryView.findViewById(R.id.detailCategoryRecyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            mCategoryRecyclerView.setLayoutManager(manager);

            LinearLayoutManager detailLayoutManager = new LinearLayoutManager(getContext());
            detailLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mDetailCategoryRecyclerView.setLayoutManager(detailLayoutManager);
            mDetailCategoryRecyclerView.addOnScrollListener(mScrollListener);

            if (categoryDataManager == null) {
                categoryDataManager = new CategoryDataManager();
            }
            // The request starts before setCallback, since the manager reads its callback only
            // when the response arrives.
            categoryDataManager.getCategoryData();
            categoryDataManager.setCallback(this);
        }

        return categoryView;
    }

    @Override
    public void onGetCategorySuccess(ArrayList<CategoryModel> dataList) {
        // Adapters exist only after a successful fetch; until then both lists show nothing.
        categoryAdapter = new CategoryAdapter(dataList, getActivity());
        categoryAdapter.setItemClickListener(new CategoryAdapter.OnMainCategoryClickCallback() {
            @Override
            public void onClickPosition(int position, List<CategoryModel.ChildrenBean> childrenBeanList) {
                // The flag is set before scrolling so that the onScrolled this causes does not
                // move the highlight back. The adapter has already moved the highlight itself.
                isLeftClick = true;
                mDetailCategoryRecyclerView.scrollToPosition(position);
            }
        });

        mCategoryRecyclerView.setAdapter(categoryAdapter);

        CategoryDetailAdapter detailAdapter = new CategoryDetailAdapter(getActivity(), dataList);
        mDetailCategoryRecyclerView.setAdapter(detailAdapter);
    }

    /**
     * On failure both lists stay empty.
     */
    @Override
    public void onGetCategoryFailed() {

    }
}
