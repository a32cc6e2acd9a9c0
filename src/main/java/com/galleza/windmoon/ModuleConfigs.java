package com.galleza.windmoon;

import java.util.LinkedHashMap;
import java.util.Map;

/** One module's configs in the config store (ModuleConfigStore), by config name (written from EntryLookup and ConfigValues). */
public final class ModuleConfigs {
    private final Map<String, ModuleConfig> configs = new LinkedHashMap<>();

    /** A config, or null. */
    public ModuleConfig handleMessage(String configName) {
        return configs.get(configName);
    }
}
