package com.galleza.windmoon;

/**
 * What a web dialog shows: the page URL (title), the dialog height in pixels (offset) and the
 * label shown as its title when isReady.
 */
public interface WebDialogConfig {
    String getTitle();

    /** By default the screen height less 163dp, as the chat pages size their web dialogs. */
    default int getOffset() {
        return ScreenUtils.getScreenHeight(GlobalContext.getAppContext()) - ScreenUtils.dpToPx(163);
    }

    /** No label by default. */
    default String getLabel() {
        return "";
    }

    /** Whether the label is shown as the dialog's title; it is by default. */
    default boolean isReady() {
        return true;
    }
}
