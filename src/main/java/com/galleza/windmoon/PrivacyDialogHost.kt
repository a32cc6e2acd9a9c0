package com.galleza.windmoon

/**
 * A dialog that [DialogQueue] shows: [dismiss2] shows it, and the queue moves on when it closes.
 * The privacy update dialog closes when the user agrees (refusing ends the process).
 */
interface PrivacyDialogHost {
    var onAgree: () -> Unit

    fun dismiss2()

    fun setOnDismissListener(listener: () -> Unit) {
        val agree = onAgree
        onAgree = {
            agree()
            listener()
        }
    }
}

/** The dialogs queued by [DialogQueue], by the names their callers give them. */
typealias PrivacyDialogAction = QueueDialogBean
typealias DialogBean = QueueDialogBean

internal typealias PrivacyService = PrivacyProtocolApi
