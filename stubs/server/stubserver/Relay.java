// Server replacement: stands in for the IM cloud that the app reaches through the NIM SDK.
// Relay serves the IM relay protocol (see the NIM stand-in): accounts are the users' imid and imtoken
// issued at registration; chat rooms, p2p messages with history, and a queue per account taken by poll.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rooms, waiting queues and one-to-one history live only in this object's memory, so they are lost
 * when the process stops. A message reaches an account only when that account polls, whereas the
 * IM cloud pushes messages to a logged-in client over its connection.
 */
class Relay {

    private static class Message {
        String sessionType, room, from, to, fromNick, content, uuid;
        long time;

        /** The message as the account viewer sees it. */
        Map<String, Object> view(String viewer) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("session_type", sessionType);
            m.put("session_id", room != null ? room : (viewer.equals(from) ? to : from));
            m.put("from", from);
            m.put("from_nick", fromNick);
            m.put("content", content);
            m.put("uuid", uuid);
            m.put("time", time);
            return m;
        }
    }

    private final Store store;
    private final Map<String, Set<String>> rooms = new HashMap<>();        // room → accids in it
    private final Map<String, List<Map<String, Object>>> queues = new HashMap<>(); // accid → waiting
    private final List<Message> p2p = new ArrayList<>();                   // p2p history, oldest first
    private long lastTime;

    Relay(Store store) {
        this.store = store;
    }

    /** Answers one request; null for an unknown path. */
    synchronized Map<String, Object> handle(String path, Map<String, String> p) {
        Store.User me = store.imAccount(p.get("accid"), p.get("token") == null ? "" : p.get("token"));
        if (me == null) return code(302);
        String accid = me.imid;
        String room = p.get("room");
        switch (path) {
            case "login":
                return code(200);
            case "logout":
                for (Set<String> members : rooms.values()) members.remove(accid);
                queues.remove(accid);
                return code(200);
            case "room/enter":
                if (room == null || room.isEmpty()) return code(414);
                rooms.computeIfAbsent(room, k -> new HashSet<>()).add(accid);
                return code(200);
            case "room/exit":
                return code(rooms.containsKey(room) && rooms.get(room).remove(accid) ? 200 : 404);
            case "room/send": {
                Set<String> members = rooms.get(room);
                if (members == null || !members.contains(accid)) return code(404);
                if (p.get("text") == null) return code(414);
                Message m = message(me, p);
                m.sessionType = "chatroom";
                m.room = room;
                for (String other : members) {
                    if (!other.equals(accid)) queue(other).add(m.view(other));
                }
                return code(200);
            }
            case "p2p/send": {
                Store.User to = store.imAccount(p.get("to"), null);
                if (to == null) return code(404);
                if (p.get("text") == null) return code(414);
                Message m = message(me, p);
                m.sessionType = "p2p";
                m.to = to.imid;
                p2p.add(m);
                queue(to.imid).add(m.view(to.imid));
                return code(200);
            }
            case "p2p/history":
                return history(accid, p);
            case "poll": {
                List<Map<String, Object>> waiting = queues.remove(accid);
                Map<String, Object> out = code(200);
                out.put("messages", waiting != null ? waiting : new ArrayList<>());
                return out;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> history(String accid, Map<String, String> p) {
        String peer = p.get("peer");
        long before;
        int limit;
        try {
            before = p.get("before") == null ? Long.MAX_VALUE : Long.parseLong(p.get("before"));
            limit = p.get("limit") == null ? 100 : Integer.parseInt(p.get("limit"));
        } catch (NumberFormatException e) {
            return code(414);
        }
        List<Message> hits = new ArrayList<>();
        for (Message m : p2p) {
            boolean between = m.from.equals(accid) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(accid);
            if (between && m.time < before) hits.add(m);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : hits.subList(Math.max(0, hits.size() - Math.max(limit, 0)), hits.size())) {
            list.add(m.view(accid));
        }
        if (!"true".equals(p.get("asc"))) Collections.reverse(list);
        Map<String, Object> out = code(200);
        out.put("messages", list);
        return out;
    }

    private Message message(Store.User sender, Map<String, String> p) {
        Message m = new Message();
        m.from = sender.imid;
        m.fromNick = sender.nickname;
        m.content = p.get("text");
        m.uuid = p.get("uuid");
        // Strictly increasing times keep history paging by "before" exact.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        m.time = lastTime;
        return m;
    }

    private List<Map<String, Object>> queue(String accid) {
        return queues.computeIfAbsent(accid, k -> new ArrayList<>());
    }

    private static Map<String, Object> code(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }
}
