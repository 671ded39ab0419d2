// Stand-in for the Umeng share SDK's ContextUtil: the application context given to UMShareAPI.get.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }
}
