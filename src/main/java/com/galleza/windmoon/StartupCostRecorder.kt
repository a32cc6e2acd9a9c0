/*
 * Collects per-task startup costs and the main thread's elapsed time, and logs them as a text
 * table. Callers set the main-thread start time, record each task's measure, and call logReport
 * last.
 */
package com.galleza.windmoon

import android.os.SystemClock
import com.wellara.ikstartup.core.LogUtil

class StartupCostRecorder {

    /**
     * Keyed by the task key, so recording the same key again replaces the earlier measure. Entries
     * keep the order of their first insertion.
     */
    val measures = mutableMapOf<String, TaskCostMeasure>()
    /**
     * When set, this is used as the end time instead of the current uptime.
     */
    var startTimeOverride: Long? = null

    private var mainThreadStartTime: Long = 0

    fun setMainThreadStartTime(startTime: Long) {
        this.mainThreadStartTime = startTime
    }

    fun getMainThreadCostTime() : Long {
        // For example, a start of 1000 and an uptime of 1500 give 500 ms. If no start was set, the
        // start is 0 and the full uptime is returned.
        return (startTimeOverride?: SystemClock.uptimeMillis()) - mainThreadStartTime
    }

    fun recordMeasure(task: StartupTask<*>, time: Long) {
        val taskName = StartupTaskNames.nameForTask(task)
        val measure = TaskCostMeasure(taskName, time)
        measures[StartupTaskNames.keyForTask(task)] = measure
    }

    /**
     * Adds up every recorded cost and gives 0 when nothing has been recorded.
     */
    fun getTotalCostTime(): Long = measures.map { it.value.costTime }.sum()

    fun logReport() {
        // The whole report is skipped below INFO, so no string is built.
        if (LogUtil.logLevel >= LogUtil.LogLevel.INFO) {
            val main = "IKStartup costTime:"
            val report = StringBuilder().append(main)
            .append("\n")
            .append("|=================================================================")

            // Each task gets a name row and a cost row, closed by a separator.
            measures.map { it.value }.forEach { measure ->
                report
                .append("\n")
                .append("|      Startup Name       |   ").append(measure.name)
                .append("\n")
                .append("| ----------------------- | --------------------------------------")
                .append("\n")
                .append("|       Cost Times        |   ").append(measure.costTime).append(" ms")
                .append("\n")
                .append("|=================================================================")

            }

            // The main-thread and total times are computed at log time, not when the measures were
            // recorded.
            val finalReport = report.append("\n")
                .append("|   mainThreadCostTime    |   ").append(getMainThreadCostTime()).append(" ms")
                .append("\n")
                .append("| ----------------------- | --------------------------------------")
                .append("\n")
                .append("| Total Cost Times |   ").append(getTotalCostTime()).append(" ms")
                .append("\n")
                .append("|=================================================================")
                .toString()
            LogUtil.info(finalReport)
        }
    }
}
