/*
 * Mutable holder of a name, a URL and a long timestamp, each with a getter and a setter.
 */
package com.galleza.windmoon;

public class requestPermissionsFromFragment {
    private String name;
    private String url;
    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp = 0L;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
