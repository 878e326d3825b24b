/*
 * Refresh-list screen that adds nothing to its base class except a title, which it sets after the
 * base setup has run.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon.freepost;

import android.os.Bundle;

import com.pelnenex.ebusiness.tzlmteam.business.coupon.BaseRefreshActivity;

public class OneNineFreePostActivity extends BaseRefreshActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("1.9包邮");
    }
}
