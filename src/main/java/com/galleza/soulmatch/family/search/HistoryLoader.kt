/*
 * Reads the saved search history into the adapter's list on the calling thread, then posts to the
 * main thread to show the history panel and refresh the adapter.
 */
package com.galleza.soulmatch.family.search

import android.view.View
import android.widget.LinearLayout
import com.galleza.soulmatch.R
import com.quavatro.ingkee.mechanism.config.Pickles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryLoader(
    private val activity: FamilySearchActivity,
    private val adapter: FamilySearchActivity.HistoryAdapter,
    private val scope: CoroutineScope
) : Runnable {
    override fun run() {
        // Stored history is a single "|"-separated string
        val result = try {
            // A missing or blank value gives false, while "cat|dog" becomes ["cat", "dog"].
            Pickles.getDefaultPickle().getString(activity.historyKey, "")?.takeIf { it.isNotBlank() }
                ?.split("|")?.takeIf { it.isNotEmpty() }?.let {
                    if (adapter.history.isNotEmpty()) {
                        adapter.history.clear()
                    }
                    // The return value of addAll becomes the result, and only true (entries were
                    // added) reveals the panel.
                    adapter.history.addAll(it)
                } ?: false
        } catch (e: Exception) {
            null
        }
        scope.launch(Dispatchers.Main) {
            if (result == true) {
                activity.findViewById<LinearLayout>(R.id.searchHistory).visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }
    }
}
