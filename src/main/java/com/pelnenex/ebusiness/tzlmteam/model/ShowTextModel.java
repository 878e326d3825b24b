/*
 * Holds the display texts from the config reply's show_text object, which DataPathTest reads
 * through getConfig().getShow_text(). The two invite texts have getters only, so they are set by
 * deserialization rather than by app code.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * 启动页文字配置: text_1 is the search bar hint, text_2 the search page hint.
 */
public class ShowTextModel extends BaseModel {
    private String text_1;

    private String text_2;

    private String enter_invite_text;

    private String enter_invite_reward_text;

    public String getText_1() {
        return text_1;
    }

    public void setText_1(String text_1) {
        this.text_1 = text_1;
    }

    public String getText_2() {
        return text_2;
    }

    public void setText_2(String text_2) {
        this.text_2 = text_2;
    }

    public String getEnter_invite_text() {
        return enter_invite_text;
    }

    public String getEnter_invite_reward_text() {
        return enter_invite_reward_text;
    }
}
