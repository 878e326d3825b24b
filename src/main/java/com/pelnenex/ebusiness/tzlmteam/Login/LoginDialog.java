/*
 * A dialog that offers a WeChat login and starts it by itself after a short countdown unless the
 * user taps first. onCreate sets the label, wires the tap, creates the handler and only then
 * starts the timer. The timer's RxJava callbacks post the remaining seconds as messages to
 * updateUIHandler, which rewrites the label. Either path calls wxLogin and then dismiss. dismiss
 * disposes the timer subscription, so a tapped dialog does not fire a second login when the
 * countdown would have ended.
 */
package com.pelnenex.ebusiness.tzlmteam.Login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginDialog extends Dialog {


    /**
     * Countdown length in seconds. It is both the first number shown on the label and the number
     * of ticks taken, so changing it changes both.
     */
    private static final int timeToWait = 2;
    /**
     * Assigned in onSubscribe. It is null if dismiss runs before setTimer, which is why dismiss
     * checks it first.
     */
    private Disposable mDisposable;
    private updateUIHandler mUIHandler;
    private TextView btnLogin;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.DDK_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        btnLogin = findViewById(R.id.tv_login);
        btnLogin.setText(getContext().getString(R.string.WeChat_login, String.valueOf(timeToWait)));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXAPIManager.getInstance().wxLogin();
                LoginDialog.this.dismiss();
            }
        });

        // Created before setTimer so that ticks find a handler. onNext skips a tick whenever the
        // handler is null.
        mUIHandler = new updateUIHandler();

        setTimer();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * interval emits 0, 1, ... once a second, and take(2) stops after two values. With timeToWait
     * 2 the label reads 2, then 2-0-1=1, then 2-1-1=0, and then onComplete logs in.
     */
    void setTimer() {
        Observable
                .interval(1, TimeUnit.SECONDS)
                .take(timeToWait)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                        try {
                            if (mUIHandler != null) {
                                long remaining = timeToWait - tick - 1;
                                Message message = new Message();
                                message.what = 1;
                                message.obj = String.valueOf(remaining);
                                // interval emits on an RxJava background scheduler. The text
                                // therefore goes through this handler, which was created on the
                                // main thread in onCreate, instead of touching the view here.
                                mUIHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after both ticks arrive. A tap calls dismiss, which
                        // disposes the stream first, so a tapped dialog never gets here.
                        WXAPIManager.getInstance().wxLogin();
                        LoginDialog.this.dismiss();
                    }
                });
    }


    @SuppressLint("HandlerLeak")
    public class updateUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // setTimer only ever sends messages with what set to 1. Any other message is ignored.
            if (msg.what == 1) {
                try {
                    String timeToshow = (String) msg.obj;
                    btnLogin.setText(getContext().getString(R.string.WeChat_login, timeToshow));
                } catch (Exception e) {
                    Log.e("Login", e.toString());
                }
            }
        }
    }
}
