/*
 * Runs one startup task on whichever thread executes it and measures how long its create call
 * takes. It then reports the cost and the result to the calculator, the dispatch manager and the
 * tracker, in that order.
 */
package com.galleza.windmoon

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.wellara.ikstartup.core.LogUtil

internal class StartupTaskRunnable(
        private val context: Context,
        private val startupTask: StartupTask<*>,
        private val dispatchManager: DispatchManager,
        private val costTimeCalculator: CostTimeCalculator
) : Runnable {

    override fun run() {
        MethodTrace.init(63795)
        try {
            LogUtil.debug("task start:  " + StartupTaskUtils.describe(startupTask) + " ---- on Thread:" + Thread.currentThread().name)
            val start = SystemClock.uptimeMillis()
            val result = startupTask.create(context)
            // Uses uptimeMillis, which does not advance during deep sleep, so the cost reflects
            // running time.
            val cost = SystemClock.uptimeMillis() - start
            costTimeCalculator.recordMeasure(startupTask, cost)
            dispatchManager.onResult(startupTask, result)
            StartupTracker.instance.logTaskComplete(startupTask, cost)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.error("task error:  " + StartupTaskUtils.describe(startupTask) + ";\n" + Log.getStackTraceString(e))
            // -1 marks a failed task in the cost records and tracker.
            costTimeCalculator.recordMeasure(startupTask, -1)
            // Dispatch still gets a result, null here, so whatever waits on this task is notified.
            dispatchManager.onResult(startupTask, null)
            StartupTracker.instance.logTaskComplete(startupTask, -1)
        }
        MethodTrace.finish(63795)
    }
}
