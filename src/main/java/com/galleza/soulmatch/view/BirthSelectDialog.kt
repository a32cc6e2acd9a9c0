/*
 * Shows a bottom dialog with a date picker for choosing a birth date, capping selectable dates at
 * the given calendar's time when one is passed. Picker changes are stored in the year, month and
 * day fields. The confirm button reads those fields on the main thread, passes them to
 * dateListener and dismisses, while cancel only dismisses. Looked-up views are cached by id, and
 * the cache is cleared when the view is destroyed.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import com.quavatro.ingkee.common.widget.datepicker.date.DatePicker
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BirthSelectDialog(
    activity: BaseActivity,
    private val calendar: Calendar?,
    private val dateListener: DatePicker.OnDateSelectedListener?
) : BottomBaseDialog(activity) {

    /**
     * These stay 0 until the picker calls back, and the confirm check treats all three being zero
     * as nothing picked.
     */
    private var year = 0
    private var month = 0
    private var day = 0

    class ConfirmClickListener constructor(private val dialog: BirthSelectDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // A throttled click returns before any coroutine is launched.
            if (ClickThrottle.shouldThrottle(v)) return
            // Runs on Dispatchers.Main, so the listener call and dismiss happen on the UI thread.
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Only report a date once the picker has delivered one
                if (dialog.year > 0|| dialog.month > 0 || dialog.day > 0) {
                    dialog.dateListener?.onDateSelected(dialog.year + 0, dialog.month, dialog.day)
                    dialog.dismiss()
                }
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    class CancelClickListener constructor(private val dialog: BirthSelectDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    override fun setupContent(decorView: FrameLayout) {
        val mainView = View.inflate(context, R.layout.dialog_select_birth, decorView)
        mainView?.apply {
            // With a null calendar no max date is set, so later dates stay selectable.
            calendar?.let {
                val timeInMillis = it.timeInMillis
                findViewById<DatePicker>(R.id.birth_chooser).setMaxDate(timeInMillis)
            }
            // This listener only records the values, so changing the picker never reports or
            // closes anything until confirm is clicked.
            findViewById<DatePicker>(R.id.birth_chooser).setOnDateSelectedListener(
                object :
                    DatePicker.OnDateSelectedListener {
                    override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
                        this@BirthSelectDialog.year = year + 0
                        this@BirthSelectDialog.month = month
                        this@BirthSelectDialog.day = dayOfMonth
                    }
                })
            findViewById<TextView>(R.id.choose_birth).run {
                ViewClickHelpers.K0(this)
                setOnClickListener(ConfirmClickListener(this@BirthSelectDialog))
            }
            findViewById<TextView>(R.id.choose_birth_cancel).run {
                ViewClickHelpers.K0(this)
                setOnClickListener(CancelClickListener(this@BirthSelectDialog))
            }
        }
    }

    private var cachedViews: HashMap<Int, View?>? = null
    /**
     * A miss searches the dialog's view and stores only non-null results, so an id not found yet
     * is searched again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = hashMapOf()
        }
        return cachedViews!![id]
                ?: view?.findViewById<View>(id)?.also {
                    cachedViews!![id] = it
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so a recreated view never gets views from the destroyed
        // hierarchy.
        clearCachedViews()
    }

    override fun clearCachedViews() {
        cachedViews?.clear()
    }
}
