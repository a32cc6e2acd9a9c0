package com.galleza.windmoon

import android.app.Activity
import android.content.Intent

/** The app's share client (ShareClients.getGlobalShareClient()). */
class ShareClient {
    /**
     * BaseActivity hands every activity result here so a share SDK can pick up its own. This build
     * has no QQ/WeChat/Weibo SDK, so no share is ever waiting for a result and none is taken.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
