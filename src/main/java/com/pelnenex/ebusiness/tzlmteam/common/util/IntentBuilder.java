/*
 * Builds explicit Intents for the app's own activities. Most carry no extras. toPDDWeb adds the
 * page under "url" and "title", and toInviteCode adds the token under "usertoken". The target
 * screens read these extras by those exact keys, so renaming a key here breaks the screen that
 * reads it.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.content.Context;
import android.content.Intent;

import com.pelnenex.ebusiness.tzlmteam.AboutActivity;
import com.pelnenex.ebusiness.tzlmteam.InviteFriend.InputInviteCodeActivity;
import com.pelnenex.ebusiness.tzlmteam.InviteFriend.InviteFriendActivity;
import com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam.MyteamActivity;
import com.pelnenex.ebusiness.tzlmteam.SettingsActivity;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;

/**
 * The intents that open the app's own screens, with the extras each screen reads.
 */
public class IntentBuilder {

    public static Intent toInviteFriend(Context context) {
        return new Intent(context, InviteFriendActivity.class);
    }

    public static Intent toPDDWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, PDDCommonWebActivity.class);
        // Both extras are plain strings; a null url or title is put as null and left for the web
        // screen to handle.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent toSettings(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    public static Intent toMyTeam(Context context) {
        return new Intent(context, MyteamActivity.class);
    }

    public static Intent toInviteCode(Context context, String userToken) {
        Intent intent = new Intent(context, InputInviteCodeActivity.class);
        intent.putExtra("usertoken", userToken);
        return intent;
    }

    public static Intent toAbout(Context context) {
        return new Intent(context, AboutActivity.class);
    }
}
