// Server replacement: stands in for the app's server and its image host (the IM cloud relay is in Relay).
// Store is their state, in memory: users, API tokens, SMS codes, markers and comments, reports and
// feedback, upload policies issued and the images uploaded with them.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds all state behind synchronized methods, so calls from Server's pool threads run one at a
 * time. Failures are thrown as Refusal and turned into the error envelope by Server. Methods for
 * logged-in users first call auth, which refuses with 401 unless the bearer token was issued here.
 * Uploads follow an order: ossToken issues a signed policy naming a filename, upload checks the
 * signature, expiry and name before storing, and image serves the bytes. Markers are bucketed into
 * 0.01-degree grid cells, and areaInfo pages one cell's markers by id. Results are LinkedHashMaps
 * so JSON keys keep their order.
 */
class Store {

    /** A refusal: answered as error_code / error_text. */
    static class Refusal extends RuntimeException {
        /**
         * The error_code sent: 1 for ordinary refusals, 400 for bad numeric parameters, 401 for a
         * missing or unknown token.
         */
        final int code;

        Refusal(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    static class User {
        int id;
        /**
         * avatar starts as "" so profiles show an empty string rather than null before one is set.
         */
        String mobile, nickname, password, avatar = "", createTime, imid, imtoken;
    }

    static class Marker {
        /**
         * i and j are cell(lat) and cell(lng), fixed when the marker is created and compared by
         * areaInfo.
         */
        int id, userId, i, j;
        String name, image, userImid;
        double lat, lng;
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    /**
     * 10 minutes, i.e. 600,000 ms.
     */
    private static final long POLICY_LIFE_MS = 10 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> byImid = new HashMap<>();
    /** Every API token issued (at register and at each login) stays valid while the server runs. */
    private final Map<String, User> tokens = new HashMap<>();
    /** mobile + " " + purpose → code; lastCodes: mobile → the latest code sent to it. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * Sorted by id so areaInfo can page with tailMap in ascending id order.
     */
    private final TreeMap<Integer, Marker> markers = new TreeMap<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * "stub" plus 16 hex characters, new for each Store.
     */
    private final String accessId = "stub" + hex(8);
    /**
     * HMAC key filled in the constructor; a new Store signs differently, so policies from an
     * earlier run fail upload.
     */
    private final byte[] secret = new byte[20];
    /**
     * Ids start at 1 and are never reused, even after a marker is deleted.
     */
    private int nextMarkerId = 1, nextCommentId = 1;

    Store() {
        random.nextBytes(secret);
    }

    // ---- accounts ----

    synchronized boolean isTaken(String mobile) {
        return byMobile.containsKey(mobile);
    }

    synchronized void sendSms(String mobile, String type) {
        require(mobile, "请输入手机号");
        if ("register".equals(type)) {
            if (byMobile.containsKey(mobile)) throw new Refusal(1, "该手机号已注册");
        } else if ("reset_password".equals(type)) {
            if (!byMobile.containsKey(mobile)) throw new Refusal(1, "该手机号未注册");
        } else {
            throw new Refusal(1, "验证码类型错误");
        }
        // Zero-padded to four digits, e.g. 42 gives "0042"; a new code replaces the earlier one
        // for the same number and purpose.
        String code = String.format("%04d", random.nextInt(10000));
        // Both maps are written: codes for the one-use, purpose-bound check in useCode, lastCodes
        // for checkCode and lastSmsCode.
        codes.put(mobile + " " + type, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized void checkCode(String mobile, String code) {
        // Compares with the latest code of any purpose and does not use it up, so it may pass
        // while useCode later refuses the same code.
        if (code == null || !code.equals(lastCodes.get(mobile))) throw new Refusal(1, "验证码错误");
    }

    /** Checks the code sent for this purpose and uses it up. */
    private void useCode(String mobile, String type, String code) {
        if (code == null || !code.equals(codes.get(mobile + " " + type))) throw new Refusal(1, "验证码错误");
        // Removed only on a match, so a wrong guess leaves the code for another try.
        codes.remove(mobile + " " + type);
    }

    synchronized Map<String, Object> register(String mobile, String nickname, String password, String code) {
        require(mobile, "请输入手机号");
        require(nickname, "请输入昵称");
        require(password, "请输入密码");
        if (byMobile.containsKey(mobile)) throw new Refusal(1, "该手机号已注册");
        // The code is used up after the duplicate check, so a refused duplicate does not spend it.
        useCode(mobile, "register", code);
        User u = new User();
        // Users are never removed, so ids run 1, 2, 3 without gaps; e.g. user 3 gets imid "im3".
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.nickname = nickname;
        u.password = password;
        u.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.imid = "im" + u.id;
        // 16 random bytes, i.e. 32 hex characters.
        u.imtoken = hex(16);
        users.put(u.id, u);
        byMobile.put(mobile, u);
        byImid.put(u.imid, u);
        return userMap(u, newToken(u));
    }

    synchronized Map<String, Object> login(String mobile, String password) {
        User u = byMobile.get(mobile);
        if (u == null) throw new Refusal(1, "该手机号未注册");
        // A null password fails equals and is refused like a wrong one. Each successful login adds
        // another token.
        if (!u.password.equals(password)) throw new Refusal(1, "密码错误");
        return userMap(u, newToken(u));
    }

    synchronized void resetPassword(String mobile, String password, String code) {
        User u = byMobile.get(mobile);
        if (u == null) throw new Refusal(1, "该手机号未注册");
        require(password, "请输入密码");
        // The password is validated before the code is used, so a blank password does not spend
        // the code.
        useCode(mobile, "reset_password", code);
        u.password = password;
    }

    private String newToken(User u) {
        String token = hex(16);
        tokens.put(token, u);
        return token;
    }

    /** The user of an "Authorization: Bearer <token>" value. */
    private User auth(String authorization) {
        User u = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            // Strips the 7 characters of "Bearer " and surrounding spaces; the prefix is
            // case-sensitive.
            u = tokens.get(authorization.substring(7).trim());
        }
        if (u == null) throw new Refusal(401, "登录已失效");
        return u;
    }

    synchronized Map<String, Object> userById(String authorization, int id) {
        // Any valid token may read any profile; the token is not added to the result, so only
        // profile fields come back.
        auth(authorization);
        User u = users.get(id);
        if (u == null) throw new Refusal(1, "用户不存在");
        return userMap(u, null);
    }

    synchronized Map<String, Object> userByImid(String authorization, String imid) {
        auth(authorization);
        User u = byImid.get(imid);
        if (u == null) throw new Refusal(1, "用户不存在");
        return userMap(u, null);
    }

    synchronized Map<String, Object> updateAvatar(String authorization, String avatar) {
        User u = auth(authorization);
        require(avatar, "请选择头像");
        u.avatar = avatar;
        return userMap(u, null);
    }

    synchronized void feedback(String authorization, String content) {
        User u = auth(authorization);
        require(content, "反馈内容不能为空");
        feedbacks.add(content);
        System.out.println("Feedback from user " + u.id + ": " + content);
    }

    synchronized void report(String authorization, int userId, String reason) {
        User u = auth(authorization);
        if (!users.containsKey(userId)) throw new Refusal(1, "用户不存在");
        require(reason, "请选择举报原因");
        reports.add(u.id + " " + userId + " " + reason);
        System.out.println("Report by user " + u.id + " on user " + userId + ": " + reason);
    }

    /** The IM account with this accid, if the token is the imtoken issued to it (any token when null). */
    synchronized User imAccount(String accid, String imtoken) {
        User u = byImid.get(accid);
        return u != null && (imtoken == null || u.imtoken.equals(imtoken)) ? u : null;
    }

    /**
     * token and imtoken are included only when a token is passed, which register and login do.
     */
    private static Map<String, Object> userMap(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("create_time", u.createTime);
        m.put("imid", u.imid);
        if (token != null) {
            m.put("token", token);
            m.put("imtoken", u.imtoken);
        }
        return m;
    }

    // ---- image host ----

    synchronized Map<String, Object> ossToken(String authorization, String type, String ext) {
        auth(authorization);
        if (!"marker".equals(type) && !"avatar".equals(type)) throw new Refusal(1, "上传类型错误");
        if (ext == null || !ext.matches("[A-Za-z0-9]{1,8}")) throw new Refusal(1, "文件类型错误");
        // e.g. "avatar/<uuid>.png"; the ext check allows only 1 to 8 letters or digits.
        String filename = type + "/" + UUID.randomUUID() + "." + ext;
        JsonObject p = new JsonObject();
        p.addProperty("filename", filename);
        p.addProperty("expire", System.currentTimeMillis() + POLICY_LIFE_MS);
        // The policy is Base64 JSON with filename and expire in epoch ms; the signature is Base64
        // HMAC-SHA1 of the policy text.
        String policy = Base64.getEncoder().encodeToString(p.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_id", accessId);
        m.put("policy", policy);
        m.put("signature", sign(policy));
        m.put("filename", filename);
        return m;
    }

    /** Stores the file when the policy is one issued here, unexpired, and names this key. */
    synchronized boolean upload(String accessId, String policy, String signature, String key, byte[] file) {
        // The signature is checked before decoding, so the JSON parsed below is always one built
        // by ossToken and has both fields.
        if (!this.accessId.equals(accessId) || policy == null || !sign(policy).equals(signature) || file == null) {
            return false;
        }
        JsonObject p = new JsonParser().parse(new String(Base64.getDecoder().decode(policy),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (p.get("expire").getAsLong() < System.currentTimeMillis()) return false;
        // The key must be the issued filename; re-uploading before expiry overwrites the stored
        // bytes.
        if (!p.get("filename").getAsString().equals(key)) return false;
        images.put(key, file);
        return true;
    }

    synchronized byte[] image(String name) {
        // Null for an unknown name, which Server answers with 404.
        return images.get(name);
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Checked exceptions from getInstance or init are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    // ---- areas and markers ----

    /** Grid cell index of a coordinate: floor(deg / 0.01), taken on the decimal value. */
    static int cell(double deg) {
        // BigDecimal.valueOf uses the decimal text of the double: 0.29 gives 29, while 0.29 * 100
        // as a double floors to 28. Negatives floor downward, e.g. -0.005 gives -1; intValueExact
        // throws ArithmeticException for values beyond int.
        return BigDecimal.valueOf(deg).movePointRight(2).setScale(0, RoundingMode.FLOOR).intValueExact();
    }

    private static double cellCenter(int index) {
        // Middle of the cell: index 3991 gives 39.915.
        return BigDecimal.valueOf(index).add(new BigDecimal("0.5")).movePointLeft(2).doubleValue();
    }

    synchronized Map<String, Object> area(String authorization, double lat, double lng) {
        auth(authorization);
        Map<String, Object> m = new LinkedHashMap<>();
        // Ordered longitude first: lat 39.9154, lng 116.4037 gives [116.405, 39.915].
        m.put("center", new double[] {cellCenter(cell(lng)), cellCenter(cell(lat))});
        return m;
    }

    synchronized Map<String, Object> areaInfo(String authorization, double lat, double lng, int from, int limit) {
        auth(authorization);
        int i = cell(lat), j = cell(lng);
        List<Map<String, Object>> list = new ArrayList<>();
        // Scans markers with id above from in ascending order, keeps those in the cell and stops
        // at limit; from 0 starts at the first marker, a limit of 0 or less gives an empty list,
        // and the last id returned is the next page's from.
        for (Marker mk : markers.tailMap(from, false).values()) {
            if (list.size() >= limit) break;
            if (mk.i == i && mk.j == j) list.add(markerMap(mk));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        // e.g. "room_3991_11640"; negative cells give ids such as "room_-1_5".
        m.put("chatroom_id", "room_" + i + "_" + j);
        m.put("markers", list);
        return m;
    }

    synchronized Map<String, Object> createMarker(String authorization, String name, double lat, double lng,
                                                  String image) {
        User u = auth(authorization);
        require(name, "请输入标记名称");
        require(image, "请先拍摄照片");
        Marker mk = new Marker();
        mk.id = nextMarkerId++;
        mk.name = name;
        mk.image = image;
        mk.lat = lat;
        mk.lng = lng;
        mk.i = cell(lat);
        mk.j = cell(lng);
        mk.userId = u.id;
        mk.userImid = u.imid;
        markers.put(mk.id, mk);
        return markerMap(mk);
    }

    synchronized Map<String, Object> marker(String authorization, int id) {
        auth(authorization);
        return markerMap(findMarker(id));
    }

    synchronized void deleteMarker(String authorization, int id) {
        User u = auth(authorization);
        // findMarker refuses a missing marker before ownership is checked.
        if (findMarker(id).userId != u.id) throw new Refusal(1, "只能删除自己的标记");
        markers.remove(id);
    }

    synchronized Map<String, Object> comment(String authorization, int id, String content) {
        auth(authorization);
        Marker mk = findMarker(id);
        require(content, "评论内容不能为空");
        Map<String, Object> c = new LinkedHashMap<>();
        // Comment ids are counted across all markers.
        c.put("id", nextCommentId++);
        c.put("content", content);
        mk.comments.add(c);
        return c;
    }

    private Marker findMarker(int id) {
        Marker mk = markers.get(id);
        if (mk == null) throw new Refusal(1, "标记不存在");
        return mk;
    }

    private static Map<String, Object> markerMap(Marker mk) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", mk.id);
        m.put("name", mk.name);
        m.put("image", mk.image);
        m.put("lat", mk.lat);
        m.put("lng", mk.lng);
        m.put("user_id", mk.userId);
        m.put("user_imid", mk.userImid);
        // The list is copied under the lock, so Server serializes a fixed list after the method
        // returns.
        m.put("comments", new ArrayList<>(mk.comments));
        return m;
    }

    // ---- helpers ----

    private static void require(String value, String text) {
        // Whitespace-only counts as missing.
        if (value == null || value.trim().isEmpty()) throw new Refusal(1, text);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff", so each byte gives
        // two characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
