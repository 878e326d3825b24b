/*
 * Holds settings nested as DataModel's config: an invite intro value, a promotion percentage,
 * nested show text and an intro URL, all passed through unchanged.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class SystemConfigModel extends BaseModel {

    private String invite_intro_show;

    /**
     * Kept as a String, unlike ConfigModel's Double of the same name; moving a value between the
     * two needs explicit parsing, e.g. Double.valueOf("0.5") gives 0.5.
     */
    private String promotion_percent;

    private ShowTextModel show_text;

    /**
     * Stored as given; nothing checks that it is a well-formed URL.
     */
    private String ddk_intro_url;

    public String getInvite_intro_show() {
        return invite_intro_show;
    }

    public void setInvite_intro_show(String invite_intro_show) {
        this.invite_intro_show = invite_intro_show;
    }

    public String getPromotion_percent() {
        return promotion_percent;
    }

    public void setPromotion_percent(String promotion_percent) {
        this.promotion_percent = promotion_percent;
    }

    public ShowTextModel getShow_text() {
        return show_text;
    }

    public void setShow_text(ShowTextModel show_text) {
        this.show_text = show_text;
    }

    public String getDdk_intro_url() {
        return ddk_intro_url;
    }

    public void setDdk_intro_url(String ddk_intro_url) {
        this.ddk_intro_url = ddk_intro_url;
    }
}
