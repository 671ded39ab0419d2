/*
 * Tests the main screen's area display, its follow and track modes, its distance banner, its
 * periodic reloads and its side menu. Each test reaches the main screen through toMain or a saved
 * session, moves the phone's location fix and waits out the timers. The helper track opens
 * MainActivity in track mode at a given point. Room checks read MainFragment's roomId and the
 * success line txtOk.
 */
package com.dorridor.activity;

import android.content.Intent;

import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's area and its side menu. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void followShowsAreaTrackShowsDistanceResetReturns() throws Exception {
        // The marker belongs to another user and stands about 910 m south and 596 m west of LAT,
        // LNG.
        marker(register(newPhone(), "主人"), "远处", 39.9005, 116.3905);
        toMain("阿甲", LAT, LNG);
        assertEquals("天安门广场", text("txtAreaName"));
        assertEquals("谈咖区域定位成功！", text("txtOk"));
        // "marker 0" is the view of the first marker on the map.
        phone.tap("marker 0");
        assertTop(MarkerInfoActivity.class);
        phone.tap("txtLocation");
        phone.waitFor(2500);
        assertTop(MainActivity.class);
        // The distance from the fix to that marker: the square root of 910² plus 596² is about
        // 1088 m, shown rounded to 1089 m.
        assertEquals("1089米", text("txtBuChang"));
        assertNull(phone.view("marker 0"));
        phone.tap("imgMapReset");
        // Resetting to follow mode hides the distance banner and shows the area again.
        assertNull(phone.view("llBuChang"));
        assertEquals("天安门广场", text("txtAreaName"));
        assertNotNull(phone.view("marker 2"));
    }

    @Test
    public void distanceBannerFrom500Metres() throws Exception {
        toMain("阿丁", LAT, LNG);
        track(LAT, LNG);
        // 0.0045° of latitude is about 500.4 m, so the banner shows 500 m.
        phone.location(LAT + 0.0045, LNG);
        phone.waitFor(2500);
        assertEquals("500米", text("txtBuChang"));
        // 0.00449° is about 499.3 m, under 500 m, so the banner must disappear.
        phone.location(LAT + 0.00449, LNG);
        phone.waitFor(2500);
        assertNull(phone.view("llBuChang"));
    }

    @Test
    public void reloadsEvery15sFromAreaAnd120sFromFixCrossAreaOnlyWhenAllowed() throws Exception {
        UserInfo me = toMain("阿乙", LAT, LNG), b = inRoom("邻居");
        im("room/send", b, "room", "room_3990_11639", "uuid", "r1", "text", "旧区");
        // 39.9187 lies in the test's room_3991_11639, one room north of ROOM.
        phone.location(39.9187, LNG);
        // At 110 s, still short of 120 s since the fix, the room must be unchanged.
        phone.waitFor(110000);
        assertEquals("room_3990_11639", main().roomId);
        assertEquals("谈咖区域定位成功！", text("txtOk"));
        assertTrue(phone.screen().contains("邻居：旧区"));
        // The next 15 s reload comes after the 120 s mark and moves the app to the new room.
        phone.waitFor(15000);
        assertEquals("room_3991_11639", main().roomId);
        assertEquals("谈咖跨区定位成功！", text("txtOk"));
        // The old room is left and its talk cleared; the new one is entered.
        im("room/enter", b, "room", "room_3991_11639");
        // A message to the old room must not show, because the app has left it.
        im("room/send", b, "room", "room_3990_11639", "uuid", "r2", "text", "还在");
        im("room/send", b, "room", "room_3991_11639", "uuid", "r3", "text", "新区");
        phone.waitFor(1000);
        // The old room's talk is cleared, leaving only the new message and the cross-area line.
        assertTrue(phone.screen().endsWith("邻居：新区 | 谈咖跨区定位成功！ | "));

        // Back to follow from track mode in another room: no cross-area dialog; the 15 s reload goes on.
        track(39.9187, LNG);
        phone.location(39.9287, LNG);
        phone.waitFor(15000);
        // Returning to follow after tracking in another room must switch rooms without a
        // cross-area dialog.
        phone.tap("imgMapReset");
        phone.waitFor(6000);
        assertEquals("room_3992_11639", main().roomId);
        assertEquals("谈咖标记定位成功！", text("txtOk"));
        int n = main().map.getChildCount();
        // A marker created at the server must appear on the map after one more 15 s reload.
        marker(me, "新标记", 39.9287, LNG);
        phone.waitFor(15000);
        assertEquals(n + 1, main().map.getChildCount());

        // Back sends the app to the background: the screen stays, and its reload goes on without error.
        phone.back();
        assertFalse(phone.top().isFinishing());
        // 20 s in the background spans at least one reload while the app is not in front.
        phone.waitFor(20000);
    }

    @Test
    public void sideMenuReachesItsScreens() throws Exception {
        toMain("阿丙", LAT, LNG);
        phone.tap("txtMore");
        // Back closes the side menu without leaving MainActivity.
        phone.back();
        assertNull(phone.view("txtMenuShare"));
        assertTop(MainActivity.class);
        phone.tap("txtMore");
        // The static hideMenu must also close the menu.
        MainActivity.hideMenu();
        assertNull(phone.view("txtMenuShare"));

        phone.tap("txtMore");
        phone.tap("txtMenuShare");
        assertTop(ShareActivity.class);
        phone.back();
        phone.tap("txtMenuSetting");
        assertTop(SettingActivity.class);
        phone.back();
        phone.tap("txtMenuLogo");
        // The avatar screen opens the camera at once.
        assertTop(TakePhotoActivity.class);
    }

    @Test
    public void markerPageWaitsForTheAreaAndAClosedScreenLetsGo() throws Exception {
        UserInfo me = register(newPhone(), "阿戊"), b = inRoom("邻居");
        saveSession(me, System.currentTimeMillis() + 3600000);
        phone.launch();
        phone.location(LAT, LNG);
        for (int i = 0; i < 20 && !(phone.top() instanceof MainActivity); i++) {
            phone.waitFor(500);
        }
        // Before the area has loaded, tapping the marker button must leave the main screen on top.
        phone.tap("txtMarker");
        assertTop(MainActivity.class);
        phone.waitFor(2500);
        phone.tap("txtMarker");
        assertTop(MarkerIndexActivity.class);

        // A main screen closed by the system stops its reload and takes no more messages, without error.
        phone.back();
        // Finishing the main screen stands in for a system close; the later message and 20 s wait
        // must pass without error.
        phone.top().finish();
        phone.settle();
        im("p2p/send", b, "to", me.imid, "uuid", "c1", "text", "还在吗");
        phone.waitFor(20000);
    }

    /** A marker's "location": the main screen tracks that point. */
    void track(double lat, double lng) {
        // follow set to false, together with lat and lng, makes MainActivity track that point
        // instead of the fix.
        phone.top().startActivity(new Intent(phone.top(), MainActivity.class)
                .putExtra("follow", false).putExtra("lat", lat).putExtra("lng", lng));
        // 2.5 s lets the screen settle in track mode.
        phone.waitFor(2500);
    }
}
