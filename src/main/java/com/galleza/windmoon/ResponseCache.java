package com.galleza.windmoon;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ParamEntity requests' reply cache: one file per cache key in the app's cache folder,
 * holding the body and the time it was kept (read back by ResultParser).
 */
public final class ResponseCache {
    private ResponseCache() {
    }

    public static void put(String key, String body) throws IOException, org.json.JSONException {
        JSONObject entry = new JSONObject();
        entry.put("time", System.currentTimeMillis());
        entry.put("resultJsonStr", body);
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(entry.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The kept entry, null when the key has none or it can't be read. */
    public static String get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(String key) {
        File dir = new File(GlobalContext.getAppContext().getCacheDir(), "http_cache");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(String.valueOf(key).hashCode()));
    }
}
