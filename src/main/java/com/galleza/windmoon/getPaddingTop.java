package com.galleza.windmoon;

/**
 * Describes a value for the RxJava error messages ({@link isTransitionRequired}): its JSON text.
 */
final class getPaddingTop {
    private getPaddingTop() {
    }

    static String describe(Object value) {
        return JsonUtils.toJson(value);
    }
}
