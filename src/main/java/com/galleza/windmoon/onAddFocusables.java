package com.galleza.windmoon;

/**
 * Joins values into one text with a separator, as the RxJava error renderer ({@link
 * isTransitionRequired}) writes results out; a null value is written as the text set by
 * {@link #useForNull}, or "null" without one.
 */
final class onAddFocusables {
    private final String separator;
    private final String nullText;

    private onAddFocusables(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    /** A joiner with this separator. */
    static onAddFocusables handleMessage(String separator) {
        return new onAddFocusables(separator, "null");
    }

    onAddFocusables useForNull(String text) {
        return new onAddFocusables(separator, text);
    }

    String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts[i] == null ? nullText : String.valueOf(parts[i]));
        }
        return builder.toString();
    }
}
