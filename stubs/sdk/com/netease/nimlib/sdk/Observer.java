// Stand-in for the NIM IM SDK's Observer: receives pushed events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
