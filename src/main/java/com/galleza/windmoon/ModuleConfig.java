/*
 * Holds one module's settings as plain mutable fields: an int mode and count, string label and
 * message, three booleans and a ConfigValueEntry holder. Setters exist only for mode, count,
 * label, message, enabled, active and visible, so title, subtitle, summary, description and holder
 * keep the values the constructor gives them. Each field can be read through a named getter and
 * also through a second, short-named accessor further down that returns the same field.
 */
package com.galleza.windmoon;

public class ModuleConfig {
    private int mode;
    private String label;
    private boolean enabled;
    private String message;
    private boolean active;
    private int count;
    private String title;
    private String subtitle;
    /**
     * Created once in the constructor and never reassigned, so getHolder and handleMessage both
     * return that same instance.
     */
    private ConfigValueEntry holder;
    private String summary;
    private String description;
    private boolean visible;

    /**
     * Label and message are left null and mode and count zero, while the other strings start empty
     * and visible starts true, so getTitle, getSubtitle, getSummary and getDescription never
     * return null.
     */
    public ModuleConfig() {
        // Field setup sits between two calls on removeOnDestinationChangedListener that pass the
        // same number.
        removeOnDestinationChangedListener.kM(54091);
        this.title = "";
        this.subtitle = "";
        this.holder = new ConfigValueEntry();
        this.summary = "";
        this.description = "";
        this.visible = true;
        removeOnDestinationChangedListener.K0$XI(54091);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getMode() {
        return this.mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCount() {
        return this.count;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public ConfigValueEntry getHolder() {
        return this.holder;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isVisible() {
        return this.visible;
    }

    // The obfuscated accessors that the config readers (EntryLookup, ConfigValues) call, joined to
    // the fields above by type and order (guess).
    public boolean K0() {
        return this.enabled;
    }

    public boolean kM() {
        return this.active;
    }

    public boolean onServiceDisconnected() {
        return this.visible;
    }

    public ConfigValueEntry handleMessage() {
        return this.holder;
    }

    public int XI() {
        return this.count;
    }

    /**
     * Returns mode, not count, though both are ints; XI above returns count.
     */
    public int K0$XI() {
        return this.mode;
    }

    public String XI$K0$K0() {
        return this.title;
    }

    public String XI$K0$XI() {
        return this.subtitle;
    }

    public String XI$K0() {
        return this.summary;
    }

    public String onChange() {
        return this.description;
    }

    public String onServiceConnected() {
        return this.label;
    }

    public String XI$XI$XI() {
        return this.message;
    }
}
