/*
 * Callback for a long click on a list item, given view and position.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.view.View;

public interface IOnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
