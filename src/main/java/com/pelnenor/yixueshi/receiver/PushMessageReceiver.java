/*
 * Receives JPush broadcasts and hands one PushMessage per custom message to
 * PelnenorMessageHandleManager.
 */
package com.pelnenor.yixueshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnenor.yixueshi.model.PushMessage;
import com.pelnenor.yixueshi.session.PelnenorMessageHandleManager;
import com.qualedex.component.utils.JsonParseUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Turns a custom push message into a PushMessage: business and group come from the extras JSON,
 * the text shown is the message itself.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // Empty extras skip parsing; when parsing yields null, an empty PushMessage is used
        // instead, so the handler is never given null.
        PushMessage message = TextUtils.isEmpty(extras) ? null : JsonParseUtils.parseObject(extras, PushMessage.class);
        if (message == null) {
            message = new PushMessage();
        }
        String text = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        // Non-empty message text overrides any introduce value parsed from the extras; empty text
        // leaves that value as it was.
        if (!TextUtils.isEmpty(text)) {
            message.setIntroduce(text);
        }
        PelnenorMessageHandleManager.getImpl().handlePushMessage(message);
    }
}
