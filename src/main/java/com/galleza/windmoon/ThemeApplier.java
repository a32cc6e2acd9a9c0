package com.galleza.windmoon;

/**
 * There is a single abstract method, so a lambda can implement it.
 */
public interface ThemeApplier {
    void applyTheme(ThemeSpec theme);

    /** The theme that applyTheme is given. */
    interface ThemeSpec {
    }
}
