/*
 * Shows a bottom dialog where the user picks one of three gender options and reports the chosen
 * gender and timbre through a callback when they confirm. setupContent inflates the layout, copies
 * the constructor values into the working selection, draws the checkboxes and gives each clickable
 * view its own listener class. Each listener drops throttled clicks and queues the rest on the
 * main thread, where the dialog's onClick tells the views apart by looking them up again. Any
 * gender click resets timbre to 0, so only the constructor value can make it non-zero.
 */
package com.galleza.soulmatch.view.gender

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ViewClickSupport
import kotlinx.coroutines.launch

class SelectionDialog(context: FragmentActivity, defaultGender: Int, defaultTimbre: Int) :
    BottomBaseDialog(context), View.OnClickListener {

    /**
     * The working selection is copied from these in setupContent, so the dialog opens on the
     * caller's defaults.
     */
    private val initialGender = defaultGender
    private val initialTimbre = defaultTimbre

    // 0 = female, 1 = male, 2 = unlimited
    private var selectedGender = 0
    private var selectedTimbre = 0

    /**
     * Receives gender, timbre and this dialog on confirm. While it is null, confirm does nothing.
     */
    private var selectionCallback: ((Int, Int, SelectionDialog) -> Unit)? = null

    fun setSelectionCallback(function: ((Int, Int, SelectionDialog) -> Unit)?) {
        this.selectionCallback = function
    }

    override fun setupContent(parent: FrameLayout) {
        View.inflate(parent.context, R.layout.dialog_selection, parent)

        selectedGender = initialGender
        selectedTimbre = initialTimbre

        // This must run after the inflate, because updateSelection looks up the checkboxes inside
        // parent.
        updateSelection(selectedGender, selectedTimbre)

        parent.findViewById<TextView>(R.id.mBtnConfirm).let {
            ViewClickSupport.installAccessibilityClick(it)
            it.setOnClickListener(ConfirmClickListener(this))
        }
        parent.findViewById<CheckBox>(R.id.mCbGenderUnlimited).let {
            ViewClickSupport.installAccessibilityClick(it)
            it.setOnClickListener(UnlimitedClickListener(this))
        }
        parent.findViewById<CheckBox>(R.id.mCbGenderMale).let {
            ViewClickSupport.installAccessibilityClick(it)
            it.setOnClickListener(MaleClickListener(this))
        }
        parent.findViewById<CheckBox>(R.id.mCbGenderFemale).let {
            ViewClickSupport.installAccessibilityClick(it)
            it.setOnClickListener(FemaleClickListener(this))
        }
    }

    /**
     * Stores both values, then makes the checkboxes act as a radio group. Only the box matching
     * gender is checked with white text, and the others are unchecked in the default color. For
     * example, gender 1 checks male only. A value outside 0..2, such as 5, leaves all three
     * unchecked.
     */
    private fun updateSelection(gender: Int, timbre: Int) {
        selectedGender = gender
        selectedTimbre = timbre

        val defColor = Color.parseColor("#434366")
        val color = if (selectedGender == 2) Color.WHITE else defColor
        parent.findViewById<CheckBox>(R.id.mCbGenderUnlimited).apply {
            setTextColor(color)
            isChecked = selectedGender == 2
        }
        val fcolor = if (selectedGender == 0) Color.WHITE else defColor
        parent.findViewById<CheckBox>(R.id.mCbGenderFemale).apply {
            setTextColor(fcolor)
            isChecked = selectedGender == 0
        }
        val mcolor = if (selectedGender == 1) Color.WHITE else defColor
        parent.findViewById<CheckBox>(R.id.mCbGenderMale).apply {
            setTextColor(mcolor)
            isChecked = selectedGender == 1
        }
    }

    /**
     * v is matched by comparing it with views found through view. If view is null, every branch
     * compares against null and a real click matches none of them.
     */
    override fun onClick(v: View?) {

        when (v) {
            (view?.findViewById<TextView>(R.id.mBtnConfirm))->{
                // Reports whatever is selected now. This is the initial pair if no gender was
                // clicked.
                selectionCallback?.invoke(selectedGender, selectedTimbre, this)
            }
            (view?.findViewById<CheckBox>(R.id.mCbGenderUnlimited)) -> {
                // Picking unlimited stores gender 2 and drops timbre to 0.
                updateSelection(2, 0)
            }
            (view?.findViewById<CheckBox>(R.id.mCbGenderFemale)) -> {
                updateSelection(0, 0)
            }
            (view?.findViewById<CheckBox>(R.id.mCbGenderMale)) -> {
                updateSelection(1, 0)
            }
        }
    }

    companion object {
    }
}
    /**
     * Ignores clicks that ClickThrottle.shouldThrottle rejects. Otherwise it launches a coroutine
     * on Dispatchers.Main, which queues dialog.onClick(v) to run later on the main thread instead
     * of inside this call. It then passes that job and the view to attachNodeHost.
     */
    internal class ConfirmClickListener(private val dialog: SelectionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!com.galleza.windmoon.ClickThrottle.shouldThrottle(v)) {
                com.galleza.windmoon.ViewClickSupport.attachNodeHost(
                    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { dialog.onClick(v) },
                    v
                )
            }
        }
    }
    /**
     * This is the same throttle-and-queue path for the unlimited checkbox. Its click reaches the
     * branch that sets gender 2.
     */
    internal class UnlimitedClickListener(private val dialog: SelectionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!com.galleza.windmoon.ClickThrottle.shouldThrottle(v)) {
                com.galleza.windmoon.ViewClickSupport.attachNodeHost(
                    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { dialog.onClick(v) },
                    v
                )
            }
        }
    }
    /**
     * This is the same path for the male checkbox. Its click ends in updateSelection(1, 0).
     */
    internal class MaleClickListener(private val dialog: SelectionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!com.galleza.windmoon.ClickThrottle.shouldThrottle(v)) {
                com.galleza.windmoon.ViewClickSupport.attachNodeHost(
                    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { dialog.onClick(v) },
                    v
                )
            }
        }
    }
    /**
     * This is the same path for the female checkbox. Its click ends in updateSelection(0, 0).
     */
    internal class FemaleClickListener(private val dialog: SelectionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!com.galleza.windmoon.ClickThrottle.shouldThrottle(v)) {
                com.galleza.windmoon.ViewClickSupport.attachNodeHost(
                    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { dialog.onClick(v) },
                    v
                )
            }
        }
    }
