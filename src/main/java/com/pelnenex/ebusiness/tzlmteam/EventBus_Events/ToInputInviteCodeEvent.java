/*
 * Holds a single user token, set in the constructor and readable only through its getter.
 */
package com.pelnenex.ebusiness.tzlmteam.EventBus_Events;

public class ToInputInviteCodeEvent {
    private String userToken;

    public ToInputInviteCodeEvent(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }
}
