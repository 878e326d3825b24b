/*
 * Section view that inflates its own layout with a title, a "more" link, a horizontally paged
 * RecyclerView and a row of indicator dots. A PagingScrollHelper attached in the constructor
 * reports page changes, and setIndex turns each one into a single highlighted dot. Callers set the
 * title, the adapter and the more action after construction.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.HorizontalPageLayoutManager;

public class PageSwitchSectionView extends RelativeLayout {

    private TextView sectionTitle;
    private TextView moreTitle;
    private RecyclerView recyclerView;
    private LinearLayout pointLayout;
    private Context mContext;

    private int selectedPoint = 0;

    public PageSwitchSectionView(Context context) {
        this(context, null);
    }

    public PageSwitchSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageSwitchSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view itself, so the lookups below find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.one_nine_part, this, true);
        sectionTitle = findViewById(R.id.sectionTitle);
        moreTitle = findViewById(R.id.moreTextView);
        recyclerView = findViewById(R.id.recyclerView);
        pointLayout = findViewById(R.id.pointLayout);
        recyclerView.setLayoutManager(new HorizontalPageLayoutManager(1,3));
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                setIndex(index);
            }
        });
    }

    public void setTitle(String title) {
        sectionTitle.setText(title);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setMoreAction(View.OnClickListener listener) {
        moreTitle.setOnClickListener(listener);
    }

    /**
     * Each child of pointLayout must be an ImageView. The child at index gets the selected
     * drawable and every other child the unselected one; for example, with three dots, index 1
     * highlights the second. An index above the child count returns with the dots unchanged.
     */
    public void setIndex(int index) {
        if (index > pointLayout.getChildCount()) {
            return;
        }

        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) pointLayout.getChildAt(i);
            if (index == i) {
                imageView.setImageResource(R.drawable.hint_circle_selected);
            } else {
                imageView.setImageResource(R.drawable.hint_circle_unselected);
            }
        }
    }
}
