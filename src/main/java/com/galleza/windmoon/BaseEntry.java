/*
 * Abstract holder for three string attributes, path, name and kind, that are set once through the
 * constructor and exposed only through getters; the no-argument constructor leaves all three null.
 */
package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEntry {
    private String path;
    private String name;
    private String kind;
    private Map<String, Object> extras = new HashMap<>();

    public BaseEntry() {
    }

    public BaseEntry(String path, String name, String kind) {
        this.path = path;
        this.name = name;
        this.kind = kind;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }
}
