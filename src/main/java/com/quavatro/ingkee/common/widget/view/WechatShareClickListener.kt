/*
 * Handles the WeChat button of a QRCodeDialog. Unless shouldThrottle rejects the tap, a
 * main-thread coroutine saves the QR code to the album, opens WeChat, then sends a "wechat"
 * tracking event.
 */
package com.quavatro.ingkee.common.widget.view

import android.view.View
import com.galleza.windmoon.attachToLifecycle
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.track.QrCodeButtonClickTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WechatShareClickListener(
    private val dialog: SoulmatchShareDialog.QRCodeDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore repeated clicks in quick succession
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The three calls run in this order within one coroutine. If saveQrCodeToAlbum throws,
            // openWeChat and the event are both skipped.
            dialog.saveQrCodeToAlbum()
            dialog.openWeChat()
            QrCodeButtonClickTrack("wechat").send()
        }.attachToLifecycle(v)
    }

}
