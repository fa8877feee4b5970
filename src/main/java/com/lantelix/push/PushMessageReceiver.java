package com.lantelix.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lantelix.mvp.NormalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns each push message into a NormalEvent on the EventBus: the tag is the title read as a
 * number (0 when it is not one), the message is the content.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        int tag = 0;
        try {
            tag = Integer.parseInt(message.getTitle());
        } catch (NumberFormatException e) {
            // a title such as a plain heading carries no tag
        }
        EventBus.getDefault().post(new NormalEvent(tag, message.getContent()));
    }
}
