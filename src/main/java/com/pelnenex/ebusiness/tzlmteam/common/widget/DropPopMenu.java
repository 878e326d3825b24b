/*
 * Shows the menu list as a drop-down. Each show call builds a new ListView and PopupWindow from
 * the current menu list and sizes the popup to its widest title. The list is read when show builds
 * the rows and again at click time, to look up the MenuItem for the clicked position. A row click
 * dismisses the popup before the listener is called.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnenex.ebusiness.tzlmteam.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of menu titles that opens below an anchor view, its right edge on the anchor's.
 * Choosing a row closes the menu and hands the row's MenuItem to the listener; a touch outside
 * closes it without a choice.
 */
public class DropPopMenu {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item);
    }

    private Context mContext;
    private List<MenuItem> mMenuList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public DropPopMenu(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setMenuList(List<MenuItem> menuList) {
        // Keeps the caller's list itself, not a copy.
        mMenuList = menuList;
    }

    public void show(View anchor) {
        List<String> titles = new ArrayList<>();
        for (MenuItem item : mMenuList) {
            titles.add(item.itemTitle);
        }
        ListView listView = new ListView(mContext);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);

        // The menu is as wide as its widest row.
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built without a recycled view and measured unconstrained, which gives
            // its natural width; with no items the width stays 0.
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, row.getMeasuredWidth());
        }

        // The focusable flag lets the popup take touches and the back key; the background drawable
        // lets a touch outside close it.
        final PopupWindow popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so a listener that opens
                // another screen finds the menu already closed.
                popupWindow.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id, mMenuList.get(position));
                }
            }
        });
        // Zero offsets and Gravity.END place the popup right below the anchor, its end edge on the
        // anchor's.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
