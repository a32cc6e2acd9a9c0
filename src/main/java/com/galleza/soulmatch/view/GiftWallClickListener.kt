/*
 * Sends the gift shown on the gift wall when the send control is clicked. Clicks allowed by
 * ClickThrottle launch a main-thread coroutine, and that job is passed to attachNodeHost with the
 * clicked view. The coroutine copies the current gift, sets its count from the count label and
 * sets the wall's business id. For business ids in canShowBusiTypes it also sets the wall's live
 * id. It then hands the copy to pGiftWall.sendGift.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GiftWallClickListener(private val wall: IMGiftWallView) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(7140)
        // A throttled click returns early but still calls the matching exit, so enter and exit
        // calls stay paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(7140)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(5557)
            // Synthesis mode takes the bag adapter's current gift and calls sendGift with true as
            // the extra argument. Other modes use the gift adapter's selected gift with the
            // default call.
            if (wall.isSynthesisMode) {
                // If there is no current gift or safeCopy gives null, nothing is sent.
                wall.bagAdapter.curGift?.safeCopy()?.let { tmp ->
                    var gn: Int = 1
                    try {
                        // the count label starts with one prefix character before the number
                        val s = wall.findViewById<TextView>(R.id.giftWallNum).text.subSequence(1, wall.findViewById<TextView>(R.id.giftWallNum).text.length).toString().toInt()
                        gn = s
                    } catch (e: IndexOutOfBoundsException) {
                    } catch (e: NumberFormatException) {
                    }
                    tmp.num = gn
                    tmp.buzId = wall.buzId
                    // Business ids outside the list keep whatever liveId the copy already had.
                    if (wall.canShowBusiTypes.contains(wall.buzId)) {
                        tmp.liveId = wall.liveId
                    }
                    wall.pGiftWall?.sendGift(tmp, true)
                }
            } else {
                wall.giftAdapter.selectedGift?.safeCopy()?.let { tmp ->
                    var gn: Int = 1
                    try {
                        // the count label starts with one prefix character before the number
                        val s = wall.findViewById<TextView>(R.id.giftWallNum).text.subSequence(1, wall.findViewById<TextView>(R.id.giftWallNum).text.length).toString().toInt()
                        gn = s
                    } catch (e: IndexOutOfBoundsException) {
                    } catch (e: NumberFormatException) {
                    }
                    tmp.num = gn
                    tmp.buzId = wall.buzId
                    if (wall.canShowBusiTypes.contains(wall.buzId)) {
                        tmp.liveId = wall.liveId
                    }
                    // Same steps as the synthesis branch, except sendGift is called without the
                    // extra argument.
                    wall.pGiftWall?.sendGift(tmp)
                }
            }
            MethodTracer.exit(5557)
        }.attachNodeHost(v)
        MethodTracer.exit(7140)
    }

}
