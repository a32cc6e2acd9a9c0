package com.galleza.windmoon;

/**
 * What a web dialog shows: the page URL (title), the dialog height in pixels (offset) and the
 * label shown as its title when isReady.
 */
public interface WebDialogConfig {
    String getTitle();

    int getOffset();

    String getLabel();

    /** Whether the label is shown as the dialog's title; it is by default. */
    default boolean isReady() {
        return true;
    }
}
