// Part of the stand-in server (stubs/server): moments: posts with their likes, comments and notifications, voice cards and date voices.
//
// Keeps each post with its author, likers and comments; answers the recommended list (all posts,
// by distance when a location is sent), the followed users' list (Profiles' follows) and a user's
// own; a like or comment on another's post becomes a notice for the post's author. Voice cards
// (/api/voice_card/*, the card feed of api/homepage/recommend_v2) and date voices
// (api/chatup_voice/*) are kept with their uploaded audio URL, listed and deleted when asked;
// api/user/honors answers whether each uid asked has a voice card.
// The date tab: dates can be sent (no cool-down is set here) to everyone else this server knows;
// each date sent is kept. The scripts and feed tabs (/api/drama/*) and the date tab's carousel and
// copywriting texts are an operator's data: a POST there (an `http` step) sets what a read answers.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Moments implements StandInServer.Part {
    private final StandInServer server;
    /** Posts, oldest first: post_id, uid, create_time, content, city, latitude/longitude, likers, comments. */
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** Notices by the uid they are for, oldest first. */
    private final Map<Long, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
    /** Voice cards, oldest first (with their likers), and date voices by their owner. */
    private final List<Map<String, Object>> cards = new ArrayList<>();
    private final Map<Long, List<Map<String, Object>>> voices = new ConcurrentHashMap<>();
    /** The dates each user sent (appointment type and the uids it went to). */
    private final Map<Long, List<Map<String, Object>>> dates = new ConcurrentHashMap<>();
    /** An operator's data by path (drama scripts and tabs, the date tab's carousel texts and copywriting). */
    private final Map<String, String> operator = new ConcurrentHashMap<>();
    private long next = 1;

    Moments(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        String path = call.path.startsWith("/") ? call.path : "/" + call.path;
        long me = call.uid();
        if (path.startsWith("/api/drama/")) {
            if (call.method.equals("POST")) {
                operator.put(path, call.body);
                return call.body;
            }
            return operator.getOrDefault(path, "{}");
        }
        switch (path) {
            case "/api/post/create": {
                Map<String, Object> content = new LinkedHashMap<>(call.json);
                Object location = content.remove("location");
                Map<String, Object> post = Json.of("post_id", String.valueOf(next++), "uid", me, "create_time", System.currentTimeMillis() / 1000,
                        "content", content, "city", "", "location", location, "likers", new LinkedHashSet<Long>(), "comments", new ArrayList<Map<String, Object>>());
                posts.add(post);
                return Json.write(bean(post, me));
            }
            case "/api/post/recommend/list":
            case "/api/post/follow/list":
            case "/api/post/feed/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                Set<Long> followed = path.contains("follow") ? Profiles.of(server).following(me) : null;
                long peer = number(call.get("peer_id"));
                long before = number(call.get("last_feed_create_time"));
                for (int i = posts.size() - 1; i >= 0; i--) {
                    Map<String, Object> post = posts.get(i);
                    long uid = (Long) post.get("uid");
                    if (followed != null && !followed.contains(uid)
                            || path.contains("feed") && (uid != peer || before > 0 && (Long) post.get("create_time") >= before)) {
                        continue;
                    }
                    list.add(item(post, me));
                }
                if (call.get("latitude") != null && call.get("longitude") != null) {
                    double lat = Double.parseDouble(call.get("latitude")), lon = Double.parseDouble(call.get("longitude"));
                    list.sort((a, b) -> Double.compare(distance(find(a), lat, lon), distance(find(b), lat, lon)));
                }
                return Json.write(Json.of("list", list, "next_version_id", 0, "has_more", 0, "all_post_count", list.size()));
            }
            case "/api/post/like":
            case "/api/post/unlike": {
                Map<String, Object> post = post(call);
                @SuppressWarnings("unchecked") Set<Long> likers = (Set<Long>) post.get("likers");
                if (path.endsWith("/like")) {
                    if (!likers.add(me)) {
                        throw new StandInServer.Refused(1100, "已经点过赞了");
                    }
                    notice(post, 0, me, null);
                } else {
                    likers.remove(me);
                }
                return Json.write(bean(post, me));
            }
            case "/api/post/delete":
                posts.remove(post(call));
                return "{}";
            case "/api/post/report":
                post(call);
                return "{}";
            case "/api/post/comment/create": {
                Map<String, Object> post = post(call);
                Map<String, Object> comment = Json.of("id", next, "post_id", post.get("post_id"), "post_uid", post.get("uid"),
                        "comment_id", String.valueOf(next++), "content", call.json.get("content"), "user_info", user(me),
                        "create_time", System.currentTimeMillis() / 1000);
                comments(post).add(comment);
                notice(post, 3, me, comment);
                return Json.write(comment);
            }
            case "/api/post/comment/delete": {
                for (Map<String, Object> post : posts) {
                    if (comments(post).removeIf(c -> c.get("comment_id").equals(call.get("comment_id")))) {
                        return "{}";
                    }
                }
                throw new StandInServer.Refused(1103, "评论已删除");
            }
            case "/api/post/comment/list": {
                List<Map<String, Object>> all = comments(post(call));
                int offset = (int) Math.min(number(call.get("offset")), all.size());
                return Json.write(Json.of("comments", all.subList(offset, all.size()), "is_last", true));
            }
            case "/api/post/notice/list": {
                List<Map<String, Object>> list = new ArrayList<>(notices.getOrDefault(me, new ArrayList<>()));
                java.util.Collections.reverse(list);
                return Json.write(Json.of("msgs", list, "next_seq_id", 0, "has_more", 0));
            }
            case "/api/voice_card/add": {
                Map<String, Object> card = new LinkedHashMap<>();
                for (String key : new String[]{"drama_id", "background_id", "voice_url", "duration", "pos"}) {
                    card.put(key, call.get(key));
                }
                card.put("id", next++);
                card.put("uid", me);
                card.put("likers", new LinkedHashSet<Long>());
                cards.add(card);
                return Json.write(cardBean(card, me));
            }
            case "/api/voice_card/list": {
                long owner = call.get("user_id") == null || number(call.get("user_id")) == 0 ? me : number(call.get("user_id"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> card : cards) {
                    if ((Long) card.get("uid") == owner) {
                        list.add(cardBean(card, me));
                    }
                }
                return Json.write(Json.of("voice_cards", list));
            }
            case "/api/user/honors": {
                // Whether each uid asked has a voice card.
                List<Map<String, Object>> list = new ArrayList<>();
                java.util.regex.Matcher uid = java.util.regex.Pattern.compile("\\d+").matcher(String.valueOf(call.get("uids")));
                while (uid.find()) {
                    long owner = Long.parseLong(uid.group());
                    list.add(Json.of("uid", owner, "has_card", cards.stream().anyMatch(card -> (Long) card.get("uid") == owner)));
                }
                return Json.write(Json.of("list", list));
            }
            case "/api/voice_card/get":
                return Json.write(cardBean(card(call.get("id")), me));
            case "/api/voice_card/delete": {
                String ids = String.valueOf(call.get("ids"));
                cards.removeIf(card -> (Long) card.get("uid") == me && ids.matches(".*\\b" + card.get("id") + "\\b.*"));
                return "{}";
            }
            case "/api/voice_card/like": {
                @SuppressWarnings("unchecked") Set<Long> likers = (Set<Long>) card(call.get("card_id")).get("likers");
                likers.add(me);
                return "{}";
            }
            case "/api/homepage/recommend_v2": {
                List<Map<String, Object>> feeds = new ArrayList<>();
                for (int i = cards.size() - 1; i >= 0; i--) {
                    Map<String, Object> card = cards.get(i);
                    Map<String, Object> feed = cardBean(card, me);
                    feed.put("user", user((Long) card.get("uid")));
                    feed.put("card_fan_nums", ((Set<?>) card.get("likers")).size());
                    feeds.add(feed);
                }
                return Json.write(Json.of("voice_feeds", feeds));
            }
            case "/api/chatup_voice/add": {
                Map<String, Object> voice = Json.of("chatup_vid", next++, "url", call.get("url"), "duration", number(call.get("duration")),
                        "status", 0, "mark", call.get("mark"));
                voices.computeIfAbsent(me, k -> new ArrayList<>()).add(voice);
                return Json.write(voice);
            }
            case "/api/user/appointment_state":
                // Dates can be sent while no broadcast is cooling down (this server sets no cool-down).
                return Json.write(Json.of("audio_status", 1, "audio_left_seconds", 0, "message_status", 1, "message_left_seconds", 0));
            case "/api/user/appointment_user_list": {
                // The users a date can go to: everyone else this server knows.
                List<Map<String, Object>> users = new ArrayList<>();
                for (long uid : server.users.keySet()) {
                    if (uid != me) {
                        users.add(user(uid));
                    }
                }
                return Json.write(Json.of("user_list", users, "extend_user_list", new ArrayList<>()));
            }
            case "/api/user/appointment_upload":
                dates.computeIfAbsent(me, k -> new ArrayList<>()).add(new LinkedHashMap<>(call.json));
                return "{}";
            case "/api/user/appointment_carousel_info":
            case "/api/audio_appointment/copywriting":
                if (call.method.equals("POST")) {
                    operator.put(path, call.body);
                    return call.body;
                }
                return operator.getOrDefault(path, path.contains("carousel") ? "{\"carousel_info\":[]}" : "{\"text_list\":[]}");
            case "/api/chatup_voice/list":
                return Json.write(Json.of("list", voices.getOrDefault(me, new ArrayList<>())));
            case "/api/chatup_voice/del":
                voices.getOrDefault(me, new ArrayList<>()).removeIf(v -> v.get("chatup_vid").equals(number(call.get("chatup_vid"))));
                return "{}";
            case "/api/chatup_voice/update":
                for (Map<String, Object> voice : voices.getOrDefault(me, new ArrayList<>())) {
                    if (voice.get("chatup_vid").equals(number(call.get("chatup_vid")))) {
                        voice.put("mark", call.get("mark"));
                    }
                }
                return "{}";
            default:
                return null;
        }
    }

    /** The profile the app reads for a uid (the users map the login part fills). */
    private Map<String, Object> user(long uid) {
        Map<String, Object> user = new LinkedHashMap<>(server.users.getOrDefault(uid, Json.of("id", uid)));
        user.putIfAbsent("id", uid);
        return user;
    }

    /** A post as the app reads it: its counts, and the asker's like. */
    private Map<String, Object> bean(Map<String, Object> post, long me) {
        Map<String, Object> bean = new LinkedHashMap<>(post);
        Set<?> likers = (Set<?>) bean.remove("likers");
        List<?> comments = (List<?>) bean.remove("comments");
        bean.remove("location");
        bean.put("like_num", likers.size());
        bean.put("like_status", likers.contains(me) ? 1 : 0);
        bean.put("comment_num", comments.size());
        bean.put("is_delete", 0);
        bean.put("visit_count", 0);
        return bean;
    }

    private Map<String, Object> item(Map<String, Object> post, long me) {
        return Json.of("post", bean(post, me), "user_info", user((Long) post.get("uid")));
    }

    private Map<String, Object> find(Map<String, Object> item) {
        Object id = ((Map<?, ?>) item.get("post")).get("post_id");
        return posts.stream().filter(p -> p.get("post_id").equals(id)).findFirst().orElseThrow();
    }

    private static double distance(Map<String, Object> post, double lat, double lon) {
        Object location = post.get("location");
        if (!(location instanceof Map)) {
            return Double.MAX_VALUE;
        }
        double pLat = number((Map<?, ?>) location, "latitude"), pLon = number((Map<?, ?>) location, "longitude");
        return Math.hypot(pLat - lat, (pLon - lon) * Math.cos(Math.toRadians(lat)));
    }

    private static double number(Map<?, ?> map, String key) {
        try {
            return Double.parseDouble(String.valueOf(map.get(key)));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private Map<String, Object> post(StandInServer.Call call) {
        String id = call.get("post_id");
        for (Map<String, Object> post : posts) {
            if (post.get("post_id").equals(id)) {
                return post;
            }
        }
        throw new StandInServer.Refused(1101, "动态不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("comments");
    }

    /** A like (type 0) or comment (type 3) on another's post becomes a notice for its author. */
    private void notice(Map<String, Object> post, int type, long from, Map<String, Object> comment) {
        long author = (Long) post.get("uid");
        if (author == from) {
            return;
        }
        notices.computeIfAbsent(author, k -> new ArrayList<>()).add(Json.of("type", type, "post_detail", item(post, author),
                "current_comment", comment, "notify_id", next++, "create_time", System.currentTimeMillis() / 1000, "user_info", user(from)));
    }

    private Map<String, Object> card(String id) {
        for (Map<String, Object> card : cards) {
            if (String.valueOf(card.get("id")).equals(id)) {
                return card;
            }
        }
        throw new StandInServer.Refused(1201, "语音卡不存在");
    }

    private static Map<String, Object> cardBean(Map<String, Object> card, long me) {
        Map<String, Object> bean = new LinkedHashMap<>(card);
        Set<?> likers = (Set<?>) bean.remove("likers");
        bean.put("like_status", likers.contains(me) ? 1 : 0);
        bean.put("status", 0);
        for (String key : new String[]{"drama_id", "background_id", "pos"}) {
            bean.put(key, number(String.valueOf(bean.get(key))));
        }
        return bean;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
