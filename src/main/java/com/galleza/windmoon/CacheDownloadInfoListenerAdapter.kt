/*
 * Adapts a Kotlin function of two nullable strings to the video library's cache download info
 * listener, passing both strings straight through between trace calls.
 */
package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoEvent

internal class CacheDownloadInfoListenerAdapter(private val function: (String?, String?) -> Any) : VideoEvent.CacheDownloadInfoEventListener {
    override fun OnCacheDownloadInfoEventListener(first: String?, second: String?) {
        MethodTrace.enter(10011)
        function.invoke(first, second)
        MethodTrace.exit(10011)
    }
}
