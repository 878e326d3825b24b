package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support fragments (getSupportFragmentManager()).
 */
public class PDDBaseFragmentActivity extends FragmentActivity {
}
