/*
 * Drives the marker screens through the simulated phone from AppTestBase against the test server.
 * It covers the area list with its paging, delete and refresh, creating a marker from the camera,
 * and the detail screen with comments, saving, emoji and map jumps. Each test takes a fresh
 * latitude from cell() so the exact list contents it asserts are not mixed with markers from
 * earlier tests. Data is seeded either through the UI or straight through the api client. The
 * helpers at the end stand in for gestures the phone cannot tap directly: a map marker, a
 * pull-to-refresh, scrolling to the footer and a camera shot.
 */
package com.dorridor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.OSSApiService;
import com.dorridor.network.result.UploadTokenResult;
import com.dorridor.network.result.entity.MarkerInfo;
import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An area's marker list, creating a marker, a marker's detail. */
public class MarkerTest extends AppTestBase {
    static final double LNG2 = 120.0051;
    /**
     * Shared by every test in the class and never reset, so each cell() call moves further along
     * the latitude.
     */
    static int cells;

    /** A grid cell of its own for each test. */
    static double cell() {
        // Pre-increment: the first call returns about 30.0151 and the second about 30.0251, never
        // the base value 30.0051 itself.
        return 30.0051 + 0.01 * ++cells;
    }

    @Test
    public void markerListFromMain() throws Exception {
        double lat = cell();
        // The other user's marker is made first, so it is listed above one's own.
        UserInfo other = register(newPhone(), "乙");
        marker(other, "他的", lat, LNG2);
        UserInfo me = toMain("甲", lat, LNG2);
        MarkerInfo mine = marker(me, "我的", lat, LNG2);
        phone.tap("txtMarker");
        assertTop(MarkerIndexActivity.class);
        // Delete shows on one's own row only.
        assertEquals("返回 | 徐家汇街道 | 他的 | 我的 | 删除 | 加载更多 | ", phone.screen());
        // The new marker comes in through a refresh followed by a load-more, and after that the
        // footer is no longer listed.
        marker(other, "新的", lat, LNG2);
        pull();
        phone.tap("加载更多");
        assertEquals("返回 | 徐家汇街道 | 他的 | 我的 | 删除 | 新的 | ", phone.screen());
        // The first tap opens a confirmation whose own delete button is tapped next; the server
        // then reports the marker as missing and its row leaves the list.
        phone.tap("删除");
        assertTrue(phone.screen().contains("确定删除吗？ | 删除 | 取消"));
        phone.tap("删除");
        assertEquals("标记不存在", api.GetMarkerInfo("Bearer " + me.token, mine.id).execute().body().error_text);
        assertEquals("返回 | 徐家汇街道 | 他的 | 新的 | ", phone.screen());
        // Another user's row still opens its detail screen.
        phone.tap("他的");
        assertEquals("他的", text("txtName"));
        // Two backs: detail to list, then list to main.
        phone.back();
        phone.back();
        assertTop(MainActivity.class);
    }

    @Test
    public void emptyAreaOverlayShowsOnceAndLeadsToCreate() throws Exception {
        // The fresh cell has no markers yet, so the list opens with the empty-area overlay.
        toMain("丁", cell(), LNG2);
        phone.tap("txtMarker");
        String overlay = "这里还没有标记，拍一张吧";
        assertTrue(phone.screen().contains(overlay));
        phone.tap("txtBack");
        assertTop(MainActivity.class);
        phone.tap("txtMarker");
        // A photo can be taken straight from the list's camera button, and after submit the list,
        // not main, is back on top with the new row.
        phone.tap("imgCamera");
        shoot();
        phone.type("etName", "桥");
        phone.tap("txtSubmit");
        assertTop(MarkerIndexActivity.class);
        assertEquals("返回 | 徐家汇街道 | 桥 | 删除 | 加载更多 | ", phone.screen());
        // Deleting the only row leaves just the footer.
        phone.tap("删除");
        phone.tap("删除");
        assertEquals("返回 | 徐家汇街道 | 加载更多 | ", phone.screen());
    }

    @Test
    public void pagesFromLastIdAndStopOnEmptyPage() throws Exception {
        double lat = cell();
        UserInfo owner = register(newPhone(), "庚");
        List<MarkerInfo> all = new ArrayList<>();
        // Twelve markers make one full first page plus a short second one.
        for (int i = 1; i <= 12; i++) {
            all.add(marker(owner, "点" + i, lat, LNG2));
        }
        toMain("辛", lat, LNG2);
        phone.tap("txtMarker");
        MarkerIndexActivity list = (MarkerIndexActivity) phone.top();
        // The first page holds 10 rows, and from keeps the id of the tenth marker, the last one
        // shown.
        assertEquals(10, list.adapter.getCount());
        assertEquals(all.get(9).id, list.from);
        // Load-more goes on from the refresh's last id, then by 5.
        loadMore();
        // Only two markers come after that id, so 10 + 2 = 12 rows.
        assertEquals(12, list.adapter.getCount());
        assertEquals("点12", ((MarkerInfo) list.adapter.getItem(11)).name);
        assertEquals(5, list.limit);
        // A load-more that returns nothing removes the footer and leaves the count at 12.
        loadMore();
        assertNull(phone.view("加载更多"));
        assertEquals(12, list.adapter.getCount());
    }

