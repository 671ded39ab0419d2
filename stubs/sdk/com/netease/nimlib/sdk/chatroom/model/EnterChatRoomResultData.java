// Stand-in for the NIM IM SDK's EnterChatRoomResultData: result of entering a chat room (no content).
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
