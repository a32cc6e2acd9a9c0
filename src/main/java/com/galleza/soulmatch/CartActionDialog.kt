/*
 * Shows a bottom sheet with two actions, and each action reports a numeric code to the caller's
 * callback and then closes the sheet. populateContent inflates the layout into the sheet's
 * container and attaches a listener to each action TextView. On a tap, each listener first returns
 * if shouldThrottle reports true for the view. Otherwise it launches a main-dispatcher coroutine
 * that invokes call and dismisses the sheet, and binds that job to the tapped view.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.view.BottomSheetDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActionDialog(
    activity: FragmentActivity,
    val call: (Int) -> Unit
) : BottomSheetDialog(activity) {

    companion object {}

    init {
        MethodTrace.enter(17297)
        MethodTrace.exit(17297)
    }

    /**
     * Assigned only in populateContent, so reading set or delete before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var set: TextView
    lateinit var delete: TextView

    override fun populateContent(content: FrameLayout) {
        MethodTrace.enter(17295)
        View.inflate(hostContext(), R.layout.layout_card_action, content)

        set = content.findViewById<TextView>(R.id.action_item_default).apply {
            installAccessibilityClick()
            setOnClickListener(DefaultClickListener())
        }
        delete = content.findViewById<TextView>(R.id.action_item_delete).apply {
            installAccessibilityClick()
            setOnClickListener(DeleteClickListener())
        }
        MethodTrace.exit(17295)
    }

    inner class DefaultClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(16569)
            // A throttled tap returns here, so neither the callback nor dismiss runs for it.
            if (v.shouldThrottle()) {
                MethodTrace.exit(16569)
                return
            }

            val job = GlobalScope.launch(context = Dispatchers.Main) {
                MethodTrace.enter(4549)
                call.invoke(1)
                // Runs after the callback, so the callback still sees the sheet showing.
                dismiss()
                MethodTrace.exit(4549)
            }
            job.bindToView(v)
            MethodTrace.exit(16569)
        }
    }

    inner class DeleteClickListener :  View.OnClickListener {

        override fun onClick(v: View) : Unit {
            MethodTrace.enter(7528)
            if (v.shouldThrottle()) {
                MethodTrace.exit(7528)
                return
            }
            val job = GlobalScope.launch(context = Dispatchers.Main) {
                MethodTrace.enter(20203)
                call.invoke(2)
                dismiss()
                MethodTrace.exit(20203)
            }
            job.bindToView(v)
            MethodTrace.exit(7528)
        }

    }
}
