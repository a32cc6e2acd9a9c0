package com.galleza.windmoon

/**
 * Skip first consumer
 * @param <T> The target item or event type
 */
abstract class SkipFirstConsumer<T> : androidx.core.util.Consumer<T> {
    private var first = false

    override fun accept(t: T) {
        // Drops the first item only. The flag never resets, so every later item reaches onNext.
        if (!first) {
            first = true
        } else {
            onNext(t)
        }
    }

    abstract fun onNext(t: T)
}
