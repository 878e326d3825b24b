/*
 * Holds one user's profile and WeChat fields as a bean, implementing Serializable directly rather
 * than through BaseModel. It has no logic beyond accessors and two constructors, so every rule
 * about these values lives in the code that fills and reads them.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

import java.io.Serializable;

/**
 * 用户类，只用于个人用户信息相关。
 */

public class UserModel implements Serializable {
    private String account_id;
    private String cellphone;
    private String city;
    private String country;

    /**
     * age, haspaypwd, team_paiming and bwg_num are primitive ints that default to 0, so an unset
     * value can't be told from 0; the String fields are null until set.
     */
    private int age;
    private String unionid;
    private String nickname;
    private String show_name;
    private String openid;
    private String sex;
    private String province;
    private String language;
    private String head_pic;
    private String user_name;
    private String register_date;
    private String username;
    private String wechat_nickname;
    private String wechat_headimgurl;
    private String wechat_sex;
    private String user_id;
    private String signature;
    private String leftmoney;
    private String ip;
    private String identification;
    /**
     * Independent of paypwd: setPaypwd doesn't update it, so the two agree only if the caller sets
     * both.
     */
    private int haspaypwd;
    private String wechat_openid;
    private int team_paiming;
    private String intro;
    private String paypwd;
    private int bwg_num;
    /**
     * A String, while bwg_num is an int, so combining the two needs parsing first.
     */
    private String wg_num;
    private String wg_money;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    /**
     * This pair reads and writes show_name, so bean introspection sees a property called showname,
     * not show_name.
     */
    public String getShowname() {
        return show_name;
    }

    public void setShowname(String show_name) {
        this.show_name = show_name;
    }

    /**
     * Leaves every String field null and every int 0.
     */
    public UserModel(){

    }

    /**
     * Sets only username; every other field keeps its default.
     */
    public UserModel(String username){
        this.username = username;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }



    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * Getter and setter names differ (getUserid, setUser_id), so bean introspection reports a
     * read-only userid and a write-only user_id rather than one property.
     */
    public String getUserid() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWechatnickname() {
        return wechat_nickname;
    }

    /**
     * Named headpic, but this pair reads and writes wechat_headimgurl, not head_pic.
     */
    public String getWechatheadpic(){
        return wechat_headimgurl;
    }

    public void setWechatheadpic(String wechat_headimgurl){
        this.wechat_headimgurl = wechat_headimgurl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Kept apart from sex; nothing here reconciles the two.
     */
    public String getWechat_Sex() {
        return wechat_sex;
    }

    public void setWechat_Sex(String wechat_sex) {
        this.wechat_sex = wechat_sex;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setHaspaypwd(int haspaypwd) {
        this.haspaypwd = haspaypwd;
    }

    public String getIp() {
        return ip;
    }

    public String getIdentification() {
        return identification;
    }

    public int getHaspaypwd() {
        return haspaypwd;
    }

    public int getBwg_num() {
        return bwg_num;
    }

    public void setBwg_num(int bwg_num) {
        this.bwg_num = bwg_num;
    }

    /**
     * Kept as a String; any arithmetic means parsing it first.
     */
    public String getLeftmoney() {
        return leftmoney;
    }

    public void setLeftmoney(String leftmoney) {
        this.leftmoney = leftmoney;
    }

    public int getTeam_paiming() {
        return team_paiming;
    }

    public void setTeam_paiming(int team_paiming) {
        this.team_paiming = team_paiming;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getWg_num() {
        return wg_num;
    }

    public void setWg_num(String wg_num) {
        this.wg_num = wg_num;
    }

    public String getWg_money() {
        return wg_money;
    }

    public void setWg_money(String wg_money) {
        this.wg_money = wg_money;
    }
}
