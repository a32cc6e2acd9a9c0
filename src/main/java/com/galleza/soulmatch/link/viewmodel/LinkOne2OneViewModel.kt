/*
 * Requests copywriting text through LinkApiService and keeps the two returned strings as plain
 * fields that callers read afterwards.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.model.LinkApiService
import com.galleza.windmoon.launchRequest

class LinkOne2OneViewModel : BaseViewModel() {
    var marqueeContent: String? = null
    var videoMarqueeContent: String? = null

    /**
     * The fields change only on success, and each becomes null if the response data or its value
     * is missing. Errors leave them as they were, and no observer is notified.
     */
    fun reqCopyWriteContent() {
        launchRequest(
            service = LinkApiService::class.java,
            onError = {
            },
            request = {
                getCopywriting()
            },
            onSuccess = { res ->
                marqueeContent = res.data?.content
                videoMarqueeContent = res.data?.videoMatchMsg
            },
            )
    }
}
