package com.galleza.soulmatch.discover;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Another phone signing in to the stand-in server (StandIn, in this process) as its app would: the
 * SMS code (which the server prints, standing for the SMS), the login with it, the profile.
 */
public final class OtherPhone {
    public final long uid;
    public final String session;

    private OtherPhone(long uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    /** Signs the phone in with the code the server sent it and gives the profile a nickname. */
    public static OtherPhone signIn(String server, String phone, String nick) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            post(server, "/api/user/phone/code", "{\"phone\":\"" + phone + "\"}");
        } finally {
            System.setOut(console);
        }
        Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        String code = sms.find() ? sms.group(1) : "";
        String login = post(server, "/api/user/phone/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}");
        Matcher uid = Pattern.compile("\"uid\":(\\d+)").matcher(login);
        Matcher session = Pattern.compile("\"session\":\"([^\"]+)\"").matcher(login);
        if (!uid.find() || !session.find()) {
            throw new IllegalStateException("login of " + phone + ": " + login);
        }
        OtherPhone other = new OtherPhone(Long.parseLong(uid.group(1)), session.group(1));
        post(server, "/api/user/update_info?session=" + other.session, "{\"nick\":\"" + nick + "\",\"gender\":1,\"birth\":\"1998-01-01\"}");
        return other;
    }

    private static String post(String server, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
