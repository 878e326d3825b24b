/*
 * Carries one final flag; InputInviteCodeActivity posts it with true after a code is entered
 * successfully and finishes on any true event.
 */
package com.pelnenex.ebusiness.tzlmteam.EventBus_Events;

public class UserLoginEvent {
    public final boolean isLogin;

    public UserLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
