package com.galleza.windmoon.business.push

import android.app.Activity
import android.os.Bundle
import com.galleza.windmoon.DeepLinkRouter

/**
 * The Huawei push's notification click target: the vendor opens it with the pushed link as the
 * intent's data; the link goes to the router and the page closes.
 */
open class HuaWeiPushDispatcher : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.dataString?.takeIf { it.isNotBlank() }?.let { DeepLinkRouter.openLink(application, it) }
        finish()
    }
}

/** The OPPO push's notification click target, as [HuaWeiPushDispatcher]. */
class OppoPushDispatcher0 : HuaWeiPushDispatcher()
