/*
 * Holds a panel's boolean flags (service connection, lock, active, visible, enabled) and integer
 * metrics (index, width, height, position, level). Each setter overwrites one field with no
 * validation, so any int, including negatives, is accepted.
 */
package com.galleza.windmoon;

/**
 * Setters are package-private, so only classes in com.galleza.windmoon can change the state. Fields
 * start as false and 0.
 */
public class PanelState {
    private boolean serviceConnected;

    void setServiceConnected(boolean serviceConnected) {
        this.serviceConnected = serviceConnected;
    }

    private boolean locked;

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    private boolean active;

    void setActive(boolean active) {
        this.active = active;
    }

    private boolean visible;

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean enabled;

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private int index;

    void setIndex(int index) {
        this.index = index;
    }

    /**
     * Width and height are set independently; updating one leaves the other unchanged.
     */
    private int width;

    void setWidth(int width) {
        this.width = width;
    }

    private int height;

    void setHeight(int height) {
        this.height = height;
    }

    private int position;

    void setPosition(int position) {
        this.position = position;
    }

    private int level;

    void setLevel(int level) {
        this.level = level;
    }
}
