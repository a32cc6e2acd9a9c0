package com.galleza.windmoon;

/**
 * Where the beauty tabs load and save their configs (the tabs also name it CameraColorConfig and
 * TabConfigStore; those callers point here). Written from those callers, with only the members
 * they call.
 */
public interface ConfigStore {
    BeautyPreset getPreset(int index);

    NewBeautyConfig getNewBeautyConfig();

    void saveNewBeautyConfig(NewBeautyConfig config);

    OldBeautyConfig getOldBeautyConfig();

    void saveOldBeautyConfig(OldBeautyConfig config);

    FilterConfig loadFilterConfig();

    void saveFilterConfig(FilterConfig config);

    State getState();

    AdvancedConfig getConfigAt(int presetIndex);

    void saveConfig(AdvancedConfig config, int presetIndex);

    /** The saved preset index. */
    class State {
        public int presetIndex;
    }
}
