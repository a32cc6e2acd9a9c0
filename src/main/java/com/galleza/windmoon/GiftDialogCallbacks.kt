package com.galleza.windmoon

import com.galleza.soulmatch.bean.GiftBean

/**
 * What the send-gift dialog shows for a gift: its line about the gift, its confirm text, and
 * whether the count can be chosen (only for a gift that can be sent back) or is shown as a total.
 */
interface GiftDialogCallbacks {
    /** The confirm button's text. */
    fun buttonText(): String

    /** Whether the gift can be sent back; only then can the count be chosen. */
    fun canFeedBack(): Boolean

    /** The dialog's line about the gift. */
    fun describe(bean: GiftBean): CharSequence?

    /** The count the dialog starts from, for the count the gift carries. */
    fun resolveCount(count: Int): Int = count

    /** Whether a count that cannot be chosen is shown as a total. */
    fun isEnabled(): Boolean = true
}

/** The dialog's callbacks under the names its callers give them. */
typealias SendGiftDecor = GiftDialogCallbacks
typealias GiftDialogConfig = GiftDialogCallbacks
