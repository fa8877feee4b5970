// Stands in for Alibaba Cloud push's MessageReceiver. A small replacement: the push SDK is not
// served by any registry. A broadcast with ACTION_MESSAGE and the extras "title" and "content"
// takes the place of a message from the push channel.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);
}
