package com.galleza.windmoon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The config store that the first commit's config readers (CurrentAccessor, EntryLookup,
 * ConfigValues, setOnStartEnterTransitionListener) read, written from them: the current account
 * values (onChange), the configs by module name (XI), the request index (K0) and the token (XI$K0$K0).
 * Nothing in the first commit fills it, so every reader answers its default.
 */
public final class ModuleConfigStore {
    private static final ModuleConfigStore INSTANCE = new ModuleConfigStore();

    private final Current current = new Current();
    private final Map<String, ModuleConfigs> modules = new LinkedHashMap<>();
    private final Token token = new Token();
    private allocateRequestIndex index;

    public static ModuleConfigStore handleMessage() {
        return INSTANCE;
    }

    public Current onChange() {
        return current;
    }

    /** The module names that have configs. */
    public Set<String> XI() {
        return modules.keySet();
    }

    /** A module's configs, or null. */
    public ModuleConfigs XI(String moduleName) {
        return modules.get(moduleName);
    }

    /** The request index, or null while none is set. */
    public allocateRequestIndex K0() {
        return index;
    }

    /** Drops the request index. */
    public void K0$XI() {
        index = null;
    }

    public Token XI$K0$K0() {
        return token;
    }

    /** The current account's values, as CurrentAccessor reads and writes them. */
    public static final class Current {
        private String description = "";
        private String alias = "";
        private String label = "";
        private String title = "";
        private String primary = "";
        private String secondary = "";
        private String tertiary = "";
        private String quaternary = "";
        private boolean receiving;
        private boolean enabledFlag;
        private int count;
        private int limit;

        public String getDescription() { return description; }
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getTitle() { return title; }
        public String getPrimary() { return primary; }
        public void setPrimary(String primary) { this.primary = primary; }
        public String getSecondary() { return secondary; }
        public void setSecondary(String secondary) { this.secondary = secondary; }
        public String getTertiary() { return tertiary; }
        public void setTertiary(String tertiary) { this.tertiary = tertiary; }
        public String getQuaternary() { return quaternary; }
        public void setQuaternary(String quaternary) { this.quaternary = quaternary; }
        public boolean isReceiving() { return receiving; }
        public void setReceiving(boolean receiving) { this.receiving = receiving; }
        public boolean isEnabledFlag() { return enabledFlag; }
        public int getCount() { return count; }
        public int getLimit() { return limit; }
    }

    /** The token and key that setOnStartEnterTransitionListener reads and writes. */
    public static final class Token {
        private String token = "";
        private String key = "";
        private String value = "";

        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getKey() { return key; }
        public String handleMessage() { return value; }
    }
}
