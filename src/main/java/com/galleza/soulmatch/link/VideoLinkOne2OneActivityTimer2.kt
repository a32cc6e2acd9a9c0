/*
 * Supplies a new Timer on every invocation.
 */
package com.galleza.soulmatch.link

import java.util.Timer

internal object VideoLinkOne2OneActivityTimer2 : () -> Timer {
    private fun createTimer(): Timer = Timer()
    override fun invoke(): Timer = createTimer()
}
