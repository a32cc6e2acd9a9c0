/*
 * Holds a serial, a token and a host string. Only the host can be changed through a setter.
 */
package com.galleza.windmoon;

public class ServerInfo {
    private String serial;
    private String token;
    private String host;

    public String getToken() {
        return this.token;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
