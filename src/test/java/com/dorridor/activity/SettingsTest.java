/*
 * Exercises the side-menu screens: settings with cache size, cache clearing, mail, feedback and
 * logout followed by a login as another user, the about screen, sharing to an installed or missing
 * app, and changing the avatar from the camera. Results are checked on screen, in the user shared
 * preferences, through the api and through im polls.
 */
package com.dorridor.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, share and avatar, reached from the side menu. */
public class SettingsTest extends AppTestBase {

    /**
     * Opens the side menu and taps the entry with the given text.
     */
    void menu(String entry) {
        phone.tap("txtMore");
        phone.tap(entry);
    }

    @Test
    public void settingsThenLogoutAndNewLogin() throws Exception {
        // a is on main, b is in the same chat room, and c is only registered, for the second
        // login.
        UserInfo a = toMain("设甲", LAT, LNG), b = inRoom("设乙"), c = register(newPhone(), "设丙");
        im("room/send", b, "room", ROOM, "uuid", "s1", "text", "旧消息");
        phone.waitFor(1000);
        assertTrue(phone.screen().contains("旧消息"));

        // 3 << 20 is 3,145,728 bytes, which the settings screen shows as 3.00MB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "big"))) {
            out.write(new byte[3 << 20]);
        }
        menu("设置");
        assertEquals("3.00MB", text("txtCacheSize"));
        phone.tap("llClearCache");
        phone.waitFor(2000);
        assertEquals("缓存已清理完成", phone.toast());
        // After clearing, the size reads 0K.
        assertEquals("0K", text("txtCacheSize"));
        phone.view("rlMail").performClick();
        // peekNextStartedActivity reads the mail intent without removing it from the
        // started-activity queue.
        Intent mail = shadowOf(phone.top()).peekNextStartedActivity();
        phone.settle();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        phone.tap("llGoFeedBack");
        assertTop(FeedBackActivity.class);
        phone.tap("llBack");

        phone.tap("rlLogout");
        // Cancelling keeps the saved token.
        phone.tap("取消");
        assertEquals(a.token, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
        phone.tap("rlLogout");
        // Confirming clears the token and returns to login.
        phone.tap("退出登录");
        assertTop(LoginActivity.class);
        assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
        // After logout a direct message to a is still returned by a poll as a.
        im("p2p/send", b, "to", a.imid, "uuid", "s2", "text", "离线");
        phone.waitFor(1000);
        assertTrue(im("poll", a).contains("离线"));

        phone.type("txtPhone", c.mobile);
        phone.type("txtPwd", PASSWORD);
        phone.tap("txtLogin");
        phone.location(LAT, LNG);
        phone.waitFor(5000);
        assertTop(MainActivity.class);
        // Main starts fresh for c: c's im id, a closed menu and no trace of the old room message.
        assertEquals(c.imid, main().myIMid);
        assertFalse(((MainActivity) phone.top()).menu.isShowing());
        assertFalse(phone.screen().contains("旧消息"));
        phone.type("etContent", "新人好");
        phone.send("etContent");
        assertTrue(phone.screen().contains("设丙：新人好"));
        // b's poll shows a message from c's im id, so the new session sends as c.
        assertTrue(im("poll", b).contains("\"from\":\"" + c.imid + "\""));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        toMain("关甲", LAT, LNG);
        menu("设置");
        phone.tap("rlGoAbout");
        assertTop(AboutActivity.class);
        assertTrue(phone.screen().contains("Dorridor"));
        assertEquals("版本 1.0", text("txtVersion"));
        phone.tap("llBack");
        assertTop(SettingActivity.class);
    }

    @Test
    public void shareAimsAtTheInstalledApp() throws Exception {
        // A fake activity under that package accepting ACTION_SEND with text/plain makes the share
        // screen find it installed.
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weixin, filter);
        toMain("享甲", LAT, LNG);
        menu("分享");
        phone.view("txtShareWeiXin").performClick();
        // The share intent targets that package, and its text carries the app's name.
        Intent share = shadowOf(phone.top()).peekNextStartedActivity();
        phone.settle();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Dorridor"));
        // The other two targets have no such activity and answer with a toast.
        phone.tap("txtShareQQ");
        assertEquals("未安装QQ", phone.toast());
        phone.tap("txtShareFace");
        assertEquals("未安装Facebook", phone.toast());
    }

    @Test
    public void avatarCancelledThenTaken() throws Exception {
        UserInfo a = toMain("像甲", LAT, LNG);
        File jpg = File.createTempFile("avatar", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        menu("更换头像");
        // Backing out of the camera leaves main on top with nothing changed.
        phone.back();
        assertTop(MainActivity.class);
        menu("更换头像");
        phone.shoot(jpg.getPath());
        phone.waitFor(1000);
        assertEquals("头像更新成功", phone.toast());
        // The avatar saved in preferences must match the server's, and the stored image must
        // decode to the 64 pixel width that was shot.
        String avatar = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("avatar", "");
        assertEquals(avatar, api.GetUserInfoById("Bearer " + a.token, a.id).execute().body().data.avatar);
        assertEquals(64, BitmapFactory.decodeStream(new URL("http://localhost:8090/img/" + avatar).openStream()).getWidth());
    }
}
