/*
 * Shows a screen with one button that starts a WeChat login through WXAPIManager, then waits on
 * the default EventBus for a UserLoginEvent and closes itself once that event reports a logged-in
 * user. The activity registers with the bus in onCreate and unregisters in onDestroy, so the
 * subscriber is active only while the activity exists.
 */
package com.pelnenex.ebusiness.tzlmteam.Login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends Activity {

    private TextView tvLoginWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wechat);
        StatusBarUtil.setActivityTranslucentStatus(this);
        initView();
        registerListener();

        // Registered after the views are set up. The matching unregister in onDestroy keeps the
        // bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);

    }


    /**
     * Delivered on the main thread because the handler calls finish(). An event whose isLogin is
     * false leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginActivity_login(UserLoginEvent event) {
        if (event.isLogin) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        tvLoginWeChat = findViewById(R.id.btn_login_weChat_Button);
    }

    private void registerListener() {
        tvLoginWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXAPIManager.getInstance().wxLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
