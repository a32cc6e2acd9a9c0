// Part of the stand-in server (stubs/server): calls: the match queue and its pairing, call invitations, answers and hang-ups, video-date prices, bookings and evaluations.
//
// Matching: do_match (voice) / do_video_match (video) put the asker in the queue of that kind; when
// another user of the same kind waits, both leave the queue and each gets the match message on its
// long connection (the newcomer is the sender, who calls the one who waited). A video match is a
// call from the sender at once; a voice match's sender calls through do_match_call. A call waits for
// the callee's answer (resp_call; the callee finds it through check_wait_status): accepted, both get
// the room (call.info / video.call.info) and the connect message; refused, the caller gets the
// reject; stop_call cancels it. A hang-up ends the room for both, with its length from its start.
// Video dates: each user's own date (price, video, cover) is kept, listed to the others; a booking
// (do_video_appointment_call) is a video call between the two, kept and shown to both; evaluations
// are kept per target and room, and a user's date detail shows the names given to that user
// (barrage). Payments stay unpaid (nothing here charges). Beauty: the levels and filters on offer
// are an operator's (posted), each user's chosen level and filter are kept.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class Calls implements StandInServer.Part {
    /** The long connection's push command. */
    private static final int PUSH = 16389;
    /** Keepalive answer for a room that is gone (the app ends the call on it). */
    private static final int ROOM_CLOSED = 2609;

    private final StandInServer server;
    /** Waiting uids by match kind (1 voice, 2 video), oldest first. */
    private final Map<Integer, LinkedHashSet<Long>> queues = new LinkedHashMap<>();
    /** Calls by room id; a call is invited until answered, then linked, then ended. */
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Each user's own video date: price, video, cover, video_cover, id. */
    private final Map<Long, Map<String, Object>> dates = new LinkedHashMap<>();
    /** Date bookings: booker, target, room, time. */
    private final List<Map<String, Object>> bookings = new ArrayList<>();
    /** The beauty levels and filters on offer (an operator's), and each user's choice. */
    private Map<String, Object> sysBeauty = new LinkedHashMap<>(Json.of("beauty", new ArrayList<>(), "filter", new ArrayList<>()));
    private final Map<Long, Map<String, Object>> beauty = new LinkedHashMap<>();
    /** Evaluations: from, target, room, like_type, name. */
    private final List<Map<String, Object>> evaluations = new ArrayList<>();
    /** The tags an evaluation page offers (an operator's): like_tags, dislike_tags. */
    private Map<String, Object> evaluateTags = new LinkedHashMap<>();

    /** One call: caller, callee, whether video, the app's call type, its state and times. */
    private static final class Room {
        final String live;
        final long caller, callee;
        final boolean video;
        final int callType;
        String state = "invited";
        long linkedAt, endedAt;

        Room(String live, long caller, long callee, boolean video, int callType) {
            this.live = live;
            this.caller = caller;
            this.callee = callee;
            this.video = video;
            this.callType = callType;
        }
    }

    Calls(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        String path = call.path.replaceFirst("^/+", "/");
        switch (path) {
            case "/api/matching/do_match_check":
            case "/api/matching/do_video_match_check":
                asker(call);
                return "{}";
            case "/api/matching/do_match":
                return match(call, 1);
            case "/api/matching/do_video_match":
                return match(call, 2);
            case "/api/matching/stop":
                return leave(call, 1);
            case "/api/matching/stop_video_match":
                return leave(call, 2);
            case "/api/matching/do_match_call":
                invite(asker(call), target(call), false, 2);
                return ok();
            case "/api/matching/do_video_match_call":
                invite(asker(call), target(call), true, 3);
                return ok();
            case "/api/calling/call": {
                int type = number(call.get("call_type"));
                invite(asker(call), target(call), type == 1, type);
                return ok();
            }
            case "/api/calling/check_wait_status":
                return waiting(asker(call));
            case "/api/calling/resp_call":
                return respond(asker(call), number(call.get("resp_code")));
            case "/api/calling/stop_call":
                return stop(asker(call));
            case "/api/room/action/hangup":
                return hangup(asker(call), call.get("liveId") != null ? call.get("liveId") : call.get("liveid"));
            case "/api/room/link/keepalive_http":
                return keepalive(call.get("liveid"));
            case "/api/video_appointment/info":
                return Json.write(ownDate(asker(call)));
            case "/api/video_appointment/update":
                return updateDate(asker(call), call);
            case "/api/video_appointment/query":
                return queryDates(call.uid(), call.get("target_uid"));
            case "/api/matching/do_video_appointment_call":
                return book(asker(call), number(call.get("peer_uid")));
            case "/api/video_appointment/add_evaluate":
                return evaluate(asker(call), call);
            case "/api/video_appointment/get_evaluate_info":
                return Json.write(Json.of("user", profile(target(call)), "like_tags", evaluateTags.getOrDefault("like_tags", new ArrayList<>()),
                        "dislike_tags", evaluateTags.getOrDefault("dislike_tags", new ArrayList<>())));
            case "/api/video_appointment/get_evaluate_tags":
                return tagsOf(asker(call), number(call.get("like_type")), number(call.get("start")), number(call.get("limit")));
            case "/stand-in/evaluate_tags":
                evaluateTags = call.json;
                return Json.write(call.json);
            case "/api/video_appointment/get_barrage_list":
                return barrageOf(number(call.get("target_uid")));
            case "/api/calling/sys_beauty_config":
                return sysBeauty(call);
            case "/api/calling/get_beauty_config":
                return Json.write(beautyOf(asker(call)));
            case "/api/calling/set_beauty_config":
                beautyOf(asker(call)).put("beauty", new LinkedHashMap<>(call.json));
                System.out.println("calls: " + asker(call) + " keeps beauty " + Json.write(call.json));
                return Json.write(beautyOf(asker(call)));
            case "/api/calling/set_filter_config":
                return setFilter(asker(call), number(call.get("id")), call.get("value"));
            default:
                return null;
        }
    }

    // ---- matching

    private String match(StandInServer.Call call, int kind) {
        long uid = asker(call);
        LinkedHashSet<Long> queue = queues.computeIfAbsent(kind, k -> new LinkedHashSet<>());
        queue.remove(uid);
        Long other = queue.isEmpty() ? null : queue.iterator().next();
        if (other == null) {
            queue.add(uid);
            System.out.println("calls: " + uid + " waits in the " + (kind == 1 ? "voice" : "video") + " queue");
            return Json.write(Json.of("in_queue", true, "waiting", queue.size()));
        }
        queue.remove(other);
        String message = Json.write(Json.of("tp", kind == 1 ? "c.match.succ" : "c.video.match.succ",
                "sendUser", matchUser(uid), "receiveUser", matchUser(other)));
        if (kind == 2) {
            // the sender's screen calls out at once: the call is the sender's
            invite(uid, other, true, 3);
        }
        push(other, "s.m", "0", message);
        push(uid, "s.m", "0", message);
        System.out.println("calls: matched " + uid + " with " + other + (kind == 1 ? " (voice)" : " (video)"));
        return Json.write(Json.of("in_queue", false, "matched", other));
    }

    private String leave(StandInServer.Call call, int kind) {
        long uid = asker(call);
        LinkedHashSet<Long> queue = queues.computeIfAbsent(kind, k -> new LinkedHashSet<>());
        boolean was = queue.remove(uid);
        System.out.println("calls: " + uid + (was ? " left the " : " was not in the ") + (kind == 1 ? "voice" : "video") + " queue");
        return Json.write(Json.of("in_queue", false, "waiting", queue.size()));
    }

    // ---- calls

    private Room invite(long caller, long callee, boolean video, int callType) {
        if (callee <= 0 || callee == caller) {
            throw new StandInServer.Refused(1001, "没有可呼叫的用户");
        }
        if (busy(caller) != null || busy(callee) != null) {
            throw new StandInServer.Refused(2601, "对方正在通话中");
        }
        Room room = new Room("" + (System.currentTimeMillis() * 10 + rooms.size() % 10), caller, callee, video, callType);
        rooms.put(room.live, room);
        System.out.println("calls: " + caller + " calls " + callee + (video ? " (video)" : " (voice)") + " room " + room.live);
        return room;
    }

    /** The call the uid is in that has not ended, or null. */
    private Room busy(long uid) {
        for (Room room : rooms.values()) {
            if (!room.state.equals("ended") && (room.caller == uid || room.callee == uid)) {
                return room;
            }
        }
        return null;
    }

    private String waiting(long uid) {
        Room room = busy(uid);
        if (room == null || room.callee != uid || !room.state.equals("invited")) {
            return Json.write(Json.of("has_call", 0, "target_user", userSimple(0), "call_type", 0));
        }
        return Json.write(Json.of("has_call", 1, "target_user", userSimple(room.caller), "call_type", room.callType, "liveid", room.live));
    }

    private String respond(long uid, int code) {
        Room room = busy(uid);
        if (room == null || room.callee != uid || !room.state.equals("invited")) {
            throw new StandInServer.Refused(2602, "呼叫已结束");
        }
        String prefix = room.video ? "video.call." : "call.";
        if (code != 0) {
            room.state = "ended";
            room.endedAt = System.currentTimeMillis();
            push(room.caller, "s.m", room.live, Json.write(Json.of("tp", prefix + "reject", "content", "对方拒绝了你的邀请")));
            System.out.println("calls: " + uid + " refused room " + room.live);
            return ok();
        }
        room.state = "linked";
        room.linkedAt = System.currentTimeMillis();
        List<Object> links = List.of(link(room, room.caller, 1), link(room, room.callee, 2));
        for (long each : new long[]{room.caller, room.callee}) {
            push(each, "s.m", room.live, Json.write(Json.of("tp", prefix + "info", "liveid", room.live, "slot", each == room.caller ? 1 : 2,
                    "remaining_time", 300, "link_users", links)));
            push(each, "s.m", room.live, Json.write(Json.of("tp", prefix + "linked", "liveid", room.live, "remaining_time", 300)));
        }
        System.out.println("calls: " + uid + " answered room " + room.live);
        return ok();
    }

    private String stop(long uid) {
        Room room = busy(uid);
        if (room == null || room.caller != uid || !room.state.equals("invited")) {
            return ok();
        }
        room.state = "ended";
        room.endedAt = System.currentTimeMillis();
        push(room.callee, "s.m", room.live, Json.write(Json.of("tp", (room.video ? "video.call." : "call.") + "cancel", "content", "对方已取消")));
        System.out.println("calls: " + uid + " cancelled room " + room.live);
        return ok();
    }

    private String hangup(long uid, String live) {
        Room room = live == null ? null : rooms.get(live);
        if (room == null) {
            room = busy(uid);
        }
        if (room == null || (room.caller != uid && room.callee != uid)) {
            throw new StandInServer.Refused(ROOM_CLOSED, "通话已结束");
        }
        if (!room.state.equals("ended")) {
            boolean linked = room.state.equals("linked");
            room.state = "ended";
            room.endedAt = System.currentTimeMillis();
            long seconds = linked ? (room.endedAt - room.linkedAt) / 1000 : 0;
            String message = Json.write(Json.of("tp", room.video ? "video.call" : "call", "from", "hangup " + uid, "duration", seconds));
            push(room.caller, "s.d", room.live, message);
            push(room.callee, "s.d", room.live, message);
            System.out.println("calls: " + uid + " hung up room " + room.live + " after " + seconds + " s");
        }
        return Json.write(Json.of("liveid", room.live, "duration", room.linkedAt == 0 ? 0 : (room.endedAt - room.linkedAt) / 1000));
    }

    private String keepalive(String live) {
        Room room = live == null ? null : rooms.get(live);
        if (room == null || room.state.equals("ended")) {
            throw new StandInServer.Refused(ROOM_CLOSED, "通话已结束");
        }
        return Json.write(Json.of("is_unstability", 0));
    }

    // ---- beauty settings

    /** The levels and filters on offer, as an operator posts them (a POST keeps them, a GET reads them). */
    private String sysBeauty(StandInServer.Call call) {
        if (call.method.equals("POST") && !call.json.isEmpty()) {
            sysBeauty = new LinkedHashMap<>(call.json);
        }
        return Json.write(sysBeauty);
    }

    /** The user's own choice: the face level and the filter, the first on offer until one is set. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> beautyOf(long uid) {
        return beauty.computeIfAbsent(uid, k -> {
            List<Object> levels = (List<Object>) sysBeauty.get("beauty");
            List<Object> filters = (List<Object>) sysBeauty.get("filter");
            return new LinkedHashMap<>(Json.of("beauty", levels.isEmpty() ? Json.of("level", 0, "white", 0, "smooth", 0, "eye_enlarge", 0, "face_thin", 0) : levels.get(0),
                    "filter", filters.isEmpty() ? Json.of("id", 0, "name", "", "img_url", "", "bundleName", "", "default_value", 0, "value", 0) : filters.get(0)));
        });
    }

    @SuppressWarnings("unchecked")
    private String setFilter(long uid, int id, String value) {
        Map<String, Object> filter = null;
        for (Object each : (List<Object>) sysBeauty.get("filter")) {
            if (((Number) ((Map<String, Object>) each).get("id")).intValue() == id) {
                filter = new LinkedHashMap<>((Map<String, Object>) each);
            }
        }
        if (filter == null) {
            throw new StandInServer.Refused(1003, "没有这个滤镜");
        }
        filter.put("value", value == null ? filter.get("default_value") : Double.parseDouble(value));
        beautyOf(uid).put("filter", filter);
        System.out.println("calls: " + uid + " keeps filter " + id + " at " + filter.get("value"));
        return Json.write(beautyOf(uid));
    }

    // ---- video dates

    private Map<String, Object> ownDate(long uid) {
        Map<String, Object> date = dates.get(uid);
        if (date == null) {
            date = new LinkedHashMap<>(Json.of("id", 0, "video_status", 0, "cover_status", 0, "video", "", "video_cover", "", "cover", "", "price", 0));
        }
        Map<String, Object> info = new LinkedHashMap<>(date);
        info.put("price_list", new ArrayList<>());
        return info;
    }

    private String updateDate(long uid, StandInServer.Call call) {
        Map<String, Object> date = dates.computeIfAbsent(uid, k -> new LinkedHashMap<>(Json.of("id", (int) uid, "video_status", 0, "cover_status", 0,
                "video", "", "video_cover", "", "cover", "", "price", 0)));
        for (String key : new String[]{"video", "video_cover", "cover"}) {
            if (call.get(key) != null) {
                date.put(key, call.get(key));
                date.put(key.equals("cover") ? "cover_status" : key.equals("video") ? "video_status" : "video_cover_status", 1);
            }
        }
        if (call.get("price") != null) {
            date.put("price", number(call.get("price")));
        }
        date.remove("video_cover_status");
        System.out.println("calls: " + uid + " keeps date price " + date.get("price"));
        return Json.write(ownDate(uid));
    }

    /** The dates of others (or of target_uid alone) as the list shows them. */
    private String queryDates(long uid, String target) {
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : dates.entrySet()) {
            long owner = entry.getKey();
            if (owner == uid && target == null || target != null && !String.valueOf(owner).equals(target)) {
                continue;
            }
            users.add(dateEntry(owner, uid));
        }
        return Json.write(Json.of("users", users, "has_more", 0));
    }

    private Map<String, Object> dateEntry(long owner, long viewer) {
        Map<String, Object> date = dates.get(owner);
        Map<String, Object> user = server.users.getOrDefault(owner, Json.of("id", (int) owner));
        boolean booked = false;
        for (Map<String, Object> booking : bookings) {
            booked |= booking.get("uid").equals(viewer) && booking.get("target_uid").equals(owner)
                    || booking.get("uid").equals(owner) && booking.get("target_uid").equals(viewer);
        }
        return Json.of("status", booked ? 1 : 0, "uid", (int) owner, "user", user, "video", date.get("video"), "cover", date.get("cover"),
                "price", date.get("price"), "age", user.getOrDefault("age", 0), "is_hide_price", 0);
    }

    private String book(long uid, long target) {
        if (!dates.containsKey(target)) {
            throw new StandInServer.Refused(1002, "对方未开通视频约会");
        }
        Room room = invite(uid, target, true, 4);
        bookings.add(Json.of("uid", uid, "target_uid", target, "liveid", room.live, "price", dates.get(target).get("price"),
                "time", System.currentTimeMillis() / 1000, "paid", false));
        System.out.println("calls: " + uid + " booked a date with " + target + " (unpaid)");
        return Json.write(Json.of("liveid", room.live, "success", 0, "fail_msg", ""));
    }

    private String evaluate(long uid, StandInServer.Call call) {
        Map<String, Object> evaluation = Json.of("uid", uid, "target_uid", number(call.get("target_uid")), "liveid", String.valueOf(call.get("liveid")),
                "like_type", number(call.get("like_type")), "name", call.get("name") == null ? "" : call.get("name"));
        evaluations.add(evaluation);
        System.out.println("calls: " + uid + " evaluated " + evaluation.get("target_uid"));
        return Json.write(evaluation);
    }

    /** The names others gave uid with that like type, each once with its count (its id: the first evaluation giving it), a page from start. */
    private String tagsOf(long uid, int likeType, int start, int limit) {
        Map<String, Map<String, Object>> tags = new LinkedHashMap<>();
        int[] counts = new int[2];
        for (int i = 0; i < evaluations.size(); i++) {
            Map<String, Object> evaluation = evaluations.get(i);
            int id = i + 1, type = ((Number) evaluation.get("like_type")).intValue();
            if (((Number) evaluation.get("target_uid")).longValue() != uid) {
                continue;
            }
            counts[type == 1 ? 0 : 1]++;
            if (type == likeType && !"".equals(evaluation.get("name"))) {
                tags.computeIfAbsent(String.valueOf(evaluation.get("name")), name -> Json.of("id", id, "name", name, "count", 0))
                        .merge("count", 1, (a, b) -> (Integer) a + 1);
            }
        }
        List<Map<String, Object>> all = new ArrayList<>(tags.values());
        int from = Math.min(start, all.size()), to = Math.min(all.size(), from + (limit > 0 ? limit : all.size()));
        return Json.write(Json.of("like_count", counts[0], "dislike_count", counts[1], "next_start", to, "has_more", to < all.size() ? 1 : 0,
                "tags", all.subList(from, to)));
    }

    /** A user's barrage on the date detail: the evaluations others gave, each name once with its count. */
    private String barrageOf(long target) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> evaluation : evaluations) {
            if (((Number) evaluation.get("target_uid")).longValue() == target && !"".equals(evaluation.get("name"))) {
                counts.merge(String.valueOf(evaluation.get("name")), 1, Integer::sum);
            }
        }
        List<Object> tags = new ArrayList<>();
        counts.forEach((name, count) -> tags.add(Json.of("id", tags.size() + 1, "name", name, "count", count)));
        return Json.write(Json.of("tags", tags));
    }

    // ---- helpers

    /** The uid the session names; a request without one is refused as the app's server would. */
    private long asker(StandInServer.Call call) {
        long uid = call.uid();
        if (uid <= 0) {
            throw new StandInServer.Refused(401, "请先登录");
        }
        return uid;
    }

    private static long target(StandInServer.Call call) {
        return number(call.get("target_uid"));
    }

    private static int number(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String ok() {
        return Json.write(Json.of("success", 0, "fail_msg", ""));
    }

    private Map<String, Object> profile(long uid) {
        return server.users.getOrDefault(uid, Json.of());
    }

    private Map<String, Object> matchUser(long uid) {
        Map<String, Object> user = profile(uid);
        return Json.of("id", (int) uid, "nick", user.getOrDefault("nick", ""), "gender", user.getOrDefault("gender", 0),
                "portrait", user.getOrDefault("portrait", ""));
    }

    private Map<String, Object> userSimple(long uid) {
        Map<String, Object> user = profile(uid);
        return Json.of("id", (int) uid, "nick", user.getOrDefault("nick", ""), "portrait", user.getOrDefault("portrait", ""),
                "gender", user.getOrDefault("gender", 0), "birth", user.getOrDefault("birth", ""), "description", user.getOrDefault("description", ""));
    }

    /** A party of the room as the app reads it (Link): uid, slot, its stream names, start time. */
    private Map<String, Object> link(Room room, long uid, int slot) {
        return Json.of("pladr_uid", (int) uid, "slt", slot, "pladdr", "stream-" + room.live + "-" + uid, "pull_addr", "stream-" + room.live + "-" + uid,
                "pull_cdn", "", "mute", 0, "start_time", room.linkedAt / 1000, "u", userSimple(uid));
    }

    /** A message of the event to the uid's long connection, in the frame the app's receiver reads. */
    private void push(long uid, String event, String live, String message) {
        String frame = Json.write(Json.of("liveid", live, "userid", (int) uid, "b", Json.of("ev", event), "ms", List.of(Json.parse(message))));
        boolean sent = server.push(uid, PUSH, frame);
        System.out.println("calls: push to " + uid + (sent ? "" : " (not connected)") + ": " + frame);
    }
}
