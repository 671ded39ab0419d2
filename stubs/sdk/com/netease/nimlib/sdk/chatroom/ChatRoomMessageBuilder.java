// Stand-in for the NIM IM SDK's ChatRoomMessageBuilder: makes outgoing chat room messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return Relay.newMessage(SessionTypeEnum.ChatRoom, roomId, text, System.currentTimeMillis());
    }
}
