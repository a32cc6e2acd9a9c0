/*
 * Switches the gift wall from the package tab back to the original tab when tapped. After the
 * throttle check, a main-dispatcher coroutine confirms the package area is showing, then restyles
 * both tab labels and swaps which panels are visible. It stores the package tab's count, restores
 * the original tab's count and redraws the selected gift's description. PackageTabClickListener
 * does the mirror switch, and the two share the count fields and visibility states on
 * GroupChatGiftWallView.
 */
package com.galleza.soulmatch.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OriginalTabClickListener(
    private val outerView: GroupChatGiftWallView,
    private val drawable: Drawable
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(6699)
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTrace.exit(6699)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(5397)
            // A visible package area marks the package tab as current, so a tap while the original
            // tab already shows changes nothing. This listener hides the area with INVISIBLE
            // rather than GONE, which is the exact state PackageTabClickListener tests for.
            if (outerView.giftWallPackageArea.visibility == View.VISIBLE) {
                outerView.synthesisEnabled = false

                outerView.giftWallTabOriginal.setTextColor(Color.parseColor("#DB8CFD"))
                outerView.giftWallTabOriginal.setCompoundDrawables(null, null, null, drawable)
                outerView.giftWallTabPackage.setTextColor(Color.parseColor("#999999"))
                outerView.giftWallTabPackage.setCompoundDrawables(null, null, null, null)

                outerView.giftWallViewPager.visibility = View.VISIBLE
                outerView.giftWallTab.visibility = View.VISIBLE
                outerView.giftWallPackageArea.visibility = View.INVISIBLE
                // Always set visible here, which undoes the package tab hiding it when the empty
                // view shows.
                outerView.giftWallSendLayout.visibility = View.VISIBLE

                // keep the count of the package tab and switch to the original tab's count
                outerView.packageGiftNum = outerView.giftWallNum.text.toString()
                // Example: if the package tab shows x3 and the original tab last held x1,
                // packageGiftNum becomes x3 and currentGiftNum becomes x1.
                outerView.currentGiftNum = outerView.originalGiftNum
                outerView.giftWallNum.text = outerView.labelText

                // With no selected gift the description is left as it was; only the package tab
                // hides it in that case.
                val bean = outerView.selectedGift
                if (bean != null) {
                    outerView.showGiftDesc(bean)
                }
            }
            MethodTrace.exit(5397)
        }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTrace.exit(6699)
    }
}
