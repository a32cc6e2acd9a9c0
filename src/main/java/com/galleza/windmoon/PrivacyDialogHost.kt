package com.galleza.windmoon

/**
 * A dialog that [DialogQueue] shows: [showPrivacyUpdate] shows it, and the queue moves on when it closes.
 * The privacy update dialog closes when the user agrees (refusing ends the process).
 */
interface PrivacyDialogHost : DialogController {
    var onAgree: () -> Unit

    fun showPrivacyUpdate()

    override var dismissListener: () -> Unit
        get() = onAgree
        set(value) {
            onAgree = value
        }

    override fun showDialog() = showPrivacyUpdate()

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

/** How [DialogQueue] hears that any of its dialogs closed. */
fun DialogController.setOnDismissListener(listener: () -> Unit) {
    dismissListener = listener
}
