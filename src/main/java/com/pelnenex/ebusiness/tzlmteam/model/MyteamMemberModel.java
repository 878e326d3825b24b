package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * One member of my team; icon is the avatar URL.
 */
public class MyteamMemberModel extends BaseModel {
    private String id;

    private String title;

    private String sub_title;

    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getIcon() {
        return icon;
    }
}
