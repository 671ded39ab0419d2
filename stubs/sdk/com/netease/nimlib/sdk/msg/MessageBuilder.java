// Stand-in for the NIM IM SDK's MessageBuilder: makes outgoing messages and query anchors.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return Relay.newMessage(sessionType, sessionId, text, System.currentTimeMillis());
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return Relay.newMessage(sessionType, sessionId, "", time);
    }
}
