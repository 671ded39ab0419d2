/*
 * Tests the team and private chat of the main screen. A second user, made with inRoom or register
 * and driven through the IM relay by im(), sends and polls messages while the app runs as the
 * first user through toMain. inRoom is called before toMain so that the helper user is already in
 * ROOM when the app enters it. Screen text is checked after one-second waits for delivery, and
 * notifications are read from the Robolectric shadow.
 */
package com.dorridor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team chat and private chat. */
public class ChatTest extends AppTestBase {
    @Test
    public void teamChatSendReceiveAndProfile() throws Exception {
        UserInfo b = inRoom("乙");
        toMain("甲", LAT, LNG);
        // The app user's own message must show on screen as "nickname：text".
        phone.type("etContent", "大家好");
        phone.send("etContent");
        assertTrue(phone.screen().contains("甲：大家好"));
        // Polling as the second user proves that the relay delivered the message to the room.
        assertTrue(im("poll", b).contains("\"content\":\"大家好\""));
        im("room/send", b, "room", ROOM, "uuid", "t1", "text", "你好甲");
        phone.waitFor(1000);
        assertTrue(phone.screen().contains("乙：你好甲"));
        // Tapping the sender's name opens that user's profile.
        phone.tap("乙");
        assertEquals("乙", text("txtNickName"));
    }

    @Test
    public void privateChatFromProfileUnknownSenderAndNotification() throws Exception {
        // c is registered but not logged in to the relay until later.
        UserInfo b = inRoom("乙"), c = register(newPhone(), "丙");
        UserInfo a = toMain("甲", LAT, LNG);
        im("room/send", b, "room", ROOM, "uuid", "p1", "text", "在吗");
        phone.waitFor(1000);
        phone.tap("乙");
        phone.tap("txtChat");
        // Opening chat from the profile must list that user in the private tab.
        assertNotNull(phone.view("乙"));
        phone.type("etContent", "你好乙");
        phone.send("etContent");
        assertTrue(im("poll", b).contains("\"content\":\"你好乙\""));
        im("p2p/send", b, "to", a.imid, "uuid", "p2", "text", "你好甲");
        phone.waitFor(1000);
        assertTrue(phone.screen().contains("乙：你好甲"));

        // An unknown sender is fetched, listed and opened, each message shown once.
        im("login", c);
        // c has never been seen by the app, so its first message makes the app fetch and list the
        // sender.
        im("p2p/send", c, "to", a.imid, "uuid", "p3", "text", "我是丙");
        phone.waitFor(1000);
        assertNotNull(phone.view("丙"));
        String s = phone.screen();
        // Equal first and last positions mean the message appears exactly once.
        assertEquals(s.indexOf("丙：我是丙"), s.lastIndexOf("丙：我是丙"));
        // b's private message must not be shown while c's chat is open.
        assertFalse(s.contains("你好甲"));

        // A message of a conversation not open is only notified; its tap opens that chat.
        im("p2p/send", b, "to", a.imid, "uuid", "p4", "text", "乙又来");
        phone.waitFor(1000);
        // A message for a chat that is not open must not reach the screen, only a notification.
        assertFalse(phone.screen().contains("乙又来"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts this notification under id 11.
        Notification n = shadowOf(nm).getNotification(11);
        assertEquals("乙又来", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        phone.waitFor(1000);
        // Opening b's chat from the notification shows its three messages with the newest first.
        assertTrue(phone.screen().contains("乙：乙又来 | 乙：你好甲 | 甲：你好乙"));
        phone.tap("丙");
        // Switching to c's chat shows only c's message, followed by the area success line.
        assertTrue(phone.screen().endsWith("丙：我是丙 | 谈咖区域定位成功！ | "));
    }

    @Test
    public void p2pWithNobodyAsksToChooseAndLockedInputIgnoresTaps() throws Exception {
        // a is needed for its imid when c sends to it.
        UserInfo b = inRoom("乙"), c = register(newPhone(), "丙");
        UserInfo a = toMain("甲", LAT, LNG);
        im("room/send", b, "room", ROOM, "uuid", "l1", "text", "在吗");
        phone.tap("txtP2P");
        phone.type("etContent", "给谁");
        phone.send("etContent");
        // Sending in the private tab with no chat partner chosen must be refused with a toast.
        assertEquals("请选择私聊对象", phone.toast());
        // A first sender shows in the list of the open private tab.
        im("login", c);
        im("p2p/send", c, "to", a.imid, "uuid", "l2", "text", "我是丙");
        phone.waitFor(1000);
        assertNotNull(phone.view("丙"));

        phone.tap("txtTeam");
        // After focusing the input, the next taps on a name and on the menu button must open
        // neither the profile nor the side menu.
        phone.tap("etContent");
        phone.tap("乙");
        phone.tap("txtMore");
        assertNull(phone.view("txtReport"));
        assertNull(phone.view("txtMenuShare"));
    }
}
