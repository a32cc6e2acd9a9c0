// Part of the stand-in server (stubs/server): wallet: the gift catalogue an operator posts, balances, gifts sent, charge orders (unpaid), sign-ins, pushes an operator sends, the newest version, uploaded logs and reports.
//
// Operator paths (what the app's operator would set; a run posts them with `http`):
//   POST /stand-in/gifts     {"bz_type":1,"max_gold":..,"gifts":[GiftBean..]}   the gift catalogue of that kind (1 when none)
//   POST /stand-in/balance   {"uid":..,"gold":..}                                 sets a user's balance
//   POST /stand-in/payments  {"payments":[PaymentBean..]}                         the coin packages offered
//   POST /stand-in/sign      {"setting":[{"img","title","count"}..]}              the sign-in rewards, a day each (none: no sign-in pops)
//   POST /stand-in/tease     {GiftBean: "id","name","gold","image"}                the gift a tease (搭讪) sends: its image the animation, its gold the price
//   POST /stand-in/version   {"version":"9.9.9","url":..,"title":..,"desc":..}    the newest version
//   POST /stand-in/push      {"uid":..,"body":{..}}                               an app push to the uid's long connection ("cmd": another frame)
//   POST /stand-in/diagnose  {NetworkDiagnoseConfig}                             the network check's config (get_raw key network_diagnose_config_android_sm)
//   POST /stand-in/share     {"title":"..{nick}..","content":..,"url":"..{uid}.."}  the profile share texts and page

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Wallet implements StandInServer.Part {
    /** The dm_error the app reads as "balance too low" (it then offers the charge dialog). */
    static final int NOT_ENOUGH_GOLD = 701;

    private final StandInServer server;
    /** The posted gift catalogue by kind (bz_type): its reply object. */
    private final Map<String, Map<String, Object>> catalogue = new ConcurrentHashMap<>();
    private final Map<Long, Long> balances = new ConcurrentHashMap<>();
    private final Map<Long, Long> charm = new ConcurrentHashMap<>();
    /** Gold spent on gifts by uid (the wealth the tycoon level counts). */
    private final Map<Long, Long> spent = new ConcurrentHashMap<>();
    /** Gifts received by uid: gift id to the gift with its count. */
    private final Map<Long, Map<Long, Map<String, Object>>> walls = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Days signed by uid. */
    private final Map<Long, List<LocalDate>> signs = new ConcurrentHashMap<>();
    private final List<Object> payments = new ArrayList<>();
    private volatile List<Object> signSetting = new ArrayList<>();
    /** The gift the operator set for teasing (none: a tease sends no gift and costs nothing). */
    private volatile Map<String, Object> teaseGift;
    /** Tease gifts received by uid: gift id to the gift with its count (the message gifts of a gift wall). */
    private final Map<Long, Map<Long, Map<String, Object>>> teaseWalls = new ConcurrentHashMap<>();
    private volatile Map<String, Object> version;
    /** The network check's config the operator posted (none: the core's get_raw answers and the app takes its built-in one). */
    private volatile Map<String, Object> diagnose;
    /** The profile share texts and page the operator posted (none: the profile has nothing to share). */
    private volatile Map<String, Object> share;
    /** Reports the app sends (payment results, logs, tracking), oldest first. */
    private final List<String> reports = new ArrayList<>();

    Wallet(StandInServer server) {
        this.server = server;
    }

    /** The uid's balance in gold (0 unless set or changed); the red packets of the chat part use it too. */
    long balance(long uid) {
        return balances.getOrDefault(uid, 0L);
    }

    /** Takes gold from the uid's balance; false (and nothing taken) when it is too low. */
    synchronized boolean spend(long uid, long gold) {
        if (balance(uid) < gold) {
            return false;
        }
        balances.put(uid, balance(uid) - gold);
        return true;
    }

    /** Adds gold to the uid's balance. */
    synchronized void earn(long uid, long gold) {
        balances.put(uid, balance(uid) + gold);
    }

    @Override
    @SuppressWarnings("unchecked")
    public String answer(StandInServer.Call call) {
        String path = call.path.replaceFirst("^/+", "/");
        long uid = call.uid();
        switch (path) {
            // ---- operator
            case "/stand-in/gifts": {
                Map<String, Object> reply = new LinkedHashMap<>(call.json);
                String kind = String.valueOf(reply.getOrDefault("bz_type", 1L));
                reply.remove("bz_type");
                reply.putIfAbsent("gifts", new ArrayList<>());
                long max = 0;
                for (Object gift : (List<Object>) reply.get("gifts")) {
                    max = Math.max(max, number(((Map<String, Object>) gift).get("gold")));
                }
                reply.putIfAbsent("max_gold", max);
                catalogue.put(kind, reply);
                return Json.write(reply);
            }
            case "/stand-in/balance":
                balances.put(number(call.json.get("uid")), number(call.json.get("gold")));
                return Json.write(Json.of("uid", call.json.get("uid"), "gold", balance(number(call.json.get("uid")))));
            case "/stand-in/payments":
                synchronized (payments) {
                    payments.clear();
                    payments.addAll((List<Object>) call.json.getOrDefault("payments", new ArrayList<>()));
                }
                return Json.write(call.json);
            case "/stand-in/sign":
                signSetting = (List<Object>) call.json.getOrDefault("setting", new ArrayList<>());
                return Json.write(call.json);
            case "/stand-in/tease":
                teaseGift = call.json;
                return Json.write(call.json);
            case "/stand-in/version":
                version = call.json;
                return Json.write(call.json);
            case "/stand-in/push": {
                long to = number(call.json.get("uid"));
                // An app push (as the long connection's pass-through pushes read it), or a frame of the given command.
                String body = Json.write(call.json.get("body"));
                boolean sent = call.json.containsKey("cmd") ? server.push(to, (int) number(call.json.get("cmd")), body) : server.push(to, body);
                return Json.write(Json.of("uid", to, "sent", sent));
            }
            case "/stand-in/diagnose":
                diagnose = call.json;
                return Json.write(call.json);
            case "/api/appconfig/get_raw":
                return "network_diagnose_config_android_sm".equals(call.get("key")) && diagnose != null ? Json.write(diagnose) : null;
            case "/stand-in/share":
                share = call.json;
                return Json.write(call.json);
            case "/stand-in/wallet":
                return Json.write(Json.of("uid", uid, "gold", balance(uid), "charm", charm.getOrDefault(uid, 0L), "orders", ordersOf(uid)));

            // ---- gifts
            case "/api/resource/user_gifts": {
                Map<String, Object> gifts = catalogue.get(call.params.getOrDefault("bz_type", "1"));
                return Json.write(gifts != null ? gifts : Json.of("max_gold", 0, "gifts", new ArrayList<>()));
            }
            case "/api/resource/gift": {
                Map<String, Object> gifts = catalogue.getOrDefault("1", new LinkedHashMap<>());
                return Json.write(Json.of("spine_resources", gifts.getOrDefault("spine_resources", new ArrayList<>()),
                        "video_resources", gifts.getOrDefault("video_resources", new ArrayList<>())));
            }
            case "/api/gift_bag/user_gifts":
                return Json.write(Json.of("max_gold", 0, "list", new ArrayList<>()));
            case "/api/user/info/aggregation": {
                // The parts of a profile this part keeps: its share texts and the gifts on its wall.
                Map<String, Object> reply = new LinkedHashMap<>();
                String asked = String.valueOf(call.get("type"));
                if (asked.contains("share") && share != null) reply.put("share", share);
                if (asked.contains("gift")) {
                    long total = 0;
                    for (Object gift : wall(walls, number(call.get("peer_uid")))) total += number(((Map<?, ?>) gift).get("count"));
                    reply.put("gift", Json.of("total", total));
                }
                return Json.write(reply);
            }
            case "/api/local_tycoon/info":
            case "/api/charm/info": {
                // A user's wealth (gold spent on gifts) or charm (gold of the gifts received); no level table was posted: level 0.
                long target = number(call.get("target_id"));
                long value = (path.contains("charm") ? charm : spent).getOrDefault(target, 0L);
                return Json.write(Json.of("id", target, "current_value", value, "level", 0, "next_diff", 0,
                        "current_level_max", 0, "total", value, "level_title", "", "image", ""));
            }
            case "/api/gift/user_statistic":
                return Json.write(Json.of("gift", wall(walls, number(call.get("other_uid")))));
            case "/api/user/message_gifts_statistics":
                return Json.write(Json.of("gift", wall(teaseWalls, number(call.get("other_uid")))));
            case "/api/sm_gift_wall/resource/user_gift_busi_types": {
                // The kinds (busi_type) of the gifts on offer, as the panel's tabs show them.
                java.util.TreeSet<Long> types = new java.util.TreeSet<>();
                for (Map<String, Object> kind : catalogue.values()) {
                    for (Object gift : (List<Object>) kind.get("gifts")) {
                        types.add(number(((Map<String, Object>) gift).getOrDefault("busi_type", 0L)));
                    }
                }
                return Json.write(Json.of("busi_types", new ArrayList<>(types)));
            }
            case "/api/gift/bulletin":
                return Json.write(Json.of("need_show", 0, "id", "", "interval", 0, "ts", 0, "level", 0, "link_text", "", "background_img", ""));
            case "/api/message/send_gift":
            case "/api/message/send_gift_cmsg_one":
            case "/api/message/send_gift_cmsg":
                return sendGift(call, uid);

            // ---- wallet and payment
            case "/api/loosecoin/balance":
                return Json.write(balanceOf(uid));
            case "/api/loosecoin/query_status":
                return Json.write(Json.of("have_charged", false, "have_withdrew_cash", false));
            case "/api/payment/list":
                synchronized (payments) {
                    return Json.write(Json.of("balance", balanceOf(uid), "payments", new ArrayList<>(payments)));
                }
            case "/api/payment/create":
                return createOrder(call, uid);
            case "/api/payment/statusNotify":
                // The app's report of what the payment SDK said: kept; it pays nothing.
                report(call);
                return "{}";

            // ---- sign-in
            case "/api/common/sign_v2/status":
                return Json.write(signStatus(uid));
            case "/api/common/sign_v2":
                return sign(uid);

            // ---- update, logs, reports
            case "/api/public/check_version":
                return checkVersion(call);
            default:
                if (path.contains("/log/") || path.contains("/track") || path.contains("upload_log") || path.endsWith("behavior_upload")) {
                    report(call);
                    return Json.write(Json.of("kept", reports.size()));
                }
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private String sendGift(StandInServer.Call call, long uid) {
        long giftId = number(call.json.get("gift_id"));
        Map<String, Object> gift = null;
        for (Map<String, Object> kind : catalogue.values()) {
            for (Object item : (List<Object>) kind.get("gifts")) {
                if (number(((Map<String, Object>) item).get("id")) == giftId) {
                    gift = (Map<String, Object>) item;
                }
            }
        }
        if (gift == null) {
            throw new StandInServer.Refused(1, "礼物不存在");
        }
        List<Long> receivers = new ArrayList<>();
        if (call.json.get("ids") instanceof List && !((List<Object>) call.json.get("ids")).isEmpty()) {
            for (Object id : (List<Object>) call.json.get("ids")) {
                receivers.add(number(id));
            }
        } else {
            receivers.add(number(call.json.containsKey("id") ? call.json.get("id") : call.json.get("dst")));
        }
        long count = Math.max(1, number(call.json.containsKey("bundle") ? call.json.get("bundle") : call.json.get("num")));
        long gold = number(gift.get("gold"));
        if (!spend(uid, gold * count * receivers.size())) {
            throw new StandInServer.Refused(NOT_ENOUGH_GOLD, "金币不足");
        }
        spent.merge(uid, gold * count * receivers.size(), Long::sum);
        for (long receiver : receivers) {
            Map<Long, Map<String, Object>> wall = walls.computeIfAbsent(receiver, k -> new LinkedHashMap<>());
            synchronized (wall) {
                Map<String, Object> held = wall.computeIfAbsent(giftId, k -> Json.of("count", 0L));
                long before = number(held.get("count"));
                held.putAll(gift);
                held.put("count", before + count);
            }
            charm.merge(receiver, gold * count, Long::sum);
        }
        Map<String, Object> msg = Json.of("gift_id", giftId, "gift_name", gift.getOrDefault("name", ""),
                "sub_res", Json.of("bundle", count), "res_id", gift.getOrDefault("res_id", -1L), "gold", gold,
                "seq", call.json.getOrDefault("seq", 1L), "combo_code", String.valueOf(call.json.getOrDefault("combo_code", "")));
        return Json.write(Json.of("msg", msg, "gold", balance(uid), "balance", balanceOf(uid)));
    }

    /**
     * A tease from uid to peer sends the operator's tease gift: its gold comes from uid's balance (too
     * low: refused with 1024, the code the app answers with the charge dialog) and it goes on the
     * peer's message gifts. Returns its animation (its image), empty when no tease gift is set.
     */
    synchronized String tease(long uid, long peer) {
        Map<String, Object> gift = teaseGift;
        if (gift == null) {
            return "";
        }
        if (!spend(uid, number(gift.get("gold")))) {
            throw new StandInServer.Refused(1024, "金币不足");
        }
        Map<Long, Map<String, Object>> wall = teaseWalls.computeIfAbsent(peer, k -> new LinkedHashMap<>());
        synchronized (wall) {
            Map<String, Object> held = wall.computeIfAbsent(number(gift.get("id")), k -> Json.of("count", 0L));
            long before = number(held.get("count"));
            held.putAll(gift);
            held.put("count", before + 1);
        }
        return String.valueOf(gift.getOrDefault("image", ""));
    }

    private List<Object> wall(Map<Long, Map<Long, Map<String, Object>>> walls, long uid) {
        Map<Long, Map<String, Object>> wall = walls.getOrDefault(uid, new LinkedHashMap<>());
        synchronized (wall) {
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> gift : wall.values()) {
                gifts.add(new LinkedHashMap<>(gift));
            }
            return gifts;
        }
    }

    private Map<String, Object> balanceOf(long uid) {
        boolean charged = false;
        for (Object order : ordersOf(uid)) {
            charged |= Boolean.TRUE.equals(((Map<?, ?>) order).get("paid"));
        }
        return Json.of("gold", balance(uid), "have_charged", charged);
    }

    /** A charge order for the chosen package: kept, unpaid (the payment stand-ins pay nothing). */
    private String createOrder(StandInServer.Call call, long uid) {
        long chargeId = number(call.json.get("charge_id"));
        Object chosen = null;
        synchronized (payments) {
            for (Object payment : payments) {
                if (number(((Map<?, ?>) payment).get("id")) == chargeId) {
                    chosen = payment;
                }
            }
        }
        if (chosen == null) {
            throw new StandInServer.Refused(1, "充值档位不存在");
        }
        synchronized (orders) {
            String id = "o" + (orders.size() + 1);
            Map<String, Object> order = Json.of("order", id, "uid", uid, "charge_id", chargeId,
                    "manner", call.json.getOrDefault("manner", ""), "gold", ((Map<?, ?>) chosen).get("num"),
                    "pay_money", ((Map<?, ?>) chosen).get("pay_money"), "paid", false, "status", "unpaid",
                    "create_time", System.currentTimeMillis() / 1000);
            orders.add(order);
            return Json.write(Json.of("order", id, "noncestr", id, "partnerid", "", "prepayid", id, "sign", "",
                    "timestamp", String.valueOf(order.get("create_time")), "is_first_charge", ordersOf(uid).size() == 1, "sign_date", ""));
        }
    }

    /** The uid's orders, newest first, as the order record lists them. */
    List<Object> ordersOf(long uid) {
        List<Object> list = new ArrayList<>();
        synchronized (orders) {
            for (Map<String, Object> order : orders) {
                if (number(order.get("uid")) == uid) {
                    list.add(0, new LinkedHashMap<>(order));
                }
            }
        }
        return list;
    }

    /** Days signed in a row up to today (or yesterday, when today is not yet signed). */
    private Map<String, Object> signStatus(long uid) {
        List<LocalDate> days = signs.getOrDefault(uid, new ArrayList<>());
        LocalDate today = LocalDate.now();
        boolean signedToday = days.contains(today);
        int count = 0;
        for (LocalDate day = signedToday ? today : today.minusDays(1); days.contains(day); day = day.minusDays(1)) {
            count++;
        }
        // the dialog shows the days of the rewards posted (a cycle of them) and pops only when there are some to sign for
        int rewards = signSetting.size();
        if (rewards > 0) {
            count = signedToday ? (count - 1) % rewards + 1 : count % rewards;
        }
        return Json.of("count", count, "need_pop", signedToday || rewards == 0 ? 0 : 1, "setting", signSetting,
                "today_sign", signedToday ? 1 : 0, "ts", System.currentTimeMillis() / 1000, "ver", 3);
    }

    /** Signs today in, once; the day's reward (its count in the setting) is added to the balance. */
    private String sign(long uid) {
        synchronized (signs) {
            List<LocalDate> days = signs.computeIfAbsent(uid, k -> new ArrayList<>());
            if (days.contains(LocalDate.now())) {
                throw new StandInServer.Refused(1, "今天已经签到过了");
            }
            int count = ((Number) signStatus(uid).get("count")).intValue();
            days.add(LocalDate.now());
            List<Object> setting = signSetting;
            if (!setting.isEmpty()) {
                earn(uid, number(((Map<?, ?>) setting.get(count % setting.size())).get("count")));
            }
            return Json.write(Json.of("count", count + 1));
        }
    }

    /** The newest posted version against the asker's (its cv, e.g. "1.0.0_Android"): isLastest unless newer. */
    private String checkVersion(StandInServer.Call call) {
        Map<String, Object> newest = version;
        String mine = String.valueOf(call.get("cv") == null ? "" : call.get("cv")).replaceAll("^[A-Za-z]*", "").replaceAll("_.*", "");
        boolean latest = newest == null || compare(String.valueOf(newest.get("version")), mine) <= 0;
        Map<String, Object> reply = Json.of("isLastest", latest, "version", mine, "url", "", "md5", "", "title", "", "desc", "",
                "cancelDesc", "", "confirmDesc", "", "wording", "", "packageSize", 0, "isForce", 0, "isPredown", 0, "upID", 0);
        if (!latest) {
            reply.putAll(newest);
            reply.put("isLastest", false);
        }
        return Json.write(reply);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private void report(StandInServer.Call call) {
        synchronized (reports) {
            reports.add(Json.write(Json.of("path", call.path, "uid", call.uid(), "params", call.params, "body", call.body)));
        }
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = String.valueOf(value);
        return text.matches("-?\\d+") ? Long.parseLong(text) : 0;
    }
}
