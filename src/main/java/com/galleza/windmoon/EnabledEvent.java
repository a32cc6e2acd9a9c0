/*
 * Immutable holder of one on/off flag, fixed when it is constructed.
 */
package com.galleza.windmoon;

public class EnabledEvent {

    private final boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
