// Part of the stand-in server (stubs/server): accounts: phone codes (printed on the console, standing for the SMS service), logins with their uid and session, whether a uid's number is bound (the one it logged in with) and its verification by code, the user info and profile each uid keeps, session and ban checks.
// One-tap (shanyan), WeChat and QQ logins are stand-ins that answer not available.

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

final class Accounts implements StandInServer.Part {
    /** The private half of the app's assets/rsa_public_key.pem, which the app encrypts the phone number with. */
    private static final String PHONE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANngtfqyKVqgB16kLwd0o4fO8wySrgiI8LiZeWLob3fGoJDp5/XsO09fMpvYk6k4cbiU0AkEeI6AY28GSsVdUyspYtH3xJGbIlSaKKhz7Mok3BaOVP4wqAGAauMhPQ1tkdAGE3DAsAP8iYeQyFKiBS8fB9qtATjhN9Po2GoUvL/5AgMBAAECgYATxHl+R0/NMxu4EHlb2c9EcRhIGb7Ec3gzp2kF+kSyv0iuHSq4ezheWSrETQAIqGBY+NdvGgK+GxPqbM233mG/K8r0np809XMKIlFYpBDBJEb8yuZs8ty/cs96fFM4bBJDHfwQ2ylv/fI6DoDP7JtcxcRtHDQE5nSgZkl7MTDzAQJBAP0VWGXNdWOmDKBYpSd63C8+pitaAu4llP9wVDADNHsC8fwUvSjfpw/bbnkydz4MmUh6C0zcOHRrk8Ph/1rVqfECQQDcY4A3/VP8lmPRBQOrGqZb5/Z2TWTF7H7zNF4KjfFuyGwxd7vOeuTUeWZMw03EcWwG5SwWTRSj12hnW3HCE66JAkEAn1s7aA6w5ef+d1CZ3Xwc/JqkIxPwWGfNo/Hk8L5z4yj9mc6tNPluxitTKnk+YBGqytoeF21rFtNOHb9F/Log4QJBANqE2fwp9Z2MLDpyo1mDWhHkpK5WPKY2wQU6FkiWxx2WIhjGZHPtzHiUSoewWqp936PSlW0jTmTJz54zwE6znykCQB0QHAkpglbTUUmMaBLtkWqS5MqE6Fa/xR/pu8gvT6NE5Np4kR+sfZPxOk05NgjIae3X9rlwJelDjR6Y5JTaWP4=";

