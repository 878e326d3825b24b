/*
 * Callback that reports the adapter position of a clicked list item.
 */
package com.pelnenex.ebusiness.tzlmteam.common;

public interface OnRecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
