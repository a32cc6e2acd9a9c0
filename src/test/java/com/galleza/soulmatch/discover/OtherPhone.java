package com.galleza.soulmatch.discover;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A phone signing in to the stand-in server as its app would: the SMS code (which the server
 * prints, standing for the SMS: on this process's console for StandIn, in target/stand-in-server.log
 * for the server StartApp starts), the login with it, the profile.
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
        File log = new File("target/stand-in-server.log");
        // Only what the server prints after this request: the log keeps earlier test classes' codes.
        int seen = log.exists() ? (int) log.length() : 0;
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            post(server, "/api/user/phone/code", "{\"phone\":\"" + phone + "\"}");
        } finally {
            System.setOut(console);
        }
        String code = null;
        for (int i = 0; i < 50 && code == null; i++) {
            byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
            String text = printed.toString("UTF-8") + new String(all, Math.min(seen, all.length), Math.max(0, all.length - seen), StandardCharsets.UTF_8);
            Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(text);
            while (sms.find()) {
                code = sms.group(1);
            }
            Thread.sleep(code == null ? 100 : 0);
        }
        String login = post(server, "/api/user/phone/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}");
        Matcher uid = Pattern.compile("\"uid\":(\\d+)").matcher(login);
        Matcher session = Pattern.compile("\"session\":\"([^\"]+)\"").matcher(login);
        if (!uid.find() || !session.find()) {
            throw new IllegalStateException("login of " + phone + ": " + login);
        }
        OtherPhone other = new OtherPhone(Long.parseLong(uid.group(1)), session.group(1));
        post(server, "/api/user/update_info?session=" + other.session, "{\"nick\":\"" + nick + "\",\"gender\":1,\"birth\":\"1998-01-01\",\"portrait\":\"" + server + "/files/portrait.png\"}");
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
