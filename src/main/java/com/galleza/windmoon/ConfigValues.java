/*
 * Typed lookups of module configuration entries: each getter resolves a ModuleConfig through
 * findConfig from a module name and a config name, then reads one of its values. When nothing is
 * found it falls back to a fixed default: string getters give "", the two int getters 10 and 7,
 * and isAllowed gives true.
 */
package com.galleza.windmoon;

public abstract class ConfigValues {
    public static String getStringPrimary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.XI$K0$K0() : "";
    }

    public static String getStringSecondary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.XI$K0$XI() : "";
    }

    public static String getStringTertiary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.XI$K0() : "";
    }

    public static String getStringQuaternary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.onChange() : "";
    }

    public static int getIntPrimary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        // An absent config yields 10; an unknown moduleName, for example, gives 10 without any
        // error.
        return config != null ? config.XI() : 10;
    }

    public static int getIntSecondary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.K0$XI() : 7;
    }

    public static String getStringSenary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.onServiceConnected() : "";
    }

    public static String getStringQuinary(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        return config != null ? config.XI$XI$XI() : "";
    }

    public static boolean isAllowed(String moduleName, String configName) {
        ModuleConfig config = findConfig(moduleName, configName);
        // Permissive default: a missing entry counts as allowed, so only a found config can
        // produce false.
        return config == null || config.onServiceDisconnected();
    }

    /**
     * Returns null when the store yields no ModuleConfigs for moduleName, or that object yields
     * none for configName; every getter relies on this null to choose its default.
     */
    private static ModuleConfig findConfig(String moduleName, String configName) {
        ModuleConfigs moduleConfig = ModuleConfigStore.handleMessage().XI(moduleName);
        return moduleConfig != null ? moduleConfig.handleMessage(configName) : null;
    }
}
