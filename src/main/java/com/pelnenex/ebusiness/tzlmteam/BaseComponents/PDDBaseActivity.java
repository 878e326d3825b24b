package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.app.Activity;

/**
 * Base of the plain (non-fragment) screens. It declares no setTitle(String): subclasses declare
 * their own, some of them protected (BaseRefreshActivity).
 */
public class PDDBaseActivity extends Activity {
}
