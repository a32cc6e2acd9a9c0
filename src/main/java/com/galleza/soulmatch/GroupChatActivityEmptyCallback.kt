package com.galleza.soulmatch

/**
 * Stateless, so one shared instance serves every caller that needs a (Boolean) callback.
 */
private object GroupChatActivityEmptyCallback : (Boolean) -> Unit {
    // The result is ignored.
    override fun invoke(it: Boolean) {}
}
