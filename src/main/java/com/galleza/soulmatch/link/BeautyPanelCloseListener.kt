/*
 * Hides the beauty settings panel when a click gets past the view's throttle check.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.LinearLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BeautyPanelCloseListener(
    private val write: BeautySettingsSetup
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        // The visibility change runs on the main dispatcher because it touches a view, and the
        // launched job is handed to bindToView along with the clicked view.
        GlobalScope.launch(Dispatchers.Main) {
            write.activity.findViewById<LinearLayout>(R.id.link_beauty_setting).visibility = View.GONE
        }.bindToView(v)
    }

}
