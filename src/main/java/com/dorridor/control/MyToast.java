/*
 * Shows custom toasts through one shared Toast whose view is a styled TextView, built on the first
 * call and reused afterwards. Each show restarts a timer that cancels the toast after 2 or 3.5
 * seconds, and a repeat of the text still on screen is dropped. All state is static, so calls from
 * different screens share one toast and replace each other's text.
 */
package com.dorridor.control;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridor.R;
import com.dorridor.comm.Util;

public class MyToast {
    private static final int SHORT_DELAY = 2000; // 2 seconds
    private static final int LONG_DELAY = 3500; // 3.5 seconds
    private static Toast mToast = null;
    private static TextView tv;
    /**
     * Created when the class initializes and bound to that thread's looper; the hide timer runs
     * there.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        public void run() {
            mToast.cancel();
            isShow = false;
        }
    };
    /**
     * True from a show until hideRunnable runs; used together with msg to drop duplicates.
     */
    private static boolean isShow = false;
    private static String msg;

    public static void showMsg(Context mContext, String text, int duration) {
        show(mContext, 0, text, duration);
    }

    public static void showMsg(Context mContext, int icon, String text, int duration) {
        show(mContext, icon, text, duration);
    }

    private static void show(Context mContext, int icon, String text, int duration) {
        // The comparison ignores case, so "Saved" is skipped while "saved" is still showing; text
        // must not be null, or equalsIgnoreCase throws.
        if (text.equalsIgnoreCase(msg) && isShow) return;

        // Cancels the pending hide so the new message gets its full delay instead of whatever
        // remained of the previous one.
        mHandler.removeCallbacks(hideRunnable);

        msg = text;

        // The first call builds the shared Toast and TextView on the application's context, and
        // they are kept for all later calls.
        if (mToast == null) {
            mContext = mContext.getApplicationContext();
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            tv = new TextView(mContext);
            tv.setText(text);
            tv.setBackgroundResource(R.drawable.bg_mytoast);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

            int padding = Util.dip2px(mContext, 10);
            tv.setPadding(padding, padding, padding, padding);

            // icon is a drawable resource id; 0 or below means no icon and clears any earlier one.
            if (icon > 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(icon), null, null, null);
                tv.setCompoundDrawablePadding(Util.dip2px(mContext, 5));
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mToast.setView(tv);
        } else {
            tv.setText(text);
            if (icon > 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(icon), null, null, null);
                tv.setCompoundDrawablePadding(Util.dip2px(mContext, 5));
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        mToast.show();
        isShow = true;
        // Any duration other than Toast.LENGTH_LONG, LENGTH_SHORT included, maps to 2000 ms; the
        // toast itself is built with LENGTH_LONG, so for short messages this cancel closes it
        // early.
        mHandler.postDelayed(hideRunnable, duration == Toast.LENGTH_LONG ? LONG_DELAY : SHORT_DELAY);
    }


    public static void showMsg(Context mContext, int resId, int duration) {
        String text = mContext.getResources().getString(resId);
        showMsg(mContext, text, duration);
    }
}
