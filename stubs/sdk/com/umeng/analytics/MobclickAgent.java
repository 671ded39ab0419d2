// Stand-in for Umeng analytics' MobclickAgent (the served jar fails bytecode verification under
// Robolectric): it only remembers and logs the signed-in account.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static String account;

    public static void onProfileSignIn(String id) {
        account = id;
        Log.d("MobclickAgent", "sign in " + id);
    }

    public static void onProfileSignOff() {
        Log.d("MobclickAgent", "sign off " + account);
        account = null;
    }
}
