/*
 * Shows an avatar inside a frame, in a FrameLayout whose child layout is inflated lazily.
 * Construction schedules a one-shot pre-draw callback. On that callback, if the view is attached
 * and has no children, the layout is inflated into it. The avatar is then sized to five sixths of
 * the view and the frame to the full size, and the subclass's onLayoutReady runs. Child lookups go
 * through a lazily created map from id to view.
 */
package com.quavatro.ingkee.fresco.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import com.quavatro.ingkee.common.R

abstract class FramedAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        scheduleInflate()
    }

    fun scheduleInflate() {
        synchronized(this) {
            // OneShotPreDrawListener removes itself after the first pre-draw, so each call runs
            // the Inflater at most once, and the childCount check stops a second inflation.
            OneShotPreDrawListener.add(this, Inflater(this, this))
        }
    }

    // Inflates the layout on the first pre-draw if the view is attached and still empty.
    private class Inflater(val anchor: View, val host: FramedAvatarView) : Runnable {
        override fun run() {
            if (host.isAttachedToWindow && host.childCount <= 0) {
                View.inflate(host.context, R.layout.view_framed_avatar, host)
                host.applySize(host.width, host.height)
            }
        }
    }

    abstract fun onLayoutReady()

    private var views: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result.
    open fun findCachedView(id: Int): View? = ((views ?: HashMap<Int, View?>()
            .also( { views = it }))[id] ?: findViewById<View>(id)
            .also { view -> views!![id] = view })

    private fun applySize(width: Int, height: Int) {
        // The avatar takes five sixths of the frame's size.
        (findCachedView(R.id.avatarView) as SafetySimpleDraweeView)
                .apply {
                    (layoutParams as FrameLayout.LayoutParams)
                            .apply {
                                // For example, a 120 by 120 view gives a 100 by 100 avatar;
                                // integer division rounds any remainder down.
                                this.width = width * 5 / 6
                                this.height = height * 5 / 6
                            }
                }
                .requestLayout()

        (findCachedView(R.id.framedView) as SafetySimpleDraweeView).apply {
            (layoutParams as FrameLayout.LayoutParams)
                    .apply {
                        this.width = width
                        this.height = height
                    }
        }
        onLayoutReady()
    }

    val avatarView: SafetySimpleDraweeView?
        get() = findCachedView(R.id.avatarView) as SafetySimpleDraweeView?

    val framedView: SafetySimpleDraweeView?
        get() = findCachedView(R.id.framedView) as SafetySimpleDraweeView?
}
