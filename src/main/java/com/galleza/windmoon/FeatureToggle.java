/*
 * Holds a single on/off flag, set once by the constructor.
 */
package com.galleza.windmoon;

public class FeatureToggle {
    private boolean enabled;

    public FeatureToggle(boolean enabled) {
        this.enabled = enabled;
    }
}
