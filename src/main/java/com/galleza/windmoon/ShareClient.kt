package com.galleza.windmoon

import android.app.Activity
import android.content.Intent
import com.quavatro.ingkee.base.share.core.ShareTarget

/** The app's share client (ShareClients.getGlobalShareClient()). */
class ShareClient {
    /** How a share ended: [onResult] gets 200 (shared), 201 (cancelled) or 202 (failed). */
    interface Callback {
        fun onSuccess(target: ShareTarget)

        fun onResult(target: ShareTarget, code: Int, e: Throwable?)
    }

    private val manager = ShareManager()

    /**
     * Shares [params] to [target] through the share manager, which hands it to the target's
     * handler; the handler's end is told to [callback] as 200, 201 or 202.
     */
    fun share(activity: Activity, target: ShareTarget, params: ShareContent, callback: Callback) {
        manager.share(activity, target, params, object : ShareListener {
            override fun onStart(shareTarget: ShareTarget) {
            }

            override fun onProgress(shareTarget: ShareTarget, message: String) {
            }

            override fun onSuccess(shareTarget: ShareTarget, code: Int) {
                callback.onSuccess(shareTarget)
                callback.onResult(shareTarget, 200, null)
            }

            override fun onError(shareTarget: ShareTarget, code: Int, error: Throwable?) {
                callback.onResult(shareTarget, 202, error)
            }

            override fun onCancel(shareTarget: ShareTarget) {
                callback.onResult(shareTarget, 201, null)
            }
        })
    }

    /** BaseActivity hands every activity result here; the share waiting for one picks it up. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        manager.onActivityResult(activity, requestCode, resultCode, data)
    }
}
