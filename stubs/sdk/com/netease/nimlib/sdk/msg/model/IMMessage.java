// Stand-in for the NIM IM SDK's IMMessage: a message as sent or received.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    /** Room id, or for P2P the other party's account. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    String getContent();

    String getUuid();

    MsgTypeEnum getMsgType();

    /** Epoch milliseconds. */
    long getTime();
}
