/*
 * Static helpers used across the app. Session values come from the private "user" preferences:
 * getUserId and getUserData read them, and getAuthorization builds on getUserData. The cache
 * helpers walk the internal and the external cache folder recursively: getTotalCacheSize sums with
 * getFolderSize and formats with getFormatSize, clearFileCache empties with deleteContents, and
 * writeLog appends under getCachePath. The rest convert dp, drive the soft keyboard, show toasts
 * and build request pieces.
 */
package com.dorridor.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dorridor.R;
import com.dorridor.control.MyToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared helpers: units, the saved session, the soft keyboard, toasts, the cache and the log.
 */
public class Util {

    private static final String TAG = "Dorridor";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel before the cast truncates. For example, 30dp at
        // density 2.75 gives 82.5 + 0.5, which becomes 83.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Reads a string the login saved in the "user" preferences; "" when it is missing.
     */
    public static String getUserData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * The saved user's id, 0 when nobody is logged in.
     */
    public static int getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
        // Stored as an int, unlike the string values read by getUserData.
        return sp.getInt("id", 0);
    }

    /**
     * Authorization header value; empty when no token is saved (the user logged out).
     */
    public static String getAuthorization(Context context) {
        String token = getUserData(context, "token");
        // A saved token "abc" gives "Bearer abc".
        return isNullOrEmpty(token) ? "" : "Bearer " + token;
    }

    public static void showSoftInputMethod(Context context, EditText editText) {
        // The view is made focusable first because requestFocus does nothing on a view that cannot
        // take focus, and the keyboard is shown for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void collapseSoftInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showMsg(Context context, String msg) {
        MyToast.showMsg(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Size of the internal and external cache folders as text, e.g. "0K" or "1.25MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache dir is null when external storage is unavailable, so only the
        // internal folder is counted then.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the internal and external cache folders, keeping the folders.
     */
    public static void clearFileCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public static String getCachePath(Context context) {
        // Prefers the external cache and falls back to the internal one when that is null.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Appends a timestamped line to log/&lt;name&gt;.log under the cache path. A null context (a
     * callback after the fragment was detached) only logs to logcat.
     */
    public static void writeLog(Context context, String name, String text) {
        // Logcat gets the line even when the context is null.
        Log.d(name, text);
        if (context == null) {
            return;
        }
        File dir = new File(getCachePath(context), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            // The true flag appends, and the file is created on its first write.
            writer = new FileWriter(new File(dir, name + ".log"), true);
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "写日志失败：" + e.getMessage());
        } finally {
            // Closing in finally releases the file even when the write fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void printLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name; an id of 0 means it was not found, giving a
        // height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Full address of a picture stored on the image host.
     */
    public static String getFullNetworkPicUrl(Context context, String path) {
        // The host string and the path are joined as is, with nothing added between them.
        return context.getString(R.string.imghost) + path;
    }

    /**
     * A plain-text multipart field.
     */
    public static RequestBody createFormBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable folder. The entry's own
            // length is then counted.
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A folder is emptied first because File.delete fails on a folder that still has
            // entries. The result of delete is not checked.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * Works in doubles so each step keeps fractions. For example, 1,310,720 bytes is 1280 KB, then
     * 1.25 MB, giving "1.25MB". Anything under 1024 bytes gives "0K".
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Rounded half up to two decimal places.
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
