/*
 * Keeps app-wide local data in one SharedPreferences file, reached through a lazily created
 * singleton bound to the application context. Each key constant names one stored entry. Plain
 * strings such as tokens, phone number, invitation codes, PID, channel and share types go through
 * putString and getString. The account, system config, invite config and start-page text models go
 * through putValue and getValue with their class. Login state comes only from the stored
 * authorized token, and getAutoToken picks between it and the anonymous token, so saving or
 * clearing that token changes which token callers get.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.content.Context;

import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.pelnenex.ebusiness.tzlmteam.model.ShowTextModel;
import com.pelnenex.ebusiness.tzlmteam.model.SystemConfigModel;

/**
 * APP数据存储，用于对APP中的数据进行保存，所有用到app数据中涉及本地存储，都用此类进行管理。
 * 存放在:SharedPreferences文件中
 */
public class AppDataKeeper {
    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static AppDataKeeper INSTANCE;

    private static String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static String KEY_ANONYMOUS_AUTH = "KEY_ANONYMOUS_AUTH";
    private static String KEY_USER_PHONE = "KEY_USER_PHONE";
    private static String KEY_MY_INVITATIONCODE = "KEY_MY_INVITATIONCODE";
    private static String KEY_CAN_ENTER_INVITECODE = "KEY_CAN_ENTER_INVITECODE";
    private static String KEY_SYSTEMCONFIG = "KEY_SYSTEMCONFIG";
    private static String KEY_INVITECONFIG = "KEY_INVITECONFIG";//邀请注册配置文件
    private static String KEY_DDK_SHOPSHORTURL = "KEY_DDK_SHOPSHORTURL";
    private static String KEY_CURRENT_DDK_PID="KEY_CURRENT_DDK_PID";
    private static String KEY_SHOWTEXT="KEY_SHOWTEXT";//启动页文字配置
    public static String KEY_CHANNEL = "KEY_CHANNEL";//渠道

   /**
    * Name of the single SharedPreferences file holding every entry this class writes; renaming it
    * leaves earlier saved data unread.
    */
   public static final String SP_USERINFO_DATA = "SP_USERINFO_DATA";
    public static final String PROTOCOLSHOW = "PROTOCOLSHOW";//是否显示用户协议
    private static String KEY_PROTOCOL_SHOW = "KEY_PROTOCOL_SHOW";

    private SharedPreferencesWrapper mSharedPreferencesWrapper;
    private static String KEY_SHARETOKEN = "KEY_SHARETOKEN";
    private static String SHARE_TUANTYPE = "SHARE_TUANTYPE";//推广类型
    private static String SHARE_LINKTYPE = "SHARE_LINKTYPE";//链接类型

