// Stand-in for the NIM IM SDK's MsgService: one-to-one messages and their history.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class MsgService {
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        return Relay.call(null, "p2p/send", "to", msg.getSessionId(), "uuid", msg.getUuid(), "text", msg.getContent());
    }

    /**
     * Up to limit messages with anchor's peer older than anchor's time, ascending when asc.
     * Only QUERY_OLD is supported.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return Relay.history(anchor.getSessionId(), anchor.getTime(), limit, asc);
    }
}
