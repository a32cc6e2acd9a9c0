/*
 * Click handler that switches the gift wall from the package view back to the original gift pager,
 * on the main dispatcher, for non-throttled clicks. The switch happens only while the package area
 * is visible. It leaves synthesis mode, restyles both tab labels and swaps which containers are
 * shown. It also saves the current count text into lastBusiKey and restores visibleGift from
 * comboGift before showing the selected gift's details.
 */
package com.galleza.soulmatch.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.AppHooksProxy
import com.galleza.windmoon.autoDispose
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class IMGiftWallTabClickListener(
    private val giftWall: IMGiftWallView,
    private val originalTabIcon: Drawable
) : View.OnClickListener {
    override fun onClick(view: View) {
        AppHooksProxy.enterMethod(6705)
        if (view.shouldThrottle()) {
            AppHooksProxy.exitMethod(6705)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                AppHooksProxy.enterMethod(6749)
                // only switch back to the original tab while the package area is showing
                if (giftWall.findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility == View.VISIBLE) {
                    giftWall.isSynthesisMode = false
                    giftWall.findViewById<TextView>(R.id.giftWallTabOriginal).run {
                        setTextColor(Color.parseColor("#DB8CFD"))
                        // setCompoundDrawables uses the drawable's own bounds, so originalTabIcon
                        // needs its bounds set beforehand to appear below the text; the package
                        // tab's drawable is then cleared.
                        setCompoundDrawables(null, null, null, originalTabIcon)
                    }
                    giftWall.findViewById<TextView>(R.id.giftWallTabPackage).run {
                        setTextColor(Color.parseColor("#999999"))
                        setCompoundDrawables(null, null, null, null)
                    }
                    giftWall.findViewById<SafeViewPager>(R.id.giftWallViewPager).visibility = View.VISIBLE
                    giftWall.findViewById<SmartTabLayout>(R.id.giftWallTab).visibility = View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the package area's space in the layout, and
                    // this visibility is what the check above tests on the next click.
                    giftWall.findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility =
                        View.INVISIBLE
                    giftWall.findViewById<LinearLayout>(R.id.giftWallSendLayout).visibility = View.VISIBLE
                    // This must run before the label is overwritten with defaultText two lines
                    // down, or lastBusiKey would just receive defaultText.
                    giftWall.lastBusiKey = giftWall.findViewById<TextView>(R.id.giftWallNum).text.toString()
                    giftWall.visibleGift = giftWall.comboGift
                    giftWall.findViewById<TextView>(R.id.giftWallNum).text = giftWall.defaultText
                    // Skipped when no gift is selected; the details shown come from selectedGift,
                    // even though visibleGift was just set to comboGift.
                    giftWall.selectedGift?.run {
                        giftWall.showGiftDetail(this)
                    }
                }
                AppHooksProxy.exitMethod(6749)
            }.autoDispose(view)
            AppHooksProxy.exitMethod(6705)
        }
    }
}
