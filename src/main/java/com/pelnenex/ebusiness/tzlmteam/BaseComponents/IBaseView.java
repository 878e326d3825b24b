/*
 * Declares a view that is handed its presenter of type T.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
