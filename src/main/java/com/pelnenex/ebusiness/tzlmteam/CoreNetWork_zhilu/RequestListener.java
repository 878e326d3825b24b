package com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu;

import android.util.Log;
import android.widget.Toast;

import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A ResultModel with status 0 goes to onSuccess. Any other status sends the server's msg to
 * onFailed.
 */
public abstract class RequestListener<T> extends DisposableObserver<ResultModel<T>> {

    public abstract void onSuccess(ResultModel<T> data);


    @Override
    public void onError(Throwable e) {
        // Unknown-host, timeout and socket errors reach onFailed as a network message, any other
        // error (an HTTP error status, a body that does not parse) as a failed request.
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof SocketException) {
            onFailed("当前网络状况不好，请检查后重试");
        } else {
            onFailed("请求失败，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultModel<T> data) {
        if (data.getStatus() == 0) {
            onSuccess(data);
        } else {
            onFailed(data.getMsg());
        }
    }

    /**
     * Subclasses that override this should call super to keep the toast and log.
     */
    public void onFailed(String msg) {
        Toast.makeText(MyApplication.getContext(),msg,Toast.LENGTH_SHORT).show();
        Log.e("RequestListener_onFail",msg);
    }
}
