// Part of the stand-in server (stubs/server): chats: private messages kept and delivered to their receiver (long connection or the fetch calls), conversations and unread counts, group chat, families and red packets.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Chats implements StandInServer.Part {
    /** Messages and conversations share one version counter; versions start above 1, which the app keeps for its info card. */
    private final AtomicLong versions = new AtomicLong(100);
    /** Private messages, oldest first: sender, receiver, id, type, content, times, version, read. */
    private final List<Map<String, Object>> messages = new ArrayList<>();
    /** Each user's conversations by peer: version, unread count, last message id, deleted. */
    private final Map<Long, Map<Long, Map<String, Object>>> conversations = new LinkedHashMap<>();
    private final StandInServer server;

    Chats(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        long uid = call.uid();
        switch (call.path) {
            case "/api/v2/message/send": return send(uid, call);
            case "/api/v2/message/fetch": return fetch(uid, call);
            case "/api/v2/message/list": return list(uid, number(call.get("version_id")));
            // the same conversations, as the intimacy list reads them (no intimacy is kept: all 0)
            case "/api/sm_user_messagelogic/intimacy_list/get": return list(uid, number(call.get("version_id")));
            case "/api/user/intimacy_contact_list": return contacts(uid);
            case "/api/v2/message/recv_strangers": return recvStrangers(uid);
            case "/api/v2/message/has_greet": return hasGreet(uid, number(call.get("peer_uid")));
            case "/api/v2/message/unread/total": return Json.write(Json.of("total", unreadTotal(uid)));
            case "/api/v2/message/unread/clean": return cleanUnread(uid, number(call.get("peer_id")));
            case "/api/v2/message/read": return read(uid, number(call.get("msg_id")));
            case "/api/v2/message/session/del": return deleteConversation(uid, number(call.get("peer_id")));
            case "/api/user/info_card": return infoCard(number(call.get("id")));
            case "/stand-in/chatgroup": return addGroup(call);
            case "/api/chatgroup/groups_info": return call.get("liveid") == null ? groupsInfo() : familyGroupInfo(uid, number(call.get("liveid")));
            case "/api/chatgroup/jr_check": return joinCheck(uid, number(call.get("liveid")));
            case "/api/chatgroup/send": return groupSend(uid, call);
            case "/api/chatgroup/fetch": return groupFetch(uid, number(call.get("liveid")));
            case "/api/chatgroup/create_check": return createCheck(uid);
            case "/api/chatgroup/add": return createFamily(uid, call);
            case "/api/chatgroup/edit": return editFamily(uid, call);
            case "/api/chatgroup/check": return familyOf(uid);
            case "/api/chatgroup/entrance": return entrance(uid);
            case "/api/chatgroup/search": return search(call.get("keyword"));
            case "/api/chatgroup/join": return join(uid, number(call.get("liveid")), call.get("reason"));
            case "/api/chatgroup/apply_list": return applyList(uid, number(call.get("liveid")));
            case "/api/chatgroup/apply_audit": return audit(uid, call);
            case "/api/chatgroup/family_info": return familyInfo(uid, number(call.get("liveid")));
            case "/api/chatgroup/family_base_info": return familyInfo(uid, number(call.get("liveid")));
            case "/api/chatgroup/members": return members(number(call.get("liveid")));
            case "/api/chatgroup/del_member": return deleteMember(uid, call);
            case "/api/chatgroup/blacklist": return blacklist(number(call.get("liveid")));
            case "/api/chatgroup/blacklist_remove": return blacklistRemove(uid, number(call.get("liveid")), number(call.get("peer_uid")));
            case "/api/chatgroup/quit": return quit(uid, number(call.get("liveid")));
            case "/api/chatgroup/send_redpack_config": return Json.write(redPackConfig);
            case "/stand-in/redpack_config": redPackConfig = new LinkedHashMap<>(call.json); return Json.write(redPackConfig);
            case "/api/chatgroup/open_redpack": return openRedPack(uid, number(call.get("liveid")), number(call.get("msgid")));
            case "/api/chatgroup/redpack_info": return redPackInfo(number(call.get("liveid")), number(call.get("msgid")));
            default: return null;
        }
    }

    // ---- group chats: the plaza's groups (an operator posts them: POST /stand-in/chatgroup
    // {"liveid":..,"title":..}) and the families; each keeps its messages, and a message sent goes
    // to the other members' long connections as "chatgroup.newmsg".

    /** Group chats by liveid: type ("group" or "family"), title, and for a family its owner, members, applications and black list. */
    private final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    /** Group chat messages by liveid, oldest first. */
    private final Map<Long, List<Map<String, Object>>> groupMessages = new LinkedHashMap<>();
    /** The users who have opened each plaza group (they get its messages). */
    private final Map<Long, Set<Long>> plazaUsers = new LinkedHashMap<>();

    private synchronized String addGroup(StandInServer.Call call) {
        long id = number(call.get("liveid"));
        groups.put(id, new LinkedHashMap<>(Json.of("type", "group", "liveid", id, "slot", 0, "send_interval", 0, "title", String.valueOf(call.get("title")))));
        return Json.write(groups.get(id));
    }

    private synchronized String groupsInfo() {
        return Json.write(Json.of("groups", groupsOf("group"), "send_interval", 0));
    }

    private List<Map<String, Object>> groupsOf(String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : groups.values()) {
            if (type.equals(g.get("type"))) {
                list.add(g);
            }
        }
        return list;
    }

    /** A family's chat as its page opens it (ApiChatGroupFamilyGroupInfo); only its members may. */
    private synchronized String familyGroupInfo(long uid, long id) {
        joinCheck(uid, id);
        Map<String, Object> family = groups.get(id);
        return Json.write(Json.of("info", Json.of("type", "family", "liveid", id, "slot", 0, "send_interval", 0, "title", family.get("title")), "send_interval", 0));
    }

    private synchronized String joinCheck(long uid, long id) {
        // -1 names no group: the app then joins the plaza's first one
        Map<String, Object> group = groups.get(id == -1 && !groupsOf("group").isEmpty() ? (long) groupsOf("group").get(0).get("liveid") : id);
        if (group == null || "family".equals(group.get("type")) && !members(group).contains(uid)) {
            throw new StandInServer.Refused(1, "您已不是群成员或群组已解散");
        }
        return "{}";
    }

    private synchronized String groupSend(long uid, StandInServer.Call call) {
        long id = number(call.get("liveid"));
        joinCheck(uid, id);
        Map<String, Object> group = groups.get(id);
        Object content = call.json.getOrDefault("content", Json.of());
        if (number(call.get("type")) == RED_PACKAGE) {
            content = redPack(uid, content);
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> list = groupMessages.computeIfAbsent(id, k -> new ArrayList<>());
        Map<String, Object> message = new LinkedHashMap<>(Json.of("msgid", versions.incrementAndGet(), "type", number(call.get("type")),
                "owner_id", uid, "content", content, "create_time", now, "update_time", now,
                "version_id", versions.get(), "has_read", 1, "user", user(uid)));
        list.add(message);
        Set<Long> to = new LinkedHashSet<>("family".equals(group.get("type")) ? members(group) : plazaUsers.getOrDefault(id, Set.of()));
        to.remove(uid);
        for (long member : to) {
            Map<String, Object> push = Json.of("b", Json.of("ev", "s.m"), "liveid", String.valueOf(id),
                    "ms", List.of(Json.of("tp", "chatgroup.newmsg", "msg", groupView(message, member))));
            System.out.println("chat: group " + id + " message " + message.get("msgid") + " to " + member + (server.push(member, Json.write(push)) ? " pushed" : " kept for fetch"));
        }
        return Json.write(Json.of("msg", groupView(message, uid)));
    }

    private synchronized String groupFetch(long uid, long id) {
        Map<String, Object> group = groups.get(id);
        if (group != null && "group".equals(group.get("type"))) {
            plazaUsers.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(uid);
        }
        List<Map<String, Object>> list = groupMessages.getOrDefault(id, List.of());
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> m : list.subList(Math.max(0, list.size() - 50), list.size())) {
            page.add(groupView(m, uid));
        }
        return Json.write(Json.of("msgs", page, "version_id", list.isEmpty() ? 0 : list.get(list.size() - 1).get("version_id"),
                "count", page.size(), "has_more", list.size() > 50 ? 1 : 0));
    }

    /** The red packets' limits, as an operator posts them (POST /stand-in/redpack_config {"max_golds":..,"max_num":..,"max_single_golds":..,"least_single_golds":..}). */
    private volatile Map<String, Object> redPackConfig = new LinkedHashMap<>();

    /** The private message type of a tease (搭讪) gift. */
    private static final long TEASE_GIFT = 9;
    /** The group chat message type of a red packet. */
    private static final long RED_PACKAGE = 102;
    /** Who opened each red packet (by message id) and what they got. */
    private final Map<Long, Map<Long, Long>> redPackOpened = new LinkedHashMap<>();

    /** A red packet takes its golds from the sender's balance (the wallet part's); a short balance is refused with 5005, the code's charge case. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> redPack(long uid, Object content) {
        Map<String, Object> red = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) content).getOrDefault("redpack_content", Json.of()));
        long golds = number(String.valueOf(red.get("golds"))), num = number(String.valueOf(red.get("num")));
        if (golds <= 0 || num <= 0 || !server.part(Wallet.class).spend(uid, golds)) {
            throw new StandInServer.Refused(5005, "余额不足，请充值");
        }
        red.put("rec_golds", 0);
        red.put("rec_num", 0);
        red.put("status", 0);
        Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) content);
        copy.put("redpack_content", red);
        return copy;
    }

    /** A member opens a red packet once: an even share of what is left among the shares left. */
    @SuppressWarnings("unchecked")
    private synchronized String openRedPack(long uid, long id, long msgId) {
        Map<String, Object> message = groupMessage(id, msgId);
        Map<String, Object> red = (Map<String, Object>) ((Map<String, Object>) message.get("content")).get("redpack_content");
        Map<Long, Long> opened = redPackOpened.computeIfAbsent(msgId, k -> new LinkedHashMap<>());
        long golds = number(String.valueOf(red.get("golds"))), num = number(String.valueOf(red.get("num")));
        long taken = 0;
        for (long share : opened.values()) {
            taken += share;
        }
        if (!opened.containsKey(uid) && opened.size() < num) {
            long left = num - opened.size();
            long share = left == 1 ? golds - taken : (golds - taken) / left;
            opened.put(uid, share);
            server.part(Wallet.class).earn(uid, share);
            red.put("rec_golds", taken + share);
            red.put("rec_num", (long) opened.size());
            System.out.println("chat: red packet " + msgId + " opened by " + uid + ": " + share);
        }
        return Json.write(Json.of("earn_golds", opened.getOrDefault(uid, 0L)));
    }

    private synchronized String redPackInfo(long id, long msgId) {
        Map<String, Object> message = groupMessage(id, msgId);
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Long, Long> opened : redPackOpened.getOrDefault(msgId, Map.of()).entrySet()) {
            Map<String, Object> user = user(opened.getKey());
            user.put("golds", opened.getValue());
            users.add(user);
        }
        Map<String, Object> info = new LinkedHashMap<>(Json.of("user", message.get("user"), "list", users));
        info.putAll((Map<String, Object>) ((Map<String, Object>) message.get("content")).get("redpack_content"));
        return Json.write(info);
    }

    private Map<String, Object> groupMessage(long id, long msgId) {
        for (Map<String, Object> m : groupMessages.getOrDefault(id, List.of())) {
            if ((long) m.get("msgid") == msgId) {
                return m;
            }
        }
        throw new StandInServer.Refused(1, "红包不存在");
    }

    private static Map<String, Object> groupView(Map<String, Object> m, long uid) {
        Map<String, Object> copy = new LinkedHashMap<>(m);
        copy.put("is_sender", (long) m.get("owner_id") == uid ? 1 : 0);
        return copy;
    }

    // ---- families

    /** A user may create a family while in none (the levels the code names are an operator's table, which is not kept). */
    private synchronized String createCheck(long uid) {
        if (familyIdOf(uid) != 0) {
            throw new StandInServer.Refused(1, "你已经加入了家族");
        }
        return "{}";
    }

    private synchronized String createFamily(long uid, StandInServer.Call call) {
        if (uid == 0) {
            throw new StandInServer.Refused(604, "请先登录");
        }
        if (familyIdOf(uid) != 0) {
            throw new StandInServer.Refused(1, "你已经加入了家族");
        }
        long id = 5000 + groups.size() + 1;
        Map<String, Object> family = new LinkedHashMap<>(Json.of("type", "family", "liveid", id, "uid", uid,
                "title", String.valueOf(call.get("title")), "cover", String.valueOf(call.json.getOrDefault("cover", "")),
                "notice", String.valueOf(call.json.getOrDefault("notice", "")), "slot", 0, "send_interval", 0));
        family.put("members", new ArrayList<>(List.of(uid)));
        family.put("applications", new LinkedHashMap<Long, String>());
        family.put("blacklist", new LinkedHashMap<Long, Long>());
        groups.put(id, family);
        System.out.println("chat: family " + id + " " + family.get("title") + " created by " + uid);
        return Json.write(simple(family));
    }

    private synchronized String editFamily(long uid, StandInServer.Call call) {
        Map<String, Object> family = groups.get(number(call.get("liveid")));
        if (family == null || (long) family.get("uid") != uid) {
            throw new StandInServer.Refused(1, "没有权限");
        }
        for (String key : new String[]{"title", "cover", "notice"}) {
            if (call.get(key) != null) {
                family.put(key, call.get(key));
            }
        }
        return Json.write(simple(family));
    }

    /** The asker's own family (ApiChatGroupCheckBean), none when it has not joined one. */
    private synchronized String familyOf(long uid) {
        Map<String, Object> family = groups.get(familyIdOf(uid));
        if (family == null) {
            return Json.write(Json.of("member_count", 0, "day_contribution", 0, "week_contribution", 0, "total_contribution", 0));
        }
        return Json.write(Json.of("chatgroup", simple(family), "creator", user((long) family.get("uid")), "member_count", members(family).size(),
                "day_contribution", 0, "week_contribution", 0, "total_contribution", 0));
    }

    private synchronized String entrance(long uid) {
        int count = 0;
        for (Map<String, Object> g : groups.values()) {
            if ("family".equals(g.get("type"))) {
                count++;
            }
        }
        return Json.write(Json.of("count", String.valueOf(count), "text", List.of()));
    }

    /** The families whose name holds the keyword or whose id is the keyword. */
    private synchronized String search(String keyword) {
        List<Object> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim();
        for (Map<String, Object> g : groups.values()) {
            if ("family".equals(g.get("type")) && !key.isEmpty() && (String.valueOf(g.get("title")).contains(key) || String.valueOf(g.get("liveid")).equals(key))) {
                found.add(simple(g));
            }
        }
        return Json.write(Json.of("total", found.size(), "start", 0, "familys", found));
    }

    /** An application waits for the owner's answer; one on the family's black list is refused. */
    @SuppressWarnings("unchecked")
    private synchronized String join(long uid, long id, String reason) {
        Map<String, Object> family = groups.get(id);
        if (family == null || !"family".equals(family.get("type"))) {
            throw new StandInServer.Refused(1, "家族不存在");
        }
        if (((Map<Long, Long>) family.get("blacklist")).containsKey(uid)) {
            throw new StandInServer.Refused(1, "你已被该家族拉黑，无法申请加入");
        }
        if (members(family).contains(uid)) {
            throw new StandInServer.Refused(1, "你已经是家族成员");
        }
        ((Map<Long, String>) family.get("applications")).put(uid, reason == null ? "" : reason);
        System.out.println("chat: " + uid + " applies to family " + id);
        return "{}";
    }

    @SuppressWarnings("unchecked")
    private synchronized String applyList(long uid, long id) {
        Map<String, Object> family = groups.get(id);
        List<Object> list = new ArrayList<>();
        if (family != null) {
            for (Map.Entry<Long, String> apply : ((Map<Long, String>) family.get("applications")).entrySet()) {
                list.add(Json.of("user", member(family, apply.getKey()), "reason", apply.getValue()));
            }
        }
        return Json.write(Json.of("list", list, "next_version_id", 0, "has_more", 0, "role", family != null && (long) family.get("uid") == uid ? 1 : 127, "state", 0));
    }

    /** The owner approves (type 1) or rejects (2) the applications of the given users (all with none given). */
    @SuppressWarnings("unchecked")
    private synchronized String audit(long uid, StandInServer.Call call) {
        Map<String, Object> family = groups.get(number(call.get("liveid")));
        if (family == null || (long) family.get("uid") != uid) {
            throw new StandInServer.Refused(1, "没有权限");
        }
        Map<Long, String> applications = (Map<Long, String>) family.get("applications");
        List<Long> uids = new ArrayList<>();
        Object given = call.json.get("uids");
        if (given instanceof List && !((List<?>) given).isEmpty()) {
            for (Object o : (List<?>) given) {
                uids.add(((Number) o).longValue());
            }
        } else {
            uids.addAll(applications.keySet());
        }
        for (long applicant : uids) {
            if (applications.remove(applicant) != null && number(call.get("type")) == 1) {
                members(family).add(applicant);
                System.out.println("chat: " + applicant + " joins family " + family.get("liveid"));
            }
        }
        return "{}";
    }

    /** The family as its detail page reads it (FamilyDetailModel). */
    private synchronized String familyInfo(long uid, long id) {
        Map<String, Object> family = groups.get(id);
        if (family == null || !"family".equals(family.get("type"))) {
            throw new StandInServer.Refused(1, "您已不是群成员或群组已解散");
        }
        List<Object> list = new ArrayList<>();
        for (long member : members(family)) {
            list.add(member(family, member));
        }
        Map<String, Object> info = new LinkedHashMap<>(simple(family));
        info.put("is_member", members(family).contains(uid) ? 1 : 0);
        // the asker's standing: 1 an approved member (the page then opens the chat), 0 not yet
        info.put("status", members(family).contains(uid) ? 1 : 0);
        info.put("members", list);
        info.put("member_limit", 100);
        info.put("level_info", Json.of());
        info.put("creator", member(family, (long) family.get("uid")));
        return Json.write(info);
    }

    private synchronized String members(long id) {
        Map<String, Object> family = groups.get(id);
        List<Object> list = new ArrayList<>();
        if (family != null && family.containsKey("members")) {
            for (long member : members(family)) {
                if (member != (long) family.get("uid")) {
                    list.add(member(family, member));
                }
            }
        }
        return Json.write(Json.of("creator", family == null || !family.containsKey("uid") ? Json.of() : member(family, (long) family.get("uid")),
                "members", list, "elders", List.of(), "deputies", List.of(), "has_more", 0));
    }

    /** The owner puts a member out, onto the black list when asked (is_pull_black 1). */
    @SuppressWarnings("unchecked")
    private synchronized String deleteMember(long uid, StandInServer.Call call) {
        Map<String, Object> family = groups.get(number(call.get("liveid")));
        long peer = number(call.get("peer_uid"));
        if (family == null || (long) family.get("uid") != uid || peer == uid) {
            throw new StandInServer.Refused(1, "没有权限");
        }
        members(family).remove(peer);
        if (number(call.get("is_pull_black")) == 1) {
            ((Map<Long, Long>) family.get("blacklist")).put(peer, System.currentTimeMillis() / 1000);
        }
        return "{}";
    }

    @SuppressWarnings("unchecked")
    private synchronized String blacklist(long id) {
        Map<String, Object> family = groups.get(id);
        List<Object> list = new ArrayList<>();
        if (family != null) {
            for (Map.Entry<Long, Long> black : ((Map<Long, Long>) family.get("blacklist")).entrySet()) {
                Map<String, Object> member = member(family, black.getKey());
                member.put("black_time", black.getValue());
                list.add(member);
            }
        }
        return Json.write(Json.of("list", list, "has_more", 0));
    }

    @SuppressWarnings("unchecked")
    private synchronized String blacklistRemove(long uid, long id, long peer) {
        Map<String, Object> family = groups.get(id);
        if (family == null || (long) family.get("uid") != uid) {
            throw new StandInServer.Refused(1, "没有权限");
        }
        ((Map<Long, Long>) family.get("blacklist")).remove(peer);
        return "{}";
    }

    private synchronized String quit(long uid, long id) {
        Map<String, Object> family = groups.get(id);
        if (family != null && family.containsKey("members")) {
            members(family).remove(uid);
        }
        return "{}";
    }

    private long familyIdOf(long uid) {
        for (Map<String, Object> g : groups.values()) {
            if ("family".equals(g.get("type")) && members(g).contains(uid)) {
                return (long) g.get("liveid");
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> members(Map<String, Object> family) {
        return (List<Long>) family.getOrDefault("members", new ArrayList<Long>());
    }

    /** A family as its lists read it (SimpleFamily). */
    private Map<String, Object> simple(Map<String, Object> family) {
        return Json.of("liveid", family.get("liveid"), "uid", family.get("uid"), "title", family.get("title"), "cover", family.get("cover"),
                "notice", family.get("notice"), "status", 0, "member_count", members(family).size(), "contribution", 0, "day_contribution", 0,
                "week_contribution", 0, "total_contribution", 0, "creator", user((long) family.get("uid")), "slot", 0);
    }

    /** A member of the family as the family pages read it (FamilyMember). */
    private Map<String, Object> member(Map<String, Object> family, long uid) {
        Map<String, Object> member = user(uid);
        boolean creator = family.get("uid") != null && (long) family.get("uid") == uid;
        member.put("is_creator", creator ? 1 : 0);
        member.put("role", creator ? 1 : 127);
        member.put("contribution", 0);
        return member;
    }

    /** A user's profile as kept (nick, portrait, gender...), with its id. */
    private Map<String, Object> user(long uid) {
        Map<String, Object> user = new LinkedHashMap<>(server.users.getOrDefault(uid, Map.of()));
        user.put("id", uid);
        user.putIfAbsent("nick", "");
        for (String key : new String[]{"portrait", "birth", "head_frame_url", "dy_head_frame_url"}) {
            user.putIfAbsent(key, "");
        }
        return user;
    }

    /**
     * Keeps a private message for its receiver (a text with no letters in it is refused, as is one to
     * a user who has blocked the sender), brings both conversations up to date and pushes the
     * receiver a private-message push ("msg") when it is connected.
     */
    private synchronized String send(long uid, StandInServer.Call call) {
        long peer = number(call.get("peer_id"));
        if (uid == 0 || peer == 0) {
            throw new StandInServer.Refused(604, "请先登录");
        }
        if (blocks(peer, uid)) {
            throw new StandInServer.Refused(1003, "对方已将你拉黑，消息发送失败");
        }
        // a tease (搭讪) sends the operator's tease gift (the wallet part's), paid before the message is kept
        String animate = number(call.get("type")) == TEASE_GIFT ? server.part(Wallet.class).tease(uid, peer) : null;
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("owner_id", uid);
        message.put("receive_id", peer);
        message.put("msgid", messages.size() + 1000L);
        message.put("type", number(call.get("type")));
        message.put("content", call.json.getOrDefault("content", Json.of()));
        message.put("create_time", now);
        message.put("update_time", now);
        message.put("version_id", versions.incrementAndGet());
        message.put("sort_key", message.get("version_id"));
        message.put("has_read", 0L);
        message.put("delete_flag", 0L);
        messages.add(message);
        touch(uid, peer, message, false);
        touch(peer, uid, message, true);
        // both phones hear of it: the receiver (its peer is the sender) and the sender's (its peer is the receiver)
        Map<String, Object> push = Json.of("type", "msg", "taskid", "msg" + message.get("msgid"), "peerid", uid, "sender", uid,
                "user", String.valueOf(uid), "status", 5, "abs", text(message), "timestamp", now);
        boolean pushed = server.push(peer, Json.write(push));
        push.put("peerid", peer);
        push.put("taskid", "msg" + message.get("msgid") + "-" + uid);
        server.push(uid, Json.write(push));
        System.out.println("chat: message " + message.get("msgid") + " from " + uid + " to " + peer + (pushed ? " pushed" : " kept for fetch") + ": " + Json.write(message.get("content")));
        Map<String, Object> reply = Json.of("refresh", 0, "show_rp_animate", 0, "msg", view(message, uid));
        if (animate != null) {
            reply.put("send_gift_animate", animate);
        }
        return Json.write(reply);
    }

    /** The messages between the asker and the peer after (forward) or before (backward) a version, 50 at most. */
    private synchronized String fetch(long uid, StandInServer.Call call) {
        long peer = number(call.get("peer_id"));
        long version = number(call.get("version_id"));
        boolean backward = "backward".equals(call.get("type"));
        List<Map<String, Object>> between = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (pair(m, uid, peer) && (backward ? version == 0 || (long) m.get("version_id") < version : (long) m.get("version_id") > version)) {
                between.add(m);
            }
        }
        int from = backward || version == 0 ? Math.max(0, between.size() - 50) : 0;
        int to = Math.min(between.size(), from + 50);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> m : between.subList(from, to)) {
            page.add(view(m, uid));
        }
        long next = page.isEmpty() ? version : (long) between.get(to - 1).get("version_id");
        return Json.write(Json.of("next_msg_id", 0, "next_version_id", next, "has_more", (backward ? from > 0 : to < between.size()) ? 1 : 0,
                "chat_card_tips", "", "msgs", page));
    }

    /** The asker's conversations changed after the version, oldest change first. */
    private synchronized String list(long uid, long version) {
        List<Object> chats = new ArrayList<>();
        long next = version;
        for (Map.Entry<Long, Map<String, Object>> entry : conversations.getOrDefault(uid, Map.of()).entrySet()) {
            Map<String, Object> c = entry.getValue();
            if ((long) c.get("version_id") > version) {
                chats.add(conversation(uid, entry.getKey(), c));
                next = Math.max(next, (long) c.get("version_id"));
            }
        }
        chats.sort((a, b) -> Long.compare((long) ((Map<?, ?>) a).get("version_id"), (long) ((Map<?, ?>) b).get("version_id")));
        return Json.write(Json.of("next_version_id", next, "has_more", 0, "chats", chats));
    }

    /** The peers of the asker's conversations as the contacted list reads them (no intimacy is kept: 0), all on one page. */
    private synchronized String contacts(long uid) {
        List<Object> list = new ArrayList<>();
        conversations.getOrDefault(uid, Map.of()).forEach((peer, c) -> list.add(Json.of("user", user(peer), "value", "0", "chat_before",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1000 * (long) ((Map<?, ?>) c.get("last_msg")).get("update_time"))))));
        return Json.write(Json.of("list", list, "has_more", 0));
    }

    /** The messages kept for the asker that it has not read. */
    private synchronized String recvStrangers(long uid) {
        List<Object> unread = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if ((long) m.get("receive_id") == uid && (long) m.get("has_read") == 0) {
                unread.add(view(m, uid));
            }
        }
        return Json.write(Json.of("msgs", unread));
    }

    /** Whether the asker has teased (搭讪) the peer: 1 once it has sent it a tease. */
    private synchronized String hasGreet(long uid, long peer) {
        int greet = 0;
        for (Map<String, Object> m : messages) {
            if ((long) m.get("owner_id") == uid && (long) m.get("receive_id") == peer && (long) m.get("type") == TEASE_GIFT) {
                greet = 1;
            }
        }
        return Json.write(Json.of("has_greet", greet));
    }

    private synchronized long unreadTotal(long uid) {
        long total = 0;
        for (Map<String, Object> c : conversations.getOrDefault(uid, Map.of()).values()) {
            total += (long) c.get("unread_count");
        }
        return total;
    }

    private synchronized String cleanUnread(long uid, long peer) {
        Map<String, Object> c = conversations.getOrDefault(uid, Map.of()).get(peer);
        if (c != null) {
            c.put("unread_count", 0L);
            c.put("version_id", versions.incrementAndGet());
        }
        return "{}";
    }

    private synchronized String read(long uid, long msgId) {
        for (Map<String, Object> m : messages) {
            if ((long) m.get("msgid") == msgId && (long) m.get("receive_id") == uid) {
                m.put("has_read", 1L);
            }
        }
        return "{}";
    }

    private synchronized String deleteConversation(long uid, long peer) {
        Map<String, Object> c = conversations.getOrDefault(uid, Map.of()).get(peer);
        if (c != null) {
            c.put("del_status", 1L);
            c.put("version_id", versions.incrementAndGet());
        }
        return "{}";
    }

    /** The peer's card at the top of a chat (UserInfoCardBean): its profile as kept; what it has not filled is empty. */
    private String infoCard(long uid) {
        Map<String, Object> card = user(uid);
        for (String key : new String[]{"portrait", "height", "weight", "job", "birth", "description"}) {
            card.putIfAbsent(key, "");
        }
        card.putIfAbsent("images", List.of());
        card.putIfAbsent("post_num", 0);
        return Json.write(card);
    }

    /** Whether the receiver has put the sender on its black list (kept by the profiles part). */
    private boolean blocks(long receiver, long sender) {
        return server.part(Profiles.class).blocks(receiver, sender);
    }

    /** The owner's conversation with the peer now ends with the message; the receiver's unread count grows. */
    private void touch(long owner, long peer, Map<String, Object> message, boolean received) {
        Map<String, Object> c = conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(peer, k -> new LinkedHashMap<>(Json.of("unread_count", 0L)));
        c.put("last_msg", message);
        c.put("del_status", 0L);
        c.put("version_id", versions.incrementAndGet());
        if (received) {
            c.put("unread_count", (long) c.get("unread_count") + 1);
        }
    }

    /** A conversation as the app reads it (ConversationBean), with the peer's profile as kept. */
    private Map<String, Object> conversation(long uid, long peer, Map<String, Object> c) {
        @SuppressWarnings("unchecked")
        Map<String, Object> last = (Map<String, Object>) c.get("last_msg");
        Map<String, Object> user = user(peer);
        return Json.of("peer_id", peer, "last_msg_id", last.get("msgid"), "unread_count", c.get("unread_count"), "version_id", c.get("version_id"),
                "update_time", last.get("update_time"), "sort_key", c.get("version_id"), "last_msg", view(last, uid), "contact_type", 0,
                "del_status", c.get("del_status"), "contact_user", user);
    }

    /** A message as the given user reads it: the other party as peer, whether the user sent it. */
    private static Map<String, Object> view(Map<String, Object> m, long uid) {
        Map<String, Object> copy = new LinkedHashMap<>(m);
        boolean sent = (long) m.get("owner_id") == uid;
        copy.put("peer_id", sent ? m.get("receive_id") : m.get("owner_id"));
        copy.put("is_sender", sent ? 1 : 0);
        return copy;
    }

    private static boolean pair(Map<String, Object> m, long a, long b) {
        long from = (long) m.get("owner_id"), to = (long) m.get("receive_id");
        return from == a && to == b || from == b && to == a;
    }

    /** The text of a text message's content, else its type. */
    private static String text(Map<String, Object> message) {
        Object content = message.get("content");
        if (content instanceof Map) {
            Object text = ((Map<?, ?>) content).get("text_content");
            if (text instanceof Map && ((Map<?, ?>) text).get("content") != null) {
                return String.valueOf(((Map<?, ?>) text).get("content"));
            }
        }
        return "[" + message.get("type") + "]";
    }

    private static long number(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
