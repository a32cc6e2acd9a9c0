package com.galleza.soulmatch.guide.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galleza.windmoon.GuideInfo
import com.galleza.windmoon.GuideQueue

/**
 * Full-screen guide layer: it dims the screen, leaves a hole over the anchor of the current guide
 * step and puts that step's content beside the hole (below it when the step's direction is 1,
 * above it otherwise). The hole is the anchor grown by the step's scale offset on each side, with
 * its corner radius; the content is placed across by the step's gravity. Touches stay on the layer,
 * so only the step's own buttons act.
 */
class HollowGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val dimColor = Color.parseColor("#B3000000")
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val hole = RectF()
    private var queue: GuideQueue? = null
    private var current: GuideInfo? = null

    init {
        setWillNotDraw(false)
        // CLEAR only cuts the hole on a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        isClickable = true
        visibility = View.GONE
    }

    /** Shows the first step of [guideQueue]; [next] moves on. */
    fun show(guideQueue: GuideQueue) {
        queue = guideQueue
        visibility = View.VISIBLE
        bringToFront()
        next()
    }

    /** Shows the next step, or closes the guide when none is left. */
    fun next() {
        val steps = queue ?: return
        if (!steps.hasNext()) {
            dismiss()
            return
        }
        showStep(steps.next())
    }

    /** Closes the guide and empties its queue. */
    fun dismiss() {
        removeAllViews()
        current = null
        queue?.reset()
        queue = null
        visibility = View.GONE
    }

    private fun showStep(info: GuideInfo) {
        removeAllViews()
        current = info
        // The anchor may already be laid out; otherwise the step waits for this layer's layout.
        post { place(info) }
    }

    private fun place(info: GuideInfo) {
        if (current !== info) return
        val anchor = info.anchorView
        val own = IntArray(2)
        getLocationOnScreen(own)
        val location = info.location?.takeIf { it.size >= 2 } ?: IntArray(2).also { anchor.getLocationOnScreen(it) }
        val left = (location[0] - own[0]).toFloat()
        val top = (location[1] - own[1]).toFloat()
        val growX = anchor.width * info.scaleOffset / 2
        val growY = anchor.height * info.scaleOffset / 2
        hole.set(left - growX, top - growY, left + anchor.width + growX, top + anchor.height + growY)

        val content = info.guideViewContent
        (content.parent as? android.view.ViewGroup)?.removeView(content)
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        content.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
        val x = (hole.centerX() - content.measuredWidth * info.gravity)
            .coerceIn(0f, (width - content.measuredWidth).coerceAtLeast(0).toFloat())
        val y = if (info.toAnchorDirection == 1) hole.bottom else hole.top - content.measuredHeight
        content.translationX = x
        content.translationY = y.coerceAtLeast(0f)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawColor(dimColor)
        if (current != null && !hole.isEmpty) {
            val radius = current?.cornerRadius ?: 0f
            canvas.drawRoundRect(hole, radius, radius, holePaint)
        }
        super.dispatchDraw(canvas)
    }
}
