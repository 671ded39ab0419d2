/*
 * Checks the report and feedback screens from the UI, then confirms the outcome in what the local
 * test server recorded. recorded() reaches into the server object by reflection, through its store
 * field to the named list.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reporting a user, sending feedback. */
public class ReportFeedbackTest extends AppTestBase {

    /** What the server replacement recorded: "reports" or "feedbacks". */
    static List<?> recorded(String list) throws Exception {
        // Walks two private fields in turn, server to store to the named list; a missing field
        // throws NoSuchFieldException.
        Object o = Phone.server();
        for (String name : new String[]{"store", list}) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return (List<?>) o;
    }

    @Test
    public void reportFromProfileDialog() throws Exception {
        UserInfo a = toMain("报甲", LAT, LNG), b = inRoom("报乙");
        // b posts in the room so that b's name shows in a's chat, where tapping it opens the
        // profile dialog.
        im("room/send", b, "room", ROOM, "uuid", "r1", "text", "广告来了");
        phone.waitFor(1000);
        phone.tap("报乙");
        phone.tap("举报");
        assertTop(ReportActivity.class);
        assertEquals("报乙", text("txtName"));
        // Submitting with no reason picked is refused with a toast.
        phone.tap("btnSubmit");
        assertEquals("请选择举报理由", phone.toast());
        // The server records the report as reporter id, reported id and the reason porn for the
        // llSQ row.
        phone.tap("llSQ");
        phone.tap("btnSubmit");
        phone.tap("确定");
        assertEquals("举报成功", phone.toast());
        assertTop(MainActivity.class);
        assertTrue(recorded("reports").contains(a.id + " " + b.id + " porn"));
    }

    @Test
    public void reportRowsCancelAndRefusal() throws Exception {
        toMain("报丙", LAT, LNG);
        // A uid with no user behind it, so the server refuses the report.
        phone.top().startActivity(new Intent(phone.top(), ReportActivity.class).putExtra("uid", 999999).putExtra("name", "无名"));
        phone.settle();
        // Picking llWF after llAd moves the check mark: only the chosen row keeps an end drawable.
        phone.tap("llAd");
        phone.tap("llWF");
        assertNull(((TextView) phone.view("txtAd")).getCompoundDrawablesRelative()[2]);
        assertNotNull(((TextView) phone.view("txtWF")).getCompoundDrawablesRelative()[2]);
        phone.tap("btnSubmit");
        // Cancelling the confirmation sends nothing, so no refusal toast appears.
        phone.tap("取消");
        assertNotEquals("用户不存在", phone.toast());
        phone.tap("btnSubmit");
        phone.tap("确定");
        // On refusal the screen stays open and its progress dialog is closed.
        assertEquals("用户不存在", phone.toast());
        assertTop(ReportActivity.class);
        assertFalse(((ReportActivity) phone.top()).doingDialog.isShowing());
    }

    @Test
    public void feedbackCountsRefusesEmptyAndSends() throws Exception {
        toMain("馈甲", LAT, LNG);
        phone.tap("txtMore");
        phone.tap("设置");
        phone.tap("llGoFeedBack");
        phone.tap("txtSubmit");
        assertEquals("请输入您的建议或意见", phone.toast());
        assertTop(FeedBackActivity.class);
        // 41 characters are typed, but the field holds at most 40, so the counter reads 40/40.
        phone.type("etContent", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("40/40", text("txtCount"));
        phone.type("etContent", "地图加载有点慢");
        assertEquals("7/40", text("txtCount"));
        // Sent feedback closes the screen back to Settings.
        phone.tap("txtSubmit");
        assertEquals("感谢您的反馈", phone.toast());
        assertTop(SettingActivity.class);
        assertTrue(recorded("feedbacks").contains("地图加载有点慢"));
    }
}
