// Stand-in for the youth Banner 1.4 library (com.youth.banner), which no registry serves: the
// listener told which page of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
