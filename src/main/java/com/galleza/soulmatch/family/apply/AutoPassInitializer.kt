/*
 * Sets up the auto-pass row of the apply list each time it is invoked. Non-managers get the row
 * hidden and nothing more. Managers see the row, showing the state from the loaded apply list
 * bean, or 0 when none is loaded. Their first call also wires the button click and the auditState
 * observer, guarded by the activity's auto-pass flag.
 */
package com.galleza.soulmatch.family.apply

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.installAccessibilityClick

internal class AutoPassInitializer(
    val activity: FamilyApplyListActivity
) : () -> Unit  {

    override fun invoke() {
        MethodTrace.enter(3429)
        updateView()
        MethodTrace.exit(3429)
    }

    private fun updateView() {
        MethodTrace.enter(3436)
        if (!activity.checkManager()) {
            activity.findViewById<ConstraintLayout>(R.id.auto_pass_layout).visibility = View.GONE
            MethodTrace.exit(3436)
            return@updateView
        }
        activity.findViewById<ConstraintLayout>(R.id.auto_pass_layout).visibility = View.VISIBLE
        activity.getApplyListBean()?.let {
            activity.updateAutoPass(it.state)
        } ?: activity.updateAutoPass(0)

        // The click handler and the state observer are installed only once
        if (activity.isAutoPassEnabled().not()) {
            // Setting the flag first stops later calls from stacking extra listeners and
            // observers. A non-manager call returns early, so the flag stays unset until some call
            // passes checkManager.
            activity.setAutoPass(true)
            activity.findViewById<AppCompatImageView>(R.id.btn_auto_pass).apply {
                installAccessibilityClick()
                setOnClickListener(AutoPassClickListener(this@AutoPassInitializer))
            }
            activity.viewModel.auditState.observe(activity) {
                MethodTrace.enter(3485)
                MethodTrace.enter(3486)
                // Null values from auditState are skipped; the observer is tied to the activity as
                // its lifecycle owner.
                it?.let(activity::updateAutoPass)
                MethodTrace.exit(3486)
                MethodTrace.exit(3485)
            }
        }
        MethodTrace.exit(3436)
    }
}
