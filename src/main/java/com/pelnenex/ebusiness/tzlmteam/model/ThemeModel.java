/*
 * Carries one theme's id, name, image URL and goods count. FetchThemeDataManager hands a list of
 * these to its callback, and DataPathTest checks the name, count and id values exactly as they
 * appear in the JSON.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * id and goods_num are primitive longs because they travel as long intent extras.
 */
public class ThemeModel {
    private long id;

    private String name;

    private String image_url;

    /**
     * Counts goods, not money; if the field is absent from the JSON, Gson leaves it at 0.
     */
    private long goods_num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(long goods_num) {
        this.goods_num = goods_num;
    }
}
