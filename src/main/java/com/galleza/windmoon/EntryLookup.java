/*
 * Answers boolean and string questions about one entry of one scope. isSet and isEnabled walk the
 * store, the scope and the ModuleConfig themselves and read K0() or kM() from the ModuleConfig.
 * The other eight methods call lookupEntry, which goes one step further to config.handleMessage()
 * and hands back that ConfigValueEntry or null, and each then reads a single member of the entry.
 * Every method fetches the store anew, so no state is kept between calls.
 */
package com.galleza.windmoon;

/**
 * Static lookups keyed by two strings: the first picks a scope through
 * ModuleConfigStore.handleMessage().XI, and the second picks an entry within that scope. A miss at either
 * level gives false or an empty string.
 */
public abstract class EntryLookup {

    /**
     * Repeats lookupEntry's first two steps inline because the result comes from the ModuleConfig
     * itself, not from its ConfigValueEntry.
     */
    public static boolean isSet(String moduleName, String configName) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(moduleName);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(configName);
            if (config != null)
            {
                return config.K0();
            }
        }
        return false;
    }

    public static boolean isEnabled(String moduleName, String configName) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(moduleName);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(configName);
            if (config != null)
            {
                return config.kM();
            }
        }
        return false;
    }

    public static boolean isPresent(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        // The && short-circuit keeps K0() from being called on a null entry. A found entry whose
        // K0() is false gives the same false as a miss, so the result cannot tell the two apart.
        return valueentry != null && valueentry.K0();
    }

    public static boolean hasValue(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null && valueentry.XI();
    }

    public static boolean hasFlag(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null && valueentry.handleMessage();
    }

    public static String getValue(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        // A miss and an entry whose kM() returns "" both yield "" here.
        return valueentry != null ? valueentry.kM() : "";
    }

    public static String getRawString(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null ? valueentry.XI$K0$XI() : "";
    }

    public static String getStringOrDefault(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null ? valueentry.onServiceConnected() : "";
    }

    public static String getString(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null ? valueentry.XI$K0() : "";
    }

    public static boolean isFlagged(String moduleName, String configName) {
        ConfigValueEntry valueentry = lookupEntry(moduleName, configName);
        return valueentry != null && valueentry.K0$XI();
    }

    /**
     * Returns null when the scope or the config is missing, or when config.handleMessage() itself
     * gives null, and every caller null-checks the result before use.
     */
    private static ConfigValueEntry lookupEntry(String moduleName, String configName) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(moduleName);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(configName);
            if (config != null)
            {
                return config.handleMessage();
            }
        }
        return null;
    }
}
