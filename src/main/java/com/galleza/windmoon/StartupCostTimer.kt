package com.galleza.windmoon

/** Task and main-thread costs of a batch. */
typealias StartupCostTimer = StartupCostRecorder

typealias CostTimeCalculator = StartupCostRecorder

typealias TaskCostMeasure = CostTimeModel

fun StartupCostTimer.setStartTimeOverride(time: Long?) {
    startTimeOverride = time
}

fun StartupCostTimer.getStartTimeOverride() = startTimeOverride
