/*
 * Tests how launch routes on the saved session. A valid session goes to the main screen at the
 * location fix. A missing or expired session, or one that can't be checked without network, goes
 * to login. A session whose token the server refuses goes to StartupActivity. Each case after the
 * first starts a new Phone so that it launches fresh.
 */
package com.dorridor.activity;

import android.Manifest;

import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen routes by the saved session. */
public class LaunchTest extends AppTestBase {

    @Test
    public void validSessionReachesMainAtTheFix() throws Exception {
        UserInfo user = toMain("阿甲", LAT, LNG);
        // The main fragment must pick up the IM id from the saved session.
        assertEquals(user.imid, main().myIMid);
        assertEquals("天安门广场", text("txtAreaName"));
    }

    @Test
    public void missingOrExpiredSessionGoesToLogin() throws Exception {
        phone.launch();
        phone.waitFor(2500);
        assertTop(LoginActivity.class);

        // An expiry 1 ms in the past makes the session expired.
        saveSession(register(newPhone(), "阿乙"), System.currentTimeMillis() - 1);
        phone = new host.Phone();
        phone.launch();
        phone.waitFor(2500);
        assertTop(LoginActivity.class);

        // A session that can't be checked for lack of network goes to login too.
        saveSession(register(newPhone(), "阿丁"), System.currentTimeMillis() + 3600000);
        serverDown();
        phone = new host.Phone();
        // The permissions are granted so that LocationGetActivity gets as far as its session check
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LocationGetActivity screen = Robolectric.buildActivity(LocationGetActivity.class).setup().get();
        phone.settle();
        // The screen's next started activity is read from its shadow, since no real activity stack
        // is being checked here.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSessionGoesToStartup() throws Exception {
        UserInfo user = register(newPhone(), "阿丙");
        // The token is replaced so that the server's check of the session fails while the expiry
        // is still in the future.
        user.token = "refused";
        saveSession(user, System.currentTimeMillis() + 3600000);
        phone.launch();
        assertTop(StartupActivity.class);
        phone.tap("btnGoRegister");
        assertTop(Register1Activity.class);
        phone.back();
        phone.tap("btnGoLogin");
        assertTop(LoginActivity.class);
    }
}
