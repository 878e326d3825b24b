/*
 * Read-only data holder for one home section: a type text and a list of tiles, each tile with
 * title, subtitle, hint title, icon and url texts. There are no setters or constructors, so every
 * field stays null unless filled from outside these methods.
 */
package com.pelnenex.ebusiness.tzlmteam.business.model;

import java.util.List;

/**
 * One section of the coupon home page: type names the section ("home_navs", "oneandfour_flash"),
 * items are its tiles.
 */
public class CouponHomeData {

    private String type;
    private List<ItemsBean> items;

    public String getType() {
        return type;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One tile of a section.
     */
    public static class ItemsBean {

        private String title;
        private String subtitle;
        private String hinttitle;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getHinttitle() {
            return hinttitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
