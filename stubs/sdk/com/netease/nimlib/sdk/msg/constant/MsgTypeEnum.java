// Stand-in for the NIM IM SDK's MsgTypeEnum: message kinds (the relay carries text only).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, location
}
