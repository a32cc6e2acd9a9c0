/*
 * Supplies the listeners and callbacks used by UserInfoEditFragment's nested types. Attach-state
 * listeners call reset on a VoiceSignHolder once a watched view leaves the window, and each
 * removes itself first so it fires once. Three click listeners share one shape: they drop a click
 * that FastClickGuard flags, and otherwise run their work in a main-dispatcher coroutine whose job
 * is bound to the clicked view through ViewJobs. DiffCallback matches ProfileItem rows for
 * DiffUtil, and HideAction hides an InfoData.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.galleza.windmoon.FastClickGuard
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.ViewAttachState
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DetachListener(
    private val anchor: View,
    private val holderView: View,
    private val holder: UserInfoEditFragment.VoiceSignHolder
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        MethodTrace.enter(18365)
        MethodTrace.exit(18365)
    }

    /**
     * Unregisters from anchor before resetting, so a later attach and detach of anchor cannot
     * reset the holder a second time.
     */
    override fun onViewDetachedFromWindow(v: View) {
        MethodTrace.enter(18366)
        anchor.removeOnAttachStateChangeListener(this)
        holder.reset()
        MethodTrace.exit(18366)
    }
}

// Waits for the view to be attached, then resets the holder once the target view detaches.
class DetachWaiter(
    private val attachView: View,
    private val targetView: View,
    private val holder: UserInfoEditFragment.VoiceSignHolder
) : View.OnAttachStateChangeListener {
    /**
     * Runs only once because it unregisters from attachView first. If targetView is already off
     * the window, the holder is reset at once; otherwise a one-shot detach listener on targetView
     * defers the reset.
     */
    override fun onViewAttachedToWindow(v: View) {
        MethodTrace.enter(9058)
        attachView.removeOnAttachStateChangeListener(this)
        if (!ViewAttachState.isAttached(targetView)) {
            holder.reset()
        } else {
            targetView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    MethodTrace.enter(22938)
                    MethodTrace.exit(22938)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    MethodTrace.enter(22939)
                    // Removed before reset so it cannot fire again on a later detach of
                    // targetView.
                    targetView.removeOnAttachStateChangeListener(this)
                    holder.reset()
                    MethodTrace.exit(22939)
                }
            })
        }
        MethodTrace.exit(9058)
    }

    override fun onViewDetachedFromWindow(v: View) {
        MethodTrace.enter(9059)
        MethodTrace.exit(9059)
    }
}

class PlayHandler(
    private val holder: UserInfoEditFragment.VoiceSignHolder,
    private val item: UserInfoEditFragment.InfoData.VoiceSignItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(4980)
        // The early return calls MethodTrace.exit with the same number as the enter above, so the
        // trace pairs stay balanced on every path.
        if (FastClickGuard.isFastClick(v)) {
            MethodTrace.exit(4980)
            return
        }
        // The item's signId is read inside the coroutine, which runs on the main dispatcher.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(11013)
            holder.processVoiceSignClick(item.signId())
            MethodTrace.exit(11013)
        }
        ViewJobs.bind(job, v)
        MethodTrace.exit(4980)
    }
}

class SignClickListener(
    private val holder: UserInfoEditFragment.VoiceSignHolder,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(18274)
        if (FastClickGuard.isFastClick(v)) {
            MethodTrace.exit(18274)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(16557)
            // Must ensure that the current view is attached to the window.
            if (anchorView.isAttachedToWindow) {
                val voice = holder.voice
                // A selected voice only shows a toast and leaves the holder unchanged. Otherwise
                // onSuccess, if set, runs before reset, so it still sees the holder's state from
                // before the reset.
                if (voice.isSelected) {
                    ToastUtil.show("语音签名正在审核中")
                } else {
                    holder.onSuccess?.invoke()
                    holder.reset()
                }
            }
            MethodTrace.exit(16557)
        }
        ViewJobs.bind(job, v)
        MethodTrace.exit(18274)
    }
}

class AttachedClickListener(
    private val holder: UserInfoEditFragment.ActionHolder,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(8937)
        if (FastClickGuard.isFastClick(v)) {
            MethodTrace.exit(8937)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(15528)
            // Must ensure that the current view is attached to the window.
            if (view.isAttachedToWindow) {
                // If onComplete is null, an accepted click does nothing.
                holder.onComplete?.invoke()
            }
            MethodTrace.exit(15528)
        }
        ViewJobs.bind(job, v)
        MethodTrace.exit(8937)
    }
}

/**
 * Rows are matched by key(); content equality compares the old and new item's value.
 */
class DiffCallback internal constructor() : DiffUtil.ItemCallback<UserInfoEditFragment.ProfileItem>() {
    override fun areItemsTheSame(
        oldItem: UserInfoEditFragment.ProfileItem,
        newItem: UserInfoEditFragment.ProfileItem
    ): Boolean {
        MethodTrace.enter(17261)
        // Rows are identified by key alone, so two items with equal keys count as the same row
        // even when their values differ.
        val areEqual = oldItem.key() == newItem.key()
        MethodTrace.exit(17261)
        return areEqual
    }

    override fun areContentsTheSame(
        oldItem: UserInfoEditFragment.ProfileItem,
        newItem: UserInfoEditFragment.ProfileItem
    ): Boolean {
        MethodTrace.enter(17264)
        // A new item whose detail is hidden always counts as changed and is rebound; any other
        // counts as unchanged while its value is the old item's.
        val hidden = newItem.detail().isHidden()
        MethodTrace.exit(17264)
        // For example, two visible details that both have a value, with equal values, give true. A
        // different hasValue or value, or a hidden new detail, gives false.
        return !hidden && oldItem.detail().hasValue == newItem.detail().hasValue && oldItem.detail().value == newItem.detail().value
    }
}

internal class HideAction(private val infoData: UserInfoEditFragment.InfoData) : () -> Unit {
    override fun invoke() {
        MethodTrace.enter(23554)
        // Only turns visibility off; nothing here turns it back on.
        infoData.setVisible(false)
        MethodTrace.exit(23554)
    }
}
