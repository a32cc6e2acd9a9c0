package com.galleza.windmoon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One model kept as a JSON file in the app's cache folder ("ModelCache/<name>"); the file is read
 * on the first getValue and written on every setValue.
 */
public class ModelCache<T> {
    private final String name;
    private final Class<T> type;
    private T value;
    private boolean loaded;

    public ModelCache(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    private File file() {
        return new File(CachePaths.cacheDir("ModelCache"), name);
    }

    /** The kept model; null when none was ever stored or the file cannot be read. */
    public synchronized T getValue() {
        if (!loaded) {
            loaded = true;
            File file = file();
            if (file.exists()) {
                try {
                    String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    value = JsonUtils.getGson().fromJson(json, type);
                } catch (Exception e) {
                    Logger.errorLine("ModelCache read " + name, e);
                }
            }
        }
        return value;
    }

    public synchronized void setValue(T model) {
        value = model;
        loaded = true;
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(JsonUtils.getGson().toJson(model).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.errorLine("ModelCache write " + name, e);
        }
    }
}
