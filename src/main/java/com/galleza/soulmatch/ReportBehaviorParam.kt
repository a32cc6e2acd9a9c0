/*
 * Holds the behavior data entries to report, an empty list unless given.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

class ReportBehaviorParam(
        val data: List<MiddleGroundComponent.BehaviorDataBean> = emptyList()
) : ProguardKeep{
    init {
        MethodTracer.onWindowFocusChanged(18376)
        MethodTracer.saveProgress(18376)
    }
}
