/*
 * A panel controller that passes its arguments to PanelController and re-lays out the activity's
 * message container whenever the panel's active state changes.
 */
package com.galleza.soulmatch

import android.widget.FrameLayout
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.PanelContainer
import com.galleza.windmoon.PanelController
import com.galleza.windmoon.PanelTrigger

class GiftWallPanelController(
    private val activity: IMMessageListActivity,
    private val giftWallView: IMGiftWallView,
    i: Int, layout: PanelContainer, view: PanelTrigger,
    function: ((Boolean) -> Unit)
) : PanelController(
    i,
    layout, view, onChanged = function
) {
    override fun onActiveChange(active: Boolean) {
        // The layout is redone on both activation and deactivation, because active is ignored.
        activity.findViewById<FrameLayout>(R.id.messageContainer).requestLayout()
    }

}
