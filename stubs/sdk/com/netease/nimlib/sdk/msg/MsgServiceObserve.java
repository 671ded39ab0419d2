// Stand-in for the NIM IM SDK's MsgServiceObserve: incoming one-to-one messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Relay;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {
    /** register true adds the observer, false removes it. Batches arrive on the main looper. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        Relay.observe(Relay.P2P_OBSERVERS, observer, register);
    }
}
