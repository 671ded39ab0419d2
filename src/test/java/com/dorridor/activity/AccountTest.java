/*
 * Drives the login, registration and password recovery screens through the test phone against the
 * server replacement that AppTestBase starts. Accounts are made directly at the server with
 * register(), which keeps each test's phone numbers distinct through newPhone(). Each test taps
 * views by id or by text and then checks the top activity, a toast, the screen text or the saved
 * user data. Resend checks wait 61 s so that the one-minute countdown runs out before the resend
 * link is tapped.
 */
package com.dorridor.activity;

import android.view.View;

import com.dorridor.comm.Util;
import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, registration and password recovery. */
public class AccountTest extends AppTestBase {

    /**
     * Launches the app with no saved session and waits long enough for the launch screen to route
     * to login.
     */
    void toLogin() {
        phone.launch();
        phone.waitFor(2500);
        assertTop(LoginActivity.class);
    }

    /**
     * Returns a code that always differs from the given one: "1111" gives "2222", and any other
     * code gives "1111".
     */
    static String wrong(String code) {
        return code.equals("1111") ? "2222" : "1111";
    }

    @Test
    public void loginSavesTheSessionAndReachesMain() throws Exception {
        // The account is made at the server first, so that only the login screen is being
        // exercised.
        UserInfo user = register(newPhone(), "阿丁");
        toLogin();
        phone.type("txtPhone", user.mobile);
        phone.type("txtPwd", PASSWORD);
        phone.tap("txtLogin");
        assertTop(LocationGetActivity.class);
        // The login must save the IM id and must leave the password empty in user data.
        assertEquals(user.imid, Util.getUserData(app, "netease_id"));
        assertEquals("", Util.getUserData(app, "password"));
        // A location fix is needed to get past LocationGetActivity to the main screen.
        phone.location(LAT, LNG);
        phone.waitFor(5000);
        assertTop(MainActivity.class);
    }

    @Test
    public void loginChecksPhonePasswordAndRegistration() throws Exception {
        toLogin();
        phone.type("txtPhone", "12345678901");
        phone.type("txtPwd", "12345");
        // A 5-character password keeps the login button disabled.
        assertFalse(phone.view("txtLogin").isEnabled());
        phone.type("txtPwd", PASSWORD);
        phone.tap("txtLogin");
        assertEquals("手机号码不正确", phone.toast());
        // After a number with a non-digit character, the not-registered dialog must not appear.
        phone.type("txtPhone", "1|345678901");
        phone.tap("txtLogin");
        assertFalse(phone.screen().contains("手机号尚未注册"));

        UserInfo user = register(newPhone(), "阿戊");
        phone.type("txtPhone", user.mobile);
        // The account exists, so a wrong password must give the wrong-password toast and keep the
        // login screen on top.
        phone.type("txtPwd", "wrong12");
        phone.tap("txtLogin");
        assertEquals("密码错误", phone.toast());
        assertTop(LoginActivity.class);

        // newPhone() gives "139" plus 8 digits, for example "13912340005". Dropping "13" and
        // prefixing "19" gives "19912340005", which no other test registers.
        String fresh = "19" + newPhone().substring(2);
        phone.type("txtPhone", fresh);
        phone.tap("txtLogin");
        assertTrue(phone.screen().contains("手机号尚未注册"));
        // The offer to register must carry the typed number over to Register1Activity.
        phone.tap("立即注册");
        assertTop(Register1Activity.class);
        assertEquals(fresh, text("txtPhone"));
    }

