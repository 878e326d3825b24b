/*
 * A RecyclerView subclass whose constructors hand their arguments straight to RecyclerView, and
 * whose onMeasure passes the width and height specs it receives on to RecyclerView's own
 * measuring.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HeightAdapterRecyclerView extends RecyclerView {

    /**
     * The three constructors mirror the framework view constructors, so the view can be created in
     * code or inflated from layout XML.
     */
    public HeightAdapterRecyclerView(Context context) {
        super(context);
    }

    public HeightAdapterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightAdapterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
