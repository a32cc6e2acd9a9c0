/*
 * Draws a timed rain of falling packets, meteors and stars over a dimmed overlay, and sends taps
 * that land on a packet to a remote click endpoint. configure builds the three item lists once
 * from the region rectangles, the rain config and an optional downloaded bitmap. startRain sets
 * running, after which onDraw paints every list and re-posts itself each animation frame. Touches
 * pass through onTouch to a GestureDetector whose onDown hit-tests packets and, on a hit, counts
 * the click and calls redPacketClick, whose success callback queues a floating ClickTip. stopRain
 * resets the items, and onDetachedFromWindow clears the lists and recycles the bitmaps.
 */
package com.galleza.soulmatch.link.rain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.service.ApiRainClickParams
import com.galleza.soulmatch.link.service.RainItemBean
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ExtensionsErrorListener.ExtensionsErrorCode as FallingItem
import com.galleza.windmoon.RedPacketRainService
import com.galleza.windmoon.BitmapHelper
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.infoLine
import com.galleza.windmoon.ExtensionsManager.EffectMode
import com.galleza.windmoon.spToPx
import com.tencent.bugly.crashreport.CrashReport
import kotlin.math.ceil
import kotlin.random.Random

class PacketView(ctx: Context, attrs: AttributeSet) : View(ctx, attrs), View.OnTouchListener {

    val ctx: Context = ctx

    private val logTag = "PacketView"

    /**
     * Starts at 10 but is replaced in configure by a value derived from rpNum and duration. That
     * value is also what reset hands to every item and writes back to EffectMode.count.
     */
    private var packetCount = 10
    private val meteorCount = 3
    private val starCount = 3

    private val tipDuration = 5L
    /**
     * Passed to computeSteps for every packet, meteor and star created in configure.
     */
    private val fallDuration = 16L

    /**
     * Six drawables, decoded at 50dp in configure and cycled by index modulo 6 when no downloaded
     * bitmap was supplied.
     */
    private val packetResIds = arrayOf(
        R.drawable.red_packet_01,
        R.drawable.red_packet_02,
        R.drawable.red_packet_03,
        R.drawable.red_packet_04,
        R.drawable.red_packet_05,
        R.drawable.red_packet_06
    )

    /**
     * Only entries whose getMode() is 0 are hit-tested, and configure gives that mode only to
     * packets.
     */
    private var packetItems: ArrayList<FallingItem> = ArrayList(packetCount)

    private val meteors: ArrayList<FallingItem> = ArrayList(meteorCount)

    private val starItems: ArrayList<FallingItem> = ArrayList(starCount)

    private val packetBitmaps: ArrayList<Bitmap> = ArrayList(6)

    private val strokePaint = Paint()

    /**
     * One Matrix instance is handed to every item's constructor, so all items share it.
     */
    private var rotateMatrix = Matrix()
    private var packetWidth = 0.0f
    private var packetHeight = 0.0f
    private var packetNetBitmap: Bitmap? = null

    /**
     * Copied once in configure. A tap that misses every packet is consumed by onDown only when it
     * falls outside this rectangle.
     */
    private val hangupRegion = RectF()
    private val startRegion = RectF()
    private val endRegion = RectF()

    private var hitMatrix = Matrix()
    private var hitBounds = RectF()

    /**
     * Captured only at the first measurement and never updated after that. All positions computed
     * in configure depend on these values.
     */
    private var viewWidth = 0.0f
    private var viewHeight = 0.0f

    private var rainConfig: RedPacketRainConfigBean? = null
    private var currentRainItem: RainItemBean? = null
    private var liveId = 0L

    /**
     * Set from rpNum on every configure call and passed to each packet's draw and spawn.
     */
    private var packetTotalCount = 0
    private var clickCount = 0

    private var lastDrawTime = 0L

    private var singleCode: FallingItem? = null

    /**
     * Gates drawing, hit testing and touch consumption. Clearing it stops the self-posting draw
     * loop, because onDraw returns before postInvalidateOnAnimation.
     */
    private var running = false


