package com.galleza.windmoon;

/**
 * The app's build-time settings: the manifest's application meta-data.
 */
public class AppConfig {
    /** The meta-data value under key, or defaultValue when the manifest has none. */
    public static String getString(String key, String defaultValue) {
        String value = MetaDataUtil.getMetaData(key, null);
        return value == null ? defaultValue : value;
    }
}
