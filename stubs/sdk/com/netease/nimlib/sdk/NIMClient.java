// Stand-in for the NIM IM SDK's NIMClient: hands out the service singletons.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, NIMSDK.getAuthService());
        SERVICES.put(ChatRoomService.class, new ChatRoomService());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
    }

    /**
     * Services exist from class load here, with no init step; the NIM SDK needs NIMClient.init
     * before its services work.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }
}
