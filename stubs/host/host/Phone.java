// Host runner: plays the phone's part under Robolectric (the phone's stand-in). It starts the server
// replacement, launches the manifest's launcher activity, starts each activity the app starts and hands
// results back, grants requested permissions, plays the camera and runs the main looper. Run through
// `mvn test -Dtest=Phone -Dsteps=<file>` (see README); it is not a test of the app.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** One activity on the back stack, with the intent and caller of a start for a result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        boolean resumed;

        Activity activity() {
            return controller.get();
        }
    }

    static Server server;

    /** The server replacement, started once per run. */
    public static Server server() {
        if (server == null) {
            server = Server.start(8090);
        }
        return server;
    }

    public final List<Entry> stack = new ArrayList<>();
    ShadowActivity.IntentForResult camera;
    String photo;
    Toast lastToast;
    ShadowActivity.PermissionsRequest lastPermissions;
    public boolean quiet = true;
    /** The app's task was moved to the back: its top activity is stopped and not shown. */
    public boolean background;

    /** Starts the server replacement once per run, and the launcher activity. */
    public Phone launch() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        open(main.setClassName(app, launcher.activityInfo.name), null);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---- the looper and the activity manager's part ----

    /** Runs the main looper until nothing more arrives for a while (answers of the server included). */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= manage() | callsInFlight();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            sleep(20);
        }
    }

    /** Whether a call to the server or the IM relay is still on its way (OkHttp names its busy threads). */
    static boolean callsInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")
                    || (t.getName().equals("nim-relay-call") && t.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the phone's clock run on by that many milliseconds, in small slices. */
    public void waitFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            manage();
            sleep(5);
        }
        settle();
    }

    boolean manage() {
        boolean changed = false;
        Activity top = top();
        if (top == null || background) {
            return false;
        }
        if (shadowOf(top).isTaskMovedToBack()) {
            pauseTop();
            background = true;
            log("app in the background");
            return true;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null && request != lastPermissions) {
            lastPermissions = request;
            // Every requested permission is granted at once, where Android shows a dialog and the
            // user may deny any of them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            log("permissions granted: " + String.join(", ", request.requestedPermissions));
            answerPermissions(top, request, PackageManager.PERMISSION_GRANTED);
            changed = true;
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            top = top();
            shadowOf(top).getNextStartedActivity();
            if (started.intent.getAction() != null && started.intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
                continue;
            }
            open(started.intent, started.requestCode >= 0 ? top : null);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.activity().isFinishing()) {
                close(e);
                changed = true;
            }
        }
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
            Entry e = stack.get(stack.size() - 1);
            e.controller.restart().resume().visible();
            e.resumed = true;
            changed = true;
        }
        return changed;
    }

    /** The system's permission dialog answers, through the activity's result as on a phone. */
    public static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    void open(Intent intent, Activity caller) {
        Context app = RuntimeEnvironment.getApplication();
        // Any intent without a component counts as another app's, even one that this app's own
        // manifest would match, where Android resolves implicit intents against the intent filters
        // of every installed app, this one included.
        if (intent.getComponent() == null) {
            outside(intent, caller);
            return;
        }
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            throw new IllegalStateException("not in the manifest: " + intent.getComponent());
        }
        for (int i = 0; i < stack.size(); i++) {
            Entry e = stack.get(i);
            // Only singleTask reuses an instance, found by class name anywhere on the stack.
            // singleTop and singleInstance act as standard here, and intent flags such as
            // FLAG_ACTIVITY_CLEAR_TOP are not read, where Android would reuse or clear activities
            // by them.
            boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            if (e.activity().getClass().getName().equals(info.name) && single) {
                while (stack.size() > i + 1) {
                    Entry above = stack.get(stack.size() - 1);
                    above.activity().finish();
                    close(above);
                }
                if (e.resumed) {
                    e.controller.pause();
                } else {
                    e.controller.restart();
                }
                e.controller.newIntent(intent);
                e.controller.resume().visible();
                e.resumed = true;
                log("-> " + info.name + " (brought to front)");
                return;
            }
        }
        pauseTop();
        Entry e = new Entry();
        e.intent = intent;
        e.caller = caller;
        try {
            e.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        stack.add(e);
        log("-> " + info.name);
        e.controller.setup();
        e.resumed = true;
    }

    void pauseTop() {
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (top.resumed) {
                top.controller.pause().stop();
                top.resumed = false;
            }
        }
    }

    void close(Entry e) {
        stack.remove(e);
        if (e.resumed) {
            e.controller.pause().stop();
        }
        e.controller.destroy();
        log("<- " + e.activity().getClass().getName() + " finished");
        if (e.caller != null && stack.contains(find(e.caller))) {
            ShadowActivity done = shadowOf(e.activity());
            shadowOf(e.caller).receiveResult(e.intent, done.getResultCode(), done.getResultIntent());
        }
    }

    Entry find(Activity a) {
        for (Entry e : stack) {
            if (e.activity() == a) {
                return e;
            }
        }
        return null;
    }

    /** Intents for other apps: the camera takes the given photo; anything else is only shown. */
    void outside(Intent intent, Activity caller) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            camera = new ShadowActivity.IntentForResult(intent, 0);
            cameraCaller = caller;
            log("camera open");
            if (photo != null) {
                shoot(photo);
            }
            return;
        }
        log("to another app: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData())
                + (intent.getPackage() == null ? "" : " " + intent.getPackage()));
        if (caller != null) {
            // No other app ever runs: a caller waiting for a result gets RESULT_CANCELED at once.
            // Android would start the matching app instead, and startActivity would throw
            // ActivityNotFoundException if no app matched.
            shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    Activity cameraCaller;

    /** The camera's picture: the image file goes where the app asked, and the camera answers OK. */
    public void shoot(String file) {
        if (camera == null) {
            photo = file;
            return;
        }
        // Only the EXTRA_OUTPUT target gets the picture, and the result intent is null. Without
        // that extra, out is null and the step fails with IllegalStateException, where a camera
        // app on a phone returns a small bitmap in the result's "data" extra.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = out.getScheme().equals("file")
                ? new FileOutputStream(new File(out.getPath()))
                : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            os.write(Files.readAllBytes(Paths.get(file)));
        } catch (Exception ex) {
            throw new IllegalStateException("camera: " + ex, ex);
        }
        log("camera took " + file);
        Intent intent = camera.intent;
        camera = null;
        photo = null;
        shadowOf(cameraCaller).receiveResult(intent, Activity.RESULT_OK, null);
    }

    // ---- the user's part ----

    public void back() {
        if (camera != null) {
            Intent intent = camera.intent;
            camera = null;
            shadowOf(cameraCaller).receiveResult(intent, Activity.RESULT_CANCELED, null);
        } else {
            // The back press goes straight to the top activity, even while a dialog or pop-up
            // window is shown. On a phone, the back key reaches the topmost window first, so a
            // cancelable dialog would be dismissed and the activity would stay.
            top().onBackPressed();
        }
        settle();
    }

    public void tap(String what) {
        View v = view(what);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v != null && !v.isEnabled()) {
            log("not enabled: " + what);
        } else if (v != null) {
            v.performClick();
        } else if (!tapSpan(what)) {
            throw new IllegalStateException("nothing to tap: " + what);
        }
        settle();
    }

    public void type(String id, String text) {
        ((EditText) need(id)).setText(text);
        settle();
    }

    /** The keyboard's send key on an input. */
    public void send(String id) {
        ((TextView) need(id)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    /** A finger drags over the view from 80% to 20% of its height (up) or the reverse, through its window. */
    public void swipe(String id, boolean up) {
        View v = need(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float from = at[1] + v.getHeight() * (up ? 0.8f : 0.2f);
        float to = at[1] + v.getHeight() * (up ? 0.2f : 0.8f);
        View window = v.getRootView();
        long downTime = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            window.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, from + (to - from) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    /** A tap on the newest notification the app posted: its content intent is sent. */
    public void notification() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification newest = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (newest == null || n.getNotification().when >= newest.getNotification().when) {
                newest = n;
            }
        }
        if (newest == null) {
            throw new IllegalStateException("no notification");
        }
        Notification n = newest.getNotification();
        log("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm.cancel(newest.getTag(), newest.getId());
        }
        if (background) {
            // The app's task comes to the front: its start is handled as usual.
            ReflectionHelpers.setField(shadowOf(top()), "isTaskMovedToBack", false);
            background = false;
        }
        n.contentIntent.send();
        settle();
    }

    public void location(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        settle();
    }

    /** The phone's inbox: the code the server replacement last sent to that phone. */
    public String sms(String phone) {
        return server().lastSmsCode(phone);
    }

    public void screenshot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        // The bitmap takes the size of the activity's window, and each window is drawn at the
        // canvas origin. A dialog therefore lands at the top left rather than where the system
        // would place it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows()) {
            w.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screenshot " + file);
    }

    // ---- looking at the screen ----

    /** The top activity's window, then its dialogs and pop-ups, the topmost last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> result = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) views.get(instance))) {
                if (v.isShown() && (v == top().getWindow().getDecorView() || activityOf(v.getContext()) == top())) {
                    result.add(v);
                }
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        if (result.isEmpty() && top() != null) {
            result.add(top().getWindow().getDecorView());
        }
        return result;
    }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** A view by id name, or by its text or content description, topmost window first. */
    public View view(String what) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = id != 0 ? windows.get(i).findViewById(id) : null;
            if (found == null) {
                found = byText(windows.get(i), what);
            }
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    View need(String what) {
        View v = view(what);
        if (v == null) {
            throw new IllegalStateException("no view " + what + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                || (v.getContentDescription() != null && text.contentEquals(v.getContentDescription()))) {
            return v;
        }
        return null;
    }

    /** A tap on a clickable name in a message list (the span's text starts with it). */
    boolean tapSpan(String name) {
        for (View w : windows()) {
            for (TextView tv : texts(w, new ArrayList<TextView>())) {
                if (tv.getText() instanceof Spanned) {
                    Spanned s = (Spanned) tv.getText();
                    for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                        if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().startsWith(name)) {
                            span.onClick(tv);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    static List<TextView> texts(View v, List<TextView> out) {
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Every visible text of the screen, its dialogs included. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (View w : windows()) {
            for (TextView tv : texts(w, new ArrayList<TextView>())) {
                if (tv.getText().length() > 0) {
                    sb.append(tv instanceof EditText ? "[" + tv.getText() + "]" : tv.getText()).append(" | ");
                }
            }
        }
        return sb.toString();
    }

    /** The text of the toast shown last (the app's own toast shows a custom view). */
    public String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public void print() {
        if (quiet) {
            return;
        }
        Activity top = top();
        System.out.println("   screen: " + (top == null ? "(app closed)" : background ? "(app in the background)"
                : top.getClass().getSimpleName() + (windows().size() > 1 ? " + " + (windows().size() - 1) + " dialog(s)" : "")));
        if (top != null && !background) {
            System.out.println("   texts:  " + screen());
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast || (t != null && t.getView() instanceof TextView)) {
            String text = toast();
            if (text != null && !text.equals(lastToastText)) {
                System.out.println("   toast:  " + text);
            }
            lastToast = t;
            lastToastText = text;
        }
    }

    String lastToastText;

    void log(String s) {
        if (!quiet) {
            System.out.println("   " + s);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the steps file ----

    /** Runs one step line; see the README for the words. */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "send": send(w[1]); break;
            case "back": back(); break;
            case "wait": waitFor((long) (Double.parseDouble(w[1]) * 1000)); break;
            case "location": location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
            case "photo": shoot(w[1]); settle(); break;
            case "sms": type(w[2], sms(w[1])); break;
            case "screenshot": screenshot(w[1]); break;
            case "swipe": swipe(w[1], w[2].equals("up")); break;
            case "notification": notification(); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            throw new IllegalArgumentException("name a steps file: -Dsteps=<file>");
        }
        quiet = false;
        System.out.println("== launch");
        launch();
        print();
        for (String line : Files.readAllLines(Paths.get(steps))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("== " + line.trim());
            step(line);
            print();
        }
        server.stop();
    }

}
