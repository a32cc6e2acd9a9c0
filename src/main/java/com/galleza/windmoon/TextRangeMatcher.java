package com.galleza.windmoon;

/**
 * Implementations examine only the text between start and end.
 */
public interface TextRangeMatcher {
    /**
     * Checks the given range of the text.
     */
    boolean matches(CharSequence text, int start, int end);
}
