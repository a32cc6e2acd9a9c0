package com.galleza.soulmatch.view_holder

import android.net.Uri

/**
 * Reads one `key=value` part of a group chat route link's query: the value is everything after
 * the first '=', decoded, so values that hold '=' stay whole.
 */
object GroupChatRouteActionQueryMap : (List<String>) -> Pair<String, Any?>? {
    override fun invoke(parts: List<String>): Pair<String, Any?> =
        parts[0] to Uri.decode(parts.drop(1).joinToString("="))
}
