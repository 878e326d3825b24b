/*
 * Declares an activity whose onCreate only calls the base class, so it adds no layout or behaviour
 * of its own.
 */
package com.pelnenex.ebusiness.tzlmteam.business.buy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;

public class GoodsDetailActivity extends PDDBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
