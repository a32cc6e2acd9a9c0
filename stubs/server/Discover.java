// Part of the stand-in server (stubs/server): discover: recommended, nearby and searched users, from the users that logged in.
// It keeps each user's last sent location (the nearby list's latitude and longitude); every answer is
// computed from the core's users and sessions and the request's filters.

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Discover implements StandInServer.Part {
    private final StandInServer server;
    /** The last location each uid sent: latitude, longitude. */
    private final Map<Long, double[]> locations = new ConcurrentHashMap<>();

    Discover(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        switch (call.path) {
            case "/api/user/recommend":
                return Json.write(Json.of("users", others(call)));
            case "/api/user/recommend_v2":
                return Json.write(Json.of("users", nearby(call)));
            case "/api/user/search":
            case "/api/user/search_uid":
                return search(call);
            case "/api/sm_user_messagelogic/user_online/list":
                return online(call);
            default:
                return null;
        }
    }

    /** The users other than the asker, of the gender asked for (0 or 1; any other value keeps all). */
    private List<Map<String, Object>> others(StandInServer.Call call) {
        return new ArrayList<>(othersByUid(call).values());
    }

    private Map<Long, Map<String, Object>> othersByUid(StandInServer.Call call) {
        long asker = call.uid();
        String gender = String.valueOf(call.get("gender"));
        Map<Long, Map<String, Object>> others = new LinkedHashMap<>();
        for (Map.Entry<Long, Map<String, Object>> user : server.users.entrySet()) {
            if (user.getKey() == asker) {
                continue;
            }
            if ((gender.equals("0") || gender.equals("1")) && !gender.equals(String.valueOf(user.getValue().get("gender")))) {
                continue;
            }
            others.put(user.getKey(), new LinkedHashMap<>(user.getValue()));
        }
        return others;
    }

    /** Keeps the asker's location, then the other users with a kept location, nearest first, with their distance in km. */
    private List<Map<String, Object>> nearby(StandInServer.Call call) {
        double lat = number(call.get("latitude")), lng = number(call.get("longitude"));
        if (lat == 0 && lng == 0) {
            // No location sent: nobody can be placed near the asker.
            return new ArrayList<>();
        }
        locations.put(call.uid(), new double[]{lat, lng});
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> other : othersByUid(call).entrySet()) {
            double[] at = locations.get(other.getKey());
            Map<String, Object> user = other.getValue();
            if (at != null) {
                user.put("distance", Math.round(km(lat, lng, at[0], at[1]) * 100) / 100.0);
                list.add(user);
            }
        }
        list.sort(Comparator.comparingDouble(user -> ((Number) user.get("distance")).doubleValue()));
        return list;
    }

    /** The users whose nickname holds the keyword or whose uid is the keyword, from start, count of them. */
    private String search(StandInServer.Call call) {
        String keyword = String.valueOf(call.get("keyword")).trim();
        if (call.get("keyword") == null || keyword.isEmpty()) {
            throw new StandInServer.Refused(400, "keyword is empty");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : server.users.entrySet()) {
            Map<String, Object> user = entry.getValue();
            String nick = String.valueOf(user.getOrDefault("nick", ""));
            if (String.valueOf(entry.getKey()).equals(keyword) || nick.toLowerCase().contains(keyword.toLowerCase())) {
                found.add(Json.of("user", user));
            }
        }
        int start = (int) Math.max(0, number(call.get("start")));
        int count = call.get("count") == null ? 50 : (int) number(call.get("count"));
        List<Map<String, Object>> page = found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()));
        return Json.write(Json.of("total", found.size(), "start", start, "users", page));
    }

    /** The users with a session (online), other than the asker, 20 a page from page 1. */
    private String online(StandInServer.Call call) {
        long asker = call.uid();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> user : server.users.entrySet()) {
            if (user.getKey() != asker && server.sessions.containsValue(user.getKey())) {
                list.add(Json.of("user", user.getValue(), "online_status", 1));
            }
        }
        int page = (int) Math.max(1, number(call.get("page")));
        int from = Math.min((page - 1) * 20, list.size()), to = Math.min(page * 20, list.size());
        return Json.write(Json.of("list", list.subList(from, to), "has_more", to < list.size() ? 1 : 0));
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
