/*
 * Starts a QZone share through the given SoulmatchShareDialog when the view is tapped. Taps for
 * which shouldThrottle returns true are dropped, and the share runs in a main-thread coroutine.
 */
package com.quavatro.ingkee.common.widget.view

import android.view.View
import com.galleza.windmoon.attachToLifecycle
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.share.core.ShareTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QZoneShareClickListener(
    private val dialog: SoulmatchShareDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore repeated clicks in quick succession
        if (v.shouldThrottle()) return
        // GlobalScope gives this job no parent scope, so the returned Job is passed to
        // attachToLifecycle together with the clicked view.
        GlobalScope.launch(Dispatchers.Main) {
            dialog.doShare(ShareTarget.QZONE)
        }.attachToLifecycle(v)
    }
}
