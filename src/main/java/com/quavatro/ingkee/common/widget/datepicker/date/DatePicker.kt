package com.quavatro.ingkee.common.widget.datepicker.date

import android.content.Context
import android.util.AttributeSet
import java.util.Calendar

/**
 * Year, month and day wheels (Android's spinner date picker). Months are one-based here: January
 * is 1 in [setDate] and in what the listener gets.
 */
class DatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.DatePicker(context, attrs) {

    /** Told of every date the user turns the wheels to. */
    fun interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSelectedListener? = null

    init {
        val today = Calendar.getInstance()
        init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)) { _, year, month, day ->
            listener?.onDateSelected(year, month + 1, day)
        }
    }

    fun setDate(year: Int, month: Int, dayOfMonth: Int) = updateDate(year, month - 1, dayOfMonth)

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }
}
