/*
 * Inflates the webshop tab layout into its container without attaching it, since the fragment
 * manager attaches the returned view.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_webshop, container, false);
    }

}
