// Stand-in for the config cache (cache.ConfigUtils) of the JVerification SDK (cn.jiguang.sdk:jverification,
// not served here): keeps the last fetched config and its fetch time for the process.
package cn.jiguang.verifysdk.cache;

public class ConfigUtils {
    private static String config;
    private static long lastFetchTime = -1L;

    public static synchronized long getLastFetchTime(long defaultTime) {
        return config != null ? lastFetchTime : defaultTime;
    }

    public static synchronized String loadConfig(String defaultConfig) {
        return config != null ? config : defaultConfig;
    }

    public static synchronized void saveConfig(String json) {
        config = json;
        lastFetchTime = System.currentTimeMillis();
    }

    public static synchronized void clearCache() {
        config = null;
        lastFetchTime = -1L;
    }
}