    private final StandInServer server;
    private final Random random = new Random();
    /** The code last sent to each number, the uid of each number, its session, the banned uids with the reason. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> uids = new ConcurrentHashMap<>();
    private final Map<Long, String> sessionOf = new ConcurrentHashMap<>();
    private final Map<Long, String> bans = new ConcurrentHashMap<>();

    Accounts(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) throws Exception {
        switch (call.path) {
            case "/api/user/phone/code": {
                String phone = phone(call.get("phone"));
                if (!phone.matches("1\\d{10}")) {
                    // The SMS service sends codes to mobile numbers only (an empty field sends "86" alone).
                    throw new StandInServer.Refused(1000, "手机号格式错误");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return Json.write(Json.of("request_id", "r" + Long.toHexString(random.nextLong() & Long.MAX_VALUE)));
            }
            case "/api/user/phone/login":
                return login(phone(call.get("phone")), call.get("code"));
            case "/api/user/is_bind_phone": {
                // The asker's number is the one it logged in with.
                String phone = phoneOf(call.uid());
                return Json.write(Json.of("bind", phone != null, "phone", phone == null ? "" : phone));
            }
            case "/api/account/phone/verify": {
                // The asker proves the number is still its own with the code sent to it (before an account deletion).
                String phone = phone(call.get("phone"));
                if (call.uid() == 0 || !uids.getOrDefault(phone, 0L).equals(call.uid())) {
                    throw new StandInServer.Refused(1004, "手机号与账号不符");
                }
                String code = call.get("code");
                if (code == null || !codes.remove(phone, code)) {
                    throw new StandInServer.Refused(1001, "验证码错误");
                }
                return Json.write(Json.of("phone", phone));
            }
            case "/api/user/check/session":
                // A session this server no longer knows has expired.
                if (!server.sessions.containsKey(String.valueOf(call.get("session")))) {
                    throw new StandInServer.Refused(604, "登录已过期，请重新登录");
                }
                return Json.write(Json.of("is_expire", false));
            case "/api/user/status": {
                long uid = number(call.get("id"));
                String reason = bans.get(uid);
                return Json.write(Json.of("status", reason == null ? 0 : 1, "reason", reason == null ? "" : reason));
            }
            case "/api/common/appeal_check":
                // The appeal itself is a web page that never reaches this server: no appeal is kept.
                return Json.write(Json.of("status", 0));
            case "/api/user/info": {
                Map<String, Object> user = server.users.get(number(call.get("id")));
                if (user == null) {
                    throw new StandInServer.Refused(1002, "用户不存在");
                }
                return Json.write(Json.of("user", user));
            }
            case "/api/user/info/status":
            case "/api/user/update_info":
            case "/api/user/update/info":
            case "/api/user/update_profile":
            case "/api/user/update/profile": {
                if (call.uid() == 0) {
                    // A request that names no user is left to the core (which keeps an update under its path).
                    return null;
                }
                Map<String, Object> user = user(call);
                if (call.path.equals("/api/user/info/status")) {
                    // The latest birth date an adult may have: today, 18 years back.
                    return Json.write(Json.of("required_complete", complete(user), "adult_birth", java.time.LocalDate.now().minusYears(18).toString()));
                }
                for (String field : new String[]{"nick", "portrait", "birth", "gender", "location", "description", "hometown", "emotion", "profession", "timbre"}) {
                    Object value = call.get(field);
                    if (value != null && !String.valueOf(value).isEmpty()) {
                        user.put(field, field.equals("gender") || field.equals("timbre") ? (Object) number(value) : value);
                    }
                }
                return Json.write(Json.of("user", user));
            }
            case "/user/account/shanyan_login":
            case "/user/account/logins":
            case "/api/user/account/secret":
                throw new StandInServer.Refused(1003, "该登录方式暂不可用，请使用手机号登录");
            case "/stand-in/login":
                // Operator: logs a number in as its own phone would after the SMS (another user of a run, through http steps).
                return session(phone(call.get("phone")));
            case "/stand-in/ban": {
                // Operator: bans a uid (or the uid of a phone) with a reason.
                long uid = call.get("phone") != null ? uids.getOrDefault(call.get("phone"), 0L) : number(call.get("uid"));
                bans.put(uid, call.get("reason") == null ? "违反社区规定" : call.get("reason"));
                return Json.write(Json.of("uid", uid, "banned", true));
            }
            case "/stand-in/expire": {
                // Operator: forgets the session of a uid (or of a phone), as an expired one.
                long uid = call.get("phone") != null ? uids.getOrDefault(call.get("phone"), 0L) : number(call.get("uid"));
                String session = sessionOf.remove(uid);
                if (session != null) {
                    server.sessions.remove(session);
                }
                return Json.write(Json.of("uid", uid, "expired", session != null));
            }
            default:
                return null;
        }
    }

    /** Checks the code sent for the number; a new number gets a new uid and session, a known one its own. */
    private synchronized String login(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new StandInServer.Refused(1001, "验证码错误");
        }
        codes.remove(phone);
        return session(phone);
    }

    /** The uid and session of a number that proved it is its own (new ones for a new number). */
    private synchronized String session(String phone) {
        // An account whose deletion is pending answers its cooling-off link instead of a session.
        String cooling = uids.containsKey(phone) ? server.part(Profiles.class).coolingOff(uids.get(phone)) : null;
        if (cooling != null) {
            throw new StandInServer.Refused(606, "账号注销冷静期中", Json.write(Json.of("collingoff_data", Json.of("action", cooling))));
        }
        // A banned account answers its uid and the reason (the app shows the ban screen).
        if (uids.containsKey(phone) && bans.containsKey(uids.get(phone))) {
            throw new StandInServer.Refused(2006, bans.get(uids.get(phone)), Json.write(Json.of("uid", uids.get(phone))));
        }
        boolean added = !uids.containsKey(phone);
        long uid = uids.computeIfAbsent(phone, p -> 1000L + uids.size() + 1);
        server.users.computeIfAbsent(uid, id -> new ConcurrentHashMap<>(Json.of("id", id, "nick", "", "portrait", "", "birth", "")));
        String session = sessionOf.computeIfAbsent(uid, id -> Long.toHexString(random.nextLong() & Long.MAX_VALUE) + id);
        server.sessions.put(session, uid);
        return Json.write(Json.of("uid", uid, "session", session, "phone", phone, "first_login", added, "new_add", added));
    }

    /** The number uid logged in with, or null. */
    private String phoneOf(long uid) {
        for (Map.Entry<String, Long> entry : uids.entrySet()) {
            if (entry.getValue() == uid) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The asker's kept user; refused when the asker has no account here. */
    private Map<String, Object> user(StandInServer.Call call) {
        Map<String, Object> user = server.users.get(call.uid());
        if (user == null) {
            throw new StandInServer.Refused(604, "登录已过期，请重新登录");
        }
        return user;
    }

    /** The profile page's required fields: avatar, nickname, gender (0 female, 1 male), birthday. */
    private static boolean complete(Map<String, Object> user) {
        return !String.valueOf(user.get("portrait")).isEmpty() && !String.valueOf(user.get("nick")).isEmpty()
                && user.containsKey("gender") && !String.valueOf(user.get("birth")).isEmpty();
    }

    /**
     * The number: the app sends "86" and the number encrypted with its public key, in hex; another
     * device's request (an http step) may send it plain.
     */
    private static String phone(String sent) throws Exception {
        String phone = sent == null ? "" : sent;
        if (!phone.matches("\\d{11,13}")) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PHONE_KEY)));
            cipher.init(Cipher.DECRYPT_MODE, key);
            try {
                phone = new String(cipher.doFinal(HexFormat.of().parseHex(phone)), "UTF-8");
            } catch (RuntimeException | java.security.GeneralSecurityException e) {
                throw new StandInServer.Refused(1000, "手机号格式错误");
            }
        }
        return phone.length() == 13 && phone.startsWith("86") ? phone.substring(2) : phone;
    }

    private static long number(Object value) {
        String text = String.valueOf(value);
        return text.matches("-?\\d+") ? Long.parseLong(text) : text.matches("-?\\d+\\.0") ? (long) Double.parseDouble(text) : 0;
    }
}
