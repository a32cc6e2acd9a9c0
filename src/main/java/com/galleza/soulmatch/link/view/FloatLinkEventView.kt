/*
 * Shows an icon as an overlay window through WindowManager. The user can drag it vertically, tap
 * it, or hold it still to dismiss it. addToWindow attaches it with params from
 * getWindowLayoutParams. The touch listener then changes the same layoutParams object and pushes
 * it with updateViewLayout while dragging. A press starts a two-second hideRunnable that calls
 * removeFromWindow, unless movement past the touch slop or a release as a tap cancels it first. A
 * release within the slop is passed on to the icon's own click listener.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R
import java.lang.reflect.Field
import kotlin.math.abs
import kotlin.math.max

class FloatLinkEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * This single instance is both added to the window and changed during drags, so each drag
     * moves the window that was added.
     */
    private val layoutParams = WindowManager.LayoutParams()
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * lastRawY is the previous move position, used for step-by-step offsets. downRawX and downRawY
     * keep the press origin for the slop checks.
     */
    private var lastRawY = 0f
    /**
     * Starting y in pixels from the top. It is applied again on every addToWindow, so a re-added
     * icon loses its dragged position.
     */
    private var defaultY = 400
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val hideRunnable = Runnable {
        removeFromWindow()
    }

    init {
        View.inflate(context, R.layout.include_link_event, this)
        findCachedView<ImageView>(R.id.event_icon)!!.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    lastRawY = event.rawY
                    downRawY = lastRawY
                    // If the finger stays within the slop for two seconds, the icon is removed
                    // from the window.
                    postDelayed(hideRunnable, 2000)
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawY = event.rawY
                    // Once the finger passes the slop on either axis, the gesture counts as a drag
                    // and the hide is cancelled.
                    if (abs(event.rawX - downRawX) > touchSlop || abs(rawY - downRawY) > touchSlop) {
                        removeCallbacks(hideRunnable)
                    }
                    // Example: lastRawY 500 and rawY 530 give an offset of 30, so y goes from 400
                    // to 430. y is never below 0, and horizontal movement never changes x.
                    val offsetY = (rawY - lastRawY).toInt()
                    layoutParams.y = max(0, layoutParams.y + offsetY)

                    windowManager.updateViewLayout(this@FloatLinkEventView, layoutParams)
                    lastRawY = rawY
                }
                MotionEvent.ACTION_UP -> {
                    // The tap test uses strict < slop on both axes, the same bounds that cancel
                    // the hide during moves.
                    if (abs(event.rawX - downRawX) < touchSlop && abs(event.rawY - downRawY) < touchSlop) {
                        removeCallbacks(hideRunnable)
                        // The touch is consumed here, so a tap is forwarded to the icon's click listener via reflection
                        try {
                            val listenerInfoField: Field = View::class.java.getDeclaredField("mListenerInfo")
                            listenerInfoField.isAccessible = true

                            val listenerInfoInstance = listenerInfoField.get(view)!!

                            val clickListenerField: Field = listenerInfoInstance.javaClass.getDeclaredField("mOnClickListener")
                            clickListenerField.isAccessible = true

                            val clickListenerInstance = clickListenerField.get(listenerInfoInstance)
                            if (clickListenerInstance is OnClickListener) {
                                clickListenerInstance.onClick(view)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Returning true for ACTION_DOWN is what makes the later MOVE and UP events reach this
            // listener.
            true
        }
    }

    fun addToWindow() {
        try {
            // Any exception, such as adding a view that is already attached, is swallowed and the
            // call does nothing.
            windowManager.addView(this@FloatLinkEventView, getWindowLayoutParams())
        } catch (e: Exception) {
        }
    }

    fun removeFromWindow() {
        try {
            // The exception is swallowed, so removing twice (by hideRunnable and by a caller) has
            // no further effect.
            windowManager.removeViewImmediate(this)
        } catch (e: Exception) {
        }
    }

    private fun getWindowLayoutParams(): WindowManager.LayoutParams {
        val params = layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for overlays drawn over other
            // apps, while older versions use TYPE_SYSTEM_ALERT.
            type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            } else {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
            // Not focusable, so key input still goes to the window behind the icon.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            // With LEFT|TOP gravity, x and y are measured from the top-left corner, which matches
            // the y ≥ 0 limit in the drag.
            gravity = Gravity.LEFT or Gravity.TOP
            x = 10
            y = defaultY
        }

        return params
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A null lookup result is stored, but it is looked up again
     * on the next call because the check tests for null.
     */
    fun <V : View?> findCachedView(viewId: Int): V? {
        val localViewCache = viewCache ?: HashMap()
        viewCache = localViewCache

        var view = localViewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            localViewCache[viewId] = view
        }
        return view as V
    }
}
