/*
 * Builds a NotificationCompat builder on the application context for the given channel, or a
 * default channel.
 */
package com.galleza.windmoon

import androidx.core.app.NotificationCompat

fun createBuilder(channelId: String = "SOULMATCH_DEFAULT_CHANNEL"): NotificationCompat.Builder {
    MethodTrace.enter(8295)
    val builder = NotificationCompat.Builder(
        GlobalContext.getAppContext(),
        channelId
    )
    MethodTrace.exit(8295)
    return builder
}
