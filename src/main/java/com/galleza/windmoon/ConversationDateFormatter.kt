/*
 * Turns a timestamp into a short label relative to the device clock: hour:minute for today, "昨天"
 * for the day before in the same month, month-day for other dates this year, and year-month-day
 * for other years.
 */
package com.galleza.windmoon

import java.util.Calendar
import java.util.Date

object ConversationDateFormatter : Padding {

    fun formatDate(date: Date): String {
        val timestamp = date.time
        val now = Calendar.getInstance()
        val otherCalendar = Calendar.getInstance()
        otherCalendar.timeInMillis = timestamp

        val year = otherCalendar.get(Calendar.YEAR)
        val month = otherCalendar.get(Calendar.MONTH)
        val day = otherCalendar.get(Calendar.DATE)

        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH)
        val currentDate = now.get(Calendar.DATE)

        if (currentYear == year) {
            if (currentMonth == month) {
                // Only day-of-month is compared: today the 15th and a message on the 14th gives 1,
                // while a later day gives a negative diff and the month-day label.
                val diff = currentDate - otherCalendar.get(Calendar.DATE)
                return when {
                    diff == 1 -> "昨天"
                    diff != 0 -> "${pad(month + 1)}-${pad(day)}"
                    else -> "${pad(otherCalendar.get(Calendar.HOUR_OF_DAY))}:${pad(otherCalendar.get(Calendar.MINUTE))}"
                }
            }
            return "${pad(month + 1)}-${pad(day)}"
        }
        return "$year-${pad(month + 1)}-${pad(day)}"
    }
}
