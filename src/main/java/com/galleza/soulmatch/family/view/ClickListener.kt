/*
 * Opens the family entry screen from the entrance view. A throttled click is dropped; otherwise
 * the builder starts on the main dispatcher, using the entrance view's context.
 */
package com.galleza.soulmatch.family.view

import android.view.View
import com.galleza.soulmatch.family.FamilyEntryActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClickListener(private val view: FamilyEntranceView) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickThrottle.shouldThrottle(v)) {
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            FamilyEntryActivity.Builder(view.context).start()
        }
        // ties the launched job to the clicked view
        ViewClickHelpers.`K0$XI`(job, v)
    }

}
