// Part of the stand-in server (stubs/server): profiles: profile edits, follows, the black list, visits, settings, account deletion and verification.
//
// Profile edits (api/user/update_profile) are answered by Accounts, on the core's users map. Follows
// and the black list are kept as relations and answered from both sides (following, followers,
// mutual, counts, the relation to one user, blackstat); blocks(receiver, sender) tells the other
// parts whether a receiver blocked a sender. A profile visit is kept for who-watched-me. The
// switches the app sends (X/setting, affection/set_hide_status) are kept and answered by the
// matching status call; the profile fields' options (api/user/info/setting) are an operator's data. An account deletion starts a cooling-off period (coolingOff(uid) answers it
// until restore_register cancels it). Verification answers unverified until an ID card upload and a
// real-name request (the sign for the face check, whose SDK is a stand-in) were both received.
// Each user's album is kept (photos added, removed, reordered); guardians rank by intimacy, which no part keeps.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Profiles implements StandInServer.Part {
    private final StandInServer server;
    /** Whom each uid follows, and each uid's black list, in the order they were added. */
    private final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> blacks = new ConcurrentHashMap<>();
    /** Followers not yet seen by each uid (new_fansnum). */
    private final Map<Long, Integer> newFans = new ConcurrentHashMap<>();
    /** Visits of each uid's profile: visitor → [times, last time]; and whether some are unseen. */
    private final Map<Long, Map<Long, long[]>> visits = new ConcurrentHashMap<>();
    private final Set<Long> newVisits = ConcurrentHashMap.newKeySet();
    /** Switches by uid and name (gift, effect, level, guardians, affection). */
    private final Map<Long, Map<String, Object>> switches = new ConcurrentHashMap<>();
    /** Uids in their cooling-off period, with the time it started. */
    private final Map<Long, Long> cooling = new ConcurrentHashMap<>();
    /** An operator's data by path (the restore tips, privilege notices): a POST there sets what a read answers. */
    private final Map<String, String> operator = new ConcurrentHashMap<>();
    /** What each uid sent for verification: "idcard", "realname". */
    private final Map<Long, Set<String>> verification = new ConcurrentHashMap<>();
    /** Each uid's album: its photos (url, state, pos, key) in their order. */
    private final Map<Long, List<Map<String, Object>>> albums = new ConcurrentHashMap<>();

    Profiles(StandInServer server) {
        this.server = server;
    }

    /** This server's Profiles part (for the other parts). */
    static Profiles of(StandInServer server) {
        return server.part(Profiles.class);
    }

    /** The uids that uid follows. */
    Set<Long> following(long uid) {
        return new LinkedHashSet<>(follows.getOrDefault(uid, Set.of()));
    }

    /** Whether the receiver has put the sender on its black list. */
    boolean blocks(long receiver, long sender) {
        return blacks.getOrDefault(receiver, Set.of()).contains(sender);
    }

    /** The link to the cooling-off page while uid's account deletion is pending, else null (for the login's 606 answer). */
    String coolingOff(long uid) {
        Long since = cooling.get(uid);
        return since == null ? null : "soulmatch://app?pname=CoolingOfAccountCancel&uid=" + uid + "&msg="
                + java.net.URLEncoder.encode("账号于" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(since * 1000))
                + "申请注销，正处于注销冷静期，是否恢复账号？", java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public String answer(StandInServer.Call call) {
        String path = call.path.startsWith("/") ? call.path : "/" + call.path;
        long me = call.uid();
        long id = number(call.get("id"));
        switch (path) {
            case "/user/account/restore_register_text":
            case "/api/user/privilege/notice_list":
                if (call.method.equals("POST")) {
                    operator.put(path, call.body);
                    return call.body;
                }
                return operator.getOrDefault(path, path.endsWith("text") ? "\"\"" : "[]");
            case "/api/user/info/setting":
                // The options of the profile's picked fields (an operator's data: key -> {list, default}),
                // answered as the JSON text the edit page reads; none until a POST sets them.
                if (call.method.equals("POST")) {
                    operator.put(path, call.body);
                    return call.body;
                }
                return Json.quote(operator.getOrDefault(path, "{}"));
            case "/api/user/relation/follow":
                if (follows.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(id)) {
                    newFans.merge(id, 1, Integer::sum);
                }
                return "{}";
            case "/api/user/relation/unfollow":
                follows.getOrDefault(me, ConcurrentHashMap.newKeySet()).remove(id);
                return "{}";
            case "/api/user/relation/following":
            case "/api/user/relation/followers":
            case "/api/user/relation/mutual": {
                List<Long> uids = new ArrayList<>();
                for (long other : related(id)) {
                    boolean iFollow = following(id).contains(other), followsMe = following(other).contains(id);
                    if (path.endsWith("following") ? iFollow : path.endsWith("followers") ? followsMe : iFollow && followsMe) {
                        uids.add(other);
                    }
                }
                int start = (int) Math.min(number(call.get("start")), uids.size());
                int count = call.get("count") == null ? uids.size() : (int) number(call.get("count"));
                List<Map<String, Object>> users = new ArrayList<>();
                for (long other : uids.subList(start, Math.min(uids.size(), start + count))) {
                    users.add(Json.of("user", user(other), "stat", 0, "relation", relation(id, other)));
                }
                return Json.write(Json.of("total", uids.size(), "start", start, "users", users));
            }
            case "/api/user/relation/get":
                return Json.write(Json.of("relation", relation(me, id)));
            case "/api/user/relation/numrelations": {
                long who = id == 0 ? me : id;
                int followers = 0, mutual = 0;
                for (long other : related(who)) {
                    boolean followsMe = following(other).contains(who);
                    followers += followsMe ? 1 : 0;
                    mutual += followsMe && following(who).contains(other) ? 1 : 0;
                }
                return Json.write(Json.of("num_mutuals", mutual, "num_followers", followers, "num_followings", following(who).size()));
            }
            case "/api/user/relation/new_fansnum":
                return Json.write(Json.of("num", newFans.getOrDefault(me, 0)));
            case "/api/user/relation/reset_newfansnum":
                newFans.remove(me);
                return "{}";
            case "/api/user/black":
            case "/api/user/delblack":
                for (Object other : list(call.json.get("id"))) {
                    Set<Long> black = blacks.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
                    if (path.endsWith("/black")) {
                        black.add(number(String.valueOf(other)));
                    } else {
                        black.remove(number(String.valueOf(other)));
                    }
                }
                return "{}";
            case "/api/user/blacklist": {
                List<Map<String, Object>> users = new ArrayList<>();
                List<Long> black = new ArrayList<>(blacks.getOrDefault(me, Set.of()));
                int start = (int) Math.min(number(call.get("start")), black.size());
                int count = call.get("count") == null ? black.size() : (int) number(call.get("count"));
                for (long other : black.subList(start, Math.min(black.size(), start + count))) {
                    users.add(user(other));
                }
                return Json.write(Json.of("user", users));
            }
            case "/api/user/blackstat": {
                List<Map<String, Object>> stats = new ArrayList<>();
                for (Object other : list(call.json.get("ids"))) {
                    stats.add(Json.of("stat", blocks(me, number(String.valueOf(other))) ? "blacklist" : ""));
                }
                return Json.write(Json.of("user", stats));
            }
            case "/api/user/access/upload": {
                long peer = number(call.get("peer_id"));
                if (peer != me) {
                    long[] visit = visits.computeIfAbsent(peer, k -> new ConcurrentHashMap<>()).computeIfAbsent(me, k -> new long[2]);
                    visit[0]++;
                    visit[1] = System.currentTimeMillis() / 1000;
                    newVisits.add(peer);
                }
                return "{}";
            }
            case "/api/user/access/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
                visits.getOrDefault(me, Map.of()).entrySet().stream().sorted((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]))
                        .forEach(visit -> list.add(Json.of("user", user(visit.getKey()), "times", visit.getValue()[0],
                                "last_access_time", format.format(new java.util.Date(visit.getValue()[1] * 1000)))));
                newVisits.remove(me);
                return Json.write(Json.of("has_more", 0, "access_list", list));
            }
            case "/api/user/access/times": {
                long times = visits.getOrDefault(me, Map.of()).values().stream().mapToLong(v -> v[0]).sum();
                return Json.write(Json.of("times", times, "is_new_access", newVisits.contains(me) ? 1 : 0));
            }
            case "/user/account/unregister":
                cooling.put(me, System.currentTimeMillis() / 1000);
                return "{}";
            case "/user/account/restore_register":
                cooling.remove(me);
                return "{}";
            case "/api/user/idcard/upload":
            case "/api/cert/taxes-save":
                verification.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add("idcard");
                return "{}";
            case "/api/cert_api/ticker":
                verification.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add("realname");
                // the face check's order; its SDK is a stand-in that answers not available
                return Json.write(Json.of("version", "", "sign", "", "orderNo", "order" + me + "_" + System.currentTimeMillis(), "nonceRandom", ""));
            case "/api/user/authentication/status":
                return Json.write(Json.of("status", verification.getOrDefault(id == 0 ? me : id, Set.of()).containsAll(List.of("idcard", "realname")) ? 1 : 0,
                        "authentication_photo", ""));
            case "/api/user/add_photo":
            case "/api/user/del_photo":
            case "/api/user/update_photo_pos":
            case "/api/user/get_photo": {
                // The album: added urls (the key is the url; nothing reviews them), removed by position, reordered by keys.
                List<Map<String, Object>> album = albums.computeIfAbsent(path.endsWith("get_photo") && id != 0 ? id : me, k -> new ArrayList<>());
                synchronized (album) {
                    list(call.json.get("url")).forEach(url -> album.add(Json.of("url", url, "state", 1, "pos", 0, "key", url)));
                    if (path.endsWith("del_photo") && number(call.get("pos")) < album.size()) album.remove((int) number(call.get("pos")));
                    List<?> keys = list(call.json.get("key"));
                    album.sort(java.util.Comparator.comparingInt(photo -> keys.indexOf(photo.get("key"))));
                    for (int pos = 0; pos < album.size(); pos++) album.get(pos).put("pos", pos);
                    return Json.write(Json.of("photos", album));
                }
            }
            case "/api/user/guardians":
                // A user's guardians ranked by intimacy: no intimacy is kept, so none.
                return Json.write(Json.of("total", 0, "rank", new ArrayList<>()));
            default:
                break;
        }
        // A switch: api/user/X/setting or affection/set_hide_status keeps it; X/status or hide_status answers it.
        java.util.regex.Matcher set = java.util.regex.Pattern.compile("/api/user/(\\w+)/(setting|set_hide_status)").matcher(path);
        if (set.matches()) {
            switches.computeIfAbsent(me, k -> new ConcurrentHashMap<>()).put(set.group(1), call.json.getOrDefault("hide", 0));
            return "{}";
        }
        java.util.regex.Matcher get = java.util.regex.Pattern.compile("/api/user/(\\w+)/(status|hide_status)").matcher(path);
        if (get.matches() && !path.startsWith("/api/user/info/")) {
            return Json.write(Json.of("hide", switches.getOrDefault(me, Map.of()).getOrDefault(get.group(1), 0)));
        }
        return null;
    }

    /** Everyone uid follows or is followed by, in the order they were added. */
    private Set<Long> related(long uid) {
        Set<Long> related = new LinkedHashSet<>(following(uid));
        follows.forEach((other, followed) -> {
            if (followed.contains(uid)) {
                related.add(other);
            }
        });
        return related;
    }

    /** The relation of me to other, as the app reads it. */
    private String relation(long me, long other) {
        boolean iFollow = following(me).contains(other), followsMe = following(other).contains(me);
        return iFollow && followsMe ? "mutual" : iFollow ? "following" : followsMe ? "follower" : "null";
    }

    private Map<String, Object> user(long uid) {
        Map<String, Object> user = new LinkedHashMap<>(server.users.getOrDefault(uid, Json.of("id", uid)));
        user.putIfAbsent("id", uid);
        return user;
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : value == null ? List.of() : List.of(value);
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
