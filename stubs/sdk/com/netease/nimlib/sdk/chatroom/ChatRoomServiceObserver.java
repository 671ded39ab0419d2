// Stand-in for the NIM IM SDK's ChatRoomServiceObserver: incoming chat room messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {
    /** register true adds the observer, false removes it. Batches arrive on the main looper. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        Relay.observe(Relay.ROOM_OBSERVERS, observer, register);
    }
}
