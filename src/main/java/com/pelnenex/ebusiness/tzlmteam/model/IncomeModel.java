/*
 * Holds five values, all as Strings; nothing here parses or checks them. Callers that compute with
 * them must parse the text first, and parsing fails on null or non-numeric values.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class IncomeModel extends BaseModel {
    /**
     * A count kept as text, so comparing it as a String puts "10" before "9".
     */
    private String friendscount;

    private String shenhezhong;

    private String yitixian;

    private String ketixian;

    private String frienddraw;

    public String getFriendscount() {
        return friendscount;
    }

    public void setFriendscount(String friendscount) {
        this.friendscount = friendscount;
    }

    public String getKetixian() {
        return ketixian;
    }

    public void setKetixian(String ketixian) {
        this.ketixian = ketixian;
    }

    public String getShenhezhong() {
        return shenhezhong;
    }

    public void setShenhezhong(String shenhezhong) {
        this.shenhezhong = shenhezhong;
    }

    public String getYitixian() {
        return yitixian;
    }

    public void setYitixian(String yitixian) {
        this.yitixian = yitixian;
    }

    public String getFrienddraw() {
        return frienddraw;
    }

    public void setFrienddraw(String frienddraw) {
        this.frienddraw = frienddraw;
    }
}
