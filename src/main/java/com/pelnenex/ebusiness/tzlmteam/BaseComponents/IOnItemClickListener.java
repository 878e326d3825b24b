/*
 * Callback for a click on a list item, given its view and position.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.view.View;

public interface IOnItemClickListener {
    void onItemClick(View view, int position);
}
