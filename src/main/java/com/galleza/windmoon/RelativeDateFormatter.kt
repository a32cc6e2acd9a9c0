/*
 * Formats a date against today: year-month-day for another year, month-day for another month,
 * hour:minute for today, 昨天 for the day before, and month-day otherwise.
 */
package com.galleza.windmoon

import java.util.Calendar
import java.util.Date

object RelativeDateFormatter : TimeTextFormatter {
    init {
        Trace.enter(25612)
        Trace.exit(25612)
    }

    fun formatRelativeDate(date: Date): String {
        Trace.enter(25611)
        val millis = date.time
        val today = Calendar.getInstance()
        val target = Calendar.getInstance()
        target.timeInMillis = millis
        val y = target[Calendar.YEAR]
        val m = target[Calendar.MONTH]
        val d = target[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH is zero-based, so m + 1 gives the calendar month; a March date has m = 2
        // and prints as 3.
        val result = if (today[Calendar.YEAR] != y) {
            "$y-${formatTimeUnit(m + 1)}-${formatTimeUnit(d)}"
        } else {
            if (today[Calendar.MONTH] != m) {
                "${formatTimeUnit(m + 1)}-${formatTimeUnit(d)}"
            } else {
                // Only day of month is compared within one month: today the 15th and a target of
                // the 14th give 1, while a future 16th gives -1 and prints as month-day.
                when (today[Calendar.DAY_OF_MONTH] - target[Calendar.DAY_OF_MONTH]) {
                    0 -> {
                        val hour = target[Calendar.HOUR_OF_DAY]
                        val minute = target[Calendar.MINUTE]
                        "${formatTimeUnit(hour)}:${formatTimeUnit(minute)}"
                    }
                    1 -> "昨天"
                    else -> "${formatTimeUnit(m + 1)}-${formatTimeUnit(d)}"
                }
            }
        }
        Trace.exit(25611)
        return result
    }

}
