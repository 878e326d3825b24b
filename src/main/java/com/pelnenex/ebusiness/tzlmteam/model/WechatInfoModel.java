/*
 * Read-only WeChat profile of an account; the team list shows its nickname as the member name.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class WechatInfoModel extends BaseModel {
    private String nickname;

    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
