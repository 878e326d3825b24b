/*
 * A two-page ViewPager adapter. Its pages, an image part and a text part, are inflated once in the
 * constructor and kept for the adapter's whole life. instantiateItem adds the stored view for a
 * position to the container, and destroyItem removes it, so pages are reused rather than rebuilt.
 * isViewFromObject compares by identity because the page view itself is the key object.
 */
package com.pelnenex.ebusiness.tzlmteam.ShareUtils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenex.ebusiness.tzlmteam.R;

import java.util.ArrayList;

class OptionPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ArrayList<View> pages = new ArrayList<>();


    View viewA;
    View viewB;

    public OptionPagerAdapter() {
        // Inflates from ShareContentActivity.shareActivity, so that static field must be set
        // before the adapter is constructed.
        LayoutInflater inflater = LayoutInflater.from(ShareContentActivity.shareActivity);
        View viewImage = inflater.inflate(R.layout.ui_share_imagepart, null);
        View viewText = inflater.inflate(R.layout.ui_share_textpart, null);
        viewA = viewImage;
        viewB = viewText;
        pages.add(viewImage);
        pages.add(viewText);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page != null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return "";
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
