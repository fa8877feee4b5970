// Stands in for Alibaba Cloud push's CPushMessage. A small replacement: the push SDK is not
// served by any registry.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
