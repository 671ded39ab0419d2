// Stand-in for the NIM IM SDK's InvocationFuture: a pending call whose result goes to a callback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback is invoked once, on the main looper. */
    void setCallback(RequestCallback<T> callback);
}
