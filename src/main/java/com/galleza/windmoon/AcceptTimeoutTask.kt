/*
 * Runs when waiting for an accept expires. It dismisses any loading dialog, shows a timeout toast
 * and resets LinkManager to an idle, non-match state.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.LinkType

object AcceptTimeoutTask : Runnable {
    override fun run() {
        LinkManager.apply {
            acceptLoadingDialog?.let { DialogUtils.dismiss(it) }
            ToastUtils.postToast(GlobalContext.getString(R.string.link_one2one_accept_timeout_tips))
            linkType = LinkType.IDLE
            isMatchLink = false
        }
    }
}
