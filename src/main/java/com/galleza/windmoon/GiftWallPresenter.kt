package com.galleza.windmoon

import android.view.MotionEvent
import android.view.View
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.GiftBagSendItem

/** What a gift wall panel asks of its presenter ([GiftComboController]). */
interface GiftWallPresenter {
    /** Starts the combo countdown for a gift just sent. */
    fun showGift(gift: GiftBean)

    fun cancelCombo()

    /** The combo button's touches: a tap sends once, a long press sends every second. */
    fun onTouch(view: View, motionEvent: MotionEvent): Boolean

    /** Sends the gift to the chosen users; [batch] sends it from the bag. */
    fun sendGift(gift: GiftBean, batch: Boolean = false)

    /** Sends the gift in the count the wall's count picker shows ("x10" or "10"); an unreadable count keeps the gift's. */
    fun sendGift(gift: GiftBean, num: String) {
        num.filter { it.isDigit() }.toIntOrNull()?.let { gift.num = it }
        sendGift(gift)
    }

    /** Opens the gift's description page, if it has one. */
    fun openGiftDesc(gift: GiftBean) {
        val url = gift.descUrl ?: return
        ActivityStack.currentActivity?.let { PageRouter.open(it, url, false) }
    }

    fun setUsers(vararg users: Int)

    fun getGiftList(): List<GiftBean>

    /** The chosen receivers changed; a running combo ends. */
    fun startSendingTo(uIds: IntArray)

    /** The panel was shown (true) or hidden. */
    fun setActive(isActive: Boolean) {}
}

/** The gift wall panel as its presenter drives it. */
interface IGiftWallView {
    fun show()

    /** Back to no gift chosen. */
    fun reset()

    /** A gift of the bag was sent: its count goes down. */
    fun sendGiftBag(giftBagItem: GiftBagSendItem)

    /** Reads the gifts and the wallet again; a wall that shows nothing per receiver has nothing to do. */
    fun refresh() {}
}

/** The combo button of a gift wall. */
interface IGiftComboView {
    fun changeComboViewInfo(icon: String? = null, index: Int? = null, progress: Int? = null)

    fun setComboVisible(show: Boolean)
}
