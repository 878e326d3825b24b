/*
 * Dialog that shows a countdown in its button label and closes itself after timeToWait seconds, or
 * at once when the button is tapped. Both paths report -1 to the registered listener, if there is
 * one, and then dismiss. The countdown runs on an RxJava interval, and each tick is sent as a
 * message to a Handler created in onCreate, which rewrites the button text. dismiss disposes the
 * subscription, so no tick or completion follows it.
 */
package com.pelnenex.ebusiness.tzlmteam.business.dialog;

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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class JumpingDialog extends Dialog {
    private TextView btnLogin;
    private Disposable mDisposable;
    /**
     * Length of the countdown in seconds. It is also the number shown before the first tick
     * arrives.
     */
    private static final int timeToWait = 2;
    /**
     * Created in onCreate on the thread that builds the dialog, so its messages are handled on
     * that thread's looper.
     */
    private updateUIHandler mUIHandler;


    public interface DialogCallbackListenerInterface{
        void getResult(int index);
    }

    private DialogCallbackListenerInterface mDialogCallbackListenerInterface;

    public JumpingDialog(@NonNull Context context) {
        super(context, R.style.DDK_Dialog);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gotowechat);
        btnLogin = findViewById(R.id.tv_login);
        // The first label shows the full countdown, for example 2, before any tick arrives.
        btnLogin.setText(getContext().getString(R.string.gotowechat_btn,String.valueOf(timeToWait)));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialogCallbackListenerInterface != null){
                    mDialogCallbackListenerInterface.getResult(-1);
                }
                dismiss();
            }
        });
        mUIHandler = new updateUIHandler();
        // The timer starts only after the handler exists, because onNext skips updates while
        // mUIHandler is null.
        setTimer();
    }

    @Override
    public void show() {
        super.show();


    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Disposing stops the interval, so after a button tap the countdown's onComplete cannot
        // call the listener a second time.
        if(mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 执行倒计时
     */
    void setTimer(){
        // By default interval emits 0, 1, … once a second on RxJava's computation scheduler, and
        // take stops after timeToWait ticks. With 2, the ticks set the label to 2 and then 1, and
        // completion follows the second tick about two seconds in.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(timeToWait)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that dismiss can cancel the countdown.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        try {
                            if (mUIHandler!=null){
                                // Ticks arrive off the UI thread, so the text is handed to the
                                // handler instead of being set here. The remaining count is
                                // timeToWait - tick.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = String.valueOf(timeToWait - tick);
                                mUIHandler.sendMessage(msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                        // 倒计时结束后回调并关闭对话框
                        if(mDialogCallbackListenerInterface != null){
                            mDialogCallbackListenerInterface.getResult(-1);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * The listener must be set before the countdown ends or the button is tapped if it is to
     * receive -1. With no listener set, both paths only dismiss.
     */
    public void setDialogListener(DialogCallbackListenerInterface dialogCallbackListenerInterface) {
        this.mDialogCallbackListenerInterface = dialogCallbackListenerInterface;
    }

    @SuppressLint("HandlerLeak")
    public class updateUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    String timeStr = (String) msg.obj;
                    btnLogin.setText(getContext().getString(R.string.gotowechat_btn,timeStr));
                }catch (Exception e){
                    Log.e("Login",e.toString());
                }
            }
        }
    }
}
