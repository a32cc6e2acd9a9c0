/*
 * Opens a web dialog that describes one gift when its item is clicked. After the throttle check, a
 * main-thread coroutine builds the page URL from the gift's descUrl, using an empty string when it
 * is null. It then shows a SoulmatchWebViewDialog on the wall's context, which must be a
 * FragmentActivity or the cast throws. The dialog's config returns the URL as its title and the
 * interface defaults for everything else.
 */
package com.galleza.soulmatch.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.WebDialogConfig
import com.galleza.windmoon.attachNodeHost
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class IMGiftItemClickListener
constructor(private val giftWall: IMGiftWallView, private val gift: GiftBean) :
        View.OnClickListener {
    override fun onClick(v: View) {
        MethodTracer.enter(6850)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(6850)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(6408)
            val oriUrl = gift.descUrl.orEmpty()
            // Each "{peerId}" is replaced only when peerUID is nonzero. With 42, "a/{peerId}/b"
            // becomes "a/42/b". With 0, the placeholder stays in the URL.
            val url: String = if (oriUrl.contains("{peerId}") && giftWall.peerUID != 0) {
                oriUrl.replace("{peerId}", giftWall.peerUID.toString())
            } else {
                oriUrl
            }
            val param = WebKitParam(url, true)
            SoulmatchWebViewDialog(giftWall.context as FragmentActivity, object : WebDialogConfig {
                // This override and the others that call super only wrap the default value in
                // trace calls.
                override fun getOffset(): Int {
                    MethodTracer.enter(6633)
                    val value = super.getOffset()
                    MethodTracer.exit(6633)
                    return value
                }

                // The title shown is the resolved URL itself, not a page name.
                override fun getTitle(): String {
                    MethodTracer.enter(6632)
                    val uRL = param.url
                    MethodTracer.exit(6632)
                    return uRL
                }

                override fun getLabel(): String {
                    MethodTracer.enter(6639)
                    val label = super.getLabel()
                    MethodTracer.exit(6639)
                    return label
                }

                override fun isReady(): Boolean {
                    MethodTracer.enter(6636)
                    val isReady = super.isReady()
                    MethodTracer.exit(6636)
                    return isReady
                }
            }).show()
            MethodTracer.exit(6408)
        }.attachNodeHost(v)
        MethodTracer.exit(6850)
    }

}
