/*
 * Shows a centered tips dialog, built on BottomBaseDialog, that the user closes with its confirm
 * button. Whether it is created depends on two per-user boolean flags kept in the
 * "DateUtilTipsDialog" preference store, with keys prefixed by the current uid. createIfNeeded
 * reads both flags, onViewCreated writes the shown flag, and markNewLogin writes the login flag.
 * Each hook is wrapped in a MethodTrace enter/exit pair with its own numeric id.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DateUtilTipsDialog(act: FragmentActivity) : BottomBaseDialog(act) {

    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(24244)
        View.inflate(hostContext(), R.layout.dialog_date_util_tips, parent)
        MethodTrace.exit(24244)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(24245)
        super.onViewCreated(view, savedInstanceState)
        // Written each time the view is created, before and regardless of any tap on confirm.
        storeAlreadyShown()
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.installAccessibilityClick()
        btnConfirm.setOnClickListener { 
            clickedView ->
            MethodTrace.enter(24913)
            // On a throttled click, exit is traced before the early return so the enter/exit calls
            // stay paired.
            if (clickedView.shouldThrottle()) { 
                MethodTrace.exit(24913)
                return@setOnClickListener
            } 
            // Dismissal runs as a coroutine on the main dispatcher, and the returned Job is passed
            // to attachNodeHost along with the clicked view.
            GlobalScope.launch(Dispatchers.Main) { 
                MethodTrace.enter(4454)
                dismiss() 
                MethodTrace.exit(4454)
            }.attachNodeHost(clickedView)
            MethodTrace.exit(24913)
        }
        MethodTrace.exit(24245)
    }

    override fun getEnterAnimation(): Animation {
        MethodTrace.enter(24246)
        // A new Animation is loaded from resources through the host context on every call.
        val animation = AnimationUtils.loadAnimation(hostContext(), R.anim.center_scale_in)
        MethodTrace.exit(24246)
        return animation
    }

    override fun getExitAnimation(): Animation {
        MethodTrace.enter(24248)
        val animation = AnimationUtils.loadAnimation(hostContext(), R.anim.center_scale_out)
        MethodTrace.exit(24248)
        return animation
    }

    /**
     * With outside taps and user cancel both turned off, the confirm button is the way out this
     * class offers.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun onDestroyView() {
        MethodTrace.enter(24257)
        super.onDestroyView()
        MethodTrace.exit(24257)
    }

    companion object {

        private fun storeAlreadyShown() {
            MethodTrace.enter(20349)
            val storage = PreferenceStore("DateUtilTipsDialog")
            // Keys are the uid plus a suffix, so uid 42 writes "42_alreadyShow" and each user's
            // flag is stored separately.
            storage.putValue("${UserManager.ins().uid}_alreadyShow", false, true)
            MethodTrace.exit(20349)
        }

        // Only a freshly logged-in user who has not seen the tips yet gets the dialog.
        fun createIfNeeded(activity: FragmentActivity): DateUtilTipsDialog? {
            MethodTrace.enter(20348)
            val storage = PreferenceStore("DateUtilTipsDialog")
            // A missing entry reads as false, so a uid with nothing stored fails the first check
            // and gets null.
            val dialog = if (storage.getValue("${UserManager.ins().uid}_isNewLogin", false) && !storage.getValue("${UserManager.ins().uid}_alreadyShow", false)) {
                DateUtilTipsDialog(activity)
            } else {
                null
            }
            MethodTrace.exit(20348)
            return dialog
        }

        fun markNewLogin() {
            MethodTrace.enter(20351)
            val storage = PreferenceStore("DateUtilTipsDialog")
            storage.putValue("${UserManager.ins().uid}_isNewLogin", false, true)
            MethodTrace.exit(20351)
        }

        init {
            MethodTrace.enter(24251)
            MethodTrace.exit(24251)
        }
    }

    init {
        MethodTrace.enter(24250)
        MethodTrace.exit(24250)
    }
}
