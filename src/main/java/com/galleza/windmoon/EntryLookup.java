package com.galleza.windmoon;

/**
 * Static lookups keyed by two strings: the first picks a scope through
 * ModuleConfigStore.handleMessage().XI, and the second picks an entry within that scope. A miss at either
 * level gives false or an empty string.
 */
public abstract class EntryLookup {

    /**
     * This and isEnabled read the result of the second lookup directly. The methods below go one
     * step further through lookupEntry.
     */
    public static boolean isSet(String str1, String str2) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(str1);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(str2);
            if (config != null)
            {
                return config.K0();
            }
        }
        return false;
    }

    public static boolean isEnabled(String str1, String str2) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(str1);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(str2);
            if (config != null)
            {
                return config.kM();
            }
        }
        return false;
    }

    public static boolean isPresent(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null && valueentry.K0();
    }

    public static boolean hasValue(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null && valueentry.XI();
    }

    public static boolean hasFlag(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null && valueentry.handleMessage();
    }

    public static String getValue(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        // A miss also returns an empty string, so callers cannot tell a missing entry from an
        // empty value.
        return valueentry != null ? valueentry.kM() : "";
    }

    public static String getRawString(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null ? valueentry.XI$K0$XI() : "";
    }

    public static String getStringOrDefault(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null ? valueentry.onServiceConnected() : "";
    }

    public static String getString(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null ? valueentry.XI$K0() : "";
    }

    public static boolean isFlagged(String str1, String str2) {
        ConfigValueEntry valueentry = lookupEntry(str1, str2);
        return valueentry != null && valueentry.K0$XI();
    }

    /**
     * Shared by the getters and checks above. It returns null when either key finds nothing, and
     * the callers turn that into false or an empty string.
     */
    private static ConfigValueEntry lookupEntry(String str1, String str2) {
        ModuleConfigs scopestate = ModuleConfigStore.handleMessage().XI(str1);
        if (scopestate != null)
        {
            ModuleConfig config = scopestate.handleMessage(str2);
            if (config != null)
            {
                return config.handleMessage();
            }
        }
        return null;
    }
}
