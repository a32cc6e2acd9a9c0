package com.quavatro.ingkee.common.widget.emoji.model;

/**
 * One key of the emoji panel: an emoji's text, or the panel's delete key.
 */
public class Emojicon {
    private final String emoji;
    /** The delete key of a page, which shows an icon instead of text. */
    public boolean isDelete;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** A key with no text: the delete key. */
    public Emojicon() {
        this(null);
    }

    public String getEmoji() {
        return emoji;
    }
}
