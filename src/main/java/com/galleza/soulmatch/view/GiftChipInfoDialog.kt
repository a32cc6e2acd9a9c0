/*
 * Shows a fixed info layout in a fading dialog. Outside taps do not dismiss it, so the close
 * button is the only way out that this code provides. The button gets accessibility click handling
 * and ignores taps that shouldThrottle rejects. It dismisses through a main-thread coroutine whose
 * job is passed to attachNodeHost with the tapped view.
 */
package com.galleza.soulmatch.view

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftChipInfoDialog(activity: FragmentActivity) : BottomBaseDialog(activity) {
    override fun setupContent(layout: FrameLayout) {
        View.inflate(layout.context, R.layout.dialog_giftchip_info, layout)
        layout.findViewById<View>(R.id.btnClose).let {
            it.installAccessibilityClick()
            it.setOnClickListener { v ->
                if(v.shouldThrottle()) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    // dismissAllowingStateLoss lets the close go through even after the host's
                    // state has been saved.
                    dismissAllowingStateLoss()
                }
                job.attachNodeHost(v)
            }
        }
    }

    /**
     * Both fades load with the host context from getHostContext.
     */
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(getHostContext(), R.anim.fragment_fade_enter)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(getHostContext(), R.anim.fragment_fade_exit)
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_HORIZONTAL
    }

    fun isDraggable(): Boolean {
        return false
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
