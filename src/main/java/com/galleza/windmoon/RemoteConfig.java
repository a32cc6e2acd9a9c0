package com.galleza.windmoon;

/**
 * Remote configuration: addresses by key from the host list (HostManager), and the server's
 * switches as kept in the stored service info (ServiceConfig). A switch is off until a service
 * info that turns it on has been stored.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final ServiceConfig serviceConfig = new ServiceConfig(Preferences.stringStore("service_info", ""));

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The address configured under key with the current environment's host; null if unknown. */
    public String getUrl(String key) {
        return HostManager.getInstance().resolveHost(key);
    }

    public boolean isEnabled(String key) {
        return serviceConfig.getSwitch(key).switch_ == 1;
    }

    /** The service info switches are the same for every user. */
    public boolean isEnabled(int uid, String key) {
        return isEnabled(key);
    }

    /** Drops the parsed service info, so the next lookup reads the stored one again. */
    public static void refresh() {
        synchronized (INSTANCE.serviceConfig) {
            INSTANCE.serviceConfig.serviceInfo = null;
        }
    }
}
