// Stand-in for the NIM IM SDK's RequestCallback: the outcome of one asynchronous call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
