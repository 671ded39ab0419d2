// Stand-in for the NIM IM SDK's network core: talks HTTP to the IM relay (not a class of the real SDK).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared by the services: one background thread runs the calls in order, another polls while
 * logged in. Results and incoming messages are delivered on the main looper.
 */
public final class Relay {
    /** onFailed code for a call made while not logged in. */
    public static final int NOT_LOGGED_IN = 1000;
    public static final List<Observer<List<ChatRoomMessage>>> ROOM_OBSERVERS = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<IMMessage>>> P2P_OBSERVERS = new CopyOnWriteArrayList<>();

    private static final ExecutorService CALLS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nim-relay-call");
        t.setDaemon(true);
        return t;
    });
    private static volatile LoginInfo session; // the logged-in account, null when logged out

    private Relay() {
    }

    public static InvocationFuture<LoginInfo> login(final LoginInfo info) {
        return submit(() -> {
            check(post("login", info));
            session = info;
            startPolling(info);
            return info;
        });
    }

    public static void logout() {
        final LoginInfo s = session;
        session = null;
        if (s != null) {
            CALLS.execute(() -> {
                try {
                    post("logout", s);
                } catch (Exception ignored) {
                }
            });
        }
    }

    /** A logged-in call to path with the given name/value pairs; value is the success result. */
    public static <T> InvocationFuture<T> call(final T value, final String path, final String... params) {
        return submit(() -> {
            check(post(path, current(), params));
            return value;
        });
    }

    public static InvocationFuture<List<IMMessage>> history(final String peer, final long before, final int limit,
                                                            final boolean asc) {
        return submit(() -> {
            JsonObject r = check(post("p2p/history", current(), "peer", peer, "before", String.valueOf(before),
                    "limit", String.valueOf(limit), "asc", String.valueOf(asc)));
            List<IMMessage> out = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray("messages")) {
                out.add(parse(e.getAsJsonObject()));
            }
            return out;
        });
    }

    /** An outgoing message from the logged-in account with a new random uuid. */
    public static Msg newMessage(SessionTypeEnum type, String sessionId, String text, long time) {
        LoginInfo s = session;
        return new Msg(type, sessionId, s == null ? null : s.getAccount(), null, text, UUID.randomUUID().toString(), time);
    }

    public static <T> void observe(List<Observer<List<T>>> list, Observer<List<T>> observer, boolean register) {
        if (register) {
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    /**
     * Incoming messages come from polling the relay here, one request roughly every 300 ms plus
     * its round trip; the NIM SDK pushes them to observers over its own connection.
     */
    private static void startPolling(final LoginInfo s) {
        Thread t = new Thread(() -> {
            while (session == s) {
                try {
                    JsonObject r = post("poll", s);
                    if (code(r) == 200 && r.has("messages")) {
                        dispatch(s, r.getAsJsonArray("messages"));
                    }
                } catch (Exception ignored) {
                    // relay unreachable for now: try again on the next round
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "nim-relay-poll");
        t.setDaemon(true);
        t.start();
    }

    private static void dispatch(final LoginInfo s, Iterable<JsonElement> messages) {
        final List<ChatRoomMessage> room = new ArrayList<>();
        final List<IMMessage> p2p = new ArrayList<>();
        for (JsonElement e : messages) {
            Msg m = parse(e.getAsJsonObject());
            if (m.type == SessionTypeEnum.ChatRoom) {
                room.add(m);
            } else {
                p2p.add(m);
            }
        }
        if (!room.isEmpty()) {
            onMain(() -> notify(s, ROOM_OBSERVERS, room));
        }
        if (!p2p.isEmpty()) {
            onMain(() -> notify(s, P2P_OBSERVERS, p2p));
        }
    }

    private static <T> void notify(LoginInfo s, List<Observer<List<T>>> observers, List<T> batch) {
        if (session != s) {
            return; // logged out meanwhile
        }
        for (Observer<List<T>> o : observers) {
            o.onEvent(new ArrayList<>(batch)); // each observer gets its own mutable list
        }
    }

    private static Msg parse(JsonObject o) {
        SessionTypeEnum type = "chatroom".equals(str(o, "session_type")) ? SessionTypeEnum.ChatRoom : SessionTypeEnum.P2P;
        return new Msg(type, str(o, "session_id"), str(o, "from"), str(o, "from_nick"), str(o, "content"),
                str(o, "uuid"), o.has("time") ? o.get("time").getAsLong() : 0);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static LoginInfo current() throws Failed {
        LoginInfo s = session;
        if (s == null) {
            throw new Failed(NOT_LOGGED_IN);
        }
        return s;
    }

    private static int code(JsonObject r) {
        return r.has("code") ? r.get("code").getAsInt() : 500;
    }

    private static JsonObject check(JsonObject r) throws Failed {
        int code = code(r);
        if (code != 200) {
            throw new Failed(code);
        }
        return r;
    }

    private static JsonObject post(String path, LoginInfo s, String... params) throws Exception {
        StringBuilder body = new StringBuilder("accid=").append(enc(s.getAccount())).append("&token=").append(enc(s.getToken()));
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(enc(params[i])).append('=').append(enc(params[i + 1]));
        }
        String base = System.getProperty("nim.relay", "http://localhost:8090/im/");
        HttpURLConnection c = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } finally {
            c.disconnect();
        }
    }

    private static String enc(String s) throws Exception {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> InvocationFuture<T> submit(Callable<T> body) {
        final Future<T> f = new Future<>();
        CALLS.execute(() -> {
            try {
                f.complete(body.call(), 0, null);
            } catch (Failed e) {
                f.complete(null, e.code, null);
            } catch (Throwable e) {
                f.complete(null, 0, e);
            }
        });
        return f;
    }

    private static final class Failed extends Exception {
        final int code;

        Failed(int code) {
            super("IM relay code " + code);
            this.code = code;
        }
    }

    /** Result holder: delivers once to the callback on the main looper, whichever comes first. */
    private static final class Future<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean delivered;
        private T value;
        private int code;
        private Throwable error;

        synchronized void complete(T value, int code, Throwable error) {
            this.value = value;
            this.code = code;
            this.error = error;
            done = true;
            onMain(this::deliver);
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                onMain(this::deliver);
            }
        }

        private void deliver() {
            RequestCallback<T> cb;
            synchronized (this) {
                if (callback == null || delivered) {
                    return;
                }
                delivered = true;
                cb = callback;
            }
            if (error != null) {
                cb.onException(error);
            } else if (code != 0) {
                cb.onFailed(code);
            } else {
                cb.onSuccess(value);
            }
        }
    }

    /** Both kinds of message; ChatRoomMessage extends IMMessage. */
    public static final class Msg implements ChatRoomMessage {
        private final SessionTypeEnum type;
        private final String sessionId;
        private final String from;
        private final String fromNick;
        private final String content;
        private final String uuid;
        private final long time;

        Msg(SessionTypeEnum type, String sessionId, String from, String fromNick, String content, String uuid, long time) {
            this.type = type;
            this.sessionId = sessionId;
            this.from = from;
            this.fromNick = fromNick;
            this.content = content;
            this.uuid = uuid;
            this.time = time;
        }

        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return type; }
        @Override public String getFromAccount() { return from; }
        @Override public String getFromNick() { return fromNick; }
        @Override public String getContent() { return content; }
        @Override public String getUuid() { return uuid; }
        /**
         * Every message reports text here, whatever its content; in the NIM SDK the type follows
         * the message's attachment, such as image or audio.
         */
        @Override public MsgTypeEnum getMsgType() { return MsgTypeEnum.text; }
        @Override public long getTime() { return time; }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            return new ChatRoomMessageExtension(fromNick);
        }
    }
}
