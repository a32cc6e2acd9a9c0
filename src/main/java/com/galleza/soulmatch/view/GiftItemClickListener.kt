/*
 * Opens a web view dialog describing the tapped gift on the gift wall. The dialog's title is the
 * url of a WebKitParam built from the gift's descUrl. Throttled taps are ignored, and the
 * main-thread coroutine is bound to the tapped view.
 */
package com.galleza.soulmatch.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.WebDialogSource
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftItemClickListener(private val wallView: GroupChatGiftWallView, private val bean: GiftBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            val param = WebKitParam(bean.descUrl, true)
            // The wall view's context is cast to FragmentActivity, so this throws if the wall is
            // hosted by any other context.
            SoulmatchWebViewDialog(wallView.context as FragmentActivity, object : WebDialogSource {
                override fun getTitle(): String = param.url
            }).show()
        }.bindTo(view)
    }
}
