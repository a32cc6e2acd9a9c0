/*
 * Cancels a link by ending linking, then stopping the invite, then ignoring it.
 */
package com.galleza.windmoon

import android.content.Context

object LinkCancelHandler: (Context) -> Unit {
    override fun invoke(context: Context) {
        LinkManager.apply {
            endLinking()
            stopInvite()
            ignoreInvite()
        }
    }
}
