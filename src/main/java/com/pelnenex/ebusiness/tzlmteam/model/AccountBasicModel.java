/*
 * Read-only account record: id, pid and token, each with a getter and no setter.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class AccountBasicModel extends BaseModel {
    private String account_id;

    private String pid;

    private String token;

    public String getAccount_id() {
        return account_id;
    }

    public String getPid() {
        return pid;
    }

    public String getToken() {
        return token;
    }
}
