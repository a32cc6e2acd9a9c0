/*
 * Success handler for the performance init Single; it logs a fixed line whatever Boolean it
 * receives.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Logger
import rx.functions.Action1

internal object InitSuccessLogger : Action1<Boolean> {

    override fun call(t: Boolean?) {
        logInitSuccess(t)
    }

    private fun logInitSuccess(result:Boolean?){
        Logger.log("PerformanceComponent, init success")
    }
}
