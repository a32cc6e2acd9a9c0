package com.galleza.windmoon

/**
 * A dialog that [DialogQueue] shows: [dismiss2] shows it, and the queue moves on when it closes.
 * The privacy update dialog closes when the user agrees (refusing ends the process).
 */
interface PrivacyDialogHost : DialogController {
    var onAgree: () -> Unit

    fun dismiss2()

    override var dismissListener: () -> Unit
        get() = onAgree
        set(value) {
            onAgree = value
        }

    override fun showDialog() = dismiss2()

    /** The privacy dialog closes itself once the user answers. */
    override fun dismiss() {}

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
typealias PrioritizedTask = QueueDialogBean

/** How [DialogQueue] shows any of its dialogs and hears that it closed. */
fun DialogController.dismiss2() = showDialog()

fun DialogController.setOnDismissListener(listener: () -> Unit) {
    dismissListener = listener
}