    @Test
    public void registrationMakesTheAccountAndReachesMain() throws Exception {
        String mobile = newPhone();
        toLogin();
        phone.tap("tvRegister");
        phone.type("txtPhone", mobile);
        phone.type("txtPwd", PASSWORD);
        phone.tap("btnNext");
        assertTop(Register2Activity.class);
        // For "13912340005", the expected text is "+86 139 1234 0005".
        assertEquals("+86 " + mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), text("txtPhoneView"));
        // A wrong code must be refused with a toast before the right code is tried.
        phone.type("txtCode", wrong(phone.sms(mobile)));
        phone.tap("btnNext");
        assertEquals("验证码错误", phone.toast());
        phone.type("txtCode", phone.sms(mobile));
        phone.tap("btnNext");
        phone.type("txtName", "阿己");
        phone.tap("btnSubmit");
        assertTop(LocationGetActivity.class);
        // The account is checked at the server directly, not only on screen.
        assertTrue(api.MobileDuplicate(mobile).execute().body().data.dup);
        assertEquals("阿己", Util.getUserData(app, "nickname"));
        assertEquals("", Util.getUserData(app, "password"));
        phone.location(LAT, LNG);
        phone.waitFor(5000);
        assertTop(MainActivity.class);
    }

    @Test
    public void registrationRefusesTakenPhoneAndCountsDownTheResend() throws Exception {
        UserInfo user = register(newPhone(), "阿庚");
        toLogin();
        phone.tap("tvRegister");
        phone.type("txtPhone", user.mobile);
        phone.type("txtPwd", PASSWORD);
        phone.tap("btnNext");
        // A taken number brings up a dialog on step 1; tapping cancel leaves the screen open for
        // another number.
        assertTrue(phone.screen().contains("手机号已注册"));
        phone.tap("取消");

        // A "149" prefix keeps this number apart from the "139" numbers registered elsewhere.
        String mobile = "14" + newPhone().substring(2);
        phone.type("txtPhone", mobile);
        phone.tap("btnNext");
        String first = phone.sms(mobile);
        assertTrue(text("txtCountdown").startsWith("接收短信大约需要"));
        // Back and in again within the minute resumes the countdown without a new code.
        phone.back();
        phone.tap("btnNext");
        // Reopening step 2 inside the minute must not send a second code, so the last code is
        // unchanged.
        assertEquals(first, phone.sms(mobile));
        // 61 s takes the countdown past its minute, so the resend link shows again.
        phone.waitFor(61000);
        assertEquals(View.VISIBLE, phone.view("txtSendCode").getVisibility());
        phone.tap("txtSendCode");
        // The link hides while a resend is in flight.
        assertEquals(View.GONE, phone.top().findViewById(com.dorridor.R.id.txtSendCode).getVisibility());
        assertTrue(text("txtCountdown").startsWith("接收短信大约需要"));
        // A send the server refuses gives the resend link back.
        register(mobile, "阿癸");
        phone.waitFor(61000);
        phone.tap("txtSendCode");
        assertEquals("该手机号已注册", phone.toast());
        // After a refused send, the resend link must be visible again.
        assertEquals(View.VISIBLE, phone.top().findViewById(com.dorridor.R.id.txtSendCode).getVisibility());
    }

    @Test
    public void recoveryResetsThePasswordAndFillsTheLogin() throws Exception {
        UserInfo user = register(newPhone(), "阿辛");
        toLogin();
        phone.tap("tvFindPwd");
        phone.type("etPhone", user.mobile);
        // Picks whichever of "ABCD" and "ABCE" the picture code is not, so the entry is always
        // wrong.
        phone.type("etCode", text("txtCode").equals("ABCD") ? "ABCE" : "ABCD");
        phone.tap("txtNext");
        assertEquals("图片验证码错误，请重新输入", phone.toast());
        // A lowercased copy of the picture code must be accepted, so the check is expected to
        // ignore case.
        phone.type("etCode", text("txtCode").toLowerCase());
        phone.tap("txtNext");
        assertTop(FindPassword2Activity.class);
        phone.type("etCode", phone.sms(user.mobile));
        phone.tap("btnNext");
        assertTop(FindPassword3Activity.class);
        // Back to step 2 finds it usable, not behind its progress dialog.
        phone.back();
        // One window means no progress dialog is left above step 2.
        assertEquals(1, phone.windows().size());
        phone.tap("btnNext");
        phone.type("txtPwd", "newpass1");
        phone.type("txtRePwd", "newpass2");
        phone.tap("btnSubmit");
        assertEquals("两次输入的密码不一致", phone.toast());
        phone.type("txtRePwd", "newpass1");
        phone.tap("btnSubmit");
        assertTop(LoginActivity.class);
        assertEquals(user.mobile, text("txtPhone"));
        // The new password is confirmed at the server directly.
        assertTrue(api.UserLogin(user.mobile, "newpass1").execute().body().isSuccess());

        // Without network a resend fails and its link comes back.
        phone.tap("tvFindPwd");
        phone.type("etPhone", user.mobile);
        phone.type("etCode", text("txtCode"));
        phone.tap("txtNext");
        // Taking the server down after step 2 opens makes the later resend fail as a network
        // error.
        serverDown();
        phone.waitFor(61000);
        phone.tap("txtSendCode");
        assertEquals(View.VISIBLE, phone.top().findViewById(com.dorridor.R.id.txtSendCode).getVisibility());
    }

    @Test
    public void recoveryOffersRegistrationForAnUnknownPhone() throws Exception {
        // A "169" prefix gives a number that no test registers, so recovery finds it unknown.
        String mobile = "16" + newPhone().substring(2);
        toLogin();
        phone.tap("tvFindPwd");
        phone.type("etPhone", mobile);
        phone.type("etCode", text("txtCode"));
        phone.tap("txtNext");
        phone.tap("立即注册");
        assertTop(Register1Activity.class);
        assertEquals(mobile, text("txtPhone"));
    }
}
