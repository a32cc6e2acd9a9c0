/*
 * Switches the gift wall from the original tab to the package tab when tapped. After the throttle
 * check, a main-dispatcher coroutine hides the gift bag tips. If the package area is hidden, it
 * restyles the tab labels, shows the package area in place of the pager and tab row, and saves the
 * original tab's count while loading the package tab's. It then refreshes or hides the gift
 * description and sends a BagPanelShowTrack event. It mirrors OriginalTabClickListener and shares
 * the same count fields and visibility states on GroupChatGiftWallView.
 */
package com.galleza.soulmatch.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.galleza.soulmatch.track.BagPanelShowTrack
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PackageTabClickListener(
    private val outerView: GroupChatGiftWallView,
    private val drawable: Drawable
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(5889)
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTrace.exit(5889)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(5500)
            // Runs on every unthrottled tap, even when the package tab is already current; the ?.
            // call skips it when giftTipsViewModel is null.
            outerView.giftTipsViewModel?.setHideGiftBagTips()
            val packageArea = outerView.giftWallPackageArea
            // An INVISIBLE area means the original tab is current; a tap while the package tab
            // already shows changes nothing beyond the tips.
            if (packageArea.visibility == View.INVISIBLE) {
                outerView.synthesisEnabled = true

                outerView.giftWallTabPackage.setTextColor(Color.parseColor("#DB8CFD"))
                outerView.giftWallTabPackage.setCompoundDrawables(null, null, null, drawable)
                outerView.giftWallTabOriginal.setTextColor(Color.parseColor("#999999"))
                outerView.giftWallTabOriginal.setCompoundDrawables(null, null, null, null)

                outerView.giftWallViewPager.visibility = View.INVISIBLE
                outerView.giftWallTab.visibility = View.INVISIBLE
                outerView.giftWallPackageArea.visibility = View.VISIBLE
                // The send layout is hidden only while the empty view is showing; otherwise it
                // keeps the VISIBLE state that the original tab sets.
                if (outerView.giftWallBagEmptyView.visibility == View.VISIBLE) {
                    outerView.giftWallSendLayout.visibility = View.INVISIBLE
                }
                // keep the count of the original tab and switch to the package tab's count
                outerView.originalGiftNum = outerView.giftWallNum.text.toString()
                // Example: if the original tab shows x2 and packageGiftNum holds x5,
                // originalGiftNum becomes x2 and currentGiftNum becomes x5. The text has to be
                // read before it is replaced below.
                outerView.currentGiftNum = outerView.packageGiftNum
                outerView.giftWallNum.text = outerView.labelText
                val bean = outerView.selectedGift
                if (bean != null) {
                    outerView.showGiftDesc(bean)
                } else {
                    // Without a selected gift there is nothing to describe, so any earlier
                    // description is hidden.
                    outerView.giftWallDesc.visibility = View.INVISIBLE
                }
                // Sent only when the switch actually happens, not on repeat taps on the package
                // tab.
                BagPanelShowTrack().send()
            }
            MethodTrace.exit(5500)
        }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTrace.exit(5889)
    }
}
