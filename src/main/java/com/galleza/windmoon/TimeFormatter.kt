/*
 * Formats timestamps as short Chinese labels relative to the current time, and also gives a
 * fixed-pattern full timestamp. formatDate passes a Date's millisecond time to formatTimestamp.
 * formatTimestamp compares its calendar fields with now in the default time zone and picks the
 * shortest label that still identifies the moment.
 */
package com.galleza.windmoon

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter : TwoDigitFormatter
{
    // Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1, so index 0
    // is the Sunday name.
    private val WEEKDAY_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun formatDate(date: Date) = formatTimestamp(date.time)

    val instance get() = this

    /** A report's time as "yyyy-MM-dd HH:mm:ss" (the APM's records and alerts). */
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))

    // Returns, from nearest to farthest: time only for today; a yesterday prefix for the previous
    // day; a weekday name for 2 to 6 days back in the same week of the month; otherwise month and
    // day with a day-period word, and the year in front when the year differs.
    private fun formatTimestamp(timpStamp: Long): String {
        val now = Calendar.getInstance()
        val otherCalendar = Calendar.getInstance().apply {
            timeInMillis = timpStamp
        }

        val hh = otherCalendar.get(Calendar.HOUR_OF_DAY)

        // Hours 0-5, 6-11, 12, 13-17 and 18-23 each get their own word, so the else branch always
        // takes the 18-or-later word. The word appears only in the month-day and year forms.
        val ap =
                when(hh) {
                    in 0..5   -> "凌晨"
                    in 6..11  -> "早上"
                    in 12..12 -> "中午"
                    in 13..17 -> "下午"
                    else      -> if(hh >= 18) "晚上" else ""
                }

        var time: String

        val year = otherCalendar.get(Calendar.YEAR)
        val month = otherCalendar.get(Calendar.MONTH)
        val day = otherCalendar.get(Calendar.DATE)
        val min = otherCalendar.get(Calendar.MINUTE)

        time =
                if(year == now.get(Calendar.YEAR)){
                    if(month == now.get(Calendar.MONTH)){
                        // Only the day-of-month difference within the same month counts. A later
                        // day this month gives a negative value and falls through to the month-day
                        // form.
                        when(now.get(Calendar.DAY_OF_MONTH) - otherCalendar.get(Calendar.DAY_OF_MONTH)){
                            0 -> "${twoDigit(hh)}:${twoDigit(min)}"
                            1 -> "昨天 ${twoDigit(hh)}:${twoDigit(min)}"
                            in 2..6 -> {
                                if (otherCalendar.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                                    // Example: now is the 20th, and the timestamp is Tuesday the
                                    // 17th at 09:05 in the same week of the month, which gives the
                                    // Tuesday name followed by 09:05. A Sunday in the same week is
                                    // shown as month and day instead.
                                    if (otherCalendar.get(Calendar.DAY_OF_WEEK) != 1) {
                                        "${WEEKDAY_NAMES[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1]} ${twoDigit(hh)}:${twoDigit(min)}"
                                    } else {
                                        "${twoDigit(month + 1)}月${twoDigit(day)}日 $ap${twoDigit(hh)}:${twoDigit(min)}"
                                    }
                                } else {
                                    "${twoDigit(month + 1)}月${twoDigit(day)}日 $ap${twoDigit(hh)}:${twoDigit(min)}"
                                }
                            }

                            else -> {
                                "${twoDigit(month + 1)}月${twoDigit(day)}日 $ap${twoDigit(hh)}:${twoDigit(min)}"
                            }
                        }
                    } else {
                        "${twoDigit(month + 1)}月${twoDigit(day)}日 $ap${twoDigit(hh)}:${twoDigit(min)}"
                    }
                } else {
                    "${year}年${twoDigit(month + 1)}月${twoDigit(day)}日 $ap${twoDigit(hh)}:${twoDigit(min)}"
                }

        return time
    }
}
