// Stand-in for the NIM IM SDK's NIMSDK: entry point to the auth service.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public final class NIMSDK {
    private static final AuthService AUTH = new AuthService();

    public static AuthService getAuthService() {
        return AUTH;
    }
}
