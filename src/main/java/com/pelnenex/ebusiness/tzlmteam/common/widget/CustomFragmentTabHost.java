package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the home page. setup and addTab are FragmentTabHost's own, so each tab keeps
 * its fragment and only the shown one is attached.
 */
public class CustomFragmentTabHost extends FragmentTabHost {

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
