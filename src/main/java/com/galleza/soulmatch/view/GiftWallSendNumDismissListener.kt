/*
 * When its popup is dismissed, this listener unselects the count arrow and sets the wall's
 * popupWindow to null, so the wall no longer holds the closed popup.
 */
package com.galleza.soulmatch.view

import android.widget.ImageView
import android.widget.PopupWindow
import com.galleza.soulmatch.R
import com.galleza.windmoon.AppHooksProxy

internal class GiftWallSendNumDismissListener(
    private val giftWall: IMGiftWallView
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        AppHooksProxy.enterMethod(6484)
        giftWall.findViewById<ImageView>(R.id.giftSendNumArrow).isSelected = false
        giftWall.popupWindow = null
        AppHooksProxy.exitMethod(6484)
    }
}
