/*
 * Callback pair that reports an operation's result object or its failure message.
 */
package com.lantelix.http.base;

public interface BaseCallBack {

    void onSuccess(BaseOperation operation, Object object);

    void onFail(BaseOperation operation, String msg);
}
