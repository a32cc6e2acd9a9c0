/*
 * Suspending wrapper that only shows the match confirmation dialog, without suspending itself.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity

internal class ShowMatchDialogTask(private val context: FragmentActivity, private val matchType: Int) {
    suspend fun run() {
        MatchManager.promptMatchConfirm(context, matchType)
    }
}
