/*
 * Clears the search keyword field and resets the search results when clicked, unless the throttle
 * rejects the click. The work runs in a main-thread coroutine, and the job is passed to
 * ViewClickHelpers with the clicked view.
 */
package com.galleza.soulmatch.family.search

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClearKeywordListener(private val activity: FamilySearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A throttled click returns before any coroutine is launched, so no job is created.
        if (ClickThrottle.shouldThrottle(v)) {
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            activity.findViewById<AppCompatEditText>(R.id.searchKeyword).apply {
                setText(null)
            }
            // This runs after the field is emptied, so the activity updates with no keyword and an
            // empty result list.
            activity.updateSearchResult(true, emptyList(), 1073741823)
        }
        // ties the launched job to the clicked view
        ViewClickHelpers.`K0$XI`(job, v)
    }

}
