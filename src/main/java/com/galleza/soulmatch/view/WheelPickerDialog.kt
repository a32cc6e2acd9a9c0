/*
 * Shows a bottom dialog with a wheel of list items, starting at defaultIndex. On confirm, it
 * passes the selected item to confirmCB and dismisses.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.DebounceThrottle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import kotlinx.android.synthetic.main.dialog_wheel_picker.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 滚轮选择器,显示一组数据，带下标,工作在主线程
 */
class WheelPickerDialog<T>(
    activity: BaseActivity,
    private val list: List<T>,
    private val defaultIndex: Int,
    val confirmCB: ((T) -> Unit)?
) : BottomBaseDialog(activity) {

    /**
     * Lazy lookups only work after setupContent has inflated the layout into the content root.
     */
    private val confirmView: TextView by lazy { contentRoot().findViewById<TextView>(R.id.wheelPickerConfirm) }
    private val picker: WheelPicker by lazy { contentRoot().findViewById<WheelPicker>(R.id.wheelPicker) }

    override fun setupContent(parent: FrameLayout) {
        // Inflation must come before any use of confirmView or picker, or their lookups find
        // nothing.
        View.inflate(context, R.layout.dialog_wheel_picker, parent)
        confirmView.installAccessibilityClick()
        confirmView.setOnClickListener(ConfirmClickListener())
        picker.setData(list)
        picker.setSelectedItemPosition(defaultIndex, false)
    }

    inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignores repeated taps that the throttle rejects.
            if (DebounceThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                // With an empty list, nothing is passed and the dialog stays open.
                list.takeIf { it.isNotEmpty() }?.run {
                    confirmCB?.invoke(this[wheelPicker.currentItemPosition])
                    dismiss()
                }
            }.attachNodeHost(v)
        }
    }
}
