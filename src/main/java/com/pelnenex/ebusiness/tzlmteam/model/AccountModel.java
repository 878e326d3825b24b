/*
 * Holds an account's basic data and WeChat info as two nested models, with plain accessors and no
 * checks; it is Serializable through BaseModel.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class AccountModel extends BaseModel {

    /**
     * Both fields are package-private, so classes in this package can also read and set them
     * directly, without the accessors.
     */
    AccountBasicModel basic;

    WechatInfoModel wechat;

    public AccountBasicModel getBasic() {
        return basic;
    }

    public void setBasic(AccountBasicModel basic) {
        this.basic = basic;
    }

    public WechatInfoModel getWechat() {
        return wechat;
    }

    public void setWechat(WechatInfoModel wechat) {
        this.wechat = wechat;
    }
}
