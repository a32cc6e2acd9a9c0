/*
 * Sends a click back through the search activity's onBackPressed on the main dispatcher, unless
 * the throttle rejects it.
 */
package com.galleza.soulmatch.family.search

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClickListener(private val activity: FamilySearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickThrottle.shouldThrottle(v)) {
            return
        }
        // The launched job is kept so it can be passed with the clicked view.
        val job = GlobalScope.launch(Dispatchers.Main){
            activity.onBackPressed()
        }
        // ties the launched job to the clicked view
        ViewClickHelpers.`K0$XI`(job, v)
    }

}
