/*
 * Groups account, configuration, income, invite and banner data into one Serializable object with
 * plain getters and setters. Each getter returns the stored reference, so lists and maps handed
 * out are shared with this object, not copied. No serialVersionUID is declared, so adding or
 * retyping a field changes the computed one, and instances serialized before the change no longer
 * deserialize.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

import java.util.HashMap;
import java.util.List;

public class DataModel extends BaseModel {
    private AccountModel account;

    private List<BannerModel> banner;

    private String invite_text;

    /**
     * Separate from account.wechat; nothing here keeps the two WeChat models in step.
     */
    private WechatInfoModel wechat;

    private SystemConfigModel config;

    private IncomeModel income;

    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<MyteamMemberModel> invite_list;

    private String hint_textA;

    /**
     * Two-level map: the outer key selects an inner String-to-String map. Both levels are
     * HashMaps, so key order isn't kept and null keys and values are allowed.
     */
    private HashMap<String, HashMap<String, String>> updateInfo;

    public HashMap<String, HashMap<String, String>> getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(HashMap<String, HashMap<String, String>> updateInfo) {
        this.updateInfo = updateInfo;
    }

    public AccountModel getAccount() {
        return account;
    }

    public void setAccount(AccountModel account) {
        this.account = account;
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public String getInvite_text() {
        return invite_text;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public WechatInfoModel getWechat() {
        return wechat;
    }

    public void setWechat(WechatInfoModel wechat) {
        this.wechat = wechat;
    }

    public SystemConfigModel getConfig() {
        return config;
    }

    public void setConfig(SystemConfigModel config) {
        this.config = config;
    }

    public IncomeModel getIncome() {
        return income;
    }

    public void setIncome(IncomeModel income) {
        this.income = income;
    }

    public List<MyteamMemberModel> getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(List<MyteamMemberModel> invite_list) {
        this.invite_list = invite_list;
    }

    public String getHint_textA() {
        return hint_textA;
    }

    public void setHint_textA(String hint_textA) {
        this.hint_textA = hint_textA;
    }
}
