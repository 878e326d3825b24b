/*
 * Declares a presenter's two lifecycle calls, start and destory.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

public interface IBasePresenter {
    void start();
    void destory();
}
