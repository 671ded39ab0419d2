package com.dorridor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorridor.R;
import com.dorridor.control.MyToast;
import com.dorridor.network.ApiService;
import com.dorridor.network.result.entity.MarkerInfo;
import com.dorridor.network.result.entity.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import host.Phone;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

/**
 * Drives the app through the host runner's phone against the server replacement it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final double LAT = 39.9087, LNG = 116.3975;
    static final String PASSWORD = "secret1";
    static final String ROOM = "room_3990_11639";
    static int count;

    protected Phone phone = new Phone();
    protected Context app;
    protected ApiService api;

    @Before
    public void setUpPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.server();
        api = new Retrofit.Builder().baseUrl(app.getString(R.string.apihost))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // Static state of the app's own classes outlives a test's looper and clock.
        for (String name : new String[]{"mToast", "msg"}) {
            Field f = MyToast.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field shown = MyToast.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, false);
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Register2Activity.dtLeft = null;
        FindPassword2Activity.dtLeft = null;
    }

    /** The server replacement goes down, as for a phone without network; the next test starts a new one. */
    protected static void serverDown() throws Exception {
        Phone.server().stop();
        Field server = Phone.class.getDeclaredField("server");
        server.setAccessible(true);
        server.set(null, null);
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++count);
    }

    /** An account made at the server the way the registration screens make it. */
    protected UserInfo register(String mobile, String nickname) throws Exception {
        api.SendSMSCode(mobile, "register").execute();
        return api.UserRegister(mobile, nickname, PASSWORD, Phone.server().lastSmsCode(mobile)).execute().body().data;
    }

    /** The session that login saves, as LoginActivity.saveUserInfo saves it. */
    protected void saveSession(UserInfo user, long expires) {
        SharedPreferences.Editor editor = app.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putInt("id", user.id).putString("mobile", user.mobile).putString("nickname", user.nickname)
                .putString("avatar", user.avatar).putString("netease_id", user.imid).putString("token", user.token)
                .putString("netease_token", user.imtoken).putLong("tokenExpTime", expires).commit();
    }

    /** A new account, logged in, on the main screen at a location fix. */
    protected UserInfo toMain(String nickname, double lat, double lng) throws Exception {
        UserInfo user = register(newPhone(), nickname);
        saveSession(user, System.currentTimeMillis() + 3600000);
        phone.launch();
        phone.location(lat, lng);
        phone.waitFor(5000);
        assertTop(MainActivity.class);
        phone.waitFor(2500);
        return user;
    }

    /** A second user, driven by hand, logged in to the IM relay and in the chat room of LAT, LNG. */
    protected UserInfo inRoom(String nick) throws Exception {
        UserInfo u = register(newPhone(), nick);
        im("login", u);
        im("room/enter", u, "room", ROOM);
        return u;
    }

    protected MarkerInfo marker(UserInfo owner, String name, double lat, double lng) throws Exception {
        return api.CreateMarker("Bearer " + owner.token, name, lat, lng, "marker/none.jpg").execute().body().data;
    }

    protected MainFragment main() {
        return MainFragment.getInstance();
    }

    protected void assertTop(Class<? extends Activity> expected) {
        assertEquals(expected, phone.top().getClass());
    }

    protected String text(String id) {
        return ((android.widget.TextView) phone.view(id)).getText().toString();
    }

    /** A call to the IM relay for a second user driven by hand. */
    protected static String im(String path, UserInfo user, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("accid=" + user.imid + "&token=" + user.imtoken);
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8090/im/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
