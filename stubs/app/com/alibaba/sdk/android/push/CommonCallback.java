// Stands in for Alibaba Cloud push's CommonCallback. A small replacement: the push SDK is not
// served by any registry.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
