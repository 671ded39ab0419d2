// Stand-in for the Umeng share SDK's UMShareAPI: a singleton that records the application context.
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        ContextUtil.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public void release() {
    }
}
