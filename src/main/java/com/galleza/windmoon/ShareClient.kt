package com.galleza.windmoon

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.quavatro.ingkee.base.share.core.ShareException
import com.quavatro.ingkee.base.share.core.ShareTarget

/** The app's share client (ShareClients.getGlobalShareClient()). */
class ShareClient {
    /** How a share ended: [onResult] gets 200 (shared), 201 (cancelled) or 202 (failed). */
    interface Callback {
        fun onSuccess(target: ShareTarget)

        fun onResult(target: ShareTarget, code: Int, e: Throwable?)
    }

    /**
     * Shares [params] to [target]. A link copy puts the url on the clipboard; this build has no
     * QQ/WeChat/Weibo SDK, so a share to any other target fails (202).
     */
    fun share(activity: Activity, target: ShareTarget, params: ShareParams, callback: Callback) {
        if (target == ShareTarget.COPY_LINK || target == ShareTarget.COPY) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(params.title, params.url))
            callback.onSuccess(target)
            callback.onResult(target, 200, null)
        } else {
            callback.onResult(target, 202, ShareException("share sdk not installed: $target"))
        }
    }

    /**
     * BaseActivity hands every activity result here so a share SDK can pick up its own. This build
     * has no QQ/WeChat/Weibo SDK, so no share is ever waiting for a result and none is taken.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
