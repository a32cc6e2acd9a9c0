/*
 * Draws a layer of falling packets on a transparent surface, placed above the window, and reports
 * whether a touch lands on one of them. Surface callbacks start a background loop that clears each
 * frame, draws blue guide lines and boxes, then draws each packet from
 * PacketManager.panelListeners with a translate-then-rotate matrix. A GestureDetector routes
 * touch-downs to hitTest, which checks the same packet list. The volatile flags surfaceReady and
 * drawing are shared with the loop, so surface teardown can wait for the loop to stop before it
 * returns.
 */
package com.galleza.soulmatch.link.rain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.galleza.soulmatch.R
import com.galleza.windmoon.DensityUtils
import com.galleza.windmoon.PacketManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RedPacketView(val ctx: Context, attributeSet: AttributeSet) : SurfaceView(ctx, attributeSet), View.OnTouchListener {
    private val logTag = "RedPacketView"
    private val surfaceHolder = holder

    @Volatile
    private var surfaceReady = false
    /**
     * True only while drawLoop is running its frame loop; surfaceDestroyed spins on it so the
     * canvas is not locked after the surface goes away.
     */
    @Volatile
    private var drawing = false
    private var rainEnabled = false

    private val redPaint = Paint()
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var rainBitmap: Bitmap? = null
    /**
     * Held in a field so the finally block can post whatever canvas the try block locked.
     */
    private var lockedCanvas: Canvas? = null
    private val strokePaint = Paint()

    init {
        setOnTouchListener(this)
        initPaints()
        loadBitmap()
    }

    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent) {
            Log.d(logTag, "onShowPress")
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Log.d(logTag, "onSingleTapUp")
            return false
        }

        // The hit result becomes the return value of onTouch for the down event, so a touch that
        // misses every packet is left unconsumed by this listener.
        override fun onDown(e: MotionEvent): Boolean {
            Log.d(logTag, "onDown")
            val result = hitTest(e)
            Log.d(logTag, "result = $result")
            return result
        }

        override fun onLongPress(e: MotionEvent) {
            Log.d(logTag, "onLongPress")
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            Log.d(logTag, "onFling")
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            Log.d(logTag, "onScroll")
            return false
        }

    }

    private val hitMatrix = Matrix()
    private val hitRect = RectF()
    private val hitPath = Path()
    private val guideRect = RectF()
    /**
     * Only packets whose state is 0 are tested, each against an axis-aligned box of width count
     * and height slot centred on (drift, sway); the first match returns true.
     */
    private fun hitTest(e: MotionEvent?): Boolean {
        e?.apply {
            val allKPSwitchPanelLisener = PacketManager.panelListeners
            Log.e(logTag, "x = ${e.x}, y = ${e.y}")
            allKPSwitchPanelLisener.forEach {
                if (it.state == 0) {
                    hitMatrix.reset()
                    hitMatrix.setScale(1f, 1f)
                    hitMatrix.postTranslate(it.drift - 1f * it.count / 2, it.sway - 1f * it.slot / 2)
                    hitMatrix.postRotate(90 - it.angle, it.drift, it.sway)

                    // For example, drift 100, sway 200, count 40 and slot 60 give the box (80,
                    // 170, 120, 230).
                    hitRect.set(it.drift - 1f * it.count / 2, it.sway - 1f * it.slot / 2, it.drift + 1f * it.count / 2, it.sway + 1f * it.slot / 2)
                    if (hitRect.contains(e.x, e.y)) return true
                }
            }
        }
        return false
    }

    private val gestureDetector = GestureDetector(ctx, gestureListener)
    override fun onTouch(v: View?, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    private fun initPaints() {
        redPaint.color = Color.RED
        redPaint.strokeWidth = DensityUtils.dpToPx(2).toFloat()
        redPaint.isAntiAlias = true

        strokePaint.color = Color.BLUE
        strokePaint.strokeWidth = DensityUtils.dpToPx(2).toFloat()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE

        // A transparent format plus top Z order lets the content under the surface show through
        // everywhere nothing is drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
        surfaceHolder.addCallback(SurfaceCallbackHandler())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size sets the centre lines and the centred guide box in drawGuides.
        canvasWidth = measuredWidth
        canvasHeight = measuredHeight
        Log.e(logTag, "canvasWidth = $canvasWidth, canvasHeight = $canvasHeight")
    }

    private fun loadBitmap() {
        rainBitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.red_packet_01)
        rainBitmap?.apply {
            Log.d(logTag, "bitmap, width = $width, height = $height")
            bitmapWidth = width
            bitmapHeight = height
            matrix.setScale(1f, 1f)
        }
    }

    private fun startRain() {
        rainEnabled = true
        // The loop runs off the main thread, because it blocks until surfaceReady or rainEnabled
        // turns false.
        GlobalScope.launch {
            drawLoop()
        }
    }

    private val rainMatrix = Matrix()
    private fun drawLoop() {
        // The flag is raised before the loop starts, so surfaceDestroyed sees it as soon as a
        // frame can be in progress.
        if (rainEnabled && surfaceReady) {
            drawing = true
        }

        while (rainEnabled && surfaceReady) {
            try {
                lockedCanvas = surfaceHolder.lockCanvas()
                lockedCanvas?.apply {
                    // Each frame starts from fully transparent pixels; without this step, earlier
                    // frames would smear across the surface.
                    drawColor(0, PorterDuff.Mode.CLEAR)
                    drawGuides(this@apply)
                    drawRedPackets(this@apply)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Posting in finally returns the locked canvas even when a draw step throws.
                lockedCanvas?.let {
                    surfaceHolder.unlockCanvasAndPost(it)
                }
            }
        }

        drawing = false
    }

    private fun drawGuides(canvas: Canvas) {
        // x坐标
        canvas.drawLine(0f, (canvasHeight / 2).toFloat(), canvasWidth.toFloat(), (canvasHeight / 2).toFloat(), strokePaint)
        // y坐标
        canvas.drawLine((canvasWidth / 2).toFloat(), 0f, (canvasWidth / 2).toFloat(), canvasHeight.toFloat(), strokePaint)
        PacketManager.panelRect?.let {
            canvas.drawRect(it, strokePaint)
        }
        PacketManager.anchorRect?.let {
            canvas.drawRect(it, strokePaint)
        }

        val size = DensityUtils.dpToPx(20)
        val offset = DensityUtils.dpToPx(40)

        // The box is size wide and offset tall, centred on the canvas; with 20 dp and 40 dp it
        // spans 10 dp to each side and 20 dp above and below the centre.
        guideRect.set((canvasWidth / 2).toFloat() - size / 2, (canvasHeight / 2).toFloat() - offset / 2, (canvasWidth / 2).toFloat() + size / 2, (canvasHeight / 2).toFloat() + offset / 2)

        canvas.save()
        // This rotation turns about the canvas origin at the top-left, not the box centre, so the
        // box is drawn away from the centre lines.
        canvas.rotate(45f)
        canvas.drawRect(guideRect, strokePaint)
        canvas.restore()
    }

    private fun drawRedPackets(canvas: Canvas) {
        PacketManager.panelListeners.forEach {
            // skip packets that have moved past the left edge
            if (it.drift <= -it.exitDistance) return@forEach
            rainMatrix.reset()
            rainMatrix.setScale(1f, 1f)
            // Moves the bitmap's top-left by half of count and slot, so a bitmap of that size is
            // centred on (drift, sway).
            rainMatrix.postTranslate(it.drift - 1f * it.count / 2, it.sway - 1f * it.slot / 2)
            // The rotation pivots on that centre; an angle of 90 gives no turn and an angle of 0
            // turns the bitmap 90 degrees clockwise.
            rainMatrix.postRotate(90 - it.angle, it.drift, it.sway)
            // Maps the packet's alpha to the paint's 0–255 range; for example, 0.5 becomes 127
            // after truncation.
            redPaint.alpha = (it.alpha * 255).toInt()
            canvas.drawBitmap(it.bitmap, rainMatrix, redPaint)
        }
    }

    inner class SurfaceCallbackHandler : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // The flag must be set before startRain, or drawLoop would see a surface that is not
            // ready and exit at once.
            surfaceReady = true
            Log.d(logTag, "surfaceCreated")
            startRain()
        }

        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            Log.d(logTag, "surfaceChanged")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            surfaceReady = false
            // Blocks the callback in 5 ms steps until the draw loop has seen surfaceReady become
            // false and finished its last frame; an interrupt stops the wait early.
            while (drawing) {
                try {
                    Thread.sleep(5)
                } catch (e: InterruptedException) {
                    break
                }
            }
            Log.d(logTag, "surfaceDestroyed")
        }

    }

}
