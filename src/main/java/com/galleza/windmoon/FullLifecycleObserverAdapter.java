/*
 * Holds a name, key and token that are set only through the three-argument constructor and read
 * back through getters; the no-argument constructor leaves all three null.
 */
package com.galleza.windmoon;

public class FullLifecycleObserverAdapter {
    private String key;
    private String token;
    private String name;

    public FullLifecycleObserverAdapter() {
    }

    public FullLifecycleObserverAdapter(String name, String key, String token) {
        this.name = name;
        this.key = key;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
