package com.galleza.windmoon;

/**
 * A PreferenceStore over the app's own preferences file of the given name; its typed key stores
 * (intStore, IntStore, ...) under the name callers use.
 */
public class Preferences extends PreferenceStore {

    public Preferences(String preferenceName) {
        super(ContextHolder.getContext(), preferenceName);
    }
}
