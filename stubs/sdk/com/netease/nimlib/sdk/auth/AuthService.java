// Stand-in for the NIM IM SDK's AuthService: login and logout on the IM relay.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Relay;

public class AuthService {
    /** On success the account is remembered and incoming messages are polled until logout. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return Relay.login(info);
    }

    public void logout() {
        Relay.logout();
    }
}
