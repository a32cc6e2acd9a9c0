/*
 * Debounces emotion searches. Each scheduleSearch call replaces any pending run, and a runnable
 * posted 500 ms later runs a Retrofit request through the shared request helper. It hands a
 * non-null result list to the constructor callback.
 */
package com.galleza.windmoon

import android.os.Handler
import com.galleza.soulmatch.bean.IMEmotionContent

class EmotionSearcher(private val handler: Handler, val callback: (List<IMEmotionContent>) -> Unit) {

    fun scheduleSearch(key: String) {
        MethodTracer.enter(16659)
        // postDelayed wraps the runnable in a message whose what is 0, so this drops the earlier
        // pending search. It also drops any other what-0 message on this shared handler, so only
        // the last key typed within 500 ms is searched.
        handler.removeMessages(0)
        handler.postDelayed(EmotionSearchRunnable(key), 500)
        MethodTracer.exit(16659)
    }

    /**
     * Page defaults to 0. On success the callback runs only when data and its list are non-null,
     * and a failure is only logged, so the caller hears nothing then.
     */
    private fun performSearch(key: String, page: Int = 0, callback: (List<IMEmotionContent>) -> Unit) {
        MethodTracer.enter(16660)
        request(
                EmotionSearchApi::class.java,
                api = {
                    MethodTracer.enter(16638)
                    val result = searchEmotions(key, page)
                    MethodTracer.exit(16638)
                    result
                },
                onSuccess = {
                    MethodTracer.enter(16663)
                    it?.data?.list?.let(callback)
                    MethodTracer.exit(16663)
                },
                onFailure = {
                    MethodTracer.enter(16653)
                    AppLogger.infoTagged("getEmotionList", "error code ${it?.errorCode}  ; msg = ${it?.errorMsg}")
                    MethodTracer.exit(16653)
                }
        )
        MethodTracer.exit(16660)
    }

    private inner class EmotionSearchRunnable(private val key: String) : Runnable {

        override fun run() {
            MethodTracer.enter(16658)
            performSearch(key = key) {
                MethodTracer.enter(17508)
                callback(it)
                MethodTracer.exit(17508)
            }
            MethodTracer.exit(16658)
        }
    }
}
