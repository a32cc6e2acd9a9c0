package com.galleza.windmoon

/**
 * Layout switches of the chat page: whether its first rows leave room (68dp) for a banner laid
 * over the top of the list.
 */
object ChatLayoutConfig {
    @Volatile
    private var topMarginEnabled = false

    fun isTopMarginEnabled(): Boolean = topMarginEnabled

    fun setTopMarginEnabled(enabled: Boolean) {
        topMarginEnabled = enabled
    }
}
