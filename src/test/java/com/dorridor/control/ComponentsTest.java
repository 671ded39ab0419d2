/*
 * Unit-tests custom controls on a bare Robolectric activity, without the server: the update
 * dialog's buttons, the download-complete receiver, the repeat-suppressing toast, the capped
 * message list and the cross-area dialog's timed steps. Timed behaviour is driven by idleFor,
 * which advances the paused main looper's clock. Each component reports into the calls list, which
 * every test reads back as a string.
 */
package com.dorridor.control;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The components that callers use. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own activity and calls
     * list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> calls = new ArrayList<>();

    static void idleFor(long ms) {
        // Runs main looper tasks due within ms of paused time, so delayed posts fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void updateDialogDismissesThenCallsBack() {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
            public void onOK() {
                calls.add("ok");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        // Each button is clicked on a freshly shown dialog, and all three must dismiss it.
        for (int id : new int[]{R.id.btnOK, R.id.btnCancel, R.id.ibtnTitleClose}) {
            dialog.show();
            idleFor(10);
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // OK calls onOK once; Cancel and the title close button both call onCancel.
        assertEquals("[ok, cancel, cancel]", calls.toString());
    }

    @Test
    public void downloadReceiverHandsTheIdOn() {
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(activity);
        // A broadcast before any listener is set records nothing and must not throw.
        receiver.onReceive(activity, new Intent().putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        receiver.setOnDownloadCompleted(new DownloadCompleteReceiver.OnDownloadCompleted() {
            public void onDownloadCompleted(long id) {
                calls.add(String.valueOf(id));
            }
        });
        receiver.onReceive(activity, new Intent().putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        // With no id extra the listener gets -1.
        receiver.onReceive(activity, new Intent());
        assertEquals("[42, -1]", calls.toString());
    }

    @Test
    public void toastSkipsARepeatWhileShownAndHidesAfterItsDelay() {
        Context app = RuntimeEnvironment.getApplication();
        MyToast.showMsg(app, "甲", Toast.LENGTH_LONG);
        // The same text again while it is showing is skipped, so only one toast counts.
        MyToast.showMsg(app, "甲", Toast.LENGTH_LONG);
        assertEquals(1, ShadowToast.shownToastCount());
        // A long toast is still up at 3.4 s and cancelled by 3.6 s.
        idleFor(3400);
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        idleFor(200);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // Once the first is cancelled the same text shows again; a short one is gone by 2 s.
        MyToast.showMsg(app, "甲", Toast.LENGTH_SHORT);
        assertEquals(2, ShadowToast.shownToastCount());
        idleFor(2000);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void messageListKeepsTheNewestFiftyOnTopAndHandsNamesOn() {
        MessageList list = new MessageList(activity);
        list.setOnNameClickListener(new OnNameClickListener() {
            public void onClickEvent(String imid) {
                calls.add(imid);
            }
        });
        // 52 messages go in and 50 are kept, newest first, so the first two drop out and index 49
        // holds message 2.
        for (int i = 0; i < 51; i++) {
            list.addTextMessage("im" + i, "用户" + i, "消息" + i);
        }
        // A message with a null im id, here one's own.
        list.addTextMessage(null, "我", "我的消息");
        assertEquals(50, list.llContent.getChildCount());
        TextView newest = (TextView) list.llContent.getChildAt(0);
        assertEquals("我：我的消息", newest.getText().toString());
        TextView oldest = (TextView) list.llContent.getChildAt(49);
        assertEquals("用户2：消息2", oldest.getText().toString());
        Spanned text = (Spanned) oldest.getText();
        // Clicking a row's name span passes that row's im id to the listener.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(oldest);
        assertEquals("[im2]", calls.toString());
    }

    @Test
    public void crossAreaDialogShowsProgressThenDoneThenCallsBack() {
        CrossAreaDialog dialog = new CrossAreaDialog(activity);
        dialog.setCallback(new CrossAreaDialog.ICallback() {
            public void OnDone() {
                calls.add("done");
            }
        });
        dialog.showProccess();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.txtMsg.getText().toString().startsWith("您正在跨越区域"));
        // After 3.5 s the text shows success and the progress image is hidden, but the callback
        // has not run yet.
        idleFor(3500);
        assertEquals("跨区成功！", dialog.txtMsg.getText().toString());
        assertEquals(View.GONE, dialog.imgCrossProccess.getVisibility());
        assertTrue(calls.isEmpty());
        // By 5 s in total the dialog is dismissed, the image is visible again for the next use,
        // and OnDone has run once.
        idleFor(1500);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.imgCrossProccess.getVisibility());
        assertEquals("[done]", calls.toString());
    }
}
