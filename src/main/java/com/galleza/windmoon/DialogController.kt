package com.galleza.windmoon

/** A dialog the app shows and dismisses itself (BottomBaseDialog); dismissListener runs on dismiss. */
interface DialogController {
    var dismissListener: () -> Unit

    fun showDialog()

    fun dismiss()
}

/** Told when the dialog's enter (0) and exit (1) animations end. */
typealias DialogStateCallback = ItemSelector
typealias SettingDownloadInfo = ItemSelector

object ViewAttachHelper {
    @JvmStatic
    fun isAttachedToWindow(view: android.view.View): Boolean = view.isAttachedToWindow
}
