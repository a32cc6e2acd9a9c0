/*
 * Context callback that runs the gift startup task unconditionally, ignoring the context.
 */
package com.galleza.windmoon

import android.content.Context

object ContextResetAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        GiftResourceManager.runStartupTask()
    }
}
