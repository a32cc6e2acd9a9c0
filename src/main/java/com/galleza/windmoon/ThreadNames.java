package com.galleza.windmoon;

/**
 * The name a log record's header shows for its level (LogRecord passes its level,
 * held in its stackDepth field): Android's priorities 2 to 7 as V, D, I, W, E, A (guess from the
 * header's shape "[date name/tag/...]"); any other value as its number.
 */
final class ThreadNames {
    private static final String[] NAMES = {"V", "D", "I", "W", "E", "A"};

    private ThreadNames() {
    }

    static String getName(int level) {
        return level >= 2 && level <= 7 ? NAMES[level - 2] : String.valueOf(level);
    }
}
