package com.dorridor;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * Sets up, at process start, what the packages in use need before any screen runs: the Umeng
 * share API, whose ContextUtil.getContext() then returns this application context.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
    }
}
