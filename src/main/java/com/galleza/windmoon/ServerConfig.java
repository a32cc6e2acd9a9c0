package com.galleza.windmoon;

/**
 * The server-given settings the track code reads: addresses by URL key (assets/host_config.json
 * over the current hosts) and the log id the server hands out with its service info.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The address for a URL key such as CLIENT_LOG_UPLOAD, or null when the key is unknown.
     */
    public String getConfig(String urlKey) {
        return ApiUrlHelper.getInstance().getApiUrl(urlKey);
    }

    /**
     * The log id of the service info: empty, as the app holds no service info (nothing in this
     * source fetches it).
     */
    public String getLogId() {
        return "";
    }
}