    private var meteorWidth = 0.0f
    private var meteorHeight = 0.0f
    private var meteorBitmap: Bitmap

    private var starBitmap: Bitmap
    private var starWidth = 0.0f
    private var starHeight = 0.0f

    private val clickTips = ArrayDeque<ClickTip>()

    /**
     * onDraw drops a tip once showTime ms have passed since startTime and otherwise moves it up by
     * step pixels per frame. At about 60 frames per second, the defaults lift it roughly 60 × 5 =
     * 300 px before it vanishes.
     */
    inner class ClickTip(val message: String, var x: Float, var y: Float, val startTime: Long = System.currentTimeMillis(), val showTime: Long = 1000L, val step: Float = 5.0F)

    private val tipPaint = TextPaint()

    private val gestureListener = object : GestureDetector.OnGestureListener {
        // Runs for every ACTION_DOWN. Its return value is what onTouch returns, so it decides
        // whether this view keeps the gesture.
        override fun onDown(e: MotionEvent?): Boolean {
            Log.d(logTag, "onDown")
            if (null == e) return false
            // Besides testing, a hit makes checkPacketHit call spawn on the struck packet.
            val result = checkPacketHit(e)
            if (result) {
                clickCount++
                currentRainItem?.also {
                    redPacketClick(liveId, it.rainId, e.x, e.y)
                }
            }
            Log.d(logTag, "result = $result")
            // While running, a hit is always consumed. A miss is consumed only outside
            // hangupRegion, so a miss inside that rectangle is left unconsumed. When not running,
            // nothing is consumed.
            val final = if (running) {
                result || !hangupRegion.contains(e.x, e.y)
            } else {
                false
            }
            Log.d(logTag, "final result = $final")
            return final
        }

        override fun onShowPress(e: MotionEvent?) {
            Log.d(logTag, "onShowPress")
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            Log.d(logTag, "onSingleTapUp")
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            Log.d(logTag, "onScroll")
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
            Log.d(logTag, "onLongPress")
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            Log.d(logTag, "onFling")
            return false
        }
    }

    private var gestureDetector: GestureDetector = GestureDetector(ctx, gestureListener)

    init {
        setOnTouchListener(this)

        meteorWidth = dpToPx(8).toFloat()
        meteorHeight = dpToPx(82).toFloat()
        // The meteor image is decoded pre-scaled to 8 × 82 dp. The star image below keeps its
        // natural pixel size, which becomes starWidth and starHeight.
        meteorBitmap = BitmapHelper.decodeResourceScaled(resources, R.drawable.icon_meteros, meteorWidth.toInt(), meteorHeight.toInt())

        starBitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.icon_star)
        Log.d("PacketView", "liuxingBitmap, width = ${starBitmap.width}, height = ${starBitmap.height}")
        starWidth = starBitmap.width.toFloat()
        starHeight = starBitmap.height.toFloat()

        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.BLUE
        strokePaint.strokeWidth = dpToPx(1).toFloat()

        tipPaint.strokeWidth = dpToPx(1).toFloat()
        tipPaint.textSize = spToPx(26)
        val colorStart = Color.parseColor("#b392f8")

