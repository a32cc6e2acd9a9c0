/*
 * Holds a text element's strings and display flags as plain mutable fields behind getters and
 * setters that do no checks, so any string may be null. Only two values are derived:
 * getDisplayText, which prefers the override text over the default text, and getDoubledScale.
 * Unset strings are null, scale starts at 5, visible starts at true and enabled starts at false.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

public class TextConfig {
    private String badge;
    private String caption;
    private String defaultText;
    private String description;
    private String footer;
    private String hint;
    private String label;
    private String overrideText;
    private String placeholder;
    private String primaryText;
    private String secondaryText;
    /**
     * Starts at 5, and no method in this class changes it, so getScale returns 5 and
     * getDoubledScale returns 10.
     */
    private int scale = 5;
    private String subtitle;
    private String summary;
    private String tooltip;
    /**
     * Starts true, while enabled below keeps Java's default of false.
     */
    private boolean visible = true;

    public void setOverrideText(String overrideText) {
        this.overrideText = overrideText;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getHint() {
        return this.hint;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public void setPlaceholder(String str) {
        this.placeholder = str;
    }

    public void setSecondaryText(String str) {
        this.secondaryText = str;
    }

    public void setFooter(String str) {
        this.footer = str;
    }

    /**
     * Returns twice the scale, so the starting scale of 5 gives 10.
     */
    public int getDoubledScale() {
        return this.scale * 2;
    }

    public String getTooltip() {
        return this.tooltip;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFooter() {
        return this.footer;
    }

    public int getScale() {
        return this.scale;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setPrimaryText(String str) {
        this.primaryText = str;
    }

    public void setHint(String str) {
        this.hint = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getDefaultText() {
        return this.defaultText;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty override falls back to the default.
     * An override of null or "" with a default of "Hi" gives "Hi", and an override of "Go" gives
     * "Go". With both unset, the result is null.
     */
    public String getDisplayText() {
        MethodCollector.i(54175);
        String str = TextUtils.isEmpty(this.overrideText) ? this.defaultText : this.overrideText;
        MethodCollector.o(54175);
        return str;
    }

    public void setBadge(String str) {
        this.badge = str;
    }

    public String getBadge() {
        return this.badge;
    }
}
