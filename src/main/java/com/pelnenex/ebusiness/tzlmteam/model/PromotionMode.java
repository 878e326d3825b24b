/*
 * Holds three URL strings, each with a getter; no setter or constructor assigns them.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * A goods promotion URL set.
 */
public class PromotionMode {
    private String url;

    private String we_app_web_view_url;

    private String mobile_short_url;

    public String getUrl() {
        return url;
    }

    public String getWe_app_web_view_url() {
        return we_app_web_view_url;
    }

    public String getMobile_short_url() {
        return mobile_short_url;
    }
}
