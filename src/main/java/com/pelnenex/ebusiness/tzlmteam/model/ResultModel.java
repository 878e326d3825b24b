package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * The own API's reply: status 0 means success, otherwise msg tells why.
 */
public class ResultModel<T> {
    private int status;

    private String msg;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
