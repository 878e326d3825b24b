package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * A theme promotion URL set; the multi_group ones are for group buying.
 */
public class ThemePromotionURLModel {
    private String url;

    private String mobile_url;

    private String multi_group_url;

    private String multi_group_mobile_url;

    public String getUrl() {
        return url;
    }

    public String getMobile_url() {
        return mobile_url;
    }

    public String getMulti_group_url() {
        return multi_group_url;
    }

    public String getMulti_group_mobile_url() {
        return multi_group_mobile_url;
    }
}
