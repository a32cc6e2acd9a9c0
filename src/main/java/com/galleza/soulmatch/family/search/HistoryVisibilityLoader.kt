/*
 * Checks on the calling thread whether any history is stored under the activity's key, then gives
 * the answer to the adapter on the main thread.
 */
package com.galleza.soulmatch.family.search

import com.quavatro.ingkee.mechanism.config.Pickles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryVisibilityLoader(
    private val activity: FamilySearchActivity,
    private val adapter: FamilySearchActivity.HistoryAdapter,
    private val scope: CoroutineScope
) : Runnable {
    override fun run() {
        val result = try {
            Pickles.getDefaultPickle().contains(activity.historyKey)
        } catch (ignored: Exception) {
            // A failed read passes null, not false, to the adapter.
            null
        }
        scope.launch(Dispatchers.Main) {
            adapter.updateHistoryVisibility(result)
        }
    }
}