        val colorEnd = Color.parseColor("#ff529f")
        // The gradient runs from x = 0 to 200dp in canvas coordinates and is clamped beyond that.
        // Each tip's colour therefore depends on where it is drawn horizontally, and text past
        // 200dp takes the end colour.
        val gradient = LinearGradient(0f, 0f, dpToPx(200).toFloat(), 0f, intArrayOf(colorStart, colorEnd), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        tipPaint.setShader(gradient)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first non-zero measurement is stored, so later layout passes with a new size
        // leave the rain geometry unchanged.
        if (0.0f == viewWidth) {
            viewWidth = measuredWidth.toFloat()
            viewHeight = measuredHeight.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!running) return
        val single = singleCode
        if (null != single) {
            single.draw(canvas!!, viewWidth, viewHeight)
        }
        if (0L == lastDrawTime) lastDrawTime = System.currentTimeMillis()
        lastDrawTime = System.currentTimeMillis()
        if (null == canvas) return
        // Layers are painted in order: dim background, then meteors, stars, packets and tips.
        // Later layers appear on top.
        canvas.drawColor(Color.parseColor("#70000000"))
        for (meteority in meteors) {
            meteority.draw(canvas, viewWidth, viewHeight)
        }
        for (starity in starItems) {
            starity.draw(canvas, viewWidth, viewHeight)
        }
        for (packetItem in packetItems) {
            packetItem.draw(canvas, viewWidth, viewHeight, packetTotalCount)
        }
        try {
            val iterator = clickTips.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Removal uses the iterator, so expired tips can be dropped while walking the
                // deque. Any exception is reported and the frame still re-posts itself.
                if (System.currentTimeMillis() - item.startTime >= item.showTime) {
                    iterator.remove()
                } else {
                    canvas.drawText(item.message, item.x, item.y, tipPaint)
                    item.y -= item.step
                }
            }
        } catch (e: Exception) {
            infoLine("PacketView, draw click, exception = ${e.message}")
            CrashReport.postCatchedException(e)
        }
        // Requests the next frame. This call is the only thing that keeps the animation running
        // once startRain has triggered the first draw.
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        infoLine(" $logTag onDetachedFromWindow")
        try {
            // Clearing running first makes any pending onDraw return before it touches the bitmaps
            // recycled below.
            running = false
            packetItems.clear()
            meteors.clear()
            starItems.clear()
            packetNetBitmap?.recycle()
            meteorBitmap.recycle()
            starBitmap.recycle()
            for (packetBitmap in packetBitmaps) {
                packetBitmap.recycle()
            }
            packetBitmaps.clear()
        } catch (e: Exception) {
            infoLine("onDetachedFromWindow, error, msg = " + e.message)
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Lists are filled only by configure, so without a prior configure call only the dim
     * background is drawn.
     */
    fun startRain() {
        running = true
        postInvalidate()
    }

    /**
     * The rain item, config and packetTotalCount are refreshed on every call. Everything after the
     * packetWidth check runs only on the first call, because that call sets packetWidth to 50dp.
     * It reads viewWidth and viewHeight, so it belongs after the view has been measured.
     */
    fun configure(hangupRegion: RectF, startRegion: RectF, endRegion: RectF, liveId: Long,
                  rainConfigBean: RedPacketRainConfigBean, currentRainItem: RainItemBean,
                  packetNetBitmap: Bitmap?) {
        this.currentRainItem = currentRainItem
        this.rainConfig = rainConfigBean
        packetTotalCount = rainConfigBean.rpNum

        if (packetWidth > 0.0f) {
            return
        }
        this.hangupRegion.set(hangupRegion)
        this.startRegion.set(startRegion)
        this.endRegion.set(endRegion)
        packetWidth = dpToPx(50).toFloat()
        packetHeight = dpToPx(50).toFloat()

        if (null != packetNetBitmap) {
            val red_packet_01 = BitmapHelper.scaleBitmap(packetNetBitmap, packetWidth.toInt(), packetHeight.toInt(), false)
            infoLine("packetNetBitmap, width = ${red_packet_01.width}, height = ${red_packet_01.height}")
            this.packetNetBitmap = red_packet_01
        }
        for (resId in packetResIds) {
            val packetBitmap = BitmapHelper.decodeResourceScaled(resources, resId, packetWidth.toInt(), packetHeight.toInt())
            infoLine("packet2, width = ${packetBitmap.width}, height = ${packetBitmap.height}")
            packetBitmaps.add(packetBitmap)
        }
        this.liveId = liveId
        val seed = System.currentTimeMillis()
        val random = Random(seed)
        val angle = 65.0f
        // This is the horizontal run of a 65° line across the view's height: viewHeight /
        // tan(25°). For viewHeight 1000 it is about 1000 / 0.4663 ≈ 2145. Each item therefore gets
        // the points (defaultX, 0) and (defaultX − targetX, viewHeight), which lie on that slanted
        // line.
        val targetX = (viewHeight / Math.tan((90 - angle) * Math.PI / 180.0)).toFloat()
        val defaultY = viewHeight

        // Packets per 2-second window. rpNum is spread over duration minus 2 seconds, then
        // doubled. For example, rpNum 100 and duration 12 give ceil(100 / 10) * 2 = 20 items. If
        // rpNum is 0, packetCount is 0 and no packets are created.
        packetCount = ceil(rainConfigBean.rpNum.toDouble() / (rainConfigBean.duration - 2)).toInt() * 2
        // The delay spaces the packets evenly over 2000 ms. With packetCount 20, delay is 100 ms,
        // so packet i gets i × 100 ms and the last starts at 1900 ms. The check avoids dividing by
        // zero when packetCount is 0.
        val delay = if (packetCount > 0) 2 * 1000L / packetCount else 0L

        infoLine("packetCount = $packetCount, delay = $delay")
        EffectMode.count = packetCount

        for (index in 0 until packetCount) {
            // The start x lies in [w/3, 5w/3). With w = 1080 that is 360 to 1800, so many items
            // begin right of the screen and enter as the slope carries them left.
            val defaultX = (viewWidth / 3.0 + random.nextFloat() * (viewWidth * 4.0 / 3.0)).toFloat()
            // A downloaded bitmap, scaled to 50dp in configure, replaces all six built-in images
            // for every packet.
            val packetBitmap = this.packetNetBitmap ?: packetBitmaps[index % packetResIds.size]
            val item = FallingItem(defaultX, defaultX - targetX, 0.0f, defaultY, angle,
                    packetBitmap, strokePaint, random, rotateMatrix,
                    startRegion, endRegion, packetWidth, packetHeight,)
            item.setAppearDuration(500L)
            item.setMiddleDuration(1100L)
            item.setDisappearDuration(400L)
            // Mode 0 marks packets, 1 meteors and 2 stars. checkPacketHit tests only mode 0.
            item.setMode(0)
            item.setDelay(index * delay)
            item.computeSteps(fallDuration)
            packetItems.add(item)
        }

        for (index in 0 until meteorCount) {
            val defaultX = (viewWidth / 3 + random.nextFloat() * (viewWidth * 4 / 3)).toFloat()
            val item = FallingItem(defaultX, defaultX - targetX, 0.0f, defaultY, angle,
                    meteorBitmap, strokePaint, random, rotateMatrix,
                    startRegion, endRegion, meteorWidth, meteorHeight,)
            item.setAppearDuration(420L)
            item.setMiddleDuration(700L)
            item.setDisappearDuration(280L)
            item.setMode(1)
            // Meteors start at 0, 80 and 160 ms. Stars below use 0, 120 and 240 ms.
            item.setDelay(index * 80L)
            item.computeSteps(fallDuration)
            meteors.add(item)
        }

        for (index in 0 until starCount) {
            val defaultX = (viewWidth / 3 + random.nextFloat() * (viewWidth * 4 / 3)).toFloat()
            val item = FallingItem(defaultX, defaultX - targetX, 0.0f, defaultY, angle,
                    starBitmap, strokePaint, random, rotateMatrix,
                    startRegion, endRegion, starWidth, starHeight,)
            item.setAppearDuration(480L)
            item.setMiddleDuration(800L)
            item.setDisappearDuration(320L)
            item.setMode(2)
            item.setDelay(index * 120L)
            item.computeSteps(fallDuration)
            starItems.add(item)
        }
    }

    fun stopRain() {
        // Logs EffectMode.count before reset overwrites it with packetCount.
        infoLine("show, sum = ${EffectMode.count}, " +
                "clickCount = $clickCount, packetTotalCount = $packetTotalCount")
        running = false
        reset()
    }

    /**
     * Puts the counters back to their configured values and calls reset on every item with
     * packetCount. The lists are kept, so a later startRain replays the same items.
     */
    private fun reset() {
        EffectMode.count = packetCount
        clickCount = 0
        for (packetItem in packetItems) {
            packetItem.reset(packetCount)
        }
        for (item in meteors) {
            item.reset(packetCount)
        }
        for (item in starItems) {
            item.reset(packetCount)
        }
    }

    @Suppress("DeferredResultUnused")
    fun redPacketClick(liveId: Long, rainId: Long, centerX: Float, centerY: Float) {
        // The request carries only liveId and rainId. The tap position is kept for placing the
        // tip, and curTime is captured at submission for the failure report.
        val sub = ApiRainClickParams(liveId, rainId)
        val curTime = System.currentTimeMillis()
        ApiRequester.request(RedPacketRainService::class.java, { service -> service.redPacketClick(sub) },
                { t ->
                    if (t != null && t.errorCode == 0) {
                        val message = t.errorMsg
                        if (null != message && !message.isBlank()) {
                            clickTips.addLast(ClickTip(message, centerX, centerY))
                        }
                    }

                },
                { t ->
                    errorLine("redPacketClick failure, code = ${t?.errorCode}, msg = ${t?.errorMsg}")
                    val msg = "红包雨点击接口报错," +
                            "liveId = $liveId, [rainId = $rainId, rainConfig = $rainConfig, subTime = $curTime]，" +
                            "code = ${t?.errorCode}, msg = ${t?.errorMsg}"
                    // Failures do not affect the view. They are logged and sent to Bugly as a
                    // caught exception that includes liveId, rainId and the rain config.
                    val exception = Exception(msg)
                    CrashReport.postCatchedException(exception)
                })
    }

    /**
     * Walks the packets in list order and stops at the first one whose box contains the touch.
     * Overlapping packets therefore resolve to the earliest in the list.
     */
    private fun checkPacketHit(e: MotionEvent?): Boolean {
        if (null == e || !running) return false
        Log.e(logTag, "x = ${e.x}, y = ${e.y}")
        val iterator = packetItems.iterator()
        while (iterator.hasNext()) {
            val packetItem = iterator.next()
            if (packetItem.getMode() != 0) continue
            // Rotate the packet rectangle to its fall angle and test the touch against its bounds
            hitMatrix.reset()
            // Rotates by 90 − angle degrees around the packet's current position. That position is
            // used as the rectangle's centre below.
            hitMatrix.postRotate(90 - packetItem.getAngle(), packetItem.getX(), packetItem.getY())
            val minX = packetItem.getX() - packetItem.getBitmapWidth() * 1.0f / 2
            val minY = packetItem.getY() - packetItem.getBitmapHeight() * 1.0f / 2
            val maxX = packetItem.getX() + packetItem.getBitmapWidth() * 1.0f / 2
            val maxY = packetItem.getY() + packetItem.getBitmapHeight() * 1.0f / 2
            hitBounds.set(minX, minY, maxX, maxY)

            hitPath.rewind()
            hitPath.moveTo(minX, minY)
            hitPath.lineTo(maxX, minY)
            hitPath.lineTo(maxX, maxY)
            hitPath.lineTo(minX, maxY)
            hitPath.lineTo(minX, minY)
            hitPath.transform(hitMatrix)
            // hitBounds is overwritten with the axis-aligned bounds of the rotated rectangle, and
            // the containment test uses those bounds. A 50dp square turned 25° gives bounds about
            // 50 × (cos 25° + sin 25°) ≈ 66dp wide.
            hitPath.computeBounds(hitBounds, true)

            clipRegion.set(hitBounds.left.toInt(), hitBounds.top.toInt(), hitBounds.right.toInt(), hitBounds.bottom.toInt())
            hitRegion.setPath(hitPath, clipRegion)
            if (hitBounds.contains(e.x, e.y)) {
                // A hit respawns the packet, with true as the last argument, before reporting
                // success to onDown.
                packetItem.spawn(viewWidth, viewHeight, packetTotalCount, true)
                return true
            }
        }
        return false
    }

    /**
     * Reused on every touch to avoid allocating a Path and Regions each time. They are initialised
     * during construction, before any touch can reach checkPacketHit.
     */
    private val hitPath = Path()
    private val hitRegion = Region()
    private val clipRegion = Region()
}
