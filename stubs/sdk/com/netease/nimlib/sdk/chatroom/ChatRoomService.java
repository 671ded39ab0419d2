// Stand-in for the NIM IM SDK's ChatRoomService: enter, leave and send to chat rooms.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class ChatRoomService {
    /** retryCount is ignored: the relay answers at once. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return Relay.call(new EnterChatRoomResultData(), "room/enter", "room", data.getRoomId());
    }

    public void exitChatRoom(String roomId) {
        Relay.<Void>call(null, "room/exit", "room", roomId);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        return Relay.call(null, "room/send", "room", msg.getSessionId(), "uuid", msg.getUuid(), "text", msg.getContent());
    }
}