    @Test
    public void createMarkerFromMain() throws Exception {
        double lat = cell();
        UserInfo me = toMain("丙", lat, LNG2);
        // The create screen is kept before submit, because once it finishes main is on top again.
        phone.tap("imgSendPic");
        shoot();
        Activity create = phone.top();
        phone.type("etName", "湖边");
        phone.tap("txtSubmit");
        assertTop(MainActivity.class);
        assertEquals("创建标记成功", phone.toast());
        // The create screen hands the new marker's id and latitude back to main in its result.
        android.content.Intent result = shadowOf(create).getResultIntent();
        assertEquals(lat, result.getDoubleExtra("lat", 0), 1e-9);
        MarkerInfo m = api.GetMarkerInfo("Bearer " + me.token, result.getIntExtra("id", 0)).execute().body().data;
        assertEquals("湖边", m.name);
        assertEquals(LNG2, m.lng, 1e-9);
        // The first two bytes of the stored image must be 0xFF 0xD8, the start of every JPEG file,
        // so the image host really holds the shot.
        byte[] img = new byte[2];
        new URL(app.getString(R.string.imghost) + m.image).openStream().read(img);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, img);
        // After a second the main map shows a view named "marker 0".
        phone.waitFor(1000);
        assertNotNull(phone.view("marker 0"));
    }

    @Test
    public void createSendsNothingWithoutNameAndAsksForPhoto() throws Exception {
        // A session that stays valid for an hour (3600000 ms) lets the create screen be built on
        // its own, outside the main flow.
        saveSession(register(newPhone(), "壬"), System.currentTimeMillis() + 3600000);
        MarkerCreateActivity create = Robolectric.buildActivity(MarkerCreateActivity.class).setup().get();
        // A photo but an empty name: submit neither finishes the screen nor shows the progress
        // dialog.
        create.filePath = jpeg();
        create.findViewById(R.id.txtSubmit).performClick();
        phone.settle();
        assertFalse(create.isFinishing() || create.doingDialog.isShowing());
        // A name without a photo only gets a toast asking for a photo first.
        create.filePath = null;
        create.etName.setText("无图");
        create.findViewById(R.id.txtSubmit).performClick();
        assertEquals("请先拍摄照片", phone.toast());
    }

    @Test
    public void markerDetailFromMain() throws Exception {
        double lat = cell();
        UserInfo owner = register(newPhone(), "戊");
        String bearer = "Bearer " + owner.token;
        // The marker is made through the api with an image uploaded as the app would, then a
        // second user finds it on the map.
        int id = api.CreateMarker(bearer, "古树", lat, LNG2, upload(bearer)).execute().body().data.id;
        toMain("己", lat, LNG2);
        tapMarker();
        MarkerInfoActivity info = (MarkerInfoActivity) phone.top();
        assertEquals("古树", text("txtName"));
        assertNotNull(((ImageView) phone.view("imgBg")).getDrawable());
        final List<String> barrage = new ArrayList<>();
        // Records the text of each child view added to bvComment, which is how the test sees
        // comments arrive.
        info.bvComment.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                barrage.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // A comment posted by the owner through the api must reach the open screen within 10 s.
        api.CreateMarkerComment(bearer, id, "真美").execute();
        phone.waitFor(10000);
        assertTrue(barrage.contains("真美"));
        phone.type("etComment", "我也来");
        // Submitting clears the field and adds one's own comment to the barrage.
        phone.tap("txtSubmit");
        assertEquals("", text("etComment"));
        assertTrue(barrage.contains("我也来"));

        // Saving must leave exactly one non-empty file in the dorridor folder under the public
        // Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dorridor");
        phone.tap("txtSave");
        assertEquals("保存成功", phone.toast());
        assertTrue(dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);

        phone.tap("imgEmoji");
        phone.tap("😀");
        assertEquals("😀", text("etComment"));
        // Back first closes the emoji panel rather than the screen.
        phone.back();
        assertNull(phone.view("elEmotion"));
        // txtLiao leads back to main, where the owner's name is shown.
        phone.tap("txtLiao");
        assertTop(MainActivity.class);
        assertTrue(phone.screen().contains("戊"));
        tapMarker();
        // txtLocation returns to main with following turned off and the map centred on the
        // marker's latitude.
        phone.tap("txtLocation");
        assertTop(MainActivity.class);
        assertFalse(main().follow);
        assertEquals(lat, main().pointMapCenter.latitude, 1e-9);
        tapMarker();
        assertTop(MainActivity.class);
    }

    @Test
    public void detailReportsChangeOnlyAndNoChatWithSelf() throws Exception {
        double lat = cell();
        UserInfo me = toMain("癸", lat, LNG2);
        marker(me, "自己的", lat, LNG2);
        phone.tap("txtMarker");
        phone.tap("自己的");
        Activity info = phone.top();
        // On one's own marker txtLiao does nothing, so the same detail screen stays on top.
        phone.tap("txtLiao");
        assertSame(info, phone.top());
        // Leaving without any change reports RESULT_CANCELED.
        phone.back();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
        phone.tap("自己的");
        info = phone.top();
        phone.type("etComment", "留言");
        // After a comment the detail screen reports RESULT_OK, and the list then reports RESULT_OK
        // as well.
        phone.tap("txtSubmit");
        phone.back();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Activity list = phone.top();
        phone.back();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // A comment before the marker has loaded sends nothing.
        info = Robolectric.buildActivity(MarkerInfoActivity.class, new android.content.Intent().putExtra("id", -1)).setup().get();
        ((TextView) info.findViewById(R.id.etComment)).setText("太快");
        // The field still holds the text afterwards, whereas a sent comment clears it.
        info.findViewById(R.id.txtSubmit).performClick();
        phone.settle();
        assertEquals("太快", ((TextView) info.findViewById(R.id.etComment)).getText().toString());
    }

    /** A tap on the map's marker. */
    void tapMarker() {
        // Map markers are children of the map view tagged "marker"; the first one found is tapped
        // by its content description, and the test fails if there is none.
        ViewGroup map = (ViewGroup) phone.view("map");
        for (int i = 0; i < map.getChildCount(); i++) {
            if ("marker".equals(map.getChildAt(i).getTag())) {
                phone.tap(map.getChildAt(i).getContentDescription().toString());
                return;
            }
        }
        fail("no marker on the map");
    }

    /** The end of the user's pull: the spinner shows and SwipeRefreshLayout calls its listener. */
    void pull() throws Exception {
        // setRefreshing(true) only shows the spinner and never calls the listener, so the private
        // mListener field is read by reflection and called directly; this breaks if that field is
        // renamed in the support library.
        SwipeRefreshLayout v = (SwipeRefreshLayout) phone.view("frvList");
        v.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(v)).onRefresh();
        phone.settle();
    }

    /** The user scrolls to the list's end and taps its footer. */
    void loadMore() {
        ViewGroup frv = (ViewGroup) phone.view("frvList");
        // The ListView is taken to be the last child of frvList.
        ListView lv = (ListView) frv.getChildAt(frv.getChildCount() - 1);
        // Scrolling far past the end brings the footer into view so it can be tapped.
        lv.scrollListBy(10000);
        phone.tap("加载更多");
    }

    /** The camera takes a small JPEG. */
    void shoot() throws Exception {
        // Each shot is a new temporary file from jpeg().
        phone.shoot(jpeg());
        phone.settle();
    }

    static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones, and
        // setAccessible opens private ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static String jpeg() throws Exception {
        // Writes a 64 by 48 bitmap of one colour as a quality-80 JPEG to a new temp file; the try
        // closes the stream so the file is complete before its path is returned.
        File f = File.createTempFile("shot", ".jpg");
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    /** A photo on the image host, uploaded the way the app uploads it. */
    String upload(String bearer) throws Exception {
        // The upload token names the file and carries the access id, policy and signature that the
        // image host's form needs.
        UploadTokenResult.Data t = api.GetOSSToken(bearer, "jpg", "marker").execute().body().data;
        File f = new File(jpeg());
        // Posted through a separate Retrofit client aimed at the image host;
        // RequestBody.create(null, f) sends the file with no content type.
        new Retrofit.Builder().baseUrl(app.getString(R.string.imghost)).build().create(OSSApiService.class)
                .Upload(Util.createFormBody(t.access_id), Util.createFormBody(t.policy), Util.createFormBody(t.signature),
                        Util.createFormBody(t.filename), MultipartBody.Part.createFormData("file", f.getName(),
                                RequestBody.create(null, f))).execute();
        // The token's filename is the image path a marker stores, as passed to CreateMarker.
        return t.filename;
    }
}