    /**
     * Synchronized so concurrent first calls cannot build two instances; it needs the application
     * context from MyApplication to be available already.
     */
    public static synchronized AppDataKeeper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDataKeeper(MyApplication.getContext());
        }
        return INSTANCE;
    }

    private AppDataKeeper(Context context) {
        this.mSharedPreferencesWrapper = new SharedPreferencesWrapper(context, SP_USERINFO_DATA);
        // Seeds a blank AccountModel when nothing is stored, so an account entry exists once
        // construction finishes.
        if (this.getAccountInfo() == null) {
            this.saveAccountInfo(new AccountModel());
        }
    }
    public String getTuanType(){
        // Returns "0" when no type was saved.
        return mSharedPreferencesWrapper.getString(SHARE_TUANTYPE,"0");
    }

    public void saveTuanType(String share){
        // Null or empty values are ignored, so the previously saved type stays rather than being
        // cleared; saveLinkType and saveSharetoken follow the same rule.
        if (share!=null&&share.length()>0) {
            this.mSharedPreferencesWrapper.putString(SHARE_TUANTYPE,share);
        }
    }

    public String getLinkType(){
        return mSharedPreferencesWrapper.getString(SHARE_LINKTYPE,"0");
    }

    public void saveLinkType(String share){
        if (share!=null&&share.length()>0) {
            this.mSharedPreferencesWrapper.putString(SHARE_LINKTYPE,share);
        }
    }
    /**
     * 保存登录信息
     */
    public void saveUserAndToken(AccountModel model, String token) {
        // Account and token are two separate entries; a non-empty token here is what makes
        // checkLogin return true.
        mSharedPreferencesWrapper.putValue(KEY_ACCOUNT, model);

        mSharedPreferencesWrapper.putString(KEY_AUTH_TOKEN, token);
    }

    /**
     * 保存登录信息
     */
    public void saveAccountInfo(AccountModel model) {
        mSharedPreferencesWrapper.putValue(KEY_ACCOUNT, model);
    }

    public void saveSharetoken(String token){
        if (token!=null&&token.length()>0) {
            this.mSharedPreferencesWrapper.putString(KEY_SHARETOKEN,token);
        }
    }

    public String getSharetoken(){
        return mSharedPreferencesWrapper.getString(KEY_SHARETOKEN,null);
    }

    public AccountModel getAccountInfo() {
        return  mSharedPreferencesWrapper.getValue(KEY_ACCOUNT, AccountModel.class);
    }

    /**
     * 保存授权token
     *
     * @param token
     */
    public void saveAuthorizedToken(String token) {
        mSharedPreferencesWrapper.putString(KEY_AUTH_TOKEN, token);
    }

    /**
     * 获取授权token
     *
     * @return
     */
    public String getAuthorizedToken() {
        // Null until a token is saved; after clearUserInfo it is an empty string instead.
        return mSharedPreferencesWrapper.getString(KEY_AUTH_TOKEN, null);
    }
    /**
     * 保存邀请注册配置
     *
     * @param system
     */
    public void saveInviteconfig(SystemConfigModel system){
        mSharedPreferencesWrapper.putValue(KEY_INVITECONFIG, system);
    }

    /**
     * 获取保存的邀请注册配置
     *
     * @return
     */
    public SystemConfigModel  getInviteconfig() {
        return mSharedPreferencesWrapper.getValue(KEY_SYSTEMCONFIG, SystemConfigModel.class);
    }

    /**
     * 保存用户需要的信息
     */
    public void saveSystemCongif(SystemConfigModel system) {
        mSharedPreferencesWrapper.putValue(KEY_SYSTEMCONFIG, system);
    }

    public SystemConfigModel getSystemCongif() {
        return mSharedPreferencesWrapper.getValue(KEY_SYSTEMCONFIG, SystemConfigModel.class);
    }

    /**
     * 保存匿名token
     *
     * @param token
     */
    public void saveAnonymousToken(String token) {
        mSharedPreferencesWrapper.putString(KEY_ANONYMOUS_AUTH, token);
    }

    /**
     * 获取匿名token
     *
     * @return
     */
    public String getAnonymousToken() {
        return mSharedPreferencesWrapper.getString(KEY_ANONYMOUS_AUTH, null);
    }

    /**
     * 已登录返回授权token，否则返回匿名token
     */
    public String getAutoToken() {
        // For example, after saveUserAndToken with token "abc" this returns "abc"; after
        // clearUserInfo the stored token is "", so the anonymous token is returned.
        if (checkLogin()) {
            return getAuthorizedToken();
        }
        return getAnonymousToken();
    }

    public boolean checkLogin() {
        // Login is judged only from the authorized token; the stored account model is not
        // consulted.
        if (!StringUtils.isEmpty(getAuthorizedToken())) {
            return true;
        }
        return false;
    }

    public void clearUserInfo() {
        // Entries are overwritten with a blank account and an empty token rather than removed.
        saveAccountInfo(new AccountModel());
        saveAuthorizedToken("");
    }

    public String getUserId() {
        // Reads through the stored account's basic section, so the id reflects whatever
        // saveUserAndToken or saveAccountInfo last wrote.
        return getAccountInfo().getBasic().getAccount_id();
    }

    public void saveCellphonenum(String cellphonenum){
        mSharedPreferencesWrapper.putString(KEY_USER_PHONE, cellphonenum);
    }
    public String getCellphonenum(){
        return mSharedPreferencesWrapper.getString(KEY_USER_PHONE, null);
    }

    public void saveMyInvitationcode(String code){
        mSharedPreferencesWrapper.putString(KEY_MY_INVITATIONCODE, code);
    }
    public String getMyInvitationcode(){
        return mSharedPreferencesWrapper.getString(KEY_MY_INVITATIONCODE, null);
    }
    public void saveCanEnterInvitationcode(String code){
        mSharedPreferencesWrapper.putString(KEY_CAN_ENTER_INVITECODE, code);
    }
    public String getCanEnterInvitationcode(){
        return mSharedPreferencesWrapper.getString(KEY_CAN_ENTER_INVITECODE, null);
    }


    public void saveCurrentPID(String value){
        mSharedPreferencesWrapper.putString(KEY_CURRENT_DDK_PID, value);
    }

    public String getCurrentPID(){
        return mSharedPreferencesWrapper.getString(KEY_CURRENT_DDK_PID, null);
    }

    /**
     * 是否协议签署确认
     * @return
     */
    public String getProtocolShow() {
        // Null until putProtocolShow has stored a value.
        return mSharedPreferencesWrapper.getString(KEY_PROTOCOL_SHOW, null);
    }
    /**
     * 保存是否是第一次确认
     */
    public void putProtocolShow(String type) {
        mSharedPreferencesWrapper.putString(KEY_PROTOCOL_SHOW, type);
    }
    /**
     * 保存启动页文字配置
     *
     * @param showTextModel
     */
    public void saveShowTextConfig(ShowTextModel showTextModel){
        mSharedPreferencesWrapper.putValue(KEY_SHOWTEXT, showTextModel);
    }

    /**
     * 获取保存启动页文字配置
     *
     * @return
     */
    public ShowTextModel  getShowTextConfig() {
        // Returns the ShowTextModel saved by saveShowTextConfig under its own key.
        return mSharedPreferencesWrapper.getValue(KEY_SHOWTEXT, ShowTextModel.class);
    }

    public String getChannel(){
        // Holds the channel last written by AppUtils.getChannel(), which stores an empty string
        // when no channel is found; null only if that never ran.
        return mSharedPreferencesWrapper.getString(KEY_CHANNEL,null);
    }

    public  void putChannel(String channel){
        mSharedPreferencesWrapper.putString(KEY_CHANNEL,channel);
    }
}
