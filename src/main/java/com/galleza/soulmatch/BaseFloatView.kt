/*
 * A base for a draggable view shown in its own panel window through WindowManager.
 * buildLayoutParams fills one shared windowParams object: it sets the panel type over the given
 * token, wrap-content size, translucency and the flags from adjustFlags, then runs the subclass
 * hook last. refreshLayout reapplies that hook and pushes the params to the window, but only when
 * the subclass's shouldRefresh allows it and the view is attached. attachDragListener moves the
 * window by raw pointer deltas and turns small taps into clicks. Drags and refreshes both write to
 * the same params, so a refresh keeps the dragged position.
 */
package com.galleza.soulmatch

import android.content.Context
import android.graphics.PixelFormat
import android.os.IBinder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.Tracer

abstract class BaseFloatView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
	
	/**
	 * Resolved on first drag or refresh; a missing window service throws a NullPointerException
	 * instead of returning null.
	 */
	private val windowManager by lazy {
		Tracer.enter(19463)
		Tracer.enter(19465)
		val systemService = context.getSystemService("window")
		if (systemService == null) {
			val e = NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
			Tracer.exit(19465)
			throw e
		} else {
			val manager = systemService as WindowManager
			Tracer.exit(19465)
			Tracer.exit(19463)
			return@lazy manager
		}
	}
	
	private val windowParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
	
	private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
	
	private val touchListener by lazy {
		Tracer.enter(16481)
		Tracer.enter(16483)
		val onTouchListener = OnTouchListener { v, event ->
			Tracer.enter(23222)
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					// The down point is kept for tap detection, and the last point is the base for
					// each move delta.
					downX = event.rawX
					downY = event.rawY
					lastX = downX
					lastY = downY
				}
				MotionEvent.ACTION_MOVE -> {
					// The delta is truncated per event. With lastX 100 and rawX 112.7, x grows by
					// 12 and lastX becomes 112.7, so the fraction is not carried forward.
					windowParams.x += (event.rawX - lastX).toInt()
					windowParams.y += (event.rawY - lastY).toInt()
					AppLogger.info(AppUtils.formatLogMessage("x: ${windowParams.x}"))
					windowManager.updateViewLayout(this@BaseFloatView, windowParams)
					lastX = event.rawX
					lastY = event.rawY
				}
				MotionEvent.ACTION_UP -> {
					// A release counts as a tap only when the total travel since down is under the
					// slop on both axes. With a slop of 16, ending 10 px right and 3 px down calls
					// performClick.
					if (Math.abs(event.rawX - downX) < touchSlop && Math.abs(
							event.rawY - downY
						) < touchSlop
					) {
						v.performClick()
					}
				}
			}
			Tracer.exit(23222)
			// Every event is consumed, so the touched view's own click handling runs only through
			// the performClick above.
			true
		}
		Tracer.exit(16483)
		Tracer.exit(16481)
		onTouchListener
	}
	
	private var downX = 0f
	private var downY = 0f
	private var lastX = 0f
	private var lastY = 0f
	
	open protected fun adjustFlags(flags: Int): Int {
		return flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	}
	
	open protected fun onPrepareLayoutParams(layoutParams: WindowManager.LayoutParams) {
	
	}
	
	/**
	 * The default returns false, which makes refreshLayout a no-op unless a subclass overrides
	 * this.
	 */
	open protected fun shouldRefresh(changed: Boolean, flags: Int): Boolean {
		return false
	}
	
	fun buildLayoutParams(windowToken: IBinder): WindowManager.LayoutParams {
		val layoutParams = windowParams
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
		layoutParams.token = windowToken
		// Flags are ORed onto the existing ones, so repeated builds keep earlier flags.
		layoutParams.flags = adjustFlags(layoutParams.flags)
		layoutParams.format = PixelFormat.TRANSLUCENT
		// The hook runs last, so a subclass can override any value set above.
		onPrepareLayoutParams(layoutParams)
		return layoutParams
	}
	
	fun refreshLayout(changed: Boolean, flags: Int) {
		if (shouldRefresh(changed, flags)) {
			// updateViewLayout requires the view to already be added to the window manager, hence
			// the attachment check.
			if (!isAttachedToWindow) return
			windowManager.updateViewLayout(this, windowParams.apply { onPrepareLayoutParams(this) })
		}
	}
	
	
	fun attachDragListener(view: View) {
		view.setOnTouchListener(touchListener)
	}
	
	private var viewCache: HashMap<Int, View?>? = null
	
	fun findCachedViewById(id: Int): View? {
		var cache = viewCache
		if (cache == null) {
			cache = hashMapOf<Int, View?>()
			viewCache = cache
		}
		var view = cache[id]
		// A missing id is stored as null, so its lookup repeats on every call.
		if (view == null) {
			view = findViewById<View>(id)
			cache[id] = view
		}
		return view
	}
}
