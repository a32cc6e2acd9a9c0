/*
 * Shows download status as text on the positive button of the dialog passed in, driven by
 * DownloadCallback events. The button is held weakly, so once it has been collected every update
 * silently does nothing.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.widget.Button
import com.galleza.common.ui.dialog.IkAlertDialog
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * 弹窗下载回调
 *
 */
class DownloadButtonCallback(dialog: DialogInterface) : DownloadCallback {

    private val buttonRef: WeakReference<Button>

    init {
        MethodTrace.enter(4671)
        // Throws ClassCastException unless the dialog is an IkAlertDialog, and the button is
        // looked up only once, here.
        buttonRef = WeakReference((dialog as IkAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        MethodTrace.exit(4671)
    }

    override fun onFinish() {
        MethodTrace.enter(4664)
        val button = buttonRef.get()
        button?.text = "正在下载.."
        MethodTrace.exit(4664)
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Float, totalLength: Long) {
        MethodTrace.enter(4669)
        // A fraction of 0.374 becomes 37.4, which rounds to 37 and is shown as 37%.
        val currentProgress: Int = (progress * 100).roundToInt()
        val button = buttonRef.get()
        button?.text = "正在下载: $currentProgress%"
        MethodTrace.exit(4669)
    }

    override fun onFileReceived(file: File): Boolean {
        MethodTrace.enter(4670)
        val button = buttonRef.get()
        button?.text = "点击安装"
        MethodTrace.exit(4670)
        // Always true, so UpdateDownloadCallback goes on to call onDownloadComplete for the file.
        return true
    }

    override fun onError(e: Throwable) {
    }
}
