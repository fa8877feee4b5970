/*
 * Presenter contract with one no-argument method, unSubscribe, for implementers to define.
 */
package com.lantelix.http.base;

public interface BasePresenter  {

    void unSubscribe();
}
