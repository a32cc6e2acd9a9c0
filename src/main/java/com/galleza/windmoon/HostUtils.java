package com.galleza.windmoon;

import java.util.regex.Pattern;

public class HostUtils {
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9.-]*[A-Za-z0-9])?(:\\d{1,5})?");

    /**
     * Whether host is a host name or IP address with an optional port, e.g. "10.0.0.1:8080".
     */
    public static boolean isValidHost(String host) {
        return host != null && HOST.matcher(host).matches();
    }
}
